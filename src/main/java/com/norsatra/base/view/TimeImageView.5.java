package com.norsatra.base.view;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.norsatra.base.R;
import com.norsatra.base.common.ImageUtil;
import com.norsatra.base.common.TargetManager;
import com.norsatra.base.data.IEntityData;
import com.norsatra.base.viewinteface.QuoteIndex;
import com.norsatra.base.viewinteface.QuoteKLine;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * K线、分时图
 */
public class TimeImageView extends View implements SkinCompatSupportable {
    private Context context;
    private Rect imageRect;
    private Rect leftRect;
    private Rect rightRect;
    private Rect bottomRect;

    // 绘制类型
    private int drawType = 0;
    private QuoteIndex quoteIndex;
    private QuoteKLine quoteKLine;
    /**
     * 数据
     */
    private IEntityData imageData;
    /**
     * 数据长度
     */
    private int imageDataSize;
    /**
     * 指标点位置
     */
    private int indexPosi;
    // 文字大小
    private int textSize = 16;
    private int volInfoHeight;
    // 画笔
    private Paint paint;
    private boolean isHorizontalBoo;
    // 是否绘制指示线
    private boolean isDrawIndexLine = false;
    // 是否显示均价线
    private boolean isShowAverageLine = false;
    // 首根可见K线的数据索引
    private int kLineIndexOffset;
    private int kLineWidth = 8;
    private int kLineStep;
    private int kLineNum;
    private int kLineMinWidth;
    private int kLineMaxWidth;
    private Map<String, long[]> averageMap = null;
    private Map<String, long[]> bollMap = null;
    private Map<String, float[]> macdMap = null;
    private Map<String, double[]> rsiMap = null;
    private Map<String, int[]> kdjMap = null;
    private Map<String, int[]> biasMap = null;
    private Map<String, int[]> cciMap = null;
    private Map<String, int[]> wrMap = null;
    private Map<String, float[]> dmiMap = null;
    private Map<String, int[]> rocMap = null;
    private Map<String, double[]> msgMap = null;
    private Map<String, int[]> qslMap = null;
    private Map<String, double[]> trMap = null;
    //K线MA均线
    private String[] target_MA;
    //BOLL
    private String[] target_BOLL;
    //MACD
    private String[] target_MACD;
    //RSI
    private String[] target_RSI;
    //KDJ
    private String[] target_KDJ;
    //BIAS
    private String[] target_BIAS;
    //CCI
    private String[] target_CCI;
    //WR
    private String[] target_WR;
    //DMI
    private String[] target_DMI;
    //ROC
    private String[] target_ROC;
    //TR
    private String[] target_TR;
    //QSL
    private String[] target_QSL;

    private int chartAreaHeight;
    private int volumeAreaHeight;
    private int klStep = 0;
    private boolean pullKLineBoo = false;
    private String loadDataStr = "加载数据  ";
    private int lastScrollKLineNum;
    private int lastScrollStartX;
    private String maxDownUpRate;

