package com.norsatra.base.viewinteface;

import com.norsatra.base.data.IElementData;
import com.norsatra.base.data.IEntityData;

import java.util.Map;

/**
 * 图上的指示层：TimeImageView 把指示线的位置、指示点的数据和指标的数值交给它显示。
 */
public interface QuoteIndex {

    /**
     * K线主图、副图指标在 indexPosi 处的数值。
     *
     * @param headerMap 主图指标（MA、BOLL 等）的数据，可为 null
     * @param footerMap 副图指标（MACD、KDJ、RSI 等）的数据，可为 null
     * @param indexPosi 指示的K线下标
     * @param drawType  绘制类型
     * @param entity    图像数据
     */
    void drawKLineInfo(Map<String, ?> headerMap, Map<String, ?> footerMap, int indexPosi, int drawType, IEntityData entity);

    /**
     * 分时在 indexPosi 处的信息。
     */
    void drawRTInfo(IEntityData entity, int indexPosi);

    /**
     * 十字指示线的位置；(-1, -1) 表示不显示。
     */
    void drawIndex(int posX, int posY);

    /**
     * 期现图的指示线位置与期货、现货两点的 y；posX 为 -1 表示不显示。
     */
    void drawIndexForIA(int posX, float[] posY);

    /**
     * 期现图指示点的数据；element 为 null 表示清除。
     */
    void setCurDataAndDrawIA(IElementData element, int drawType, int point);

    /**
     * 指示点的数据。
     */
    void setCurData(IElementData element, int drawType, boolean isHorizontal, IEntityData entity);
}
