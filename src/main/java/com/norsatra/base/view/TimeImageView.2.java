package com.norsatra.base.view;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import com.norsatra.base.common.ImageUtil;
import com.norsatra.base.data.IEntityData;

import skin.support.widget.SkinCompatSupportable;

/**
 * Draws a price chart with a volume or basis strip below it, plus labels on the left and right.
 * The RT methods draw the time-sharing chart, and the IA methods label the price/basis chart.
 */
public class TimeImageView extends View implements SkinCompatSupportable {
    private int textSize = 16;
    private Paint paint;
    private Rect imageRect;
    private Rect leftRect;
    private Rect rightRect;
    private IEntityData imageData;
    private String maxDownUpRate;

    private int color_spotgoods = -8089952;            // 现货
    private int color_basis = -314294;                // 基差
    private int padding_ia = 20;

    /**
     * This is the bound of the drawRT loop, so it must not exceed imageData.size().
     */
    private int imageDataSize ;        //x轴的数量

    private int volumeAreaHeight;
    private int chartAreaHeight;

    private Path rtPath;

    //---------------------------------------分时---------------------------------------
    private int RTPriceLineColor = -16612354;     //分时 价格线颜色
    private int RTAveragePriceLineColor = -37069;       //分时 均价线颜色
    /**
     * This field is static, so it is shared by every instance and is reassigned on each drawRT
     * call.
     */
    private static Paint rtLinearPaint = null;
    private boolean isShowAverageLine = false ;// 是否显示均价线
    private int lineWidth = 0;



    private void drawRT(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(RTPriceLineColor);
        paint.setTextSize(textSize);
        int max_min = getMaxSubMin();

        rtLinearPaint = getRTLinearPaint();

        int x0 = -1;
        int y0 = -1;
        int y1 = -1;
        int aY = -1;
        long price = 0;
        int zeroY= 0;
        for (int i = 0; i < imageDataSize; i++) {
            paint.setAntiAlias(true);
            int x = index2PosX(i);

            // A flat series has no range to scale, so it is drawn at mid-height of the chart area.
            if (getMaxPrice() == getMinPrice()){
                y1 = imageRect.top + chartAreaHeight - chartAreaHeight / 2;
            } else {
                // Multiplication comes before division to keep integer precision. For example,
                // close 1050, min 1000, height 200 and max_min 100 give 50*200/100 = 100, so y1 =
                // top + 100.
                price = (imageData.elementAt(i).getClose() - getMinPrice()) * chartAreaHeight / max_min;
                y1 = imageRect.top + chartAreaHeight - (int) price;
            }
            // y0 starts at -1, so the first sample only records a point and segments begin at the
            // second sample.
            if (y0 > 0) {
                //线
                paint.setStrokeWidth(lineWidth * 2);
                paint.setColor(RTPriceLineColor);
                canvas.drawLine(x, y1, x0, y0, paint);
            }
            // 填充面积
            if (rtLinearPaint != null && y0 > 0) {
                // Fills the area between this segment and the bottom of the chart area.
                Path path = getRtPath();
                path.moveTo(x0 + 1, y0 + 1);
                path.lineTo(x + 1, y1 + 1);
                path.lineTo(x + 1, imageRect.top + chartAreaHeight);
                path.lineTo(x0 + 1, imageRect.top + chartAreaHeight);
                path.close();
                canvas.drawPath(path, rtLinearPaint);
            }
            // 均线

            long average = imageData.elementAt(i).getAverage();
            if (isShowAverageLine && average > 0) {
                // Average is in units ten times the price, so min is scaled by 10 here and the
                // result is divided by 10 below. For example, average 10500 and min 1000 give 500,
                // then 500*200/100 = 1000, then 1000/10 = 100. That is the same y as a close of
                // 1050.
                price = average - getMinPrice() * 10;
                // An average below the minimum is pinned to the chart bottom.
                if (price < 0 && average > 0) {
                    price = 0;
                }
                price = price * chartAreaHeight / max_min;
                zeroY = (int) (chartAreaHeight - price / 10);
                zeroY = imageRect.top + zeroY;
                if (aY > 0) {
                    // Points above the chart top are clamped to it, for both ends of the segment.
                    if (zeroY > 0 && zeroY < imageRect.top) {
                        zeroY = imageRect.top;
                    }
                    if (aY > 0 && aY < imageRect.top) {
                        aY = imageRect.top;
                    }
                    paint.setColor(RTAveragePriceLineColor);
                    canvas.drawLine(x, zeroY, x0, aY, paint);
                }
                // aY changes only when an average is shown, so samples with no average are bridged
                // by the next segment.
                aY = zeroY;
            }


            //成交量
            paint.setStrokeWidth(0.0f);
            // The first bar is coloured by its change from the last close, and later bars by the
            // change from the previous sample.
            if (i == 0) {
                paint.setColor(ImageUtil.getValueColor((int) (imageData.elementAt(i).getClose() - imageData.lastClosePrice())));
            } else {
                paint.setColor(ImageUtil.getValueColor((int) (imageData.elementAt(i).getClose() - imageData.elementAt(i - 1).getClose())));
            }
            long p = imageData.elementAt(i).getVol();
            if (p > 0) {
                // The float cast keeps the product from truncating. For example, vol 500 of a max
                // of 1000 with a height of 80 gives a bar 40 px tall. Zero volume draws nothing.
                float volY = imageRect.bottom - (float) p * volumeAreaHeight / getVoltotalMaxPrice();
                canvas.drawLine(x, volY, x, imageRect.bottom, paint);
            }

            x0 = x;
            y0 = y1;
        }
    }