    /**
     * Ignores null data. For K-line (drawType 1) every indicator map is dropped and only the
     * header and footer indicators currently selected in TargetManager are rebuilt. The rest stay
     * null, so setDrawMainTarget and setDrawTarget build them on first use.
     */
    public void setImageData(IEntityData imageData, boolean keepoffset) {
        if (imageData == null)
            return;

        this.imageData = imageData;
        this.imageDataSize = this.imageData.size();
        if (drawType == 1) {
            if (averageMap != null) {
                averageMap.clear();
                averageMap = null;
            }
            if (bollMap != null) {
                bollMap.clear();
                bollMap = null;
            }
            if (trMap != null) {
                trMap.clear();
                trMap = null;
            }
            if (qslMap != null) {
                qslMap.clear();
                qslMap = null;
            }
            if (TargetManager.TARGET_HEADER_INDEX == 0) {
                target_MA = TargetManager.target_value.get(0);
                averageMap = getInitAverageData();
            } else if (TargetManager.TARGET_HEADER_INDEX == 1) {
                target_BOLL = TargetManager.target_value.get(1);
                bollMap = getBollData();
            } else if (TargetManager.TARGET_HEADER_INDEX == 13) {
                target_TR = TargetManager.target_value.get(13);
                trMap = getTrData();
            } else if (TargetManager.TARGET_HEADER_INDEX == 12) {
                target_QSL = TargetManager.target_value.get(12);
                qslMap = getQslData();
            }

            if (macdMap != null) {
                macdMap.clear();
                macdMap = null;
            }

            if (rsiMap != null) {
                rsiMap.clear();
                rsiMap = null;
            }
            if (kdjMap != null) {
                kdjMap.clear();
                kdjMap = null;
            }
            if (biasMap != null) {
                biasMap.clear();
                biasMap = null;
            }
            if (cciMap != null) {
                cciMap.clear();
                cciMap = null;
            }
            if (wrMap != null) {
                wrMap.clear();
                wrMap = null;
            }
            if (dmiMap != null) {
                dmiMap.clear();
                dmiMap = null;
            }
            if (rocMap != null) {
                rocMap.clear();
                rocMap = null;
            }
            if (msgMap != null) {
                msgMap.clear();
                msgMap = null;
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 3) {
                target_MACD = TargetManager.target_value.get(3);
                macdMap = getInitMacdData();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 11) {
                msgMap = getMsgData();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 5) {
                target_RSI = TargetManager.target_value.get(5);
                rsiMap = getRSIData();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 4) {
                target_KDJ = TargetManager.target_value.get(4);
                // The first target value must parse as an int, or parseInt throws
                // NumberFormatException; the same holds for CCI, WR, DMI and ROC.
                kdjMap = getKDJ(Integer.parseInt(target_KDJ[0]));
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 6) {
                target_BIAS = TargetManager.target_value.get(6);
                biasMap = getBias();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 7) {
                target_CCI = TargetManager.target_value.get(7);
                cciMap = getCCI(Integer.parseInt(target_CCI[0]));
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 8) {
                target_WR = TargetManager.target_value.get(8);
                wrMap = getWR(Integer.parseInt(target_WR[0]));
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 9) {
                target_DMI = TargetManager.target_value.get(9);
                dmiMap = getDMI(Integer.parseInt(target_DMI[0]));
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 10) {
                target_ROC = TargetManager.target_value.get(10);
                rocMap = getRoc(Integer.parseInt(target_ROC[0]));
            }
            // Without keepoffset the bar width comes back to its resource default and the view
            // jumps to the newest bars.
            if (!keepoffset) {
                kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                klStep = 0;
                initKLine();
            } else {
                // The first visible index becomes the size of the last batch: the remainder, or
                // one full capability when the remainder is zero. With capability 100, size 250
                // gives batch 2, remainder 50 and offset 50; size 300 gives batch 3, remainder 0
                // and offset 300 - 200 = 100.
                int size = this.imageData.size();
                int batch = size / this.imageData.capability();
                int batchRem = size % this.imageData.capability();
                // Needs at least two batches. Size equal to capability (batch 1, remainder 0)
                // falls through to the next branch.
                if (batch > 0 && size > this.imageData.capability()) {
                    if (batchRem == 0) {
                        kLineIndexOffset = size - this.imageData.capability() * (batch - 1);
                    } else {
                        kLineIndexOffset = size - this.imageData.capability() * (batch);
                    }
                    if (kLineIndexOffset < 0)
                        kLineIndexOffset = 0;
                    calcKLineCurrentMax();
                } else if (ImageUtil.isKLDataEndBoo && batchRem == 0) {
                    kLineIndexOffset = 0;
                    calcKLineCurrentMax();
                } else {
                    kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                    klStep = 0;
                    initKLine();
                }
            }
            // After new data the indicator position is always the newest bar.
            if (imageData != null && imageData.size() >= 1) {
                indexPosi = imageData.size() - 1;
            }
            quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
        } else if (isIAChart()) {
            maxDownUpRate = getDowmUpRate();
            // Intraday keeps the user's position while the index line is shown.
            if (!isDrawIndexLine) {
                indexPosi = imageData.size() - 1;
            }
            quoteIndex.drawRTInfo(imageData, indexPosi);
        }
    }

    public void setDrawMainTarget(int type_index) {
        if (type_index == 0) {
            if (averageMap == null) {
                target_MA = TargetManager.target_value.get(0);
                averageMap = getInitAverageData();
            }
        } else if (type_index == 1) {
            if (bollMap == null) {
                target_BOLL = TargetManager.target_value.get(1);
                bollMap = getBollData();
            }
        } else if (type_index == 13) {
            if (trMap == null) {
                target_TR = TargetManager.target_value.get(13);
                trMap = getTrData();
            }
        } else if (type_index == 12) {
            if (qslMap == null) {
                target_QSL = TargetManager.target_value.get(12);
                qslMap = getQslData();
            }
        }
        // Resets the view to the newest bars, keeping indexPosi while the index line is shown.
        // Maps that already exist are reused until setImageData clears them.
        initKLine();
        quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
        invalidate();
    }

