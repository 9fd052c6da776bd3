package com.norsatra.base.viewinteface;

import com.norsatra.base.data.IElementData;
import com.norsatra.base.data.IEntityData;

/**
 * 显示指示点详细信息的一方（行情详情页）。
 */
public interface QuoteInfo {

    /**
     * 显示指示点的数据，color 为该点涨跌的颜色。
     */
    void setCurData(IElementData element, int color, IEntityData entity);

    /**
     * 指示线消失，收起信息。
     */
    void cancelInfoData();
}