    /**
     * 绘制左边文字
     *
     * @param canvas
     */
    private void drawIALeft(Canvas canvas) {
        paint.setAntiAlias(true); //抗锯齿
        paint.setTextSize(textSize);
        long MaxPrice = getMaxPrice();
        long MinPrice = getMinPrice();
        int dpPadding = dp2px(padding_ia/2);
        int paddingTop = imageRect.top + dpPadding;         // 内边距
        int contentHeight = chartAreaHeight - dpPadding * 2;
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        paint.setColor(color_spotgoods);
        String price = ImageUtil.longToPrice(MaxPrice, imageData.getPoint());
        ImageUtil.drawText(price, getLeftValueX(leftRect, price),
                imageRect.top + fontHeight - 4, paint, canvas);

        String minPrice = ImageUtil.longToPrice(MinPrice, imageData.getPoint());
        ImageUtil.drawText(minPrice, getLeftValueX(leftRect, minPrice),
                paddingTop + contentHeight - 0, paint, canvas);

        // The basis max is shown only if positive, at the top of the lower strip. The min is shown
        // only if negative, at its bottom.
        long basisMaxPrice = getBasisPrice(true);
        String basisMaxPriceStr = ImageUtil.longToPrice(basisMaxPrice, imageData.getPoint());
        long basisMinPrice = getBasisPrice(false);
        String basisMinPriceStr = ImageUtil.longToPrice(basisMinPrice, imageData.getPoint());
        paint.setColor(color_spotgoods);
        if (basisMaxPrice > 0){
            ImageUtil.drawText(basisMaxPriceStr, getLeftValueX(leftRect, ""),
                    imageRect.bottom - volumeAreaHeight + fontHeight + 2, paint, canvas);
        }
        if (basisMinPrice < 0){
            ImageUtil.drawText(basisMinPriceStr, getLeftValueX(leftRect, ""),
                    imageRect.bottom -2, paint, canvas);
        }

    }

    /**
     * 获取基差最大最小值
     *
     * @param isMax true：最大值，false：最小值
     * @return 基差最大值或最小值
     */
    private long getBasisPrice(boolean isMax) {
        // Returning 0 for empty data hides both basis labels.
        if (imageData == null || imageData.size() == 0) {
            return 0;
        }
        // The basis is stored as text, and a non-numeric value makes parsing throw
        // NumberFormatException.
        long basis = Long.valueOf(imageData.elementAt(0).getBasisNowV());
        if (isMax) {
            for (int i = 0; i < imageData.size(); i++) {
                long basisTemp = Long.parseLong(imageData.elementAt(i).getBasisNowV());
                basis = Math.max(basis, basisTemp);
            }
        } else {
            for (int i = 0; i < imageData.size(); i++) {
                long basisTemp = Long.parseLong(imageData.elementAt(i).getBasisNowV());
                basis = Math.min(basis, basisTemp);
            }
        }
        return  basis;
    }