    // 切换底部指标
    public void setDrawTarget(int type_index) {
        if (type_index == 3) {
            if (macdMap == null) {
                target_MACD = TargetManager.target_value.get(3);
                macdMap = getInitMacdData();
            }
        } else if (type_index == 4) {
            if (kdjMap == null) {
                target_KDJ = TargetManager.target_value.get(4);
                kdjMap = getKDJ(Integer.parseInt(target_KDJ[0]));
            }
        } else if (type_index == 5) {
            if (rsiMap == null) {
                target_RSI = TargetManager.target_value.get(5);
                rsiMap = getRSIData();
            }
        } else if (type_index == 6) {
            if (biasMap == null) {
                target_BIAS = TargetManager.target_value.get(6);
                biasMap = getBias();
            }
        } else if (type_index == 7) {
            if (cciMap == null) {
                target_CCI = TargetManager.target_value.get(7);
                cciMap = getCCI(Integer.parseInt(target_CCI[0]));
            }
        } else if (type_index == 8) {
            if (wrMap == null) {
                target_WR = TargetManager.target_value.get(8);
                wrMap = getWR(Integer.parseInt(target_WR[0]));
            }
        } else if (type_index == 9) {
            if (dmiMap == null) {
                target_DMI = TargetManager.target_value.get(9);
                dmiMap = getDMI(Integer.parseInt(target_DMI[0]));
            }
        } else if (type_index == 10) {
            if (rocMap == null) {
                target_ROC = TargetManager.target_value.get(10);
                rocMap = getRoc(Integer.parseInt(target_ROC[0]));
            }
        } else if (type_index == 11) {
            if (msgMap == null) {
                msgMap = getMsgData();
            }
        }
        // The redraw is queued before the info text is refreshed; postInvalidate can be called
        // from any thread.
        postInvalidate();
        quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
    }

    /**
     * 初始化K线图
     *
     */
    private void initKLine() {
        if (!isDrawIndexLine)
            indexPosi = imageData.size() - 1;
        if (indexPosi < 0)
            indexPosi = 0;
        int dataMaxIndex = imageData.size() - 1;
        // kLineWidth must be nonzero. With an 800 px image and 8 px bars, 100 bars fit. For 250
        // bars the offset is 249 - 100 + 1 = 150, so bars 150 to 249 fill the width with the
        // newest at the right edge.
        kLineNum = imageRect.width() / kLineWidth;
        // Keeps the indicator inside the visible window by moving it to the first visible bar when
        // it lies further left.
        if (dataMaxIndex - indexPosi >= kLineNum) {
            indexPosi = dataMaxIndex - kLineNum + 1;
        }
        kLineIndexOffset = dataMaxIndex - kLineNum + 1;
        if (kLineIndexOffset < 0)
            kLineIndexOffset = 0;
        calcKLineCurrentMax();
    }

    public int getIndexPosi() {
        return indexPosi;
    }

    public void setIndexPosi(int index) {
        this.indexPosi = index;
    }

    public boolean isDrawIndexLine() {
        return isDrawIndexLine;
    }

    /**
     * Hiding the index line moves the indicator back to the newest bar.
     */
    public void setDrawIndexLine(boolean isDrawIndexLine) {
        this.isDrawIndexLine = isDrawIndexLine;
        if (!this.isDrawIndexLine && imageData != null && imageDataSize >= 1)
            indexPosi = imageDataSize - 1;
        drawIndexLine();
    }

