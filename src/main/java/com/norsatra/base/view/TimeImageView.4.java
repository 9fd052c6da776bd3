package com.norsatra.base.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import com.norsatra.base.common.DrawType;
import com.norsatra.base.common.ImageUtil;
import com.norsatra.base.common.TargetManager;
import com.norsatra.base.data.IEntityData;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

public class TimeImageView extends View implements SkinCompatSupportable {

    private int drawType = 0;
    /////////////////////////////////////////////全局绘图变量////////////////////////////////////////////////
    /**
     * 绘画
     */
    private Paint paint;

    /**
     * 输入数据
     */
    private IEntityData imageData;
    /**
     * 图片区域
     */
    private Rect imageRect;
    /**
     * 图片区域高度缓存
     */
    private int chartAreaHeight;
    /**
     * 显示的点数
     */
    private int imageDataSize;
    /**
     * 标签信息显示的数据索引
     */
    private int indexPosi;

    /**
     * 字体大小
     */
    private int textSize = 16;

    //////////////////////////////////////////K线绘图变量///////////////////////////////////////////////////////////////
    /**
     * 蜡烛宽度
     */
    private int kLineWidth = 8;
    /**
     * 显示的起点索引
     */
    private int kLineIndexOffset;

    private Map<String, long[]> averageMap = null;
    private int colorAvlData5 = 0xff848ea0;
    private int colorAvlData10 = 0xff0283fe;
    private int colorAvlData30 = 0xffff5811;
    private int colorAvlData40 = 0xff65c11b;
    private int colorAvlData60 = 0xffdcb217;
    /**
     * 布林线信息
     */
    private Map<String, long[]> bollMap = null;
    private Map<String, float[]> macdMap = null;
    private Map<String, double[]> rsiMap = null;
    private Map<String, int[]> kdjMap = null;
    private Map<String, int[]> biasMap = null;
    private Map<String, int[]> cciMap = null;

    /**
     * MA均线参数
     */
    private String[] target_MA;
    /**
     * BOLL参数
     */
    private String[] target_BOLL;
    /**
     * RSI参数
     */
    private String[] target_RSI;
    private String[] target_BIAS;
    private String[] target_CCI;


    //////////////////////////////////////////IA绘图变量///////////////////////////////////////////////////////////////
    /**
     * 价格区间margin
     */
    private int padding_ia = 20;


    /////////////////////////////////////////////主方法及画布属性////////////////////////////////////////////////

