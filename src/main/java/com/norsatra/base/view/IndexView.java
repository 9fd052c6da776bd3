/*
 * Draws the overlay above the chart: the crosshair or the two futures and spot markers, plus rows
 * of labels above the main and sub charts, and passes the selected point to a QuoteInfo bar.
 * Callers move the indicator through drawIndex or drawIndexForIA and fill the labels through
 * setCurDataAndDrawIA, drawRTInfo or drawKLineInfo. Each of these stores state and calls
 * postInvalidate, and onDraw then renders whatever state is current. The content rect and drawType
 * are shared with the chart view through setImageRect, and drawType 1 (K-line) decides both which
 * label methods act and whether the sub-chart row is drawn.
 */
package com.norsatra.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norsatra.base.common.DrawType;
import com.norsatra.base.common.ImageUtil;
import com.norsatra.base.common.TargetManager;
import com.norsatra.base.data.IElementData;
import com.norsatra.base.data.IEntityData;
import com.norsatra.base.viewinteface.QuoteIndex;
import com.norsatra.base.viewinteface.QuoteInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 叠在 TimeImageView 上的指示层：画十字指示线，在图的上方写指示点的价格或主图指标数值，
 * 在副图上方写副图指标数值，并把指示点的数据交给 {@link QuoteInfo}（详情页的信息栏）。
 * 与 TimeImageView 用同一个内容矩形（由 NorsaTraManager 设置）。
 */
public class IndexView extends View implements QuoteIndex {

    private static final int COLOR_TEXT = 0xFF848EA0;
    private static final int COLOR_LINE = 0xFF848EA0;
    private static final int COLOR_FUTURE = 0xFFFB344A;
    private static final int COLOR_SPOT = 0xFFB3BEDC;
    /**
     * Colors for the labels after the first, chosen by index modulo five; the first label of each
     * row always uses COLOR_TEXT.
     */
    private static final int[] LABEL_COLORS = {0xFF848EA0, 0xFF0283FE, 0xFFFF5811, 0xFF65C11B, 0xFFDCB217};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private QuoteInfo quoteInfo;
    private Rect imageRect;
    /**
     * Draw type from DrawType.getDrawType: 1 is K-line, and other values are time-sharing or
     * futures-spot types.
     */
    private int drawType;
    private int textSize = 16;

    /** 指示线位置，-1 为不显示 */
    private int indexX = -1;
    /**
     * Horizontal line position; -1 draws only the vertical line.
     */
    private int indexY = -1;
    /** 期现图两条线在指示处的 y */
    private float[] iaY;

    /** 主图上方的文字 */
    private final List<String> headerLabels = new ArrayList<>();
    /** 副图上方的文字 */
    private final List<String> footerLabels = new ArrayList<>();