    /**
     * The position is clamped to 0 through size - 1. Reselecting the current position only turns
     * the index line on.
     */
    public void moveIndex(int position) {
        if (imageData == null)
            return;
        if (position > imageDataSize - 1)
            position = imageDataSize - 1;
        else if (position < 0)
            position = 0;
        if (position == indexPosi) {
            this.setDrawIndexLine(true);
            return;
        }


        if (drawType == 1) {
            // Pages by half a screen once the position passes either edge. With 100 bars, offset
            // 50 and position 150: 150 - 99 = 51 > 50, so the offset becomes 100.
            if (position - kLineNum + 1 > kLineIndexOffset) {
                kLineIndexOffset += kLineNum / 2;
                if (kLineIndexOffset > imageData.size() - kLineNum)
                    kLineIndexOffset = imageData.size() - kLineNum;
                calcKLineCurrentMax();
            } else if (position < kLineIndexOffset) {
                kLineIndexOffset -= kLineNum / 2;
                if (kLineIndexOffset < 0)
                    kLineIndexOffset = 0;
                calcKLineCurrentMax();
            }
            indexPosi = position;
        } else {
            // For intraday data the index only moves to points that carry a timestamp. Otherwise
            // indexPosi stays where it was and the line is still shown.
            if (imageData.elementAt(position).getTimestamp() != null
                    || imageData.elementAt(position).getTimeStamp() != null) {
                if (imageData.elementAt(position) != null) {
                    indexPosi = position;
                }
            }
        }
        this.setDrawIndexLine(true);
    }

    /**
     * Does nothing without data. When hidden, -1 clears the index marks. Types 51 to 55 take their
     * own drawing path.
     */
    private void drawIndexLine() {
        if (imageDataSize <= 0)
            return;
        if (!isDrawIndexLine) {
            quoteIndex.drawIndex(-1, -1);
            if (drawType == 55 || drawType == 51 || drawType == 52 || drawType == 53 || drawType == 54) {
                quoteIndex.drawIndexForIA(-1, null);
                quoteIndex.setCurDataAndDrawIA(null, drawType, imageData.getPoint());
            } else {
                quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
                quoteIndex.drawRTInfo(imageData, indexPosi);
            }
            return;
        }

        if (getIndexPosi() >= 0) {
            int posX = index2PosX(getIndexPosi());
            switch (drawType) {
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                    float[] floats = index2PosYForIA(getIndexPosi(), volInfoHeight);
                    quoteIndex.drawIndexForIA(posX, floats);
                    quoteIndex.setCurDataAndDrawIA(imageData.elementAt(indexPosi), drawType, imageData.getPoint());
                    break;
                default:
                    int posY = index2PosY(getIndexPosi(), volInfoHeight);
                    quoteIndex.drawIndex(posX, posY);
                    quoteIndex.setCurData(imageData.elementAt(indexPosi), drawType, isHorizontalBoo, imageData);
                    quoteIndex.drawRTInfo(imageData, indexPosi);
                    quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
                    break;
            }
        }
    }

    //上折线指标
    private Map<String, ?> targetHeaderMap() {
        if (TargetManager.TARGET_HEADER_INDEX == 0) {
            return averageMap;
        } else if (TargetManager.TARGET_HEADER_INDEX == 1) {
            return bollMap;
        } else if (TargetManager.TARGET_HEADER_INDEX == 12) {
            return qslMap;
        } else if (TargetManager.TARGET_HEADER_INDEX == 13) {
            return trMap;
        }
        return null;
    }

    //底部指标
    private Map<String, ?> targetFooterMap() {
        if (TargetManager.TARGET_FOOTER_INDEX == 3) {
            return macdMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == 5) {
            return rsiMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == 11) {
            return msgMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == 4) {
            return kdjMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == 6) {
            return biasMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == 7) {
            return cciMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == 8) {
            return wrMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == 9) {
            return dmiMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == 10) {
            return rocMap;
        }
        return null;
    }