    /**
     * 分时绘制左边文字
     *
     * @param canvas
     */
    private void drawRTLeft(Canvas canvas) {
        paint.setAntiAlias(true); //抗锯齿
        paint.setTextSize(textSize);
        long MaxPrice = getMaxPrice();
        long MinPrice = getMinPrice();
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        paint.setColor(-1230515);
        String price = ImageUtil.longToPrice(MaxPrice, imageData.getPoint());
        ImageUtil.drawText(price, getLeftValueX(leftRect, price),
                imageRect.top + fontHeight - 6, paint, canvas);

        paint.setColor(-8927162);
        String minPrice = ImageUtil.longToPrice(MinPrice, imageData.getPoint());
        ImageUtil.drawText(minPrice, getLeftValueX(leftRect, minPrice),
                imageRect.top + chartAreaHeight - 0, paint, canvas);

        paint.setColor(-8089952);
        String volText = ImageUtil.utilFuncLongToVol(getVoltotalMaxPrice());
        // Only one unit suffix is removed, with 万 checked first.
        if (volText.contains("万")) {
            volText = volText.replace("万", "");
        } else if (volText.contains("亿")) {
            volText = volText.replace("亿", "");
        }

        ImageUtil.drawText(volText, getLeftValueX(leftRect, volText),
                imageRect.bottom - volumeAreaHeight + fontHeight - 6, paint, canvas);

    }

    /**
     * 绘制右边文字
     *
     * @param canvas
     */
    private void drawIARight(Canvas canvas) {
        paint.setAntiAlias(true); //抗锯齿

        paint.setTextSize(textSize);
        // The code must contain "&&" with at least two parts, or codes[1] throws.
        String[] codes = imageData.stockCode().split("&&");
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        int left = rightRect.left;
        // 名字
        paint.setColor(color_spotgoods);
        String stockCode = "·"+codes[1] + " ";
        float textWidth =  paint.measureText(stockCode);
        ImageUtil.drawText(stockCode,  left - textWidth,
                imageRect.top + fontHeight - 4, paint, canvas);
        ImageUtil.drawText(stockCode,  left - textWidth,
                imageRect.bottom - volumeAreaHeight + fontHeight + 2, paint, canvas);
        paint.setColor(color_basis);
        String stockCode2 = "·"+codes[0] + " ";
        // Widths accumulate, so the labels are laid out right to left, ending at rightRect.left.
        textWidth +=  paint.measureText(stockCode2);
        ImageUtil.drawText(stockCode2,  left - textWidth,
                imageRect.top + fontHeight - 4, paint, canvas);
        ImageUtil.drawText(stockCode2,  left - textWidth,
                imageRect.bottom - volumeAreaHeight + fontHeight + 2, paint, canvas);
        paint.setColor(color_spotgoods);
        String stockCode3 = "价格 ";
        textWidth +=  paint.measureText(stockCode3);
        ImageUtil.drawText(stockCode3,  left - textWidth,
                imageRect.top + fontHeight - 5, paint, canvas);
        ImageUtil.drawText("基差 ",  left - textWidth,
                imageRect.bottom - volumeAreaHeight + fontHeight + 1, paint, canvas);

    }

    /**
     * 绘制右边文字
     *
     * @param canvas
     */
    private void drawRTRight(Canvas canvas) {
        paint.setAntiAlias(true); //抗锯齿

        paint.setTextSize(textSize);
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        paint.setColor(-1230515);
        // maxDownUpRate must be set before drawing. The lower label is simply its negation as
        // text.
        float textWidth =  paint.measureText(maxDownUpRate);
        ImageUtil.drawText(maxDownUpRate,  imageRect.right - textWidth,
                imageRect.top + fontHeight - 4, paint, canvas);

        paint.setColor(-8927162);
        String minDownUpRate = "-" + maxDownUpRate;
        ImageUtil.drawText(minDownUpRate,  imageRect.right - paint.measureText(minDownUpRate),
                imageRect.top + chartAreaHeight - 2, paint, canvas);

    }

}