    public IndexView(Context context) {
        super(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuoteInfo(QuoteInfo quoteInfo) {
        this.quoteInfo = quoteInfo;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 与 TimeImageView 相同的内容矩形和绘制类型。
     */
    public void setImageRect(Rect imageRect, int type) {
        // The rect is kept by reference, so later changes to the caller's Rect show up on the next
        // draw.
        this.imageRect = imageRect;
        this.drawType = type;
        // postInvalidate, unlike invalidate, may be called from any thread, so these setters work
        // off the UI thread too.
        postInvalidate();
    }

    /**
     * 清除指示线与所有文字。
     */
    public void resetDrawState() {
        indexX = -1;
        indexY = -1;
        iaY = null;
        headerLabels.clear();
        footerLabels.clear();
        postInvalidate();
    }

    // ------------------------------------------------------------ QuoteIndex

    @Override
    public void drawIndex(int posX, int posY) {
        indexX = posX;
        indexY = posY;
        // Clearing iaY makes onDraw take the crosshair branch instead of the two markers.
        iaY = null;
        // A negative x hides the indicator and clears the info bar; a non-negative x leaves the
        // bar to setCurData.
        if (posX < 0 && quoteInfo != null) {
            quoteInfo.cancelInfoData();
        }
        postInvalidate();
    }

    @Override
    public void drawIndexForIA(int posX, float[] posY) {
        indexX = posX;
        indexY = -1;
        // posY holds the futures y at index 0 and the spot y at index 1; onDraw reads both, so the
        // array needs at least two entries.
        iaY = posX < 0 ? null : posY;
        postInvalidate();
    }

    @Override
    public void setCurDataAndDrawIA(IElementData element, int drawType, int point) {
        this.drawType = drawType;
        headerLabels.clear();
        if (element != null) {
            // The element returns scaled integer text, which is parsed and given back its
            // decimals: "35205" with point 1 is 3520.5.
            headerLabels.add("期货 " + ImageUtil.longToPrice(Long.parseLong(element.getFutureNowV()), point));
            headerLabels.add("现货 " + ImageUtil.longToPrice(Long.parseLong(element.getSpotNowV()), point));
            headerLabels.add("基差 " + ImageUtil.longToPrice(Long.parseLong(element.getBasisNowV()), point));
        }
        postInvalidate();
    }

    /**
     * 交给信息栏，颜色按指示点相对昨结（分时）或前一周期（K线）的涨跌。
     */
    @Override
    public void setCurData(IElementData element, int drawType, boolean isHorizontal, IEntityData entity) {
        if (element == null || quoteInfo == null) {
            return;
        }
        // K-line points (drawType 1), and any call without an entity, compare with the point's own
        // previous close; other types compare with the entity's last close.
        long base = drawType == 1 || entity == null ? element.getPreClose() : entity.lastClosePrice();
        // signum reduces the difference to -1, 0 or 1 so it fits getValueColor's int: a close of
        // 35205 against a base of 35080 gives 1, the rise color.
        int color = ImageUtil.getValueColor(Long.signum(element.getClose() - base));
        quoteInfo.setCurData(element, color, entity);
    }

    @Override
    public void drawRTInfo(IEntityData entity, int indexPosi) {
        // Uses the stored drawType, so nothing happens while a K-line type is set.
        if (drawType == 1 || entity == null) {
            return;
        }
        headerLabels.clear();
        // elementAt returns null out of range, which leaves the header row empty rather than
        // failing.
        IElementData element = entity.elementAt(indexPosi);
        if (element != null) {
            headerLabels.add("价格 " + text(element.getCloseStr()));
            headerLabels.add("均价 " + element.getAverageStr());
            headerLabels.add("成交量 " + ImageUtil.utilFuncLongToVol(element.getVol()));
        }
        postInvalidate();
    }

    @Override
    public void drawKLineInfo(Map<String, ?> headerMap, Map<String, ?> footerMap, int indexPosi, int drawType,
                              IEntityData entity) {
        // Out-of-range positions return early and leave the previous labels in place.
        if (drawType != 1 || entity == null || indexPosi < 0 || indexPosi >= entity.size()) {
            return;
        }
        this.drawType = drawType;
        int point = entity.getPoint();
        headerLabels.clear();
        footerLabels.clear();
        // An empty previous timestamp makes minute K-lines always show the full month, day and
        // time; the period comes from the last type DrawType converted.
        headerLabels.add(ImageUtil.formatDate(entity.elementAt(indexPosi).getTimestamp(),
                DrawType.getKlDescriptionType(), "/", ""));
        addLabels(headerLabels, TargetManager.TARGET_HEADER_INDEX, headerMap, indexPosi, point);
        // A footer target with no value table, such as volume, returns false, and the bar's own
        // volume is shown instead.
        if (!addLabels(footerLabels, TargetManager.TARGET_FOOTER_INDEX, footerMap, indexPosi, point)) {
            footerLabels.add("VOL " + ImageUtil.utilFuncLongToVol(entity.elementAt(indexPosi).getVol()));
        }
        postInvalidate();
    }

    /**
     * 指标在 index 处的数值文字。均线、布林、TR、MACD 为价格（point 位小数），其余为放大 100 倍的数。
     *
     * @return 该指标是否有对应的数值（VOL 没有）
     */
    private static boolean addLabels(List<String> labels, int target, Map<String, ?> map, int index, int point) {
        String[] keys;
        String[] names;
        String[] periods = TargetManager.target_value.get(target);
        boolean price = false;
        switch (target) {
            case TargetManager.TARGET_MA:
                keys = new String[]{"5", "10", "30", "40", "60"};
                names = prefixed("MA", periods, keys.length);
                price = true;
                break;
            case TargetManager.TARGET_BOLL:
                keys = new String[]{"midBoll", "upBoll", "lowBoll"};
                names = new String[]{"MID", "UP", "LOW"};
                price = true;
                break;
            case TargetManager.TARGET_TR:
                keys = new String[]{"tr6", "tr13"};
                names = prefixed("TR", periods, keys.length);
                price = true;
                break;
            case TargetManager.TARGET_MACD:
                keys = new String[]{"diff", "dea", "macd"};
                names = new String[]{"DIF", "DEA", "MACD"};
                price = true;
                break;
            case TargetManager.TARGET_KDJ:
                keys = new String[]{"k", "d", "j"};
                names = new String[]{"K", "D", "J"};
                break;
            case TargetManager.TARGET_RSI:
                keys = new String[]{"rsi6", "rsi12", "rsi24"};
                names = prefixed("RSI", periods, keys.length);
                break;
            case TargetManager.TARGET_BIAS:
                keys = new String[]{"bias6", "bias12", "bias24"};
                names = prefixed("BIAS", periods, keys.length);
                break;
            case TargetManager.TARGET_CCI:
                keys = new String[]{"cci"};
                names = prefixed("CCI", periods, keys.length);
                break;
            case TargetManager.TARGET_WR:
                keys = new String[]{"wr", "wr2"};
                names = prefixed("WR", periods, keys.length);
                break;
            case TargetManager.TARGET_DMI:
                keys = new String[]{"pdi", "mdi", "adx", "adxr"};
                names = new String[]{"PDI", "MDI", "ADX", "ADXR"};
                break;
            case TargetManager.TARGET_ROC:
                keys = new String[]{"roc", "rocm"};
                names = new String[]{"ROC", "ROCMA"};
                break;
            case TargetManager.TARGET_MSG:
                keys = new String[]{"msg"};
                names = new String[]{"MSG"};
                break;
            default:
                return false;
        }
        if (map == null) {
            // A known target with no map adds no labels but still reports true, so the volume
            // fallback is not drawn.
            return true;
        }
        for (int i = 0; i < keys.length; i++) {
            Object series = map.get(keys[i]);
            // A missing key, an unsupported array type or an index past the end gives NaN, and
            // that entry is left out.
            double value = valueAt(series, index);
            if (Double.isNaN(value)) {
                continue;
            }
            String text;
            // Any negative price-type value shows as "--" except for MACD, whose lines are signed.
            if (price) {
                // 均线、布林在数据不足的位置为 -1
                text = value < 0 && target != TargetManager.TARGET_MACD ? "--"
                        : ImageUtil.longToPrice(Math.round(value), point);
            } else {
                // Other indicators are kept at 100 times their value, so a K of 8123 shows as
                // 81.23.
                text = ImageUtil.longToPrice(Math.round(value), 2);
            }
            labels.add(names[i] + ":" + text);
        }
        return true;
    }

    private static String[] prefixed(String prefix, String[] periods, int count) {
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            // Periods supply the suffix: RSI with periods 6, 12 and 24 gives RSI6, RSI12 and
            // RSI24; a missing period leaves the bare prefix.
            names[i] = prefix + (periods != null && i < periods.length ? periods[i] : "");
        }
        return names;
    }

    /**
     * 数组在 index 处的值，不是数组或越界时为 NaN。
     */
    private static double valueAt(Object series, int index) {
        // Only the upper bound is checked here; drawKLineInfo has already rejected negative
        // positions.
        if (series instanceof long[] && index < ((long[]) series).length) {
            return ((long[]) series)[index];
        } else if (series instanceof int[] && index < ((int[]) series).length) {
            return ((int[]) series)[index];
        } else if (series instanceof float[] && index < ((float[]) series).length) {
            return ((float[]) series)[index];
        } else if (series instanceof double[] && index < ((double[]) series).length) {
            return ((double[]) series)[index];
        }
        return Double.NaN;
    }

    private static String text(String s) {
        return s == null || s.isEmpty() ? "--" : s;
    }

    // ------------------------------------------------------------ 绘制

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageRect == null) {
            return;
        }
        paint.setTextSize(textSize);
        int lineHeight = ImageUtil.getLineHeight(paint);
        // 主图文字写在内容区上方的一行里
        drawLabels(canvas, headerLabels, imageRect.left, imageRect.top - 4);
        if (drawType == 1) {
            // 副图在内容区下部 2/8 处（与 TimeImageView.setDrawRect 的划分一致）
            int volInfoHeight = lineHeight * 3 / 2;
            // With a rect height of 800 and a line height of 20, volInfoHeight is 30 and the row
            // starts (770 * 6 / 8 = 577) + 30 = 607 below the top, using integer division.
            int footerTop = imageRect.top + (imageRect.height() - volInfoHeight) * 6 / 8 + volInfoHeight;
            drawLabels(canvas, footerLabels, imageRect.left, footerTop - 4);
        }
        if (indexX < 0) {
            return;
        }
        // The paint keeps its default fill style, so the circles below are drawn as solid dots.
        paint.setStrokeWidth(1);
        paint.setColor(COLOR_LINE);
        canvas.drawLine(indexX, imageRect.top, indexX, imageRect.bottom, paint);
        if (iaY != null) {
            paint.setColor(COLOR_FUTURE);
            // The futures marker goes at iaY[0] and the spot marker at iaY[1], both at the
            // indicator's x.
            canvas.drawCircle(indexX, iaY[0], 6, paint);
            paint.setColor(COLOR_SPOT);
            canvas.drawCircle(indexX, iaY[1], 6, paint);
        } else if (indexY >= 0) {
            canvas.drawLine(imageRect.left, indexY, imageRect.right, indexY, paint);
            canvas.drawCircle(indexX, indexY, 4, paint);
        }
    }

    private void drawLabels(Canvas canvas, List<String> labels, float x, float baseline) {
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(i == 0 ? COLOR_TEXT : LABEL_COLORS[i % LABEL_COLORS.length]);
            String label = labels.get(i);
            ImageUtil.drawText(label, x, baseline, paint, canvas);
            // Each label starts 10 px after the measured end of the previous one, using the text
            // size set in onDraw.
            x += paint.measureText(label) + 10;
        }
    }
}