    public void setPullKLine(boolean isTo) {
        if (imageData == null)
            return;
        this.pullKLineBoo = isTo;
        if (!pullKLineBoo) {
            // A negative offset only exists while pulling (see onScroll). On release, if the gap
            // left of the first bar is wider than the loading text, the offset moves 3 bars toward
            // 0 and more data is requested. Otherwise it snaps back to 0.
            if (index2PosX(0) - imageRect.left > paint.measureText(loadDataStr)) {
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset += 3;
                    calcKLineCurrentMax();
                    quoteKLine.loadMoreKLine();
                }
            } else if (kLineIndexOffset < 0) {
                kLineIndexOffset = 0;
                calcKLineCurrentMax();
            }
        }
    }

    /**
     * On the K-line without the index line, finger travel is counted in whole bars from currentY -
     * startY. With 8 px bars, 40 px of travel is 5 bars. A changed startY marks a new gesture and
     * resets the count.
     */
    public void onScroll(int startY, int startX, int currentY, int currentX) {
        if (drawType == 1 && !isDrawIndexLine()) {
            if (lastScrollStartX != startY) {
                lastScrollStartX = startY;
                lastScrollKLineNum = 0;
            }
            int curScrollKLineNum = (currentY - startY) / kLineWidth;
            // Redraws only when the whole-bar count changes. A positive travel lowers the offset
            // and shows older bars.
            if (curScrollKLineNum == lastScrollKLineNum)
                return;

            int moveWidth = curScrollKLineNum - lastScrollKLineNum;
            kLineIndexOffset -= moveWidth;
            lastScrollKLineNum = curScrollKLineNum;
            // Stops the newest bar from leaving the right edge. Negative offsets are allowed only
            // while pulling, so the load-more gap can appear.
            if (kLineIndexOffset > imageData.size() - kLineNum)
                kLineIndexOffset = imageData.size() - kLineNum;
            if (kLineIndexOffset < 0 && !pullKLineBoo) {
                kLineIndexOffset = 0;
            }
            calcKLineCurrentMax();

            if (imageData != null && imageData.size() >= 1) {
                // Scrolling always moves the indicator to the newest bar.
                indexPosi = imageData.size() - 1;
            }
            invalidate();
        } else {
            // Otherwise a drag moves the index line to the touched bar; a negative index means no
            // bar was hit.
            int index = pos2Index(currentY, currentX);
            if (index > -1) {
                moveIndex(index);
            }
        }
    }

    public void setDrawRect(Rect leftRect, Rect rightRect, Rect imageRect, Rect bottomRect, int type) {
        this.rightRect = rightRect;
        this.leftRect = leftRect;
        this.imageRect = imageRect;
        this.bottomRect = bottomRect;
        // paint must already exist. The info strip is 1.5 text line heights.
        paint.setTextSize(textSize);
        volInfoHeight = ImageUtil.getLineHeight(paint) * 3 / 2;
        switch (type) {
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                // Types 51 to 55 split the remaining height 26:19, other types 6:2. With height
                // 500 and a 30 px strip, 470 gives 271 and 198. Integer division drops a pixel.
                chartAreaHeight = (this.imageRect.height() - volInfoHeight) * 26 / 45;
                volumeAreaHeight = (this.imageRect.height() - volInfoHeight) * 19 / 45;
                break;
            default:
                chartAreaHeight = (this.imageRect.height() - volInfoHeight) * 6 / 8;
                volumeAreaHeight = (this.imageRect.height() - volInfoHeight) * 2 / 8;
                break;
        }
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int type) {
        drawType = type;
    }

    public boolean isShowAverageLine() {
        return isShowAverageLine;
    }

    public void setIsShowAverageLine(boolean isShowAverageLine) {
        if (this.isShowAverageLine && isShowAverageLine)
            return;
        this.isShowAverageLine = isShowAverageLine;
    }

    public void changeKLineWidth(int acce) {
        if (imageData == null)
            return;
        if (drawType != 1) {
            return;
        }
        // A zoom step outside kLineMinWidth and kLineMaxWidth is refused. klStep records 1 at the
        // minimum, 2 at the maximum and 0 otherwise.
        if ((kLineWidth + kLineStep * acce) < kLineMinWidth || (kLineWidth + kLineStep * acce) > kLineMaxWidth)
            return;

        if ((kLineWidth + kLineStep * acce) == kLineMinWidth)
            klStep = 1;
        else if ((kLineWidth + kLineStep * acce) == kLineMaxWidth)
            klStep = 2;
        else
            klStep = 0;
        kLineWidth += kLineStep * acce;
        // Widths at which the whole series fits inside the image are undone, so zooming out stops
        // once all bars are visible.
        if (imageData.size() * kLineWidth <= imageRect.width()) {
            kLineWidth -= kLineStep * acce;
            return;
        }
        kLineNum = imageRect.width() / kLineWidth;
        // Recentres on the indicator. With indexPosi 200 and 80 bars the offset is 200 - 40 + 1 =
        // 161, then it is clamped to the data range.
        kLineIndexOffset = indexPosi - kLineNum / 2 + 1;
        if (kLineIndexOffset > imageData.size() - kLineNum)
            kLineIndexOffset = imageData.size() - kLineNum;
        if (kLineIndexOffset < 0)
            kLineIndexOffset = 0;
        calcKLineCurrentMax();
        invalidate();
    }
}