    /**
     * 求数组区间内的最大值或最小值
     */
    private double getMaxOrMinMsg(double[] datas, int startIndex, int endIndex, boolean isGettingMax) {
        // A null array, or a start at or past its length, yields 0. A negative start is clamped to
        // 0. endIndex is exclusive and is not clamped, so callers keep it within the array length.
        if (datas == null || datas.length <= startIndex) {
            return 0;
        }

        startIndex = startIndex < 0 ? 0 : startIndex;
        double result = datas[startIndex];
        for (int i = startIndex; i < endIndex; i++) {
            if (isGettingMax) {
                result = Math.max(result, datas[i]);
            } else {
                result = Math.min(result, datas[i]);
            }
        }
        return result;
    }
    /**
     * 绘制K线相关信息和标签
     */
    private void drawKLineInfo(Canvas mainImg) {
        ////////////////////////////////////////////////////////
        int maStartWidth;
        int point = imageData.getPoint();
        maStartWidth = imageRect.left;
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        int lineHeight = imageRect.height() - ImageUtil.getLineHeight(paint);
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        Rect lineRect = new Rect();
        lineRect.top = 0;
        lineRect.left = imageRect.left;
        lineRect.bottom = imageRect.top-5;
        lineRect.right = imageRect.right;
        ///////////////////////////////////////////////////////////
        ///////////////////////日期///////////////////////////////
        int len = indexPosi;
        String timeStr = ImageUtil.formatDate(imageData.elementAt(indexPosi).getTimestamp(), DrawType.getKlDescriptionType(), "/", "");
        // A null or empty date shows "--". The date is right-aligned on a baseline 5 px above the
        // chart.
        if(timeStr==null || "".equals(timeStr)) {
            timeStr ="--";
        }
        paint.setColor(0xff848ea0);
        int maxX = lineRect.right - (int) paint.measureText(timeStr);
        ImageUtil.drawText(timeStr, maxX, lineRect.bottom, paint, mainImg);

        ///////////////////////////////主图标签信息///////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////
        int x = 0;
        int y = lineRect.bottom;
        if (TargetManager.TARGET_HEADER_INDEX == 0) {
            if (averageMap != null && averageMap.size() > 0) {
                x = imageRect.left;
                String indexLabel5 = null;
                String indexLabel10 = null;
                String indexLabel30 = null;
                String indexLabel40 = null;
                String indexLabel60 = null;
                // target_MA must hold at least five integer strings, or parsing throws. The values
                // only change the label text; the series are always looked up by the fixed keys
                // "5" to "60".
                int intTarget_MA_0 = Integer.parseInt(target_MA[0]);
                int intTarget_MA_1 = Integer.parseInt(target_MA[1]);
                int intTarget_MA_2 = Integer.parseInt(target_MA[2]);
                int intTarget_MA_3 = Integer.parseInt(target_MA[3]);
                int intTarget_MA_4 = Integer.parseInt(target_MA[4]);
                paint.setColor(colorAvlData5);
                // A period-N average shows "--" until N points exist. For N = 5, indexes 0 to 3
                // show "--" and index 4 shows the first value.
                indexLabel5 = "M" + intTarget_MA_0 + ":" + (indexPosi >= intTarget_MA_0 - 1?ImageUtil.longToPrice(averageMap.get("5")[len], point):"--");
                ImageUtil.drawText(indexLabel5, x, y, paint, mainImg);
                // Labels run left to right with a 5 px gap after each.
                x += paint.measureText(indexLabel5) + 5;
                paint.setColor(colorAvlData10);
                indexLabel10 = "M" + intTarget_MA_1 + ":" + (indexPosi >= intTarget_MA_1 - 1?ImageUtil.longToPrice(averageMap.get("10")[len], point):"--");
                ImageUtil.drawText(indexLabel10, x, y, paint, mainImg);
                x += paint.measureText(indexLabel10) + 5;
                paint.setColor(colorAvlData30);
                indexLabel30 = "M" + intTarget_MA_2 + ":" + (indexPosi >= intTarget_MA_2 - 1?ImageUtil.longToPrice(averageMap.get("30")[len], point):"--");
                ImageUtil.drawText(indexLabel30, x, y, paint, mainImg);
                x += paint.measureText(indexLabel30) + 5;
                paint.setColor(colorAvlData40);
                indexLabel40 = "M" + intTarget_MA_3 + ":" + (indexPosi >= intTarget_MA_3 - 1?ImageUtil.longToPrice(averageMap.get("40")[len], point):"--");
                ImageUtil.drawText(indexLabel40, x, y, paint, mainImg);
                x += paint.measureText(indexLabel40) + 5;
                paint.setColor(colorAvlData60);
                indexLabel60 = "M" + intTarget_MA_4 + ":" + (indexPosi >= intTarget_MA_4 - 1?ImageUtil.longToPrice(averageMap.get("60")[len], point):"--");
                ImageUtil.drawText(indexLabel60, x, y, paint, mainImg);
            }
        } else if (TargetManager.TARGET_HEADER_INDEX == 1) {
            if (bollMap != null && bollMap.size() > 0) {
                x = imageRect.left;
                paint.setColor(0xffffffff);
                String indexLabel0 = null;
                int intTarget_BOLL_0 = Integer.parseInt(target_BOLL[0]);
                int intTarget_BOLL_1 = Integer.parseInt(target_BOLL[1]);
                indexLabel0 = "（" + intTarget_BOLL_0 + "," + intTarget_BOLL_1 + ")";
                ImageUtil.drawText(indexLabel0, x, y, paint, mainImg);
                x += paint.measureText(indexLabel0) + 5;

                String indexLabel1 = null;
                String indexLabel2 = null;
                String indexLabel3 = null;
                paint.setColor(colorAvlData5);
                // All three bands are gated by the first BOLL parameter.
                indexLabel1 = "M:" + (indexPosi >= intTarget_BOLL_0 - 1?ImageUtil.utilFuncIntToPrice(bollMap.get("midBoll")[len], point):"--");
                ImageUtil.drawText(indexLabel1, x, y, paint, mainImg);
                x += paint.measureText(indexLabel1) + 5;
                paint.setColor(colorAvlData10);
                indexLabel2 = "U:" + (indexPosi >= intTarget_BOLL_0 - 1?ImageUtil.utilFuncIntToPrice(bollMap.get("upBoll")[len], point):"--");
                ImageUtil.drawText(indexLabel2, x, y, paint, mainImg);
                x += paint.measureText(indexLabel2) + 5;
                paint.setColor(colorAvlData30);
                indexLabel3 = "L:" + (indexPosi >= intTarget_BOLL_0 - 1?ImageUtil.utilFuncIntToPrice(bollMap.get("lowBoll")[len], point):"--");
                ImageUtil.drawText(indexLabel3, x, y, paint, mainImg);
            }
        }

        /////////////////////附图标签信息///////////////////////////////////////////////////////
        ///////////////////////////////////////////////////////////////////////////

        x = 0;
        y = 0;

        // This starts the sub-chart labels at the top of its 2/8 share of the height, one font
        // height down.
        y += imageRect.bottom - lineHeight * 2 / 8 + fontHeight;
        x += imageRect.left;
        // Footer 11 draws no label.
        if (TargetManager.TARGET_FOOTER_INDEX == 11) {
            ;
        } else if (TargetManager.TARGET_FOOTER_INDEX == 5) { //RSI
            if (rsiMap != null) {
                String indexLabel1 = null;
                String indexLabel2 = null;
                String indexLabel3 = null;
                paint.setColor(colorAvlData5);
                // A missing series falls back to -1, and any negative value shows "--". Values are
                // rounded to long and shown with 2 decimals.
                double rsi6 = rsiMap.get("rsi6") != null ? rsiMap.get("rsi6")[len] : -1;
                indexLabel1 = rsi6 >= 0 ? target_RSI[0] + ":" + ImageUtil.utilFuncIntToPrice(Math.round(rsi6), 2) : target_RSI[0] + ":--";
                ImageUtil.drawText(indexLabel1, x, y, paint, mainImg);
                x += paint.measureText(indexLabel1) + 5;
                paint.setColor(colorAvlData10);
                double rsi12 = rsiMap.get("rsi12") != null ? rsiMap.get("rsi12")[len] : -1;
                indexLabel2 = rsi12 >= 0 ? target_RSI[1] + ":" + ImageUtil.utilFuncIntToPrice(Math.round(rsi12), 2) : target_RSI[1] + ":--";
                ImageUtil.drawText(indexLabel2, x, y, paint, mainImg);
                x += paint.measureText(indexLabel2) + 5;
                paint.setColor(colorAvlData30);
                double rsi24 = rsiMap.get("rsi24") != null ? rsiMap.get("rsi24")[len] : -1;
                indexLabel3 = rsi24 >= 0 ? target_RSI[2] + ":" + ImageUtil.utilFuncIntToPrice(Math.round(rsi24), 2) : target_RSI[2] + ":--";
                ImageUtil.drawText(indexLabel3, x, y, paint, mainImg);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 4) {//KDJ
            if (kdjMap != null) {
                String indexLabel1 = null;
                String indexLabel2 = null;
                String indexLabel3 = null;
                paint.setColor(colorAvlData5);
                int k = kdjMap.get("k") != null ? kdjMap.get("k")[len] : -1;
                indexLabel1 = k >= 0 ? "k" + ":" + ImageUtil.utilFuncIntToPrice(k, 2) : "k" + ":--";
                ImageUtil.drawText(indexLabel1, x, y, paint, mainImg);
                x += paint.measureText(indexLabel1) + 5;
                paint.setColor(colorAvlData10);
                int d = kdjMap.get("d") != null ? kdjMap.get("d")[len] : -1;
                indexLabel2 = d >= 0 ? "D" + ":" + ImageUtil.utilFuncIntToPrice(d, 2) : "D" + ":--";
                ImageUtil.drawText(indexLabel2, x, y, paint, mainImg);
                x += paint.measureText(indexLabel2) + 5;
                paint.setColor(colorAvlData30);
                // Only K and D hide negative values; J is shown whenever its series exists.
                indexLabel3 = kdjMap.get("j") != null ? "J" + ":" + ImageUtil.utilFuncIntToPrice(kdjMap.get("j")[len], 2) : "J" + ":--";
                ImageUtil.drawText(indexLabel3, x, y, paint, mainImg);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 6) {//BIAS
            if (biasMap != null) {
                String indexLabel1 = null;
                String indexLabel2 = null;
                String indexLabel3 = null;
                paint.setColor(colorAvlData5);
                int bias6 = biasMap.get("bias6") != null ? biasMap.get("bias6")[len] : -1;
                int intTarget_BIAS_0 = Integer.valueOf(target_BIAS[0]);
                // BIAS and CCI labels depend only on indexPosi against the period, so the -1
                // fallback is printed once the period is reached.
                indexLabel1 = indexPosi >= intTarget_BIAS_0 - 1?"b" + intTarget_BIAS_0 + ":" + ImageUtil.utilFuncIntToPrice(bias6, 2):"b" + intTarget_BIAS_0 + ":--";
                ImageUtil.drawText(indexLabel1, x, y, paint, mainImg);
                x += paint.measureText(indexLabel1) + 5;
                paint.setColor(colorAvlData10);
                int bias12 = biasMap.get("bias12") != null ? biasMap.get("bias12")[len] : -1;
                int intTarget_BIAS_1 = Integer.valueOf(target_BIAS[1]);
                indexLabel2 = indexPosi >= intTarget_BIAS_1 - 1?"b" + intTarget_BIAS_1 + ":" + ImageUtil.utilFuncIntToPrice(bias12, 2):"b" + intTarget_BIAS_1 + ":--";
                ImageUtil.drawText(indexLabel2, x, y, paint, mainImg);
                x += paint.measureText(indexLabel2) + 5;
                paint.setColor(colorAvlData30);
                int bias24 = biasMap.get("bias24") != null ? biasMap.get("bias24")[len] : -1;
                int intTarget_BIAS_2 = Integer.valueOf(target_BIAS[2]);
                indexLabel3 = indexPosi >= intTarget_BIAS_2 - 1?"b" + intTarget_BIAS_2 + ":" + ImageUtil.utilFuncIntToPrice(bias24, 2):"b" + intTarget_BIAS_2 + ":--";
                ImageUtil.drawText(indexLabel3, x, y, paint, mainImg);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 7) { //CCI
            if (cciMap != null) {
                paint.setColor(colorAvlData5);
                int cci = cciMap.get("cci") != null ? cciMap.get("cci")[len] : -1;
                int cci_p = Integer.valueOf(target_CCI[0]);
                String indexLabel1 = indexPosi >= cci_p - 1?"CCI(" + cci_p + "):" + ImageUtil.utilFuncIntToPrice(cci, 2):"CCI(" + cci_p + "):--";
                ImageUtil.drawText(indexLabel1, x, y, paint, mainImg);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == 3) {//MACD
            if (macdMap != null) {
                String indexLabel1 = null;
                String indexLabel2 = null;
                paint.setColor(colorAvlData30);
                // MACD values use the data's own decimal point count, not a fixed 2.
                indexLabel1 = "DIF : " + ImageUtil.utilFuncIntToPrice(Math.round(macdMap.get("diff")[len]), imageData.getPoint());
                ImageUtil.drawText(indexLabel1, x, y, paint, mainImg);
                // No gap is added here because the DEA label begins with a space.
                x += paint.measureText(indexLabel1);
                paint.setColor(colorAvlData10);
                indexLabel2 = " DEA : " + ImageUtil.utilFuncIntToPrice(Math.round(macdMap.get("dea")[len]), imageData.getPoint());
                ImageUtil.drawText(indexLabel2, x, y, paint, mainImg);
            }
        }
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    }

    /**
     * 根据位置索引画布素索引
     *
     * @param x 坐标X
     * @param y 坐标Y
     * @return 索引 -1表示无效索引
     */
    public int pos2Index(int x, int y) {
        // Touches outside imageRect, or with no data, give -1.
        if (imageData == null || !imageRect.contains(x, y)) {
            return -1;
        }

        int index = posX2Index(x);

        return index;
    }

    /**
     * 根据位置获取触摸区域
     *
     * @param x 坐标X
     * @param y 坐标Y
     * @return 0主图 1附图 -1表示无效区域
     */
    public int getTouchArea(int x, int y) {
        if (drawType != 1) {
            if (!imageRect.contains(x, y)) {
                return -1;
            }
            return 0;
        } else {
            if (imageRect.contains(x, y)) {

                // In drawType 1 the height minus 25 px is split 6/8 main and 2/8 sub chart. With
                // height 425 the main zone is (top, top+300) and the sub zone is (bottom-100,
                // bottom). The 25 px band between them returns -1, and the edges themselves are
                // excluded.
                if (imageRect.top < y && y < imageRect.top + (imageRect.height() - 25) * 6 / 8) {
                    return 0;
                } else if (imageRect.bottom > y && y > imageRect.bottom - (imageRect.height() - 25) * 2 / 8) {
                    return 1;
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }
    }

    /**
     * 根据位置索引画布素索引
     *
     * @param posiX 屏幕座标
     * @return 索引 -1表示无效索引
     */
    private int posX2Index(int posiX) {

        switch (drawType) {
            case 0:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
                // The index scales linearly across the full width. With capability 240 and width
                // 480, a touch 100 px in gives index 50.
                return (posiX - imageRect.left) * imageData.capability() / imageRect.width();

            case 1:
                int x = posiX - imageRect.left;
                // Shifting by half a candle makes each index cover its candle center up to the
                // next center. With kLineWidth 8, a touch 12 px in gives (12-4)/8 = 1, the index
                // whose center index2PosX places at 12. Integer division truncates toward zero, so
                // offsets 0..3 still give 0.
                x -= kLineWidth / 2;
                int index = x / kLineWidth;
                return (index + kLineIndexOffset);
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                double xy = (posiX - imageRect.left) * 1.0 * (Integer.valueOf(imageData.getScount()) - 1) / imageRect.width();
                // The rounded index is kept only when it lands on the last point, so the final
                // point can be picked from halfway past the previous one. Other points truncate.
                // With width 300 and scount 4, a touch 260 px in gives xy 2.6 and result 3. That
                // is returned only if imageDataSize is 4, otherwise 2.
                int result = (int) (xy + 0.5);
                if (result != imageDataSize - 1) {
                    return (int) xy;
                } else {
                    return result;
                }

            default:
                return -1;
        }
    }

    /**
     * 根据画布素索引计算位置索引
     *
     * @param index 索引
     * @return x位置
     */
    private int index2PosX(int index) {

        switch (drawType) {
            case 1:
                return imageRect.left + (index - kLineIndexOffset) * kLineWidth + kLineWidth / 2;
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                int size = Integer.parseInt(imageData.getScount());
                // A count of 0 or 1 is raised to 2 so the divisor size-1 is never zero.
                // Multiplying before dividing keeps integer precision: width 300 and scount 4 put
                // index 2 at left+200.
                if (size <= 1) {
                    size = 2;
                }
                return imageRect.left + index * imageRect.width() / (size - 1);
            default:
                int value = imageData.capability();
                // A capacity of zero or less is treated as 1 so the division cannot fail.
                if (value <= 0)
                    value = 1;

                return imageRect.left + index * imageRect.width() / value;
        }
    }

    /**
     * 成交价IA所需坐标
     *
     * @param index 索引
     * @return 期货价和现货价的y坐标
     */
    private float[] index2PosYForIA(int index, int margin) {
        int maxSub = getMaxSubMin();
        // The padding is given in dp and converted before being taken off both the top and bottom
        // of the cached chart height.
        int pad = dp2px(padding_ia);
        int h = chartAreaHeight - 2 * pad;
        int top = imageRect.top + pad;

        float ratioFV;
        float ratioSV;
        // A flat range would divide by zero, so both lines are drawn at mid height. h / 2 is
        // integer division.
        if (getMaxPrice() == getMinPrice()) {
            ratioFV = h / 2;
            ratioSV = h / 2;
        } else {
            long diffFV = Long.valueOf(imageData.elementAt(index).getFutureNowV()) - getMinPrice();
            long diffSV = Long.valueOf(imageData.elementAt(index).getSpotNowV()) - getMinPrice();
            ratioFV = (float) (h * diffFV * 1.0 / maxSub);
            ratioSV = (float) (h * diffSV * 1.0 / maxSub);

        }
        // The y axis grows downward, so values further above the minimum are drawn higher.
        float ratioF = top + h - ratioFV;
        float ratioS = top + h - ratioSV;

        float[] ratios = new float[]{ratioF, ratioS};
        return ratios;
    }

    /**
     * 根据画布素索引计算位置索引
     *
     * @param index 索引
     * @return y位置
     */
    private int index2PosY(int index, int margin) {
        int maxSub = getMaxSubMin();
        int h = (imageRect.height() - margin) * 6 / 8;
        // The product is formed in long before the cast, so large prices times h do not overflow
        // int.
        long value = (imageData.elementAt(index).getClose() - getMinPrice()) * h / maxSub;

        // The baseline is imageRect.top + chartAreaHeight, not the h computed above.
        return imageRect.top + chartAreaHeight - (int) value;
    }
}
