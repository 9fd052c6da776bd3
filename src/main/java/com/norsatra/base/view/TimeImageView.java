/*
 * Draws price charts on a Canvas from one IEntityData series, in modes picked by drawType: an
 * intraday close line with gradient fill and volume bars; a candlestick window with an overlay
 * indicator and a lower indicator panel; or a future-versus-spot two-line chart with bars of their
 * difference. The host calls setDrawRect, setDrawType, setQuoteIndex and setQuoteKLine before
 * setImageData, which caches indicator arrays in maps and positions the visible candle window;
 * onDraw then dispatches on drawType. Which indicators appear is read from static TargetManager
 * fields, with parameters from TargetManager.target_value. Touch input moves a crosshair index,
 * pans or pinches the window, and reports the selection to QuoteIndex.
 */
package com.norsatra.base.view;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norsatra.base.R;
import com.norsatra.base.common.DrawType;
import com.norsatra.base.common.ImageUtil;
import com.norsatra.base.common.TargetManager;
import com.norsatra.base.data.IElementData;
import com.norsatra.base.data.IEntityData;
import com.norsatra.base.viewinteface.QuoteIndex;
import com.norsatra.base.viewinteface.QuoteKLine;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * 用于股指期货分时图、K线图的显示
 */
public class TimeImageView extends View implements SkinCompatSupportable {
    /**
     * 多空图内容区域的上下padding（dp）
     */
    private int padding_ia = 20;

    /**
     * 用于画主图的画笔
     */
    private Paint paint;

    /**
     * 画期货价格线的画笔
     */
    private Paint basisPaint;
    /**
     * 画现货价格线的画笔
     */
    private Paint spotGoodsPaint;

    /**
     * 图片要画的内容区域
     */
    private Rect imageRect;

    /**
     * Opened lazily by applySkin; its "lightSkin" boolean picks between the two colour sets, and a
     * missing key counts as false, which selects the dark set.
     */
    private SharedPreferences sp;

    /**
     * 图片内边距
     */
    private int rectPadding;

    /**
     * Static, so one gradient paint is shared by every instance of this view; getRTLinearPaint
     * builds it from the imageRect of whichever instance draws first, and resetLinearPaint or
     * resetDrawState must null it for the gradient to follow a new rectangle.
     */
    private static Paint rtLinearPaint;
    private Rect bottomRect;
    /**
     * Pixel height of the upper price area, set by setDrawRect as 6/8 (or 26/45 for types 51–55)
     * of imageRect height after volInfoHeight is taken off; every price-to-y mapping outside
     * drawKLine scales into this height.
     */
    private int chartAreaHeight;
    private Rect iaRect;
    /**
     * The series being drawn; while it is null onDraw returns at once, and most public methods
     * that move the window return early.
     */
    private IEntityData imageData;
    /**
     * Size cached when setImageData runs; drawRT, drawIAContent and the crosshair code loop up to
     * this value, so it has to be refreshed through setImageData whenever the series changes.
     */
    private int imageDataSize;
    private int imageHeight;
    private int imageWidth;
    /**
     * Index of the selected element for the crosshair and the info labels; it is pinned to the
     * last element whenever the crosshair is off, and resetDrawState sets it to -1.
     */
    private int indexPosi;
    /**
     * Two-stop gradient colours for the fill where the future line sits above the spot line;
     * applySkin sets both stops to the same value.
     */
    private int[] interestALinearColor;
    private Paint interestALinearPaint;
    private boolean isHorizontalBoo;
    /**
     * Data index shown at the leftmost candle slot; index2PosX subtracts it, so raising it by one
     * shifts every candle one slot left. It may go negative only while pullKLineBoo allows the
     * user to drag past the oldest candle.
     */
    private int kLineIndexOffset;
    private int kLineMaxWidth;
    private int kLineMinWidth;
    /**
     * Number of candle slots that fit across imageRect, imageRect.width() / kLineWidth; with width
     * 800 and kLineWidth 8 it is 100.
     */
    private int kLineNum;
    /**
     * Pixel change applied to kLineWidth for each pinch step in changeKLineWidth.
     */
    private int kLineStep;
    /**
     * Highest price in the visible candle window, including overlay lines; calcKLineCurrentMax
     * recomputes it and getMaxPrice returns it when drawType is 1.
     */
    private long kMaxPrice;
    private long kMinPrice;
    /**
     * Largest volume in the visible candle window, used to scale the VOL bars and their axis
     * label.
     */
    private long kQuanMax;
    private int klTargetSpace;
    /**
     * Candles already scrolled during the current drag; onScroll subtracts it so only the change
     * since the previous event moves the window.
     */
    private int lastScrollKLineNum;
    /**
     * Start position of the drag that lastScrollKLineNum belongs to; a different start resets the
     * count to zero.
     */
    private int lastScrollStartX;
    private Rect leftRect;
    /**
     * Percentage string from getDowmUpRate, drawn as the upper right label and, with a leading
     * "-", as the lower one in the intraday modes.
     */
    private String maxDownUpRate;
    /**
     * Dash pattern for the long/short flag stems, created on first use and reused.
     */
    private DashPathEffect qslPathEffect;
    private QuoteIndex quoteIndex;
    private QuoteKLine quoteKLine;
    private Rect rightRect;
    /**
     * Single Path reused by getRtPath; each call resets it, so a returned path has to be drawn
     * before getRtPath is called again.
     */
    private Path rtPath;
    private int[] spotGoodsLinearColor;
    private Paint spotGoodsLinearPaint;
    /**
     * Parameter strings for each indicator taken from TargetManager.target_value; the calculators
     * parse them with Integer.parseInt, so a non-numeric entry throws NumberFormatException.
     */
    private String[] target_BIAS;
    private String[] target_BOLL;
    private String[] target_CCI;
    private String[] target_DMI;
    private String[] target_KDJ;
    private String[] target_MA;
    private String[] target_MACD;
    private String[] target_MSG;
    private String[] target_QSL;
    private String[] target_ROC;
    private String[] target_RSI;
    private String[] target_TR;
    private String[] target_WR;
    /**
     * Rectangle of the candle price area, recomputed on every drawKLine and exposed through
     * getTopTargetRect.
     */
    private Rect topTargetRect;
    /**
     * Measured width of the "R" crossing mark, filled on the first crossing together with
     * trTextHeight.
     */
    private float trTextWidth;
    /**
     * Strip height of one and a half text lines, taken off imageRect before the price and volume
     * areas are split.
     */
    private int volInfoHeight;
    /**
     * Rectangle of the lower indicator panel in candle mode, recomputed on every drawKLine.
     */
    private Rect volRect;
    /**
     * Pixel height of the lower area (volume bars, or basis bars for types 51–55), set by
     * setDrawRect.
     */
    private int volumeAreaHeight;
    /**
     * Selects the rendering path: 0, 18, 19 and 22 draw the intraday line and labels, 23 only the
     * labels, 1 the candlesticks, and 51–55 the two-line chart; resetDrawState sets -1, which
     * draws nothing.
     */
    private int drawType = 0;
    /**
     * Passed straight to Paint.setTextSize, so it is in pixels; setTextSize changes it and
     * setDrawRect uses it for the strip height.
     */
    private int textSize = 16;
    /**
     * True while the crosshair is shown; when false, onScroll pans the candle window instead of
     * moving indexPosi.
     */
    private boolean isDrawIndexLine = false;
    private int RTPriceLineColor = 0xFF0283FE;
    private int[] mShadowColors = {0x3397CCFF, 0x1997CCFF};
    private int RTAveragePriceLineColor = 0xFFFF6F33;
    private int borderColor = 0xFF17191D;
    private int markTextColor = 0xFF848EA0;
    private int targetBgColor = 0xFF1C1E23;
    private int targetPressColor = 0xFFFFFFFF;
    private boolean isShowAverageLine = false;
    /**
     * Pixel width of one candle slot; candle bodies are drawn two pixels narrower so neighbouring
     * slots keep a gap.
     */
    private int kLineWidth = 8;
    /**
     * Moving average arrays under the fixed keys "5", "10", "30", "40" and "60", whatever periods
     * target_MA actually holds.
     */
    private Map<String, long[]> averageMap = null;
    private int colorAvlData5 = 0xFF848EA0;
    private int colorAvlData10 = 0xFF0283FE;
    private int colorAvlData30 = 0xFFFF5811;
    private int colorAvlData40 = 0xFF65C11B;
    private int colorAvlData60 = 0xFFDCB217;
    private int colorTarget1 = 0xFF05CFCE;
    private int colorTarget2 = 0xFFFAAD4F;
    private int colorTarget3 = 0xFFCC00CC;
    private int colorTarget4 = 0xFF77C846;
    private int colorTargetMsg = 0xFF4E99FF;
    private int colorTargetMsg100Y = 0x80848EA0;
    private int colorTargetMsg80Y = 0xFFFF6F33;
    private int colorTargetMsg10Y = 0xFF77C846;
    /**
     * Takes the value colorTargetMsg100Y has at construction, so the -10 and 100 score reference
     * lines share a colour.
     */
    private int colorTargetMsgloss10Y = colorTargetMsg100Y;
    /**
     * Warm-up length of the score line; it is drawn from index msgTime - 1 = 8 onward.
     */
    private int msgTime = 9;
    /**
     * Warm-up lengths of the two TR lines: the first valid points are indexes 5 and 12.
     */
    private int trTime6 = 6;
    private int trTime13 = 13;
    private int colorQslBull = 0xFFFF6F33;
    private int colorQslBear = 0xFF77C846;
    /**
     * Indicator caches; each stays null until computed for the current series, and the lazy
     * getters return an existing map instead of recalculating.
     */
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
    private String klDescription = "日线";
    private String targetDescription = "VOL";
    private String fqDescription = "除权";
    /**
     * Set by changeKLineWidth to 1 when the width reaches the minimum, 2 at the maximum and 0
     * between.
     */
    private int klStep = 0;
    private int lineWidth = 0;
    private int fundType = -1;
    /**
     * True while a drag has reached the oldest candle; it lets kLineIndexOffset go negative and
     * switches the edge text between loadDataStr and loadingDataStr.
     */
    private boolean pullKLineBoo = false;
    private String loadDataStr = "加载数据  ";
    private String loadingDataStr = "加载中...  ";
    /**
     * Finger distance seen at the previous pinch event, compared with the current one to choose
     * the zoom direction.
     */
    private float oldDist = 1.0f;
    private float oldScale = 1.0f;
    private Point midPoint = new Point();
    /**
     * Cycling counters used by changeTopTarget (0 to 1) and changeTarget (2 to 5).
     */
    private int targetTopIndex = 0;
    private int targetIndex = 3;
    /**
     * Position of the last ACTION_DOWN, recorded by the gesture listener; dispatchTouchEvent and
     * onTouchEvent measure movement from it.
     */
    private float startTouchX = 0f;
    private float startTouchY = 0f;
    /**
     * Set while a scroll or crosshair drag is in progress so that lifting the finger after a drag
     * does not count as a tap.
     */
    private boolean isMoveBoo = false;
    /**
     * Zero means the "R" mark has not been measured yet.
     */
    private float trTextHeight = 0f;
    private int color_basis = 0xFFFB344A;
    private int color_spotgoods = 0xFF848EA0;
    private int color_bottom_basis = 0xFFA61A3B;
    private int color_bottom_spotgoods = 0xFF6E7184;
    private int color_bottom_zero_line = 0xFF0E0F13;
    /**
     * Used for resources, density and, in onTouchEvent, cast to Activity to change orientation, so
     * the view must be created with an Activity context.
     */
    private Context context;
    /**
     * Turns raw touches into long-press and scroll callbacks handled by GestureListener.
     */
    private GestureDetector mGestureDetector;

    public TimeImageView(Context context) {
        super(context);
        // Stored before init because dp2px and the dimension lookups read it.
        this.context = context;
        mGestureDetector = new GestureDetector(context, new GestureListener());
        // Runs after the detector exists; init creates the paint, applies the skin colours and
        // reads the size dimensions.
        init(context);
    }

    public TimeImageView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        // Both constructors create the gesture detector.
        mGestureDetector = new GestureDetector(context, new GestureListener());
        init(context);
    }

    /**
     * 设置皮肤
     */
    @Override
    public void applySkin() {
        // Preferences are opened lazily because applySkin can also be called by the skin library.
        if (sp == null) {
            sp = getContext().getSharedPreferences("LANYISTR", Context.MODE_PRIVATE);
        }
        boolean lightSkin = sp.getBoolean("lightSkin", false);

        // Each colour has a light and a dark value; only the colours read during drawing are
        // switched here, so a redraw picks them up without other changes.
        borderColor = lightSkin ? 0xFFE5E5E5 : 0xFF17191D;
        color_spotgoods = lightSkin ? 0xFF848EA0 : 0xFFB3BEDC;


        // Gradient colours are kept as arrays because LinearGradient needs a colour array; both
        // stops are equal, which gives a flat tint.
        interestALinearColor = lightSkin
                ? new int[]{0x33FFA8B4, 0x33FFA8B4}
                : new int[]{0xBF792536, 0xBF792536};

        spotGoodsLinearColor = lightSkin
                ? new int[]{0x33D7DEE4, 0x33D7DEE4}
                : new int[]{0x33CECFD2, 0x33CECFD2};
        color_bottom_basis = lightSkin ? 0xFFF9808E : 0xFFA61A3B;

        color_bottom_spotgoods = lightSkin ? 0xFFB3B3B3 : 0xFF6E7184;
        color_bottom_zero_line = lightSkin ? 0xFFE5E5E5 : 0xFF0E0F13;
        // Dropping the fill paints makes initIALinearPaint rebuild them with the new gradient
        // colours on the next drawIAContent.
        interestALinearPaint = null;
        spotGoodsLinearPaint = null;
    }

    /**
     * 初始化画笔、皮肤与尺寸参数
     * @param context
     */
    private void init(Context context) {
        // Guarded so a second init call keeps the existing paint.
        if (paint == null) {
            paint = new Paint();
        }
        applySkin();
        // getDimensionPixelOffset truncates to whole pixels; these values set the line width, the
        // candle width range and the step used by pinch zoom.
        lineWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        kLineMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        kLineMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        kLineStep = context.getResources().getDimensionPixelOffset(R.dimen.kl_Step);
        klTargetSpace = context.getResources().getDimensionPixelOffset(R.dimen.target_space);
        rectPadding = context.getResources().getDimensionPixelOffset(R.dimen.rect_padding);


    }

    /**
     * 对外提供的方法，设置 {@link QuoteIndex}
     * @param quoteIndex
     */
    public void setQuoteIndex(QuoteIndex quoteIndex) {
        this.quoteIndex = quoteIndex;
    }

    /**
     * 对外提供的方法，设置 {@link QuoteKLine}
     * @param quoteKLine
     */
    public void setQuoteKLine(QuoteKLine quoteKLine) {
        this.quoteKLine = quoteKLine;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setImageData has supplied a series.
        if (imageData == null) {
            return;
        }
        drawImage(canvas);
    }

    /**
     * 主要画图部分
     * @param canvas 画布
     * <pre>
     * 按 {@link TimeImageView#drawType} 画主图
     * </pre>
     */
    private void drawImage(Canvas canvas) {
        // Clears colour, style, stroke and text settings left by the previous frame, since every
        // draw method shares this one Paint.
        paint.reset();
        // Modes that share a layout fall through to the same calls; types not listed draw nothing.
        switch (drawType) {
            case 0:
            case 18:
            case 19:
            case 22:
                drawRT(canvas);        //画分时图;
                drawRTLeft(canvas);    //画坐标信息;
                drawRTRight(canvas);   //画坐标信息;
                break;
            case 1:
                drawKLine(canvas);     //画K线图
                break;
            case 23:
                drawRTLeft(canvas);    //画坐标信息;
                drawRTRight(canvas);   //画坐标信息;
                break;
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                drawIAContent(canvas);    //画 持买持卖 内容区域;
                drawIALeft(canvas);  //画 持买持卖 左侧信息;
                drawIARight(canvas);   //画 持买持卖 右侧信息;
                break;
            default:
                break;
        }
    }

    /**
     * 主要画图部分
     * @param canvas 画布
     * <pre>
     * 按 {@link TimeImageView#drawType} 画指标部分
     * </pre>
     */
    private void drawInfo(Canvas canvas) {
        paint.reset();

        switch (drawType) {
            case 1:
                drawKLineInfo(canvas);    //画K线信息图
                break;
            case 0:
            case 18:
            case 19:
            case 22:
            case 23:
                drawRTInfo(canvas);    //画下部信息图;
                break;
            case 21:
                drawFundInfo(canvas);//画资金流量图;
                break;
            default:
                break;
        }
    }


    /**
     * 期现价格线之间区域当前使用的填充画笔
     */
    private Paint iaLinearPaint;
    /**
     * 画期现价格线、两线之间的填充区域及底部基差柱
     * @param canvas 画布
     */
    private void drawIAContent(Canvas canvas) {
        // Created once and kept; only colour and stroke width change between frames.
        if (basisPaint == null) {
            basisPaint = new Paint();
            basisPaint.setAntiAlias(true);
            basisPaint.setStrokeWidth(2);
            basisPaint.setStrokeJoin(Paint.Join.ROUND);
            basisPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        // Colour is set on every call so skin changes made after the paint was created take
        // effect.
        basisPaint.setColor(color_basis);
        if (spotGoodsPaint == null) {
            spotGoodsPaint = new Paint();
            spotGoodsPaint.setAntiAlias(true);
            spotGoodsPaint.setStrokeWidth(2);
            spotGoodsPaint.setStrokeJoin(Paint.Join.ROUND);
            spotGoodsPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        // color_spotgoods is one of the colours applySkin switches, so it is reapplied here each
        // frame.
        spotGoodsPaint.setColor(color_spotgoods);
        // Both bounds scan the future and spot values of all elements, so the two lines share one
        // vertical scale.
        long max = getMaxPrice();
        long min = getMinPrice();
        long priceDis = max - min;
        // 价差为0时用1代替，避免除零
        int dis_price = priceDis == 0 ? 1 : (int) priceDis;

        // Makes sure both fill paints exist before any fill is drawn.
        initIALinearPaint();

        // The lines are inset by padding_ia dp at top and bottom; at density 2 that is 40 px, so a
        // 500 px chart area gives a 420 px band starting 40 px below imageRect.top.
        int padding = dp2px(padding_ia);
        int top = imageRect.top + padding;
        int height = chartAreaHeight - padding * 2;


        // Range of the difference values, used to place the zero line and scale the bars below.
        long basisPriceMax = getBasisPrice(true);
        long basisPriceMin = getBasisPrice(false);
        int basisPriceDis = (int)(basisPriceMax - basisPriceMin);


        // The bar band sits above one line of 10 dp text and is two text lines shorter than the
        // lower area.
        paint.setTextSize(dp2px(10));
        int height2 = ImageUtil.getLineHeight(paint);
        int bottom = imageRect.bottom-height2;
        int height3 = volumeAreaHeight - height2 * 2;

        // Each bar is three fifths of the horizontal spacing between points; with 10 px spacing it
        // is 6 px wide.
        double basisPriceWidth = 3*(index2PosX(1) - index2PosX(0))/5d;
        int basisPriceY;

        // 基差零线的位置：全为正时靠下，全为负时靠上，否则按正负比例定位
        if (basisPriceMin > 0) {
            basisPriceY = (int) (bottom - (1d  * height3) * 0.15);
        } else if (basisPriceMax < 0) {
            basisPriceY = (int) (bottom - (1d  * height3) * 0.85);
        } else {
            basisPriceY = (int) (bottom - (1d  * height3) * (Math.abs(basisPriceMin)*1d / basisPriceDis));
        }

        // A value of -1 marks that no previous point exists yet; the tests below treat only
        // positive values as real.
        float lastX = -1f;
        float lastY1 = -1f;
        float lastY2 = -1f;
        float lastX1 = -1f;

        // Loops to imageDataSize, the size cached in setImageData.
        for (int i = 0; i < imageDataSize; i++) {
            int posX = index2PosX(i);
            float y1;
            float y2;
            // A flat range draws both lines at half the band height instead of dividing by the
            // substitute range of 1.
            if (max == min) {
                y1 = height / 2;
                y2 = height / 2;
            } else {
                // The values arrive as strings; a non-numeric one makes Long.valueOf throw
                // NumberFormatException.
                long itemHeight1 = Long.valueOf(imageData.elementAt(i).getFutureNowV()) - min;
                long itemHeight2 = Long.valueOf(imageData.elementAt(i).getSpotNowV()) - min;
                // Pixel height above the band bottom; with band 420, min 3000 and range 200, a
                // value of 3100 sits 210 px up.
                y1 = (float) (height * itemHeight1 * 1d / dis_price);
                y2 = (float) (height * itemHeight2 * 1d / dis_price);
            }
            // Canvas y grows downward, so the offset is subtracted from the band bottom.
            y1 = top+height - y1;
            y2 = top+height - y2;
            // A segment is drawn back to the previous point once one exists; lastX1 and lastX both
            // hold the previous x.
            if (lastY1 > 0 ) {
                basisPaint.setStrokeWidth(lineWidth*2);
                canvas.drawLine(posX, y1, lastX1, lastY1, basisPaint);
            }
            if (lastY2 > 0 ) {
                spotGoodsPaint.setStrokeWidth(lineWidth*2);
                canvas.drawLine(posX, y2, lastX, lastY2, spotGoodsPaint);
            }
            // The area between the two lines is filled one interval at a time, coloured by which
            // line lies higher on screen.
            if (lastY2 > 0 && lastY1 > 0) {
                // The lines swapped order within this interval, so the area is split at their
                // intersection into two triangles with different fills.
                if (lastY1 > lastY2 && y1 < y2 || lastY1 < lastY2 && y1 > y2) {
                    float crossX = posX;
                    float crossY = y1;
                    // Intersection of the future segment and the spot segment of this interval,
                    // computed from the full lines through them.
                    float[] crossPoint = crossPoint(lastX1, lastY1, crossX, crossY, lastX, lastY2, crossX, y2);

                    // getRtPath resets the shared path, so each fill is drawn before the next call
                    // reuses it.
                    Path rtPath = getRtPath();
                    rtPath.moveTo(lastX1,lastY1);
                    rtPath.lineTo(crossPoint[0], crossPoint[1]);
                    rtPath.lineTo(lastX, lastY2);
                    rtPath.close();
                    // Before the crossing the future line was lower on screen (larger y), which
                    // takes the spot fill; the other case takes the future fill.
                    if (lastY1 > lastY2) {
                        iaLinearPaint = spotGoodsLinearPaint;
                    }else {
                        iaLinearPaint = interestALinearPaint;
                    }
                    canvas.drawPath(rtPath, iaLinearPaint);

                    Path rtPath1 = getRtPath();
                    rtPath1.moveTo(crossPoint[0], crossPoint[1]);
                    rtPath1.lineTo(crossX, y1);
                    rtPath1.lineTo(crossX, y2);
                    rtPath1.close();
                    if (y1 > y2) {
                        iaLinearPaint = spotGoodsLinearPaint;
                    }else {
                        iaLinearPaint = interestALinearPaint;
                    }
                    canvas.drawPath(rtPath1, iaLinearPaint);

                } else {
                    // No crossing: one quadrilateral between the two segments covers the interval.
                    Path rtPath = getRtPath();
                    rtPath.moveTo(lastX1,lastY1);
                    rtPath.lineTo(posX, y1);
                    rtPath.lineTo(posX, y2);
                    rtPath.lineTo(lastX, lastY2);
                    rtPath.close();
                    // A smaller y means the future line is higher on screen, which selects the
                    // future fill.
                    if (y1 < y2) {
                        iaLinearPaint = interestALinearPaint;
                    } else if(y1 == y2) {
                        // When the lines meet exactly at this point, the order at the previous
                        // point decides the fill.
                        if (lastY1 < lastY2) {
                            iaLinearPaint = interestALinearPaint;
                        } else {
                            iaLinearPaint = spotGoodsLinearPaint;
                        }
                    } else {
                        iaLinearPaint = spotGoodsLinearPaint;
                    }
                    canvas.drawPath(rtPath, iaLinearPaint);
                }
            }
            // Current points become the previous ones for the next interval's segments and fill.
            lastX = posX;
            lastY2 = y2;
            lastX1 = lastX;
            lastY1 = y1;

            // From here the lower panel is drawn: one bar per point for the difference value from
            // getBasisNowV.
            paint.setStrokeWidth(2);
            // Parsed again from its string; a non-numeric value throws NumberFormatException.
            long basisPrice = Long.parseLong(imageData.elementAt(i).getBasisNowV());
            // A zero value gets no bar; because of the continue, the zero label and line at index
            // 0 are also skipped when the first value is zero.
            if (basisPrice == 0) {
                continue;
            }
            // Positive and negative bars take different colours.
            paint.setColor(basisPrice > 0 ? color_bottom_basis : color_bottom_spotgoods);

            long dis_Price_height;
            // Positive bars grow from the zero line toward the band top in proportion to
            // value/max, so the largest positive value reaches the top; negative bars grow down
            // toward the bottom in proportion to value/min.
            if (basisPrice > 0) {
                // Example: zero line at y 300, band top at 200, max 60 and value 30 give a bar top
                // at 300 - 100 * 0.5 = 250.
                dis_Price_height = (long) (basisPriceY - ((basisPriceY - bottom + height3) * ((basisPrice*1d)/basisPriceMax)));
            } else {
                dis_Price_height = (long) (basisPriceY + ((bottom - basisPriceY) * ((1d * basisPrice)/basisPriceMin)));
            }

            /**
             * 柱宽的一半不足1像素时画竖线，否则画矩形柱
             */
            if (basisPriceWidth/2 < 1 ) {
                // Bars narrower than two pixels become a one-pixel vertical line; lastX already
                // equals posX here.
                paint.setStrokeWidth(1);
                canvas.drawLine(lastX, dis_Price_height, lastX, basisPriceY, paint);
            } else {
                // Wider bars are filled rectangles centred on the point, from the zero line to the
                // value.
                Path rtPath = getRtPath();
                rtPath.moveTo((float) (posX - basisPriceWidth/2), basisPriceY);
                rtPath.lineTo((float) (posX - basisPriceWidth/2), dis_Price_height);
                rtPath.lineTo((float) (posX + basisPriceWidth/2), dis_Price_height);
                rtPath.lineTo((float) (posX + basisPriceWidth/2), basisPriceY);
                rtPath.close();
                canvas.drawPath(rtPath, paint);
            }


            // The zero label and zero line are drawn once, during the first point.
            if (i == 0) {
                paint.setTextSize(dp2px(10));
                paint.setColor(color_spotgoods);
                // Halves the stroke of 2 set above to 1 for the thin zero line.
                paint.setStrokeWidth(paint.getStrokeWidth()/2);

                // The "0" label sits to the left of the first bar, two pixels clear of it.
                float markTxt = (float) (lastX - paint.measureText("0") - 2 - basisPriceWidth/2);
                ImageUtil.drawText("0", markTxt, basisPriceY + getFontHeight(paint) - 8, paint, canvas);

                paint.setColor(color_bottom_zero_line);
                // The zero line spans from the left label area to the right label area.
                canvas.drawLine(leftRect.right + 0, basisPriceY, rightRect.left, basisPriceY, paint);
            }
        }
    }
    /**
     * Full glyph height: ascent is negative in Android font metrics, so descent minus ascent is
     * the total height.
     */
    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
    /**
     * 求过 (x1,y1)(x2,y2) 与过 (x3,y3)(x4,y4) 两条直线的交点
     * @return {x, y}，两线平行时为 {0, 0}
     */
    private float[] crossPoint(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float[] result = new float[2];
        // Intersection in determinant form; the denominator is zero when the lines are parallel,
        // and the result then falls back to 0. Example: lines through (0,0)-(2,2) and (0,2)-(2,0)
        // give numerator 8 over denominator 8, so x = 1.
        float fenmu = x4*y2-x4*y1-x3*y2+x3*y1-x2*y4+x2*y3+x1*y4-x1*y3;
        float fenzi_X = (y3*x4)*x2-(y4*x3)*x2-(y3*x4)*x1+(y4*x3)*x1-(y1*x2)*x4+(y2*x1)*x4+(y1*x2)*x3-(y2*x1)*x3;
        result[0] = fenmu == 0 ? 0 : fenzi_X/fenmu;

        // The y coordinate uses the same formula with the denominator's sign reversed; for the
        // example lines it is -8 / -8, so y = 1.
        fenmu = x2*y4-x1*y4-x2*y3+x1*y3-x4*y2+x3*y2+x4*y1-x3*y1;
        float fenzi_Y = (-y3*x4)*y2+(y4*x3)*y2+(y3*x4)*y1-((y4*x3)*y1)+(y1*x2)*y4-(y1*x2)*y3-(y2*x1)*y4+(y2*x1)*y3;
        result[1] = fenmu == 0 ? 0 : fenzi_Y/fenmu;
        return result;
    }
    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5, truncated to 26.
     */
    public int dp2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    private void drawRT(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(RTPriceLineColor);
        paint.setTextSize(textSize);
        // Price range for scaling, replaced by 1 when flat so the divisions below cannot be by
        // zero.
        int max_min = getMaxSubMin();

        // Stored back into the static field, so the shared gradient is created on the first draw.
        rtLinearPaint = getRTLinearPaint();

        // Previous point coordinates; -1 means none yet, and the positive checks below rely on
        // that.
        int x0 = -1;
        int y0 = -1;
        int y1 = -1;
        int aY = -1;
        long price = 0;
        int zeroY= 0;
        // One pass draws, per point, the line segment, its fill, the average segment and the
        // volume bar.
        for (int i = 0; i < imageDataSize; i++) {
            paint.setAntiAlias(true);
            int x = index2PosX(i);

            // A flat series draws the line through the middle of the price area.
            if (getMaxPrice() == getMinPrice()){
                y1 = imageRect.top + chartAreaHeight - chartAreaHeight / 2;
            } else {
                // Example: close 3050, min 3000, area 400 px and range 200 give 100 px, so the
                // point sits at top + 300.
                price = (imageData.elementAt(i).getClose() - getMinPrice()) * chartAreaHeight / max_min;
                y1 = imageRect.top + chartAreaHeight - (int) price;
            }
            // Segments start from the second point; y0 holds the previous point's y.
            if (y0 > 0) {
                //线
                paint.setStrokeWidth(lineWidth * 2);
                paint.setColor(RTPriceLineColor);
                canvas.drawLine(x, y1, x0, y0, paint);
            }
            // 填充面积
            if (rtLinearPaint != null && y0 > 0) {
                // The fill runs from this segment down to the bottom of the price area, shifted
                // one pixel right and down.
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
            // Only positive averages are drawn, and only when isShowAverageLine is on.
            if (isShowAverageLine && average > 0) {
                // The average is compared with ten times the minimum and its pixel offset is
                // divided by 10 below, so this path reads getAverage() with one more decimal digit
                // than getClose(). Example: min 3000 and average 30500 give 500, scaled by 400/200
                // to 1000, then 100 px up.
                price = average - getMinPrice() * 10;
                // Averages under the minimum are pinned to the bottom of the price area.
                if (price < 0 && average > 0) {
                    price = 0;
                }
                // Scaled before the divide by 10 so integer division loses less precision.
                price = price * chartAreaHeight / max_min;
                zeroY = (int) (chartAreaHeight - price / 10);
                zeroY = imageRect.top + zeroY;
                if (aY > 0) {
                    // Points above the area top are clamped to it so the average line stays inside
                    // the chart.
                    if (zeroY > 0 && zeroY < imageRect.top) {
                        zeroY = imageRect.top;
                    }
                    if (aY > 0 && aY < imageRect.top) {
                        aY = imageRect.top;
                    }
                    paint.setColor(RTAveragePriceLineColor);
                    canvas.drawLine(x, zeroY, x0, aY, paint);
                }
                aY = zeroY;
            }


            //成交量
            paint.setStrokeWidth(0.0f);
            // Bar colour depends on the change from the previous close; the first bar compares
            // with imageData.lastClosePrice().
            if (i == 0) {
                paint.setColor(ImageUtil.getValueColor((int) (imageData.elementAt(i).getClose() - imageData.lastClosePrice())));
            } else {
                paint.setColor(ImageUtil.getValueColor((int) (imageData.elementAt(i).getClose() - imageData.elementAt(i - 1).getClose())));
            }
            // Zero volume draws no bar.
            long p = imageData.elementAt(i).getVol();
            if (p > 0) {
                // Height is proportional to the largest volume: 500 of 2000 in a 100 px area gives
                // a bar 25 px high, rising from imageRect.bottom.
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
        // Labels for the two-line chart: price bounds at the top and bottom of the price area and
        // difference bounds in the lower area.
        paint.setAntiAlias(true); //抗锯齿
        paint.setTextSize(textSize);
        long MaxPrice = getMaxPrice();
        long MinPrice = getMinPrice();
        // Uses half of padding_ia, so the minimum label sits padding_ia/2 dp above the bottom of
        // the price area.
        int dpPadding = dp2px(padding_ia/2);
        int paddingTop = imageRect.top + dpPadding;         // 内边距
        int contentHeight = chartAreaHeight - dpPadding * 2;
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        // getLeftValueX ignores the text and returns a fixed offset, so labels are left-aligned
        // just inside the chart.
        paint.setColor(color_spotgoods);
        String price = ImageUtil.longToPrice(MaxPrice, imageData.getPoint());
        ImageUtil.drawText(price, getLeftValueX(leftRect, price),
                imageRect.top + fontHeight - 4, paint, canvas);

        // Placed at paddingTop + contentHeight, which equals imageRect.top + chartAreaHeight -
        // dpPadding.
        String minPrice = ImageUtil.longToPrice(MinPrice, imageData.getPoint());
        ImageUtil.drawText(minPrice, getLeftValueX(leftRect, minPrice),
                paddingTop + contentHeight - 0, paint, canvas);

        // Formatted with the same decimal point count as prices.
        long basisMaxPrice = getBasisPrice(true);
        String basisMaxPriceStr = ImageUtil.longToPrice(basisMaxPrice, imageData.getPoint());
        long basisMinPrice = getBasisPrice(false);
        String basisMinPriceStr = ImageUtil.longToPrice(basisMinPrice, imageData.getPoint());
        paint.setColor(color_spotgoods);
        // The maximum is labelled only when positive and the minimum only when negative, matching
        // bars that grow up or down from the zero line.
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
        // With no data both bounds are 0.
        if (imageData == null || imageData.size() == 0) {
            return 0;
        }
        // Starts from the first element, which the loop also visits; each value is parsed from its
        // string.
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
        // Labels for the intraday modes: highest and lowest price in the price area and the
        // largest volume in the volume area.
        paint.setAntiAlias(true); //抗锯齿
        paint.setTextSize(textSize);
        long MaxPrice = getMaxPrice();
        long MinPrice = getMinPrice();
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        // Fixed colours here, not skin colours, so these labels keep the same colour in both
        // skins.
        paint.setColor(-1230515);
        String price = ImageUtil.longToPrice(MaxPrice, imageData.getPoint());
        ImageUtil.drawText(price, getLeftValueX(leftRect, price),
                imageRect.top + fontHeight - 6, paint, canvas);

        paint.setColor(-8927162);
        String minPrice = ImageUtil.longToPrice(MinPrice, imageData.getPoint());
        ImageUtil.drawText(minPrice, getLeftValueX(leftRect, minPrice),
                imageRect.top + chartAreaHeight - 0, paint, canvas);

        paint.setColor(-8089952);
        // ImageUtil formats the volume, possibly with a unit character.
        String volText = ImageUtil.utilFuncLongToVol(getVoltotalMaxPrice());
        // Only the first unit character found is removed; the number is then drawn without a unit.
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
        // Legend for the two-line chart, built from right to left ending at rightRect.left.
        paint.setAntiAlias(true); //抗锯齿

        paint.setTextSize(textSize);
        // stockCode() must contain "&&" with at least two parts, or codes[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] codes = imageData.stockCode().split("&&");
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        // Each label is drawn textWidth left of this edge, and textWidth grows by each new label;
        // widths 40, 50 and 30 put labels at left-40, left-90 and left-120.
        int left = rightRect.left;
        // 名字
        paint.setColor(color_spotgoods);
        // The second code uses the spot line colour and is drawn twice, beside the price area and
        // beside the lower area.
        String stockCode = "·"+codes[1] + " ";
        float textWidth =  paint.measureText(stockCode);
        ImageUtil.drawText(stockCode,  left - textWidth,
                imageRect.top + fontHeight - 4, paint, canvas);
        ImageUtil.drawText(stockCode,  left - textWidth,
                imageRect.bottom - volumeAreaHeight + fontHeight + 2, paint, canvas);
        // The first code uses the future line colour from drawIAContent, so the legend matches the
        // lines.
        paint.setColor(color_basis);
        String stockCode2 = "·"+codes[0] + " ";
        // Adding to the running width keeps this label left of the previous one.
        textWidth +=  paint.measureText(stockCode2);
        ImageUtil.drawText(stockCode2,  left - textWidth,
                imageRect.top + fontHeight - 4, paint, canvas);
        ImageUtil.drawText(stockCode2,  left - textWidth,
                imageRect.bottom - volumeAreaHeight + fontHeight + 2, paint, canvas);
        // The title word shares its x position with the "基差 " label drawn below for the lower
        // area.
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
        // Right-aligned at imageRect.right by measuring the text.
        float textWidth =  paint.measureText(maxDownUpRate);
        ImageUtil.drawText(maxDownUpRate,  imageRect.right - textWidth,
                imageRect.top + fontHeight - 4, paint, canvas);

        paint.setColor(-8927162);
        // The lower label is the same percentage with a "-" prefix, so the scale looks symmetric.
        String minDownUpRate = "-" + maxDownUpRate;
        ImageUtil.drawText(minDownUpRate,  imageRect.right - paint.measureText(minDownUpRate),
                imageRect.top + chartAreaHeight - 2, paint, canvas);

    }


	/**
	 * 绘制K线图及主副图指标
	 * @param canvas
	 *            画布
	 */
	private void drawKLine(Canvas canvas) {
		// Candle mode: sets up the layout, selects the overlay and footer arrays, then one loop
		// over the visible window draws everything per candle.
		if (imageData == null) {
			return;
		}
		// 获得第一个和最后一个数据的索引
		int firstIndex = getFirstIndex();
		// Last visible index: the smallest of the right edge position, the window end and the last
		// data index.
		int lastIndex = getLastIndex();
		// Half a slot width; candles are centred on index2PosX.
		int halfCircleWidth = kLineWidth / 2;

		int size = imageData.size();
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);

		// A negative kLineIndexOffset (pulling past the oldest candle) would give a negative first
		// index.
		if (firstIndex < 0) {
			firstIndex = 0;
		}

		// Height of one text line at textSize, used for the date strip and label offsets.
		int textHeight = ImageUtil.getLineHeight(paint);

		int labelViewHeight = textHeight * 3 / 2;
		int mainViewHeight = (imageRect.height() - labelViewHeight) * 6 / 8;
		float infoViewHeight = (imageRect.height() - labelViewHeight) * 2 / 8;

		// 副图使用区域
		Rect proRect = new Rect();
		// Panel rectangle anchored to the bottom of imageRect.
		proRect.left = imageRect.left;
		proRect.right = imageRect.right;
		proRect.bottom = imageRect.bottom;
		proRect.top = imageRect.bottom - (int) infoViewHeight;

		// Created once and updated each frame, so callers of getTopTargetRect see the current
		// layout.
		if (topTargetRect == null) {
			topTargetRect = new Rect();
		}
		topTargetRect.left = imageRect.left;
		topTargetRect.right = imageRect.right;
		topTargetRect.top = imageRect.top;
		topTargetRect.bottom = topTargetRect.top + mainViewHeight;

		if (volRect == null) {
			volRect = new Rect();
		}
		volRect.left = proRect.left;
		volRect.right = proRect.right;
		volRect.top = proRect.top;
		volRect.bottom = proRect.bottom;

		// All panel indicators are drawn upward from this bottom edge.
		int bottom = volRect.bottom;
		float subHeight = volRect.height();
		// Price range of the visible window, at least 1.
		int maxSubMin = getMaxSubMin();

		// 主图均线或BOLL线
		long[] avgLine1;
		// Overlay arrays and their warm-up periods; MA uses five lines, BOLL three, and other
		// header types none.
		long[] avgLine2;
		long[] avgLine3;
		long[] avgLine4;
		long[] avgLine5;
		int period1;
		int period2;
		int period3;
		int period4;
		int period5;
		// The header indicator comes from the static TargetManager field, not from a local
		// setting.
		if (TargetManager.TARGET_HEADER_INDEX == TargetManager.TARGET_MA) { // 各种均线
			if (averageMap != null) {
				avgLine1 = averageMap.get("5");
				avgLine2 = averageMap.get("10");
				avgLine3 = averageMap.get("30");
				avgLine4 = averageMap.get("40");
				avgLine5 = averageMap.get("60");
			} else {
				avgLine2 = null;
				avgLine3 = null;
				avgLine5 = null;
				avgLine4 = null;
				avgLine1 = null;
			}
			if (target_MA != null) {
				period1 = Integer.parseInt(target_MA[0]);
				period2 = Integer.parseInt(target_MA[1]);
				period3 = Integer.parseInt(target_MA[2]);
				period4 = Integer.parseInt(target_MA[3]);
				period5 = Integer.parseInt(target_MA[4]);
			} else {
				period5 = -1;
				period1 = -1;
				period2 = -1;
				period3 = -1;
				period4 = -1;
			}
		} else if (TargetManager.TARGET_HEADER_INDEX == TargetManager.TARGET_BOLL) { // BOLL
			// The three BOLL lines share the first BOLL parameter as their period, so they start
			// at the same index.
			if (bollMap != null) {
				avgLine1 = bollMap.get("midBoll");
				avgLine2 = bollMap.get("upBoll");
				avgLine3 = bollMap.get("lowBoll");
			} else {
				avgLine1 = null;
				avgLine2 = null;
				avgLine3 = null;
			}
			if (target_BOLL != null) {
				period1 = Integer.parseInt(target_BOLL[0]);
				period2 = Integer.parseInt(target_BOLL[0]);
				period3 = Integer.parseInt(target_BOLL[0]);
				period5 = -1;
				period4 = -1;
			} else {
				period5 = -1;
				period1 = -1;
				period2 = -1;
				period3 = -1;
				period4 = -1;
			}
			avgLine5 = null;
			avgLine4 = null;
		} else {
			// Other header types draw no line overlay: periods -1 and null arrays turn the overlay
			// block off.
			period5 = -1;
			period1 = -1;
			period2 = -1;
			period3 = -1;
			period4 = -1;
			avgLine2 = null;
			avgLine3 = null;
			avgLine5 = null;
			avgLine4 = null;
			avgLine1 = null;
		}

		// TR lines are only used when header indicator 13 is selected.
		double[] tr6;
		double[] tr13;
		if (TargetManager.TARGET_HEADER_INDEX == 13 && trMap != null) {
			tr6 = trMap.get("tr6");
			tr13 = trMap.get("tr13");
		} else {
			tr13 = null;
			tr6 = null;
		}

		int[] qslValues;
		// Long/short flags come from qslMap when header indicator 12 is selected.
		if (TargetManager.TARGET_HEADER_INDEX == 12 && qslMap != null) {
			qslValues = qslMap.get("qsl");
		} else {
			qslValues = null;
		}

		// MACD
		float[] dea;
		// MACD needs a shared range for histogram, DEA and DIFF so all three use one zero line.
		float[] diff;
		float[] macd;
		float[] macdMaxMin;
		int macdZeroY;
		float subMaxAbs;
		float subMinAbs;
		if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_MACD && macdMap != null) {
			dea = macdMap.get("dea");
			diff = macdMap.get("diff");
			macd = macdMap.get("macd");
			// Ranges over the visible window only, so the panel rescales as the user pans.
			macdMaxMin = getMaxMix(macd, firstIndex, lastIndex);
			float[] deaMaxMin = getMaxMix(dea, firstIndex, lastIndex);
			float[] diffMaxMin = getMaxMix(diff, firstIndex, lastIndex);
			float subMax;
			float subMin;
			// When DEA or DIFF is missing the range collapses to zero.
			if (deaMaxMin != null && diffMaxMin != null) {
				float macdMax = macdMaxMin[0];
				float macdMin = macdMaxMin[1];
				float max1 = Math.max(macdMax, deaMaxMin[0]);
				float min1 = Math.min(macdMin, deaMaxMin[1]);
				subMax = Math.max(max1, diffMaxMin[0]);
				subMin = Math.min(min1, diffMaxMin[1]);
			} else {
				subMax = 0.0F;
				subMin = 0.0F;
			}
			// Magnitudes above and below zero decide where the zero line goes.
			subMaxAbs = Math.abs(subMax);
			subMinAbs = Math.abs(subMin);
			if (subMaxAbs > subMinAbs) {
				// Both branches put the zero line maxAbs/(maxAbs+minAbs) of the panel below its
				// top. Example: bottom 500, panel 100, maxAbs 30, minAbs 10 give 400 + 75 = 475;
				// the other branch gives 500 - 25 for the same numbers.
				macdZeroY = bottom - (int) subHeight + (int) (subHeight * subMaxAbs / (subMaxAbs + subMinAbs));
			} else {
				macdZeroY = bottom - (int) (subHeight * subMinAbs / (subMaxAbs + subMinAbs));
			}
		} else {
			subMaxAbs = 0.0F;
			subMinAbs = 0.0F;
			macdZeroY = 0;
			dea = null;
			diff = null;
			macd = null;
			macdMaxMin = null;
		}

		// RSI
		double[] rsi6;
		double[] rsi12;
		double[] rsi24;
		// RSI arrays are used only when RSI is the footer indicator and its map exists.
		if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_RSI && rsiMap != null) {
			rsi6 = rsiMap.get("rsi6");
			rsi12 = rsiMap.get("rsi12");
			rsi24 = rsiMap.get("rsi24");
		} else {
			rsi24 = null;
			rsi6 = null;
			rsi12 = null;
		}

		// KDJ
		int[] kdjK;
		int[] kdjD;
		int[] kdjJ;
		float kdjScale;
		int maxKDJ;
		int minKDJ;
		// KDJ values are percent times 100; the panel maps the visible [min, max] onto its full
		// height.
		if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_KDJ && kdjMap != null) {
			kdjK = kdjMap.get("k");
			kdjD = kdjMap.get("d");
			kdjJ = kdjMap.get("j");
			// Both extremes scan K, D and J over the visible window, endpoints included.
			maxKDJ = getMaxKDJ(firstIndex, lastIndex);
			minKDJ = getMinKDJ(firstIndex, lastIndex);
			// Scale so that v/100/scale equals v/(max-min); with max 8000 and min 2000 it is 60,
			// and 8000 lands on the panel top, 2000 on its bottom.
			kdjScale = (maxKDJ - minKDJ) / 100.0F;
			// A zero range falls back to max (or max/100 at 100 and above), and to 1 if that is
			// not positive, so the divisions below stay finite.
			if (kdjScale <= 0.0F) {
				if (maxKDJ < 100) {
					kdjScale = maxKDJ;
					if (kdjScale <= 0.0F) {
						kdjScale = 1.0F;
					}
				} else {
					kdjScale = maxKDJ / 100.0F;
				}
			}
		} else {
			maxKDJ = 0;
			kdjScale = 1.0F;
			kdjK = null;
			kdjD = null;
			kdjJ = null;
			minKDJ = 0;
		}

		// BIAS
		int[] bias6;
		int[] bias12;
		int[] bias24;
		float biasScale;
		int maxBias;
		int minBias;
		// BIAS uses the same range mapping and fallback as KDJ, over its three lines.
		if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_BIAS && biasMap != null) {
			bias6 = biasMap.get("bias6");
			bias12 = biasMap.get("bias12");
			bias24 = biasMap.get("bias24");
			maxBias = getMaxBias(firstIndex, lastIndex);
			minBias = getMinBias(firstIndex, lastIndex);
			biasScale = (maxBias - minBias) / 100.0F;
			if (biasScale <= 0.0F) {
				if (maxBias < 100) {
					biasScale = maxBias;
					if (biasScale <= 0.0F) {
						biasScale = 1.0F;
					}
				} else {
					biasScale = maxBias / 100.0F;
				}
			}
		} else {
			maxBias = 0;
			biasScale = 1.0F;
			bias6 = null;
			bias12 = null;
			bias24 = null;
			minBias = 0;
		}

		// CCI
		int[] cci;
		float cciScale;
		int maxCCI;
		int minCCI;
		// CCI uses the same mapping and fallback over its single line.
		if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_CCI && cciMap != null) {
			cci = cciMap.get("cci");
			maxCCI = getMaxCCI(firstIndex, lastIndex);
			minCCI = getMinCCI(firstIndex, lastIndex);
			cciScale = (maxCCI - minCCI) / 100.0F;
			if (cciScale <= 0.0F) {
				if (maxCCI < 100) {
					cciScale = maxCCI;
					if (cciScale <= 0.0F) {
						cciScale = 1.0F;
					}
				} else {
					cciScale = maxCCI / 100.0F;
				}
			}
		} else {
			maxCCI = 0;
			cciScale = 1.0F;
			cci = null;
			minCCI = 0;
		}

		// WR
		int[] wr;
		int[] wr2;
		float wrScale;
		// WR values run from 0 to -10000 (percent times 100); a scale of 100 maps 0 to the panel
		// top and -10000 to its bottom.
		if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_WR && wrMap != null) {
			wr = wrMap.get("wr");
			wr2 = wrMap.get("wr2");
			wrScale = 100;
		} else {
			wrScale = 1.0F;
			wr2 = null;
			wr = null;
		}

		// DMI
		float[] pdi;
		float[] mdi;
		float[] adx;
		float dmiScale;
		float[] adxr;
		float maxDMI;
		float minDMI;
		// DMI maps its four lines onto the panel by their joint visible range.
		if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_DMI && dmiMap != null) {
			pdi = dmiMap.get("pdi");
			mdi = dmiMap.get("mdi");
			adx = dmiMap.get("adx");
			adxr = dmiMap.get("adxr");
			maxDMI = getMaxDMI(firstIndex, lastIndex);
			minDMI = getMinDMI(firstIndex, lastIndex);
			dmiScale = (maxDMI - minDMI) / 100.0F;
		} else {
			maxDMI = 0.0F;
			adxr = null;
			pdi = null;
			mdi = null;
			adx = null;
			dmiScale = 1.0F;
			minDMI = 0.0F;
		}

		// ROC
		int[] roc;
		int[] rocm;
		int rocMaxAbs;
		float rocScale;
		// ROC is drawn around a middle zero line and scaled by the larger magnitude, so both signs
		// fit in half the panel.
		if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_ROC && rocMap != null) {
			roc = rocMap.get("roc");
			rocm = rocMap.get("rocm");
			int maxROC = getMaxROC(firstIndex, lastIndex);
			int minROC = getMinROC(firstIndex, lastIndex);
			// Example: max 500 and min -200 give scale 5 and axis label 500; a value of 500
			// reaches the top of the panel.
			if (Math.abs(maxROC) >= Math.abs(minROC)) {
				rocScale = Math.abs(maxROC) / 100.0F;
				rocMaxAbs = Math.abs(maxROC);
			} else {
				rocScale = Math.abs(minROC) / 100.0F;
				rocMaxAbs = Math.abs(minROC);
			}
		} else {
			rocMaxAbs = 0;
			rocScale = 1.0F;
			roc = null;
			rocm = null;
		}

		// 评分值
		float msg80Y = 80.0F;
		float msgMax = 110.0F;
		double[] msg;
		float msgMin;
		// Footer 11 is the score line from msgMap; its scale grows beyond 110 and -20 only when
		// the data requires it.
		if (TargetManager.TARGET_FOOTER_INDEX == 11 && msgMap != null) {
			msg = msgMap.get("msg");
			// The end index is exclusive in getMaxOrMinMsg, so lastIndex + 1 includes the last
			// visible value.
			float maxMsg = (float) getMaxOrMinMsg(msg, firstIndex, lastIndex + 1, true);
			float minMsg = (float) getMaxOrMinMsg(msg, firstIndex, lastIndex + 1, false);
			// The top is 10 above the visible maximum, but no lower than 110: max 105 gives 115.
			float upperMsg = maxMsg + 10.0F;
			if (upperMsg > 110.0F) {
				msgMax = upperMsg;
			}
			// The bottom is 10 below the visible minimum, but no higher than -20: min -5 gives
			// -15, which is raised to -20.
			msgMin = minMsg - 10.0F;
			if (!(msgMin < -20.0F)) {
				msgMin = -20.0F;
			}
		} else {
			msgMin = -20.0F;
			msg = null;
		}

		if (firstIndex < 0) {
			firstIndex = 0;
		}
		// Span used to pick date tick positions at quarters of the window.
		int indexRange = lastIndex - firstIndex;
		long minPrice = getMinPrice();
		float msg100Y = 100.0F;
		// x of the previous overlay point; the MA, TR and flag blocks all update it, and the
		// header type keeps just one of them active.
		int preMaX = -1;
		int preRSIX = -1;
		int preKDJX = -1;
		int preBIASX = -1;
		int preDEAY = -1;
		int preCCIX = -1;
		int preDEAX = -1;
		int preDIFFY = -1;
		int preDIFFX = -1;
		int preDMIX = -1;
		int preWRX = -1;
		int preROCX = -1;
		float preLine4Y = -1.0F;
		float preTR6Y = -1.0F;
		float preLine5Y = -1.0F;
		float preLine1Y = -1.0F;
		float preLine2Y = -1.0F;
		float preLine3Y = -1.0F;
		float preTR13Y = -1.0F;
		float preMsgX = -1.0F;
		float preMsgY = -1.0F;
		float preRSI6Y = -1.0F;
		float preRSI12Y = -1.0F;
		float preKY = -1.0F;
		float preBIAS6Y = -1.0F;
		float preRSI24Y = -1.0F;
		float preDY = -1.0F;
		float preCCIY = -1.0F;
		float preBIAS12Y = -1.0F;
		float prePDIY = -1.0F;
		float preJY = -1.0F;
		float preWRY = -1.0F;
		float preBIAS24Y = -1.0F;
		float preWR2Y = -1.0F;
		float preMDIY = -1.0F;
		float preROCY = -1.0F;
		float preROCMY = -1.0F;
		float preADXY = -1.0F;
		float preADXRY = -1.0F;
		// Right end of the last drawn date label; a label starting left of it is skipped.
		float dateTextEnd = -1.0F;
		float msg10Y = 10.0F;
		float msgLoss10Y = -10.0F;
		// Timestamp of the previous drawn date label, passed to ImageUtil.formatDate with the next
		// one.
		String strTime = null;
		// One pass over the visible window draws reference lines, overlay, candle, TR marks,
		// flags, the footer indicator and date ticks.
		for (int i = firstIndex; i <= lastIndex; i++) {
			// Centre x of this candle's slot.
			int idx = index2PosX(i);
			// Prices are taken as absolute values before scaling.
			long proHigh = Math.abs(imageData.elementAt(i).getHigh());
			long proOpen = Math.abs(imageData.elementAt(i).getOpen());
			long proLow = Math.abs(imageData.elementAt(i).getLow());
			long proClose = Math.abs(imageData.elementAt(i).getClose());

			// Price to y inside the price area: with top 0, height 300, min 3000 and range 300, a
			// high of 3150 maps to 300 - 150 = 150. Multiplication happens in long before the
			// cast.
			int highY = imageRect.top + mainViewHeight - (int) ((proHigh - minPrice) * mainViewHeight / maxSubMin);
			int openY = imageRect.top + mainViewHeight - (int) ((proOpen - minPrice) * mainViewHeight / maxSubMin);
			int lowY = imageRect.top + mainViewHeight - (int) ((proLow - minPrice) * mainViewHeight / maxSubMin);
			int closeY = imageRect.top + mainViewHeight - (int) ((proClose - minPrice) * mainViewHeight / maxSubMin);

			paint.setStrokeWidth(lineWidth);
			// 评分的参考线
			if (i == lastIndex && TargetManager.TARGET_FOOTER_INDEX == 11) {
				// The four score reference lines (100, 80, 10 and -10) are drawn once, on the last
				// candle, across the window.
				float bottomY = bottom;
				float msgRange = msgMax - msgMin;
				// Example: max 110 and min -20 give a 130 range; the 100 line sits 120/130 of the
				// panel above the bottom.
				msg100Y = bottomY - subHeight * (msg100Y - msgMin) / msgRange;
				paint.setColor(colorTargetMsg100Y);
				canvas.drawLine(index2PosX(firstIndex), msg100Y, index2PosX(lastIndex), msg100Y, paint);
				msg80Y = bottomY - subHeight * (msg80Y - msgMin) / msgRange;
				paint.setColor(colorTargetMsg80Y);
				canvas.drawLine(index2PosX(firstIndex), msg80Y, index2PosX(lastIndex), msg80Y, paint);
				msg10Y = bottomY - subHeight * (msg10Y - msgMin) / msgRange;
				paint.setColor(colorTargetMsg10Y);
				canvas.drawLine(index2PosX(firstIndex), msg10Y, index2PosX(lastIndex), msg10Y, paint);
				msgLoss10Y = bottomY - subHeight * (msgLoss10Y - msgMin) / msgRange;
				paint.setColor(colorTargetMsgloss10Y);
				canvas.drawLine(index2PosX(firstIndex), msgLoss10Y, index2PosX(lastIndex), msgLoss10Y, paint);
			}

			// 均线或BOLL线
			if (avgLine1 != null && avgLine2 != null && avgLine3 != null) {
				float line1Y;
				// Before period - 1 an average does not exist, so its y is -1 and no segment is
				// drawn to or from it.
				if (i >= period1 - 1) {
					line1Y = imageRect.top + mainViewHeight - (float) (avgLine1[i] - minPrice) * mainViewHeight / maxSubMin;
				} else {
					line1Y = -1.0F;
				}
				float line2Y;
				if (i >= period2 - 1) {
					line2Y = imageRect.top + mainViewHeight - (float) (avgLine2[i] - minPrice) * mainViewHeight / maxSubMin;
				} else {
					line2Y = -1.0F;
				}
				float line3Y;
				if (i >= period3 - 1) {
					line3Y = imageRect.top + mainViewHeight - (float) (avgLine3[i] - minPrice) * mainViewHeight / maxSubMin;
				} else {
					line3Y = -1.0F;
				}
				if (avgLine4 != null && avgLine5 != null) {
					float line4Y;
					if (i >= period4 - 1) {
						line4Y = imageRect.top + mainViewHeight - (float) (avgLine4[i] - minPrice) * mainViewHeight / maxSubMin;
					} else {
						line4Y = -1.0F;
					}
					float line5Y;
					if (i >= period5 - 1) {
						line5Y = imageRect.top + mainViewHeight - (float) (avgLine5[i] - minPrice) * mainViewHeight / maxSubMin;
					} else {
						line5Y = -1.0F;
					}
					// Segments connect to the previous candle's point once a previous value
					// exists.
					if (preLine4Y > 0.0F) {
						paint.setColor(colorAvlData40);
						canvas.drawLine(idx, line4Y, preMaX, preLine4Y, paint);
					}
					if (preLine5Y > 0.0F) {
						paint.setColor(colorAvlData60);
						canvas.drawLine(idx, line5Y, preMaX, preLine5Y, paint);
					}
					preLine4Y = line4Y;
					preLine5Y = line5Y;
				}
				if (preLine1Y > 0.0F) {
					paint.setColor(colorAvlData5);
					canvas.drawLine(idx, line1Y, preMaX, preLine1Y, paint);
				}
				if (preLine2Y > 0.0F) {
					paint.setColor(colorAvlData10);
					canvas.drawLine(idx, line2Y, preMaX, preLine2Y, paint);
				}
				if (preLine3Y > 0.0F) {
					paint.setColor(colorAvlData30);
					canvas.drawLine(idx, line3Y, preMaX, preLine3Y, paint);
				}
				// Stores the current points for the next candle's segments.
				preMaX = idx;
				preLine1Y = line1Y;
				preLine2Y = line2Y;
				preLine3Y = line3Y;
			}

			// 绘制K线
			paint.setStrokeWidth(0.0F);
			// Open minus close decides the candle: negative is rising, zero a flat bar, positive
			// falling.
			int openPrice = (int) (imageData.elementAt(i).getOpen() - imageData.elementAt(i).getClose());
			paint.setStyle(Paint.Style.STROKE);
			int isUp;
			// Rising candle: filled body from close down to open, at least 1 px tall, with wicks
			// to high and low.
			if (openPrice < 0) {
				paint.setColor(-1230515);
				paint.setStyle(Paint.Style.FILL);
				// Zero body height is raised to 1 so the body still shows.
				int cy = openY - closeY;
				if (cy == 0) {
					cy = 1;
				}
				int bodyBottom = closeY + cy;
				int bodyLeft = idx - halfCircleWidth + 1;
				canvas.drawRect(bodyLeft, closeY, bodyLeft + kLineWidth - 2, bodyBottom, paint);
				canvas.drawLine(idx, highY, idx, closeY, paint);
				canvas.drawLine(idx, lowY, idx, openY, paint);
				isUp = -1;
			} else if (openPrice <= 0) {
				// Flat bar: colour and the later volume bar colour depend on close against
				// previous close, kept in isUp.
				isUp = (int) (imageData.elementAt(i).getClose() - imageData.elementAt(i).getPreClose());
				if (isUp >= 0) {
					paint.setColor(-1230515);
				} else {
					paint.setColor(-8927162);
				}
				paint.setStyle(Paint.Style.FILL);
				// A horizontal tick at the open across the slot, plus a wick from high to low.
				canvas.drawLine(idx - halfCircleWidth + 1, openY + 1, idx + halfCircleWidth - 1, openY + 1, paint);
				canvas.drawLine(idx, highY, idx, lowY, paint);
			} else {
				// Falling candle: body from open down to close, outlined and then filled over the
				// same area.
				paint.setColor(-8927162);
				int bodyLeft = idx - halfCircleWidth + 1;
				int cy = closeY - openY;
				// A zero height is raised to 1 px.
				canvas.drawRect(bodyLeft, openY + 1, kLineWidth + bodyLeft - 2, openY + (cy == 0 ? 1 : cy), paint);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(bodyLeft, openY, bodyLeft + kLineWidth - 2, openY + (cy == 0 ? 1 : cy), paint);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawLine(idx, highY, idx, openY, paint);
				canvas.drawLine(idx, lowY, idx, closeY, paint);
				isUp = -1;
			}

			// TR线及交叉标记
			if (TargetManager.TARGET_HEADER_INDEX == 13 && tr6 != null && tr13 != null) {
				// TR lines are drawn only for header 13, each starting after its warm-up.
				float sTR6;
				// Index trTime6 - 1 is the first point of the shorter line.
				if (i - trTime6 + 1 >= 0) {
					sTR6 = imageRect.top + mainViewHeight - (float) (tr6[i] - minPrice) * mainViewHeight / maxSubMin;
				} else {
					sTR6 = -1.0F;
				}
				float sTR13;
				if (i - trTime13 + 1 >= 0) {
					sTR13 = imageRect.top + mainViewHeight - (float) (tr13[i] - minPrice) * mainViewHeight / maxSubMin;
				} else {
					sTR13 = -1.0F;
				}
				// Segments start once both ends are valid.
				if (preTR6Y > 0.0F && sTR6 > 0.0F) {
					paint.setColor(-16612354);
					canvas.drawLine(idx, sTR6, preMaX, preTR6Y, paint);
				}
				if (preTR13Y > 0.0F && sTR13 > 0.0F) {
					paint.setColor(-35072);
					canvas.drawLine(idx, sTR13, preMaX, preTR13Y, paint);
				}
				// A crossing is flagged when the lines meet or their order changed since the
				// previous candle; an "R" mark is drawn there.
				if (sTR6 > 0.0F && sTR13 > 0.0F && (sTR6 == sTR13 || sTR6 > sTR13 && preTR6Y < preTR13Y || sTR6 < sTR13 && preTR6Y > preTR13Y)) {
					paint.setColor(preTR6Y < preTR13Y ? -35072 : -16612354);
					// The "R" glyph size is measured once and cached in the fields.
					if (trTextHeight == 0.0F) {
						Rect textRect = new Rect();
						paint.getTextBounds("R", 0, "R".length(), textRect);
						trTextHeight = textRect.height();
						trTextWidth = textRect.width();
					}
					// 两条线的交点横坐标
					float x;
					// x where the two segments between the previous and current candle intersect.
					if (sTR6 != sTR13) {
						float prex = preMaX;
						float difPreY = preTR13Y - sTR13;
						// Linear interpolation: the crossing is where the gap between the lines,
						// changing linearly from the previous candle to this one, reaches zero.
						x = ((preMaX - idx) * (preTR6Y - preTR13Y) + prex * difPreY - prex * (preTR6Y - sTR6)) / (difPreY - preTR6Y + sTR6);
					} else {
						x = 0.0F;
					}
					// Text is drawn filled; the previous style is put back afterwards.
					Paint.Style tempStyle = paint.getStyle();
					if (tempStyle != Paint.Style.FILL) {
						paint.setStyle(Paint.Style.FILL);
					}
					// A result of 0 (equal values) places the mark on the current candle.
					if (x == 0.0F) {
						x = idx;
					}
					// The mark goes two glyph heights below the higher of the two lines.
					canvas.drawText("R", x - trTextWidth / 2.0F, Math.min(sTR6, sTR13) + trTextHeight * 2.0F, paint);
					if (tempStyle != Paint.Style.FILL) {
						paint.setStyle(tempStyle);
					}
				}
				// Previous x and y for the next TR segment.
				preMaX = idx;
				preTR13Y = sTR13;
				preTR6Y = sTR6;
			}

			// 多空标记
			if (qslValues != null && TargetManager.TARGET_HEADER_INDEX == 12) {
				Paint.Style tempStyle = paint.getStyle();
				// Flag 1 draws a dashed stem under the candle ending in "多"; flag 2 a stem over it
				// ending in "空"; other values draw nothing.
				int state = qslValues[i];
				float qslTextWidth = paint.measureText("--");
				Path path = new Path();
				paint.setStyle(Paint.Style.STROKE);
				// Stem length is this multiple of the width of "--".
				float qslPer = 1.4F;
				switch (state) {
				case 1: {
					paint.setColor(colorQslBull);
					if (qslPathEffect == null) {
						qslPathEffect = new DashPathEffect(new float[]{3.0F, 3.0F, 3.0F, 3.0F}, 1.0F);
					}
					paint.setPathEffect(qslPathEffect);
					// Near the bottom of the price area the stem shrinks to 0.5 times so the text
					// stays visible.
					if (lowY >= imageRect.top + mainViewHeight - 10) {
						qslPer = 0.5F;
					}
					// The stem starts 2 px below the low.
					float bullTextX = idx;
					path.moveTo(bullTextX, lowY + 2);
					// The text is placed one glyph width below the stem end.
					float bullTextY = lowY + qslTextWidth * qslPer + 2.0F;
					path.lineTo(bullTextX, bullTextY);
					canvas.drawPath(path, paint);
					paint.setPathEffect(null);
					float bullWidth = paint.measureText("多");
					canvas.drawText("多", bullTextX - bullWidth / 2.0F, bullTextY + bullWidth, paint);
					break;
				}
				case 2: {
					paint.setColor(colorQslBear);
					if (qslPathEffect == null) {
						qslPathEffect = new DashPathEffect(new float[]{3.0F, 3.0F, 3.0F, 3.0F}, 1.0F);
					}
					paint.setPathEffect(qslPathEffect);
					// Near the top of the price area the stem shrinks the same way.
					if (highY <= imageRect.top + 10) {
						qslPer = 0.5F;
					}
					float bearTextX = idx;
					path.moveTo(bearTextX, highY - 2);
					// The stem rises from 2 px above the high and the text sits at its end.
					float bearTextY = highY - qslTextWidth * qslPer - 2.0F;
					path.lineTo(bearTextX, bearTextY);
					canvas.drawPath(path, paint);
					paint.setPathEffect(null);
					canvas.drawText("空", bearTextX - paint.measureText("空") / 2.0F, bearTextY, paint);
					break;
				}
				default:
					break;
				}
				// Restores the style so later drawing is not left in stroke mode.
				paint.setStyle(tempStyle);
				preMaX = idx;
			}

			// 副图指标
			paint.setStrokeWidth(lineWidth);
			if (TargetManager.TARGET_FOOTER_INDEX == 11) {
				// The score line starts at index msgTime - 1.
				if (i >= msgTime - 1) {
					float msgY;
					if (msg != null) {
						// Maps msgMin to the panel bottom and msgMax to its top.
						msgY = (float) bottom - (float) (subHeight * (msg[i] - msgMin) / (msgMax - msgMin));
					} else {
						msgY = -1.0F;
					}
					if (preMsgY > 0.0F) {
						paint.setColor(colorTargetMsg);
						canvas.drawLine(idx, msgY, preMsgX, preMsgY, paint);
					}
					preMsgY = msgY;
				}
				// Updated on every candle, so the first segment starts from the candle before the
				// warm-up end.
				preMsgX = idx;
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_RSI) { // RSI
				// RSI values are percent times 100; v/100/100 of the panel height maps 10000 to
				// its top.
				float rsi6Y;
				if (rsi6 != null && rsi6[i] >= 0.0) {
					// Negative values (the -1 warm-up) are skipped and break the line.
					rsi6Y = bottom - (float) rsi6[i] / 100.0F * subHeight / 100.0F;
				} else {
					rsi6Y = -1.0F;
				}
				// Segments connect to the previous candle once it had a value.
				if (preRSI6Y > 0.0F) {
					paint.setColor(colorTarget1);
					canvas.drawLine(idx, rsi6Y, preRSIX, preRSI6Y, paint);
				}
				float rsi12Y;
				if (rsi12 != null && rsi12[i] >= 0.0) {
					rsi12Y = bottom - (float) rsi12[i] / 100.0F * subHeight / 100.0F;
				} else {
					rsi12Y = -1.0F;
				}
				if (preRSI12Y > 0.0F) {
					paint.setColor(colorTarget2);
					canvas.drawLine(idx, rsi12Y, preRSIX, preRSI12Y, paint);
				}
				float rsi24Y;
				if (rsi24 != null && rsi24[i] >= 0.0) {
					rsi24Y = bottom - (float) rsi24[i] / 100.0F * subHeight / 100.0F;
				} else {
					rsi24Y = -1.0F;
				}
				if (preRSI24Y > 0.0F) {
					paint.setColor(colorTarget3);
					canvas.drawLine(idx, rsi24Y, preRSIX, preRSI24Y, paint);
				}
				preRSIX = idx;
				preRSI6Y = rsi6Y;
				preRSI12Y = rsi12Y;
				preRSI24Y = rsi24Y;
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_KDJ) { // KDJ
				// y of the visible maximum's reference point: the panel top shifted so that the
				// max value lands on the top edge.
				float baseY = bottom - subHeight + subHeight * (maxKDJ / 100.0F) / kdjScale;
				float kY;
				if (kdjK != null && kdjK[i] >= 0) {
					// Each value is placed below baseY by its share of the scaled range.
					kY = baseY - subHeight * (kdjK[i] / 100.0F) / kdjScale;
				} else {
					kY = -1.0F;
				}
				// Without a previous point a short one-pixel mark is drawn 2 px below the point
				// instead of a segment.
				if (preKY > 0.0F) {
					paint.setColor(colorTarget1);
					canvas.drawLine(idx, kY, preKDJX, preKY, paint);
				} else {
					// Same colour as the line, so the first point looks like its start.
					paint.setColor(colorTarget1);
					canvas.drawLine(idx, kY + 2.0F, idx, kY + 3.0F, paint);
				}
				float dY;
				if (kdjD != null && kdjD[i] >= 0) {
					dY = baseY - subHeight * (kdjD[i] / 100.0F) / kdjScale;
				} else {
					dY = -1.0F;
				}
				if (preDY > 0.0F) {
					paint.setColor(colorTarget2);
					canvas.drawLine(idx, dY, preKDJX, preDY, paint);
				} else {
					paint.setColor(colorTarget2);
					canvas.drawLine(idx, dY + 2.0F, idx, dY + 3.0F, paint);
				}
				float jY;
				if (kdjJ != null) {
					jY = baseY - subHeight * (kdjJ[i] / 100.0F) / kdjScale;
				} else {
					jY = -1.0F;
				}
				if (preJY > 0.0F) {
					paint.setColor(colorTarget3);
					canvas.drawLine(idx, jY, preKDJX, preJY, paint);
				} else {
					paint.setColor(colorTarget3);
					canvas.drawLine(idx, jY + 2.0F, idx, jY + 3.0F, paint);
				}
				preKDJX = idx;
				preJY = jY;
				preKY = kY;
				preDY = dY;
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_BIAS && target_BIAS != null) { // BIAS
				// BIAS, CCI, DMI and ROC use the same baseY mapping as KDJ, with their own scale.
				float baseY = bottom - subHeight + subHeight * (maxBias / 100.0F) / biasScale;
				float bias6Y;
				if (bias6 != null) {
					bias6Y = baseY - subHeight * (bias6[i] / 100.0F) / biasScale;
				} else {
					bias6Y = -1.0F;
				}
				// Lines start at index equal to their period, read from target_BIAS.
				if (i >= Integer.valueOf(target_BIAS[0]).intValue()) {
					if (preBIAS6Y > 0.0F) {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, bias6Y, preBIASX, preBIAS6Y, paint);
					} else {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, bias6Y + 2.0F, idx, bias6Y + 3.0F, paint);
					}
				}
				float bias12Y;
				if (bias12 != null) {
					bias12Y = baseY - subHeight * (bias12[i] / 100.0F) / biasScale;
				} else {
					bias12Y = -1.0F;
				}
				if (i >= Integer.valueOf(target_BIAS[1]).intValue()) {
					if (preBIAS12Y > 0.0F) {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, bias12Y, preBIASX, preBIAS12Y, paint);
					} else {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, bias12Y + 2.0F, idx, bias12Y + 3.0F, paint);
					}
				}
				float bias24Y;
				if (bias24 != null) {
					bias24Y = baseY - subHeight * (bias24[i] / 100.0F) / biasScale;
				} else {
					bias24Y = -1.0F;
				}
				if (i >= Integer.valueOf(target_BIAS[2]).intValue()) {
					if (preBIAS24Y > 0.0F) {
						paint.setColor(colorTarget3);
						canvas.drawLine(idx, bias24Y, preBIASX, preBIAS24Y, paint);
					} else {
						paint.setColor(colorTarget3);
						canvas.drawLine(idx, bias24Y + 2.0F, idx, bias24Y + 3.0F, paint);
					}
				}
				preBIASX = idx;
				preBIAS24Y = bias24Y;
				preBIAS6Y = bias6Y;
				preBIAS12Y = bias12Y;
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_CCI && target_CCI != null) { // CCI
				// Mapping as in KDJ, with cciScale.
				float baseY = bottom - subHeight + subHeight * (maxCCI / 100.0F) / cciScale;
				// Segments start at index equal to the CCI period.
				int cciIndex = Integer.valueOf(target_CCI[0]);
				float currCCIY;
				if (cci != null) {
					currCCIY = baseY - cci[i] / 100.0F * subHeight / cciScale;
				} else {
					currCCIY = -1.0F;
				}
				// Before the period no segment or mark is drawn, though the current point is still
				// stored.
				if (i >= cciIndex) {
					if (preCCIY > 0.0F) {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, currCCIY, preCCIX, preCCIY, paint);
					} else {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, currCCIY + 2.0F, idx, currCCIY + 3.0F, paint);
					}
				}
				preCCIX = idx;
				preCCIY = currCCIY;
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_MACD) { // MACD
				// Histogram bar from the zero line to the value, coloured by sign via
				// ImageUtil.getValueColor.
				if (macd != null) {
					// Rounded to an int for the colour choice only.
					paint.setColor(ImageUtil.getValueColor(Math.round(macd[i])));
					// Same scale as the range: value × panel height / (maxAbs + minAbs).
					canvas.drawLine(idx, macdZeroY, idx, macdZeroY - (int) (macd[i] * subHeight / (subMaxAbs + subMinAbs)), paint);
				}
				if (dea != null) {
					// DEA and DIFF lines use the same zero line and scale as the histogram.
					int deaY = macdZeroY - (int) (subHeight * dea[i] / (subMaxAbs + subMinAbs));
					if (preDEAY > 0) {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, deaY, preDEAX, preDEAY, paint);
					}
					preDEAX = idx;
					preDEAY = deaY;
				}
				if (diff != null) {
					int diffY = macdZeroY - (int) (subHeight * diff[i] / (subMaxAbs + subMinAbs));
					if (preDIFFY > 0) {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, diffY, preDIFFX, preDIFFY, paint);
					}
					preDIFFX = idx;
					preDIFFY = diffY;
				}
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_WR && target_WR != null) { // WR
				// The constant term is zero, so baseY is the panel top, where a WR value of 0 is
				// drawn.
				float baseY = 0 / 100.0F * subHeight / wrScale + (bottom - subHeight);
				int wrI = Integer.valueOf(target_WR[0]);
				float currWRY;
				if (wr != null) {
					// -10000 maps to the panel bottom because of the scale of 100.
					currWRY = baseY - wr[i] / 100.0F * subHeight / wrScale;
				} else {
					currWRY = -1.0F;
				}
				// Lines start at index equal to their period from target_WR.
				if (i >= wrI) {
					if (preWRY > 0.0F) {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, currWRY, preWRX, preWRY, paint);
					} else {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, currWRY + 2.0F, idx, currWRY + 3.0F, paint);
					}
				}
				// The second WR line is gated by its own period.
				int wr2I = Integer.valueOf(target_WR[1]);
				float wr2Height;
				if (wr2 != null) {
					wr2Height = baseY - subHeight * (wr2[i] / 100.0F) / wrScale;
				} else {
					wr2Height = -1.0F;
				}
				if (i >= wr2I) {
					if (preWR2Y > 0.0F) {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, wr2Height, preWRX, preWR2Y, paint);
					} else {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, wr2Height + 2.0F, idx, wr2Height + 3.0F, paint);
					}
				}
				preWRX = idx;
				preWR2Y = wr2Height;
				preWRY = currWRY;
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_DMI) { // DMI
				// All four DMI lines share this baseY and scale.
				float baseY = bottom - subHeight + subHeight * (maxDMI / 100.0F) / dmiScale;
				float pdiDataY;
				if (pdi != null) {
					// Missing arrays give -1 and so no segment.
					pdiDataY = baseY - subHeight * (pdi[i] / 100.0F) / dmiScale;
				} else {
					pdiDataY = -1.0F;
				}
				if (prePDIY > 0.0F) {
					paint.setColor(colorTarget1);
					canvas.drawLine(idx, pdiDataY, preDMIX, prePDIY, paint);
				} else {
					paint.setColor(colorTarget1);
					canvas.drawLine(idx, pdiDataY + 2.0F, idx, pdiDataY + 3.0F, paint);
				}
				float mdiDataY;
				if (mdi != null) {
					mdiDataY = baseY - subHeight * (mdi[i] / 100.0F) / dmiScale;
				} else {
					mdiDataY = -1.0F;
				}
				if (preMDIY > 0.0F) {
					paint.setColor(colorTarget2);
					canvas.drawLine(idx, mdiDataY, preDMIX, preMDIY, paint);
				} else {
					paint.setColor(colorTarget2);
					canvas.drawLine(idx, mdiDataY + 2.0F, idx, mdiDataY + 3.0F, paint);
				}
				float adxDataY;
				if (adx != null) {
					adxDataY = baseY - subHeight * (adx[i] / 100.0F) / dmiScale;
				} else {
					adxDataY = -1.0F;
				}
				if (preADXY > 0.0F) {
					paint.setColor(colorTarget3);
					canvas.drawLine(idx, adxDataY, preDMIX, preADXY, paint);
				} else {
					paint.setColor(colorTarget3);
					canvas.drawLine(idx, adxDataY + 2.0F, idx, adxDataY + 3.0F, paint);
				}
				float adxDataR;
				if (adxr != null) {
					adxDataR = baseY - subHeight * (adxr[i] / 100.0F) / dmiScale;
				} else {
					adxDataR = -1.0F;
				}
				if (preADXRY > 0.0F) {
					paint.setColor(colorTarget4);
					canvas.drawLine(idx, adxDataR, preDMIX, preADXRY, paint);
				} else {
					paint.setColor(colorTarget4);
					canvas.drawLine(idx, adxDataR + 2.0F, idx, adxDataR + 3.0F, paint);
				}
				preDMIX = idx;
				preADXRY = adxDataR;
				prePDIY = pdiDataY;
				preMDIY = mdiDataY;
				preADXY = adxDataY;
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_ROC && target_ROC != null) { // ROC
				// ROC zero sits at the middle of the panel.
				float halfHeight = subHeight / 2.0F;
				// Values move up for positive, down for negative, by half the panel times
				// value/rocMaxAbs.
				float zeroY = bottom - halfHeight;
				float currROCY;
				if (roc != null) {
					// roc and rocm are percent times 100, matching the /100 here.
					currROCY = zeroY - roc[i] / 100.0F * halfHeight / rocScale;
				} else {
					currROCY = -1.0F;
				}
				// Lines start at index equal to their periods from target_ROC.
				if (i >= Integer.valueOf(target_ROC[0]).intValue()) {
					if (preROCY > 0.0F) {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, currROCY, preROCX, preROCY, paint);
					} else {
						paint.setColor(colorTarget1);
						canvas.drawLine(idx, currROCY + 2.0F, idx, currROCY + 3.0F, paint);
					}
				}
				float currROCMY;
				if (rocm != null) {
					currROCMY = zeroY - halfHeight * (rocm[i] / 100.0F) / rocScale;
				} else {
					currROCMY = -1.0F;
				}
				if (i >= Integer.valueOf(target_ROC[1]).intValue()) {
					if (preROCMY > 0.0F) {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, currROCMY, preROCX, preROCMY, paint);
					} else {
						paint.setColor(colorTarget2);
						canvas.drawLine(idx, currROCMY + 2.0F, idx, currROCMY + 3.0F, paint);
					}
				}
				preROCX = idx;
				preROCMY = currROCMY;
				preROCY = currROCY;
			} else { // VOL
				// Volume bars scale against the window maximum kQuanMax.
				long volMax = getVoltotalMaxPrice();
				// A non-positive maximum is treated as no volume, and no bars are drawn.
				if (volMax <= 0L) {
					volMax = 0L;
				}
				if (volMax > 0L) {
					// Example: volume 300 of max 1200 in a 92 px panel gives a bar 23 px high.
					int cy = bottom - (int) (imageData.elementAt(i).getVol() * subHeight / volMax);
					paint.setStrokeWidth(0.0F);
					// Falling candles get a bar starting at the slot edge, kLineWidth - 1 wide.
					if (openPrice > 0) {
						paint.setColor(-8927162);
						paint.setStyle(Paint.Style.FILL);
						// Bar starts half a slot left of centre.
						int barLeft = idx - halfCircleWidth;
						canvas.drawRect(barLeft, cy, barLeft + 1 + kLineWidth - 2, bottom, paint);
					} else if (openPrice < 0) {
						paint.setColor(-1230515);
						paint.setStyle(Paint.Style.FILL);
						// Rising candles get a bar one pixel in, kLineWidth - 3 wide.
						int barLeft = idx - halfCircleWidth + 1;
						// Moved down one pixel, so rising bars are one pixel shorter.
						cy++;
						canvas.drawRect(barLeft, cy, barLeft + kLineWidth - 3, bottom, paint);
					} else {
						// Flat candles take the colour kept in isUp from close versus previous
						// close.
						if (isUp >= 0) {
							paint.setColor(-1230515);
							paint.setStyle(Paint.Style.FILL);
						} else {
							paint.setColor(-8927162);
							paint.setStyle(Paint.Style.FILL);
						}
						int barLeft = idx - halfCircleWidth + 1;
						canvas.drawRect(barLeft, cy, barLeft + kLineWidth - 2, bottom, paint);
					}
				}
			}

			// 绘制K线间隔的虚线及底部时间
			if (i == firstIndex || i == firstIndex + indexRange / 4 || i == firstIndex + indexRange / 2
					|| i == firstIndex + indexRange * 3 / 4 || i == lastIndex) {
				if (i != firstIndex && i != lastIndex) {
					// Ticks sit at the first, quarter, half, three-quarter and last visible index;
					// with first 100 and last 180 they fall at 100, 120, 140, 160 and 180. Inner
					// ticks are skipped for fewer than 20 data points.
					if (size < 20) {
						continue;
					}
					// Inner ticks get a dotted vertical line over the price area one pixel left of
					// centre.
					int m = idx - 1;
					drawDottedLine(m, imageRect.top, m, imageRect.top + mainViewHeight, canvas);
				}
				// The last candle gets a date only when there are at least 20 points.
				if (i != lastIndex || size >= 20) {
					paint.setStrokeWidth(0.0F);
					paint.setColor(markTextColor);
					paint.setStyle(Paint.Style.FILL);
					// Baseline of the date text, centred in the strip under the price area.
					int yl = imageRect.top + mainViewHeight + textHeight + (labelViewHeight - textHeight) / 2 - 5;
					// The previous label's timestamp goes along so ImageUtil can format relative
					// to it.
					String sd = ImageUtil.formatDate(imageData.elementAt(i).getTimestamp(),
							DrawType.getKlDescriptionType(), "/", strTime);
					float left;
					// The first date is flush left, the last flush right, inner ones centred on
					// their tick.
					if (i == firstIndex) {
						left = imageRect.left;
					} else if (i == lastIndex) {
						left = imageRect.right - paint.measureText(sd);
					} else {
						left = idx - 1 - paint.measureText(sd) / 2.0F;
					}
					// 避免与前一个时间文字重叠
					if (left > dateTextEnd) {
						ImageUtil.drawText(sd, left, yl, paint, canvas);
						// Only labels actually drawn update the overlap and relative-format state.
						strTime = imageData.elementAt(i).getTimestamp();
						dateTextEnd = left + paint.measureText(sd);
					}
				}
			}
		}

		// A negative offset means the window was dragged past the oldest candle; text appears in
		// the gap left of it.
		if (kLineIndexOffset < 0) {
			// While still pulling, loadDataStr is shown; after release, loadingDataStr.
			if (!pullKLineBoo) {
				canvas.drawText(loadingDataStr, index2PosX(firstIndex) - paint.measureText(loadingDataStr),
						imageRect.top + mainViewHeight / 2, paint);
			} else {
				canvas.drawText(loadDataStr, index2PosX(firstIndex) - paint.measureText(loadDataStr),
						imageRect.top + mainViewHeight / 2, paint);
			}
		}

		// Reset after the loop may have changed style and width.
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);

		/**
		 * 绘制K线中价格标尺
		 */
		long maxPrice = getMaxPrice();
		// Highest visible price at the top of the price area, lowest at its bottom.
		paint.setColor(-8089952);
		String tempWords = ImageUtil.longToPrice(maxPrice, imageData.getPoint());
		ImageUtil.drawText(tempWords, getLeftValueX(leftRect, tempWords), imageRect.top + textHeight - 6, paint, canvas);
		paint.setColor(-8089952);
		// minPrice still holds the value read before the loop.
		String minWords = ImageUtil.longToPrice(minPrice, imageData.getPoint());
		ImageUtil.drawText(minWords, getLeftValueX(leftRect, minWords), imageRect.top + mainViewHeight, paint, canvas);

		/**
		 * 绘制VOL，MACD，KDJ,RSI,BIAS,CCI,WR,DMI,ROC的标尺
		 */
		paint.setColor(markTextColor);
		// RSI uses a fixed 0 to 100 axis.
		if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_RSI) { // RSI
			float leftX = getLeftValueX(leftRect, "100");
			float bottomY = bottom;
			ImageUtil.drawText("100", leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
			ImageUtil.drawText("0", getLeftValueX(leftRect, "0"), bottomY, paint, canvas);
		} else if (TargetManager.TARGET_FOOTER_INDEX != 11) {
			// KDJ, BIAS and CCI show their visible maximum at the panel top and minimum at the
			// bottom, skipping the minimum when it equals the maximum.
			if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_KDJ) { // KDJ
				String tempWords1 = ImageUtil.utilFuncIntToPrice(maxKDJ, 2);
				float leftX = getLeftValueX(leftRect, tempWords1);
				float bottomY = bottom;
				ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				// Equal bounds draw one label only.
				if (maxKDJ != minKDJ) {
					String tempWords2 = ImageUtil.utilFuncIntToPrice(minKDJ, 2);
					ImageUtil.drawText(tempWords2, getLeftValueX(leftRect, tempWords2), bottomY, paint, canvas);
				}
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_BIAS) { // BIAS
				String tempWords1 = ImageUtil.utilFuncIntToPrice(maxBias, 2);
				float leftX = getLeftValueX(leftRect, tempWords1);
				float bottomY = bottom;
				ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				if (maxBias != minBias) {
					String tempWords2 = ImageUtil.utilFuncIntToPrice(minBias, 2);
					ImageUtil.drawText(tempWords2, getLeftValueX(leftRect, tempWords2), bottomY, paint, canvas);
				}
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_CCI) { // CCI
				String tempWords1 = ImageUtil.utilFuncIntToPrice(maxCCI, 2);
				float leftX = getLeftValueX(leftRect, tempWords1);
				float bottomY = bottom;
				ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				if (maxCCI != minCCI) {
					String tempWords2 = ImageUtil.utilFuncIntToPrice(minCCI, 2);
					ImageUtil.drawText(tempWords2, getLeftValueX(leftRect, tempWords2), bottomY, paint, canvas);
				}
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_MACD) { // MACD
				// MACD shows the positive and negative magnitudes of its visible range.
				if (macdMaxMin != null) {
					String tempWords1 = ImageUtil.utilFuncIntToPrice(Math.round(subMaxAbs), imageData.getPoint());
					String tempWords2 = ImageUtil.utilFuncIntToPrice(Math.round(subMinAbs), imageData.getPoint());
					// With zero decimal points the values are formatted by ImageUtil.getDecimal
					// instead of as scaled integers.
					if (imageData.getPoint() == 0) {
						tempWords1 = ImageUtil.getDecimal(subMaxAbs);
						tempWords2 = ImageUtil.getDecimal(subMinAbs);
					}
					float leftX = getLeftValueX(leftRect, tempWords1);
					float bottomY = bottom;
					ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
					// The lower label always gets a leading "-" since it marks the negative side.
					if (!tempWords2.startsWith("-")) {
						tempWords2 = "-" + tempWords2;
					}
					ImageUtil.drawText(tempWords2, getLeftValueX(leftRect, tempWords2), bottomY, paint, canvas);
				}
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_WR) { // WR
				// WR uses its fixed 0 to -100 axis.
				float leftX = getLeftValueX(leftRect, "0");
				float bottomY = bottom;
				ImageUtil.drawText("0", leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				ImageUtil.drawText("-100", getLeftValueX(leftRect, "-100"), bottomY, paint, canvas);
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_DMI) { // DMI
				// DMI shows both bounds without an equality check.
				String tempWords1 = ImageUtil.utilFuncIntToPrice(Math.round(maxDMI), 2);
				String tempWords2 = ImageUtil.utilFuncIntToPrice(Math.round(minDMI), 2);
				float leftX = getLeftValueX(leftRect, tempWords1);
				float bottomY = bottom;
				ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				ImageUtil.drawText(tempWords2, getLeftValueX(leftRect, tempWords2), bottomY, paint, canvas);
			} else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_ROC) { // ROC
				// ROC shows +max at the top, -max at the bottom and 0 in the middle.
				String tempWords1 = ImageUtil.utilFuncIntToPrice(rocMaxAbs, 2);
				float leftX = getLeftValueX(leftRect, tempWords1);
				float bottomY = bottom;
				ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				// Prefixed so the bottom label reads as the negative bound.
				if (!tempWords1.startsWith("-")) {
					tempWords1 = "-" + tempWords1;
				}
				ImageUtil.drawText(tempWords1, getLeftValueX(leftRect, tempWords1), bottomY, paint, canvas);
				ImageUtil.drawText("0", getLeftValueX(leftRect, "0"), bottomY - subHeight / 2.0F + textHeight / 2 - 4.0F,
						paint, canvas);
			} else {
				/**
				 * 绘制VOL值的量的手数
				 */
				String tempWords1 = ImageUtil.utilFuncLongToVol(getVoltotalMaxPrice());
				float leftX = getLeftValueX(leftRect, tempWords1);
				float bottomY = bottom;
				ImageUtil.drawText(tempWords1, leftX, bottomY - subHeight + textHeight - 4.0F, paint, canvas);
				// VOL shows the window maximum at the top and the unit "手" at the bottom.
				ImageUtil.drawText("手", getLeftValueX(leftRect, "手"), bottomY, paint, canvas);
			}
		}
	}

    /////////////////////////////////////////////主方法及画布属性////////////////////////////////////////////////

    /**
     * 求数组区间内的最大值或最小值
     */
    private double getMaxOrMinMsg(double[] datas, int startIndex, int endIndex, boolean isGettingMax) {
        // Returns 0 for null input or a start past the end; the end index is exclusive.
        if (datas == null || datas.length <= startIndex) {
            return 0;
        }

        // A negative start is raised to 0.
        startIndex = startIndex < 0 ? 0 : startIndex;
        double result = datas[startIndex];
        // Starts from the first value, so one-element ranges return it.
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
        // Candle mode labels: date of the selected candle at the right above the chart, overlay
        // values at the left, footer values at the panel top.
        maStartWidth = imageRect.left;
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // imageRect height minus one line, used below to find the footer label row.
        int lineHeight = imageRect.height() - ImageUtil.getLineHeight(paint);
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        // Label row ends 5 px above the chart.
        Rect lineRect = new Rect();
        lineRect.top = 0;
        lineRect.left = imageRect.left;
        lineRect.bottom = imageRect.top-5;
        lineRect.right = imageRect.right;
        ///////////////////////////////////////////////////////////
        ///////////////////////日期///////////////////////////////
        int len = indexPosi;
        // All values below are read at index indexPosi, the crosshair or newest candle.
        String timeStr = ImageUtil.formatDate(imageData.elementAt(indexPosi).getTimestamp(), DrawType.getKlDescriptionType(), "/", "");
        // Missing dates show as "--".
        if(timeStr==null || "".equals(timeStr)) {
            timeStr ="--";
        }
        paint.setColor(0xff848ea0);
        // Right-aligned at the chart's right edge.
        int maxX = lineRect.right - (int) paint.measureText(timeStr);
        ImageUtil.drawText(timeStr, maxX, lineRect.bottom, paint, mainImg);

        ///////////////////////////////主图标签信息///////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////
        int x = 0;
        int y = lineRect.bottom;
        // MA labels read "M<period>:<value>", or "--" before the line's first valid index.
        if (TargetManager.TARGET_HEADER_INDEX == TargetManager.TARGET_MA) {
            if (averageMap != null && averageMap.size() > 0) {
                x = imageRect.left;
                String indexLabel5 = null;
                String indexLabel10 = null;
                String indexLabel30 = null;
                String indexLabel40 = null;
                String indexLabel60 = null;
                // target_MA must hold five numbers when averageMap is not empty.
                int intTarget_MA_0 = Integer.parseInt(target_MA[0]);
                int intTarget_MA_1 = Integer.parseInt(target_MA[1]);
                int intTarget_MA_2 = Integer.parseInt(target_MA[2]);
                int intTarget_MA_3 = Integer.parseInt(target_MA[3]);
                int intTarget_MA_4 = Integer.parseInt(target_MA[4]);
                paint.setColor(colorAvlData5);
                // Each label starts 5 px after the previous one.
                indexLabel5 = "M" + intTarget_MA_0 + ":" + (indexPosi >= intTarget_MA_0 - 1?ImageUtil.longToPrice(averageMap.get("5")[len], point):"--");
                ImageUtil.drawText(indexLabel5, x, y, paint, mainImg);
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
        } else if (TargetManager.TARGET_HEADER_INDEX == TargetManager.TARGET_BOLL) {
            // BOLL labels show "(n,d)" then the middle, upper and lower values.
            if (bollMap != null && bollMap.size() > 0) {
                x = imageRect.left;
                paint.setColor(0xffffffff);
                String indexLabel0 = null;
                // Both BOLL parameters are printed; only the first gates the values.
                int intTarget_BOLL_0 = Integer.parseInt(target_BOLL[0]);
                int intTarget_BOLL_1 = Integer.parseInt(target_BOLL[1]);
                indexLabel0 = "（" + intTarget_BOLL_0 + "," + intTarget_BOLL_1 + ")";
                ImageUtil.drawText(indexLabel0, x, y, paint, mainImg);
                x += paint.measureText(indexLabel0) + 5;

                String indexLabel1 = null;
                String indexLabel2 = null;
                String indexLabel3 = null;
                paint.setColor(colorAvlData5);
                // The BOLL value is formatted with ImageUtil.utilFuncIntToPrice at the series'
                // decimal count.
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

        // Row just below the panel top: the bottom minus 2/8 of the height less one line, plus a
        // font height.
        y += imageRect.bottom - lineHeight * 2 / 8 + fontHeight;
        x += imageRect.left;
        // The score footer has no label row here; WR, DMI and ROC also fall through without
        // labels.
        if (TargetManager.TARGET_FOOTER_INDEX == 11) {
            ;
        } else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_RSI) { //RSI
            if (rsiMap != null) {
                String indexLabel1 = null;
                String indexLabel2 = null;
                String indexLabel3 = null;
                paint.setColor(colorAvlData5);
                // A missing array gives -1, which prints "--".
                double rsi6 = rsiMap.get("rsi6") != null ? rsiMap.get("rsi6")[len] : -1;
                // RSI values are rounded and shown with two decimals.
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
        } else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_KDJ) {//KDJ
            if (kdjMap != null) {
                String indexLabel1 = null;
                String indexLabel2 = null;
                String indexLabel3 = null;
                paint.setColor(colorAvlData5);
                // K and D print "--" for negative values; J has no such check, since it can be
                // negative.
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
                indexLabel3 = kdjMap.get("j") != null ? "J" + ":" + ImageUtil.utilFuncIntToPrice(kdjMap.get("j")[len], 2) : "J" + ":--";
                ImageUtil.drawText(indexLabel3, x, y, paint, mainImg);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_BIAS) {//BIAS
            if (biasMap != null) {
                String indexLabel1 = null;
                String indexLabel2 = null;
                String indexLabel3 = null;
                paint.setColor(colorAvlData5);
                // BIAS values print "--" before index period - 1.
                int bias6 = biasMap.get("bias6") != null ? biasMap.get("bias6")[len] : -1;
                int intTarget_BIAS_0 = Integer.valueOf(target_BIAS[0]);
                // The label carries the period, e.g. "b6:".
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
        } else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_CCI) { //CCI
            if (cciMap != null) {
                paint.setColor(colorAvlData5);
                // CCI prints "--" before index period - 1.
                int cci = cciMap.get("cci") != null ? cciMap.get("cci")[len] : -1;
                int cci_p = Integer.valueOf(target_CCI[0]);
                String indexLabel1 = indexPosi >= cci_p - 1?"CCI(" + cci_p + "):" + ImageUtil.utilFuncIntToPrice(cci, 2):"CCI(" + cci_p + "):--";
                ImageUtil.drawText(indexLabel1, x, y, paint, mainImg);
            }
        } else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_MACD) {//MACD
            if (macdMap != null) {
                String indexLabel1 = null;
                String indexLabel2 = null;
                paint.setColor(colorAvlData30);
                // DIF and DEA are rounded floats shown at the series' decimal count.
                indexLabel1 = "DIF : " + ImageUtil.utilFuncIntToPrice(Math.round(macdMap.get("diff")[len]), imageData.getPoint());
                ImageUtil.drawText(indexLabel1, x, y, paint, mainImg);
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
        // Points outside imageRect, or no data, give -1.
        if (imageData == null || !imageRect.contains(x, y)) {
            return -1;
        }

        return posX2Index(x);
    }

    /**
     * 根据位置获取触摸区域
     *
     * @param x 坐标X
     * @param y 坐标Y
     * @return 0主图 1附图 -1表示无效区域
     */
    public int getTouchArea(int x, int y) {
        // Outside candle mode the whole imageRect is area 0.
        if (drawType != 1) {
            if (!imageRect.contains(x, y)) {
                return -1;
            }
            return 0;
        } else {
            if (imageRect.contains(x, y)) {

                // Candle mode splits the height less 25 px into a 6/8 top (area 0) and a 2/8
                // bottom (area 1); the strip between returns -1.
                if (imageRect.top < y && y < imageRect.top + (imageRect.height() - 25) * 6 / 8) {
                    return 0;
                } else if (imageRect.bottom > y && y > imageRect.bottom - (imageRect.height() - 25) * 2 / 8) {
                    // Bottom area measured up from imageRect.bottom.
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

        // Inverse of index2PosX for each mode.
        switch (drawType) {
            case 0:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
                // Intraday modes spread capability() slots over the width; with width 480 and
                // capability 240, x 100 maps to index 50.
                return (posiX - imageRect.left) * imageData.capability() / imageRect.width();

            case 1:
                // Candle mode: subtract half a slot, divide by slot width and add the offset;
                // width 8, offset 100 and x 44 give (44-4)/8 = 5, index 105.
                int x = posiX - imageRect.left;
                x -= kLineWidth / 2;
                // Integer division truncates toward zero, so the first half-slot also maps to the
                // offset index.
                int index = x / kLineWidth;
                return (index + kLineIndexOffset);
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                // The two-line chart spreads getScount() - 1 intervals over the width.
                double xy = (posiX - imageRect.left) * 1.0 * (Integer.valueOf(imageData.getScount()) - 1) / imageRect.width();
                // Rounded to nearest only when that gives the last index, so the final point is
                // reachable at the right edge; otherwise truncated.
                int result = (int) (xy + 0.5);
                // Example: count 241, width 480, x 479 gives 239.5, rounded to 240, which is
                // returned if the series has 241 points.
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
                // Slot centre: left 10, index 105, offset 100 and width 8 give 10 + 40 + 4 = 54.
                return imageRect.left + (index - kLineIndexOffset) * kLineWidth + kLineWidth / 2;
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                // The two-line chart uses the count reported by getScount(), so x positions stay
                // fixed while the series grows.
                int size = Integer.parseInt(imageData.getScount());
                // A count of 0 or 1 becomes 2 so the division below is by at least 1.
                if (size <= 1) {
                    size = 2;
                }
                // Index 0 is at the left edge and index count-1 at the right edge.
                return imageRect.left + index * imageRect.width() / (size - 1);
            default:
                // Intraday modes divide the width by capability(), so a partial series does not
                // reach the right edge.
                int value = imageData.capability();
                if (value <= 0)
                    value = 1;

                // capability() 0 or less is treated as 1.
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
        // Repeats the y mapping of drawIAContent so the crosshair hits the drawn lines.
        int maxSub = getMaxSubMin();
        // Same padding_ia inset as drawIAContent.
        int pad = dp2px(padding_ia);
        int h = chartAreaHeight - 2 * pad;
        int top = imageRect.top + pad;

        float ratioFV;
        float ratioSV;
        // Flat ranges put both points at the band's middle, as in drawIAContent.
        if (getMaxPrice() == getMinPrice()) {
            ratioFV = h / 2;
            ratioSV = h / 2;
        } else {
            // Values are parsed from strings, like in drawIAContent.
            long diffFV = Long.valueOf(imageData.elementAt(index).getFutureNowV()) - getMinPrice();
            long diffSV = Long.valueOf(imageData.elementAt(index).getSpotNowV()) - getMinPrice();
            ratioFV = (float) (h * diffFV * 1.0 / maxSub);
            ratioSV = (float) (h * diffSV * 1.0 / maxSub);

        }
        // Flipped because canvas y grows downward.
        float ratioF = top + h - ratioFV;
        float ratioS = top + h - ratioSV;

        // Index 0 holds the future y, index 1 the spot y.
        return new float[]{ratioF, ratioS};
    }

    /**
     * 根据画布素索引计算位置索引
     *
     * @param index 索引
     * @return y位置
     */
    private int index2PosY(int index, int margin) {
        // y of an element's close for the crosshair outside the two-line chart.
        int maxSub = getMaxSubMin();
        // With margin equal to volInfoHeight, as drawIndexLine passes, this equals chartAreaHeight
        // in the 6/8 layout.
        int h = (imageRect.height() - margin) * 6 / 8;
        // Same proportional mapping as drawRT, with at least a 1 range.
        long value = (imageData.elementAt(index).getClose() - getMinPrice()) * h / maxSub;

        return imageRect.top + chartAreaHeight - (int) value;
    }

    public void setImageData(IEntityData imageData, boolean keepoffset) {
        // A null series is ignored and the previous one stays.
        if (imageData == null)
            return;

        this.imageData = imageData;
        // Cached here for the loops of drawRT, drawIAContent and the crosshair.
        this.imageDataSize = this.imageData.size();
        // Candle mode drops every cached indicator map so all values are recomputed for the new
        // series.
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
            // Only the currently selected header indicator is recomputed; parameters are reread
            // from TargetManager first.
            if (TargetManager.TARGET_HEADER_INDEX == TargetManager.TARGET_MA) {
                target_MA = TargetManager.target_value.get(TargetManager.TARGET_MA);
                averageMap = getInitAverageData();
            } else if (TargetManager.TARGET_HEADER_INDEX == TargetManager.TARGET_BOLL) {
                target_BOLL = TargetManager.target_value.get(TargetManager.TARGET_BOLL);
                bollMap = getBollData();
            } else if (TargetManager.TARGET_HEADER_INDEX == 13) {
                target_TR = TargetManager.target_value.get(13);
                trMap = getTrData();
            } else if (TargetManager.TARGET_HEADER_INDEX == 12) {
                target_QSL = TargetManager.target_value.get(12);
                qslMap = getQslData();
            }

            // Footer maps are cleared the same way; only the selected one is rebuilt below.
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
            // The calculators read the target_ arrays, so these are assigned before each call.
            if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_MACD) {
                target_MACD = TargetManager.target_value.get(TargetManager.TARGET_MACD);
                macdMap = getInitMacdData();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 11) {
                msgMap = getMsgData();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_RSI) {
                target_RSI = TargetManager.target_value.get(TargetManager.TARGET_RSI);
                rsiMap = getRSIData();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_KDJ) {
                target_KDJ = TargetManager.target_value.get(TargetManager.TARGET_KDJ);
                // KDJ, CCI, WR, DMI and ROC take their first parameter as the main period.
                kdjMap = getKDJ(Integer.parseInt(target_KDJ[0]));
            }
            if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_BIAS) {
                target_BIAS = TargetManager.target_value.get(TargetManager.TARGET_BIAS);
                biasMap = getBias();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_CCI) {
                target_CCI = TargetManager.target_value.get(TargetManager.TARGET_CCI);
                cciMap = getCCI(Integer.parseInt(target_CCI[0]));
            }
            if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_WR) {
                target_WR = TargetManager.target_value.get(TargetManager.TARGET_WR);
                wrMap = getWR(Integer.parseInt(target_WR[0]));
            }
            if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_DMI) {
                target_DMI = TargetManager.target_value.get(TargetManager.TARGET_DMI);
                dmiMap = getDMI(Integer.parseInt(target_DMI[0]));
            }
            if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_ROC) {
                target_ROC = TargetManager.target_value.get(TargetManager.TARGET_ROC);
                rocMap = getRoc(Integer.parseInt(target_ROC[0]));
            }
            // Without keepoffset the width goes back to the default and the window jumps to the
            // newest candles.
            if (!keepoffset) {
                // Default width from resources, as in init.
                kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                klStep = 0;
                initKLine();
            } else {
                // With keepoffset the window is placed by whole batches of capability() elements.
                int size = this.imageData.size();
                int batch = size / this.imageData.capability();
                int batchRem = size % this.imageData.capability();
                // More than one batch: the offset becomes the size minus all full batches but the
                // newest.
                if (batch > 0 && size > this.imageData.capability()) {
                    // Example: capability 300 and size 600 give batch 2, remainder 0, offset 600 -
                    // 300 = 300.
                    if (batchRem == 0) {
                        // Example with a remainder: size 700 gives batch 2, remainder 100, offset
                        // 700 - 600 = 100.
                        kLineIndexOffset = size - this.imageData.capability() * (batch - 1);
                    } else {
                        kLineIndexOffset = size - this.imageData.capability() * (batch);
                    }
                    if (kLineIndexOffset < 0)
                        kLineIndexOffset = 0;
                    calcKLineCurrentMax();
                } else if (ImageUtil.isKLDataEndBoo && batchRem == 0) {
                    // When ImageUtil.isKLDataEndBoo is set and the size is an exact batch, the
                    // window starts at the oldest candle.
                    kLineIndexOffset = 0;
                    calcKLineCurrentMax();
                } else {
                    // Other cases fall back to the default reset.
                    kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                    klStep = 0;
                    initKLine();
                }
            }
            // The selection goes to the newest candle.
            if (imageData != null && imageData.size() >= 1) {
                indexPosi = imageData.size() - 1;
            }
            // quoteIndex must be set before candle data arrives, or this throws
            // NullPointerException.
            quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
        } else if (isIAChart()) {
            // Runs for drawType values other than 1 and 51–55, since isIAChart is true for any
            // value outside 51–55.
            maxDownUpRate = getDowmUpRate();
            // With the crosshair off, the selection follows the newest element.
            if (!isDrawIndexLine) {
                indexPosi = imageData.size() - 1;
            }
            quoteIndex.drawRTInfo(imageData, indexPosi);
        }
    }

    public void setDrawMainTarget(int type_index) {
        // Only fills the map for type_index; the drawing code reads
        // TargetManager.TARGET_HEADER_INDEX to choose what appears.
        if (type_index == TargetManager.TARGET_MA) {
            if (averageMap == null) {
                target_MA = TargetManager.target_value.get(TargetManager.TARGET_MA);
                averageMap = getInitAverageData();
            }
        } else if (type_index == TargetManager.TARGET_BOLL) {
            if (bollMap == null) {
                target_BOLL = TargetManager.target_value.get(TargetManager.TARGET_BOLL);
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
        // Resets the window to the newest candles and recomputes the visible range including the
        // new overlay; needs imageData and imageRect.
        initKLine();
        // Tells QuoteIndex the new header and footer values.
        quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
        invalidate();
    }

    // 切换底部指标
    public void setDrawTarget(int type_index) {
        // Like setDrawMainTarget, only computes the footer map if it is missing; which footer is
        // drawn comes from TargetManager.TARGET_FOOTER_INDEX.
        if (type_index == TargetManager.TARGET_MACD) {
            if (macdMap == null) {
                target_MACD = TargetManager.target_value.get(TargetManager.TARGET_MACD);
                macdMap = getInitMacdData();
            }
        } else if (type_index == TargetManager.TARGET_KDJ) {
            if (kdjMap == null) {
                target_KDJ = TargetManager.target_value.get(TargetManager.TARGET_KDJ);
                kdjMap = getKDJ(Integer.parseInt(target_KDJ[0]));
            }
        } else if (type_index == TargetManager.TARGET_RSI) {
            if (rsiMap == null) {
                target_RSI = TargetManager.target_value.get(TargetManager.TARGET_RSI);
                rsiMap = getRSIData();
            }
        } else if (type_index == TargetManager.TARGET_BIAS) {
            if (biasMap == null) {
                target_BIAS = TargetManager.target_value.get(TargetManager.TARGET_BIAS);
                biasMap = getBias();
            }
        } else if (type_index == TargetManager.TARGET_CCI) {
            if (cciMap == null) {
                target_CCI = TargetManager.target_value.get(TargetManager.TARGET_CCI);
                cciMap = getCCI(Integer.parseInt(target_CCI[0]));
            }
        } else if (type_index == TargetManager.TARGET_WR) {
            if (wrMap == null) {
                target_WR = TargetManager.target_value.get(TargetManager.TARGET_WR);
                wrMap = getWR(Integer.parseInt(target_WR[0]));
            }
        } else if (type_index == TargetManager.TARGET_DMI) {
            if (dmiMap == null) {
                target_DMI = TargetManager.target_value.get(TargetManager.TARGET_DMI);
                dmiMap = getDMI(Integer.parseInt(target_DMI[0]));
            }
        } else if (type_index == TargetManager.TARGET_ROC) {
            if (rocMap == null) {
                target_ROC = TargetManager.target_value.get(TargetManager.TARGET_ROC);
                rocMap = getRoc(Integer.parseInt(target_ROC[0]));
            }
        } else if (type_index == 11) {
            if (msgMap == null) {
                msgMap = getMsgData();
            }
        }
        // postInvalidate can be called from any thread; the window is not reset for footer
        // changes.
        postInvalidate();
        quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
    }

    /**
     * 初始化K线图
     *
     */
    private void initKLine() {
        // With the crosshair off, the selection is the newest candle.
        if (!isDrawIndexLine)
            indexPosi = imageData.size() - 1;
        // Empty data would give -1.
        if (indexPosi < 0)
            indexPosi = 0;
        int dataMaxIndex = imageData.size() - 1;
        // Example: width 800 and slot 8 give 100 slots.
        kLineNum = imageRect.width() / kLineWidth;
        // A selection older than one screen from the end is moved into the last screen.
        if (dataMaxIndex - indexPosi >= kLineNum) {
            indexPosi = dataMaxIndex - kLineNum + 1;
        }
        // Shows the newest kLineNum candles: 500 points and 100 slots give offset 400.
        kLineIndexOffset = dataMaxIndex - kLineNum + 1;
        if (kLineIndexOffset < 0)
            kLineIndexOffset = 0;
        // Visible range and volume max must follow every offset change before drawing.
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

    public void setDrawIndexLine(boolean isDrawIndexLine) {
        this.isDrawIndexLine = isDrawIndexLine;
        // Turning it off moves the selection back to the newest element.
        if (!this.isDrawIndexLine && imageData != null && imageDataSize >= 1)
            indexPosi = imageDataSize - 1;
        // Informs QuoteIndex immediately, whether shown or hidden.
        drawIndexLine();
    }

    public void moveIndex(int position) {
        // No series, no selection.
        if (imageData == null)
            return;
        // Positions beyond the data are clamped to the first or last element.
        if (position > imageDataSize - 1)
            position = imageDataSize - 1;
        else if (position < 0)
            position = 0;
        // Re-selecting the same index just turns the crosshair on.
        if (position == indexPosi) {
            this.setDrawIndexLine(true);
            return;
        }


        // In candle mode the window jumps half a screen when the selection leaves it.
        if (drawType == 1) {
            // Past the right edge: with 100 slots and offset 400, position 500 moves the offset to
            // 450, clamped to size - 100.
            if (position - kLineNum + 1 > kLineIndexOffset) {
                kLineIndexOffset += kLineNum / 2;
                if (kLineIndexOffset > imageData.size() - kLineNum)
                    kLineIndexOffset = imageData.size() - kLineNum;
                calcKLineCurrentMax();
            } else if (position < kLineIndexOffset) {
                // Left of the window: shift back by half a screen, not below 0.
                kLineIndexOffset -= kLineNum / 2;
                if (kLineIndexOffset < 0)
                    kLineIndexOffset = 0;
                calcKLineCurrentMax();
            }
            // Candle mode accepts any clamped position.
            indexPosi = position;
        } else {
            // Other modes move only to elements with a timestamp from either getter.
            if (imageData.elementAt(position).getTimestamp() != null
                    || imageData.elementAt(position).getTimeStamp() != null) {
                if (imageData.elementAt(position) != null) {
                    indexPosi = position;
                }
            }
        }
        // Shows the crosshair and reports the new selection.
        this.setDrawIndexLine(true);
    }

    private void drawIndexLine() {
        // Nothing to show for an empty series.
        if (imageDataSize <= 0)
            return;
        // Crosshair off: QuoteIndex gets -1 coordinates to hide it, then the newest values.
        if (!isDrawIndexLine) {
            quoteIndex.drawIndex(-1, -1);
            // The two-line chart uses its own callbacks with null data.
            if (drawType == 55 || drawType == 51 || drawType == 52 || drawType == 53 || drawType == 54) {
                quoteIndex.drawIndexForIA(-1, null);
                quoteIndex.setCurDataAndDrawIA(null, drawType, imageData.getPoint());
            } else {
                quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
                quoteIndex.drawRTInfo(imageData, indexPosi);
            }
            return;
        }

        // A negative selection (after resetDrawState) draws no crosshair.
        if (getIndexPosi() >= 0) {
            int posX = index2PosX(getIndexPosi());
            switch (drawType) {
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                    // The two-line chart passes the future and spot y values together.
                    float[] floats = index2PosYForIA(getIndexPosi(), volInfoHeight);
                    quoteIndex.drawIndexForIA(posX, floats);
                    quoteIndex.setCurDataAndDrawIA(imageData.elementAt(indexPosi), drawType, imageData.getPoint());
                    break;
                default:
                    // Other modes pass the close y of the selected element.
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
        // Returns the map for the selected header indicator, or null for other types; it may be
        // null if not computed yet.
        if (TargetManager.TARGET_HEADER_INDEX == TargetManager.TARGET_MA) {
            return averageMap;
        } else if (TargetManager.TARGET_HEADER_INDEX == TargetManager.TARGET_BOLL) {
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
        // Returns the map for the selected footer indicator, or null for VOL and unknown types.
        if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_MACD) {
            return macdMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_RSI) {
            return rsiMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == 11) {
            return msgMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_KDJ) {
            return kdjMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_BIAS) {
            return biasMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_CCI) {
            return cciMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_WR) {
            return wrMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_DMI) {
            return dmiMap;
        } else if (TargetManager.TARGET_FOOTER_INDEX == TargetManager.TARGET_ROC) {
            return rocMap;
        }
        return null;
    }

    public void setPullKLine(boolean isTo) {
        // No series, nothing to pull.
        if (imageData == null)
            return;
        this.pullKLineBoo = isTo;
        // Only a release does anything: it either loads more or snaps back.
        if (!pullKLineBoo) {
            // The first candle sits far enough right of the chart edge that the loading text fits
            // in the gap.
            if (index2PosX(0) - imageRect.left > paint.measureText(loadDataStr)) {
                if (kLineIndexOffset < 0) {
                    // Moves three slots back toward the edge and asks QuoteKLine for older
                    // candles; quoteKLine must be set.
                    kLineIndexOffset += 3;
                    calcKLineCurrentMax();
                    quoteKLine.loadMoreKLine();
                }
            } else if (kLineIndexOffset < 0) {
                // A short pull snaps back to the oldest candle.
                kLineIndexOffset = 0;
                calcKLineCurrentMax();
            }
        }
    }

    public void onScroll(int startY, int startX, int currentY, int currentX) {
        // Without the crosshair, a candle-mode drag pans the window.
        if (drawType == 1 && !isDrawIndexLine()) {
            // The first and third parameters receive horizontal positions, since onScrollEvent
            // forwards (x, y) pairs; a new start begins a new drag count.
            if (lastScrollStartX != startY) {
                lastScrollStartX = startY;
                lastScrollKLineNum = 0;
            }
            // Whole slots dragged so far: width 8 from 300 to 340 gives 5.
            int curScrollKLineNum = (currentY - startY) / kLineWidth;
            if (curScrollKLineNum == lastScrollKLineNum)
                return;

            // Only the change since the last event moves the window; at 348 the count is 6, a step
            // of 1.
            int moveWidth = curScrollKLineNum - lastScrollKLineNum;
            // Dragging right lowers the offset and shows older candles.
            kLineIndexOffset -= moveWidth;
            lastScrollKLineNum = curScrollKLineNum;
            // The newest candle cannot move left of the last slot.
            if (kLineIndexOffset > imageData.size() - kLineNum)
                kLineIndexOffset = imageData.size() - kLineNum;
            // Below 0 is allowed only while pulling for more data.
            if (kLineIndexOffset < 0 && !pullKLineBoo) {
                kLineIndexOffset = 0;
            }
            calcKLineCurrentMax();

            // Panning pins the selection to the newest element.
            if (imageData != null && imageData.size() >= 1) {
                indexPosi = imageData.size() - 1;
            }
            invalidate();
        } else {
            // With the crosshair on, the finger position becomes the selected index.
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
        paint.setTextSize(textSize);
        // Strip height of one and a half text lines at the current textSize.
        volInfoHeight = ImageUtil.getLineHeight(paint) * 3 / 2;
        // The layout must match the drawType later passed to setDrawType.
        switch (type) {
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                // Two-line chart split 26:19; a 480 px rect with a 30 px strip gives 260 and 190.
                chartAreaHeight = (this.imageRect.height() - volInfoHeight) * 26 / 45;
                volumeAreaHeight = (this.imageRect.height() - volInfoHeight) * 19 / 45;
                break;
            default:
                // Other modes split 6:2; the same rect gives 337 and 112.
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
        // Pinch zoom works in candle mode only.
        if (drawType != 1) {
            return;
        }
        // Steps that leave [kLineMinWidth, kLineMaxWidth] are ignored.
        if ((kLineWidth + kLineStep * acce) < kLineMinWidth || (kLineWidth + kLineStep * acce) > kLineMaxWidth)
            return;

        // Records whether the new width hits a bound.
        if ((kLineWidth + kLineStep * acce) == kLineMinWidth)
            klStep = 1;
        else if ((kLineWidth + kLineStep * acce) == kLineMaxWidth)
            klStep = 2;
        else
            klStep = 0;
        kLineWidth += kLineStep * acce;
        // A width at which all candles fit is undone: 50 points at 14 px use 700 of 800 px, so
        // narrowing stops there.
        if (imageData.size() * kLineWidth <= imageRect.width()) {
            kLineWidth -= kLineStep * acce;
            return;
        }
        // Recomputed for the new width.
        kLineNum = imageRect.width() / kLineWidth;
        // Keeps the selected candle near the middle, clamped to the data.
        kLineIndexOffset = indexPosi - kLineNum / 2 + 1;
        if (kLineIndexOffset > imageData.size() - kLineNum)
            kLineIndexOffset = imageData.size() - kLineNum;
        if (kLineIndexOffset < 0)
            kLineIndexOffset = 0;
        calcKLineCurrentMax();
        invalidate();
    }

    /**
     * 缩放图片(只支持K线模式,分时模式缩放无意义),根据centerIndex来左右缩放
     */
    public void scaleKLineWidth(int centerIndex, float scaleFactor){
            // Candle mode only; the width is scaled by scaleFactor around centerIndex.
            if(imageData == null) return;
            if(drawType == 1 ){
                // -1 means zoom around the index under the chart centre.
                if(centerIndex == -1 ){
                    centerIndex = posX2Index( imageRect.centerX() );		//默认是中间
                }

                //超出数据范围时使用长按位置
                if(centerIndex > imageData.size() - 1 ){
                    // An index past the data falls back to the selection.
                    centerIndex = indexPosi ;
                }

                // The width is truncated, floored at kLineMinWidth and capped at one fifteenth of
                // the width (60 px for 900 px).
                int kLineWidthTmp = (int) (kLineWidth * scaleFactor);
                if(kLineWidthTmp < kLineMinWidth) kLineWidthTmp = kLineMinWidth;
                if(kLineWidthTmp > imageRect.width() / 15)  kLineWidthTmp = imageRect.width() / 15;		//宽度上限为绘图区宽度的1/15
                // Unchanged width means no redraw.
                if(kLineWidth == kLineWidthTmp) return;

                kLineWidth = kLineWidthTmp;													//修改柱子的宽度
                kLineNum = imageRect.width() / kLineWidth;										//计算当前屏幕上可以显示K柱的数目
                //这时新的K柱宽度kLineWidth, 和 centerIndex 已知, 那么新的偏移量就是 centerIndex 向左方偏移 kLineNum/2 (因为我要centerIndex这个点放到屏幕中心)
                kLineIndexOffset = centerIndex - kLineNum / 2 + 1;
                // Places centerIndex at the middle slot, then clamps so the right side is not left
                // empty and the offset stays at or above 0.
                if(kLineIndexOffset > imageData.size() - kLineNum) 	kLineIndexOffset = imageData.size() - kLineNum;		//右边不能空白太多
                if(kLineIndexOffset < 0) kLineIndexOffset = 0; 										//到了最左边需要停下来
                calcKLineCurrentMax();
                invalidate();
            }

    }

    /**
     * 计算均线数据
     */
    private Map<String, long[]> getInitAverageData(){
        // Empty data gives null.
        if(imageData == null || imageData.size() == 0) return null;
        // Returns the existing map, so changed MA parameters take effect only after the map is
        // cleared.
        if(averageMap != null)	return averageMap;
        // Closes copied once and reused for all five lines.
        long[] temp = new long[imageData.size()];
        for(int i = 0; i < temp.length; i++){
            temp[i] = imageData.elementAt(i).getClose();
        }

        // Keys are fixed labels; the periods come from target_MA.
        Map<String, long[]> averageLines = new HashMap<>();
        averageLines.put("5", calcAverageData(temp, Integer.parseInt(target_MA[0]))) ;
        averageLines.put("10", calcAverageData(temp, Integer.parseInt(target_MA[1]))) ;
        averageLines.put("30", calcAverageData(temp, Integer.parseInt(target_MA[2]))) ;
        averageLines.put("40", calcAverageData(temp, Integer.parseInt(target_MA[3]))) ;
        averageLines.put("60", calcAverageData(temp, Integer.parseInt(target_MA[4]))) ;
        return averageLines  ;
    }

    /**
     * 计算BOLL的上下轨
     *		MID＝（N-1）日的收盘价之和/（N-1）
     *		UPPER=MID+D*MD
     *		LOWER=MID-D*MD
     *		MD（=平方根（（（Day-MA）^ 2）之和 / N ） ）
     */
    private Map<String, long[]> getBollData() {
        if (imageData == null || imageData.size() == 0) return null;
        // Cached result, as with the MA map.
        if (bollMap != null) return bollMap;

        long[] temp = new long[imageData.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = imageData.elementAt(i).getClose();
        }
        Map<String, long[]> boll = new HashMap<>();
        // Parameter n sets the window, parameter d the band width multiplier.
        int bollNum = Integer.parseInt(target_BOLL[0]);//参数 n
        int bollDNum = Integer.parseInt(target_BOLL[1]);//参数 d,用于计算最高最低值（显示上下轨）的幅度
        //计算平均数MA（中轨）（所有收盘价之和 / n）以及 对应的标准差Md（SQRT( 所有收盘价以及所属中轨距离的平方之和 /n)）
        double[] md = getMDValue(temp, calcAverageData(temp, bollNum), bollNum);
        // The middle line averages n - 1 closes, as the method comment states, while the deviation
        // uses n.
        long[] bollMa = calcAverageData(temp, bollNum -1);
        //计算上下轨
        long[] bollUp = new long[md.length];
        // Bands are -1 before index n - 1.
        long[] bollLow = new long[md.length];

        for (int i = 0; i < bollUp.length; i++) {
            if(i < bollNum - 1){
                bollUp[i] = -1;
                bollLow[i] = -1;
            }else {
                // Bands are middle ± d × deviation, rounded to long.
                bollUp[i] = bollMa[i] + Math.round(bollDNum * md[i]);
                bollLow[i] = bollMa[i] - Math.round(bollDNum * md[i]);
            }
        }
        boll.put("midBoll",bollMa);
        boll.put("upBoll",bollUp);
        boll.put("lowBoll",bollLow);
        return boll ;
    }

    /**
     * 计算所有收盘价的 标准差
     * @param temp 所有收盘价
     * @param ma 对应平均数
     * @return 返回标准差值得集合
     */
    private double[] getMDValue(long[]temp , long[]ma, int bollNum){
        // Population standard deviation of each window of bollNum closes around the average at its
        // end; -1 before the window fills.
        double[] bollValue = new double[temp.length];
        double tmp;
        for (int i = 0; i < temp.length; i++) {
            if(i < bollNum -1){
                bollValue[i] = -1;
                continue;
            }
            tmp = 0;
            // Window covers i - bollNum + 1 through i.
            for (int j = i; j >= i- bollNum +1; j--) {
                tmp += Math.pow((temp[j] - ma[i]), 2);
            }
            // Example: closes 10, 12, 14 with mean 12 give squares 4, 0, 4 and sqrt(8/3) ≈ 1.63.
            bollValue[i] = Math.sqrt(tmp / bollNum);
        }
        return bollValue;
    }

    /**
     * Simple moving average; -1 before index ma - 1.
     */
    private double[] MA(double[] values, int ma){
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            if(i < ma-1){
                result[i] = -1;
                continue;
            }
            // Pre-increment in the while loop sums values[i - ma + 1] through values[i].
            int start = i - ma;
            double sum = 0;
            while (++start <= i){
                sum += values[start];
            }
            // Example: values 1, 2, 3, 4 with ma 3 give 2 at index 2 and 3 at index 3.
            result[i] = sum/ma ;
        }
        return result;
    }

    //返回数组中所有元素(当前元素的前日)和当日元素与对应位置元素的均值的差值绝对值相加的平均值
    private double[] avgdev(double[] values, double[] avgValues, int d){
        // Mean absolute deviation of each window from the average in avgValues at its end; -1
        // before index d - 1.
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            double mean = avgValues[i];
            if(i < d-1){
                result[i] = -1;
                continue;
            }
            // Same window as MA.
            int start = i - d;
            double sum = 0;
            while (++start <= i){
                sum += Math.abs(values[start] - mean);
            }
            // Example: 1, 2, 3 with mean 2 give (1 + 0 + 1) / 3 ≈ 0.67.
            result[i] =  sum/ d;
        }
        return result;
    }


    /**
     * 计算均线数据
     * @param temp 所有收盘价
     * @param avgNum 参数(ma(x,y)的y数)
     * @return 对应平均值的集合
     */
    private long[] calcAverageData(long[]temp , int avgNum){
        // Rounded simple moving average for long prices; -1 before the window fills.
        long[] averageValue = new long[temp.length];
        double tmp;
        for (int i = 0; i < temp.length ; i++) {
            if(i < avgNum -1){
                averageValue[i] = -1;
                continue;
            }
            tmp = 0;
            // j starts at i - avgNum and is incremented in the test, so the body sums temp[i -
            // avgNum + 1] through temp[i].
            for (int j = i - avgNum; j++ < i;) {
                tmp += temp[j];
            }
            // Rounded to the nearest long: 10, 11 and 11 over 3 give 11.
            averageValue[i] = Math.round(tmp / avgNum);
        }
        return averageValue;
    }


    /**
     * 获取多空力量线的数据
     */
    private  Map<String, int[]> getQslData() {

        if(imageData == null || imageData.size() == 0 ) return null;
        if(qslMap != null)  return qslMap;

        // Copies each element's getLongShortFlag into the "qsl" array; drawKLine acts on values 1
        // and 2.
        int[] temp = new int[imageData.size()];
        for(int i = 0; i < imageData.size() ; i++)  {
            temp[i] = imageData.elementAt(i).getLongShortFlag();
        }
        Map<String, int[]> qsl = new HashMap<>();
        qsl.put("qsl",temp);
        return qsl;
    }

    //获取TR指标数值集合
    private Map<String, double[]> getTrData(){
        if(imageData == null || imageData.size() == 0 ) return null;
        if(trMap != null) return trMap;

        // TR lines are smoothed closes with periods 6 and 13 and weight 1.
        double[] clsPrice = new double[imageData.size()];
        for (int i = 0; i < imageData.size(); i++) {
            clsPrice[i] = imageData.elementAt(i).getClose();
        }
        //计算 TR指标值
        // sma
        double[] tr6 = sma(clsPrice, 6, 1);
        // The periods are fixed here rather than read from target_TR.
        double[] tr13 = sma(clsPrice, 13, 1);
        Map<String, double[]> tr = new HashMap<>();
        tr.put("tr6",tr6);
        tr.put("tr13",tr13);

        return tr ;
    }

    //获取MSG指标数值集合
    private Map<String, double[]> getMsgData(){
        if(imageData == null || imageData.size() == 0 ) return null;
        if(msgMap != null) return msgMap;

        // RSV per candle: where the close sits in the high–low range of the last 9 candles, as a
        // percentage.
        double[] rsvValue = new double[imageData.size()];
        for (int i = 0; i < imageData.size(); i++) {
            double clsPrice = imageData.elementAt(i).getClose();
            // Windows shorter than 9 at the start use all candles so far.
            double minPrice = minOrMax(imageData, i ,9, true);
            double maxPrice = minOrMax(imageData, i ,9, false);
            // A flat window reuses the last nonzero RSV, avoiding 0/0.
            if(maxPrice ==  minPrice){
                // Example otherwise: close 105, low 100, high 110 give 50.
                rsvValue[i] = findPreData(i -1, rsvValue);
            }else
                rsvValue[i] = 100*((clsPrice-minPrice)/(maxPrice-minPrice));
        }
        double[] targetData = new double[imageData.size()];
        // sma
        double[] s1 = sma(rsvValue, 3, 1);
        // Double smoothing with period 3, then 3 × first - 2 × second.
        double[] s2 = sma(s1, 3, 1);
        // Reduces lag of the doubly smoothed series.
        for (int i=0; i< s1.length; i++){
            targetData[i] = 3.0 * s1[i] - 2.0 * s2[i];
        }
        //ema
        double[] msg = ema(targetData, 2);
        // Final two-period EMA stored under "msg".
        Map<String, double[]> msgMap = new HashMap<>();
        msgMap.put("msg",msg);
        return msgMap;
    }

    //为防止出现所有最大值实际等于最小值,出现除零导致rsv 为NAN的情况
    private double findPreData(int index, double[] rsvValue){
        // Walks back to the latest nonzero RSV; index 0 or an all-zero history returns the first
        // value.
        if(index < 0) return 0;
        if(index == 0) return rsvValue[0];
        while (index >= 0){
            if(rsvValue[index] != 0) return rsvValue[index];
            index --;
        }
        return rsvValue[0];
    }

    //ema 计算移动平均
    private double[] ema(double[] values, int n){
        // Each output from index n - 1 comes from emaSingle over the last n inputs; earlier
        // outputs use shorter spans, and the first copies the input.
        double[] temp = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            if(i < n -1){
                if(i == 0){
                    temp[0] = values[0];
                    continue;
                }
                temp[i] = emaSingle(i, values, i);
            }else {
                // The spans read raw inputs, not previous outputs.
                temp[i] = emaSingle(n, values, i);
            }
        }
        return temp ;
    }

    private double emaSingle(int n, double[] values, int index){

        // Recursion depth n: the weight of older values comes from the shorter span ending one
        // index earlier; n = 1 ends it.
        double old = ((n -1) ==0? 0 : emaSingle((n -1), values, index -1));
        // For n = 2 this is (2 × v[i] + v[i - 1]) / 3; inputs 3 and 6 give 5.
        return (2.0* values[index] + old * (n -1))/(n+1) ;
    }

    //sma 如SMA(C,10,1)
    private double[] sma(double[] values, int n, int m){
        // Weighted moving average with weight m of n; returns zeros when n ≤ m.
        double[] tmp = new double[values.length];
        if(n <= m) return tmp;
        // Seeded with the first input.
        tmp[0] = values[0];//默认第一个有值
        for (int i = 1; i < values.length; i++) {
            // Example n 6, m 1: previous 100 and value 106 give (106 + 500) / 6 = 101, rounded to
            // two decimals.
            tmp[i] = getTwoDecimal((m * values[i] + (n-m)* tmp[i-1])/n);
        }
        return tmp;
    }

    private double getTwoDecimal(double value ){
        // new BigDecimal(double) uses the exact binary value, so 1.005 (stored slightly below)
        // rounds to 1.0.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //返回最大最小值
    private double minOrMax(IEntityData data, int index, int d, boolean isMin){
        // Lowest low or highest high over the d candles ending at index.
        if(data ==null) return 0;
        // d is capped at the series length.
        if(data.size() < d) d = data.size();
        double result;//如果isMin为true,则 result为最低价，否则为最高价
        // Before a full window, scans from the first candle through index.
        if(index < d -1){
            result = isMin? data.elementAt(0).getLow() : data.elementAt(0).getHigh();
            for (int i = 0; i <= index; i++) {
                if(isMin){
                    if(data.elementAt(i).getLow() < result){
                        result = data.elementAt(i).getLow();
                    }
                }else if(data.elementAt(i).getHigh() > result){
                    result = data.elementAt(i).getHigh();
                }
            }
        }else {
            result = isMin? data.elementAt(index).getLow() : data.elementAt(index).getHigh();
            // Full window: index and the d - 1 candles before it; d 9 at index 20 covers 12 to 20.
            for (int i = index; index - i < d ; i--) {
                if(isMin){
                    if(data.elementAt(i).getLow() < result){
                        result = data.elementAt(i).getLow();
                    }
                }else if(data.elementAt(i).getHigh() > result){
                    result = data.elementAt(i).getHigh();
                }
            }
        }
        return isMin? result : result;
    }


    /**
     * 获取MACD 期货;整型数据
     * 计算公式：
     * (1)DIF(差离值)=移动平均值(移动平均值12)—移动平均值(移动平均值26)
     * (2)DEA(离差平均值)=移动平均值(连续9天DIF)
     * (3)MACD值 =2*(DIF—DEA)
     * @return DIF(差离值),DEA(离差平均值),MACD值
     */
    private Map<String, float[]> getInitMacdData() {
        if(imageData == null || imageData.size() == 0 )  return  null;
        if(macdMap != null) return macdMap;

        float B1;
        float B2;
        int DYNUM;
        // The third MACD parameter is the DEA period.
        DYNUM = Integer.parseInt(target_MACD[2]);  //DYNUM是用户输入参数

        // Closes as longs; the EMAs below are floats.
        long[] temp = new long[imageData.size()];
        for(int i = 0; i < imageData.size() ; i++) {
            temp[i] = imageData.elementAt(i).getClose();
        }
        float[] gjf = new float[temp.length];					//DIF(差离值)
        float[] dyn = new float[temp.length];					//DEA(离差平均值)
        float[] myn = new float[temp.length];					//MACD值
        float[] pjs1 = new float[temp.length];				    //指数平均数（用于产生短期EMA）
        float[] pjs2 = new float[temp.length];			        //指数平均数（用于产生长期EMA）
        Map<String, float[]> macdStringMap = new HashMap<>();   //存储返回值

        // Both EMAs start at the first close.
        pjs1[0] = temp[0];
        pjs2[0] = temp[0];


        //步骤1：计算出短期EMA的平滑系数
        B1 = 2 / (Float.parseFloat( target_MACD[0]) + 1);
        //步骤2：计算出长期EMA的平滑系数
        B2 = 2 / (Float.parseFloat( target_MACD[1] ) + 1);
        //步骤3：计算出 指数平均数(pjs1,pjs2)
        for (int k = 1; k < temp.length; k++) {
            // Smoothing factor 2 / (N + 1), e.g. 2/13 ≈ 0.154 for 12; the test reduces to a
            // nonzero close, so zero closes leave the EMA entry at 0.
            if (pjs1[k - 1] + (temp[k] - pjs1[k - 1]) != 0) {
                pjs1[k] = temp[k] * B1 + (1 - B1) * pjs1[k - 1];
            }
            if (pjs2[k - 1] + (temp[k] - pjs2[k - 1]) != 0) {
                pjs2[k] = B2 * temp[k] + (1 - B2) * pjs2[k - 1];
            }
        }
        //步骤4：求出短期与长期指数平均线之差（DIFF）为         gjf[i] = (pjs1[i]-pjs2[i]);
        for (int i = 0; i < temp.length; i++) {
            // DIFF is short EMA minus long EMA; it is 0 at index 0 where both EMAs are equal.
            if (pjs1[i] - pjs2[i] != 0) gjf[i] = (pjs1[i] - pjs2[i]);
        }
        //步骤5：计算出DEA（即DIFF的移动平均线）    dyn[i] = (float) (dyn[i-1] + (gjf[i]-dyn[i-1]) *2/(DYNUM+1));
        if (gjf[0] != 0) dyn[0] = gjf[0];
        // DEA smooths DIFF with factor 2 / (period + 1), starting from DIFF[0].
        for (int i = 1; i < temp.length; i++) {
            if (dyn[i - 1] + (gjf[i] - dyn[i - 1]) != 0) {
                dyn[i] = (float) (dyn[i - 1] + (gjf[i] - dyn[i - 1]) * 2.0 / (DYNUM + 1));
            }
        }
        //步骤6：求出MACD值（即MACD线） MACD=2*(gjf-dyn)
        for (int i = 0; i < temp.length; i++) {
            // Histogram is twice DIFF minus DEA.
            if ((gjf[i] - dyn[i])!= 0)  myn[i] = (float) 2 *(gjf[i] - dyn[i]);
        }
        //将前三个参数的值放进map里面
        macdStringMap.put("diff",gjf)  ;//gjf  dif
        // Keys "diff", "dea" and "macd" are read by drawKLine and drawKLineInfo.
        macdStringMap.put("dea",dyn)  ;//dyn  dea
        macdStringMap.put("macd",myn) ;//myn  macd
        return macdStringMap ;
    }


    /**
     * 求出数据array[begin, end]中的最大值与最小值
     **/
    private float[] getMaxMix(float[] array, int begin, int end){
        // Null or empty input gives null, which drawKLine treats as no range.
        if(array ==null || array.length == 0) return null;

        float[] tmpMaxMin = new float[2]; 			//第一个是最大值,第二个是最小值
        // Negative begin is raised to 0; end is inclusive.
        if(begin < 0) begin = 0;
        tmpMaxMin[0] = array[begin];               //最大值
        tmpMaxMin[1] = array[begin];               //最小值
        // Starts from array[begin], so one-element ranges return it for both.
        for(int i = begin + 1; i <= end; i++)	{
            tmpMaxMin[0] = Math.max(tmpMaxMin[0], array[i]);
            tmpMaxMin[1] = Math.min(tmpMaxMin[1], array[i]);
        }
        return tmpMaxMin;
    }


    /**
     * 获取RSI指标计算结果数组
     * target_RSI 有 3 个参数
     */
    private Map<String, double[]> getRSIData() {

        if(imageData == null || imageData.size() == 0)  return  null;
        if(rsiMap != null) return rsiMap;

        // Closes as floats for TA-Lib.
        float[] temp = new float[imageData.size()];
        for(int i = 0; i < imageData.size() ; i++)  {
            temp[i] = imageData.elementAt(i).getClose();
        }

        //存储返回值
        Map<String, double[]> stringMap = new HashMap<>();
        // Keys are fixed labels; periods come from target_RSI.
        stringMap.put("rsi6",getRSI(Integer.parseInt(target_RSI[0]), temp))  ;//参数n1 rsi6
        stringMap.put("rsi12",getRSI(Integer.parseInt(target_RSI[1]), temp)) ;//参数n2 rsi12
        stringMap.put("rsi24",getRSI(Integer.parseInt(target_RSI[2]), temp))  ;//参数n3 rsi24

        return stringMap ;
    }

    /**
     * 用于计算RSI指标数组
     *@param period 参数的周期
     */
    private double[] getRSI(int period, float[]temp){
        int len = temp.length ;
        int startIdx = 0;
        int endIdx = len - 1;
        double[] out = new double[len];
        MInteger begin = new MInteger();
        MInteger length = new MInteger();
        // TA-Lib RSI over the whole series.
        Core c = new Core();
        //调用talib中的方法计算RSI值
        RetCode retCode = c.rsi(startIdx, endIdx, temp, period, begin, length, out);
        // Output is realigned to input indexes.
        double[] arr = new double[len];
        // Number of leading inputs without a value; TA-Lib writes its first value to out[0].
        int begin2 = c.rsiLookback(period) ;

        // On failure the array stays all zeros.
        if (RetCode.Success == retCode) {
            for (int i = 0; i < arr.length; i++) {
                // Leading entries are -1, which drawKLine and drawKLineInfo skip.
                if(i < begin2){
                    arr[i] = -1;
                    continue;
                }
                // Percent values scaled by 100.
                arr[i] = out[i - begin2] * 100;
            }
        }
        return arr ;
    }


    /**
     * 计算KDJ值以及返回每条柱线的大小值
     */
    public Map<String, int[]> getKDJ(int initNum) {
        if(imageData == null || imageData.size() == 0)  return  null;
        if(kdjMap != null) return kdjMap;

        long[]  temp = new long[imageData.size()];
        long[]  low  = new long[imageData.size()];
        long[]  high = new long[imageData.size()];
        // -1 marks no low/high yet, so prices are expected to be non-negative.
        long kdjLow  = -1;
        long kdjHigh = -1;
        // First pass: lowest low and highest high over the last initNum candles, or over all
        // candles so far while fewer exist.
        for(int i=0 ; i < imageData.size(); i++)
        {
            temp[i] = imageData.elementAt(i).getClose();
            long clow  = imageData.elementAt(i).getLow();
            long chigh = imageData.elementAt(i).getHigh();

            // Early candles extend the running range from the first candle.
            if(i < initNum)
            {
                if(kdjLow >= 0)
                {
                    if(clow < kdjLow)    kdjLow  = clow ;
                    if(chigh > kdjHigh)  kdjHigh = chigh;
                }
                else
                {
                    kdjLow  = clow;
                    kdjHigh = chigh;
                }
            }
            else
            {
                // Later candles rescan their full window.
                kdjLow  = -1;
                kdjHigh = -1;
                for(int j=i-initNum+1; j<=i; j++)
                {
                    clow  = imageData.elementAt(j).getLow();
                    chigh = imageData.elementAt(j).getHigh();
                    if (kdjLow >= 0)
                    {
                        if(clow < kdjLow)    kdjLow  = clow ;
                        if(chigh > kdjHigh)  kdjHigh = chigh;
                    }
                    else
                    {
                        kdjLow  = clow;
                        kdjHigh = chigh;
                    }
                }
            }

            // Window bounds per candle for the RSV below.
            low[i]  = kdjLow;
            high[i] = kdjHigh;

        }

        // RSV, K, D and J are integers in percent times 100.
        long[] rdv_K = new long[imageData.size()];
        int [] kdj_K = new int [imageData.size()];
        int [] kdj_D = new int [imageData.size()];
        int [] kdj_J = new int [imageData.size()];
        //存储返回值
        Map<String, int[]> stringMap = new HashMap<>();

        long  tmp;
        int   tmp1;
        int   tmp2;
        // K and D smoothing periods.
        int k = Integer.valueOf( target_KDJ[1] );//求K值参数
        int d = Integer.valueOf( target_KDJ[2] );//求D值参数

        //求K,D,J值
        for(int i = 0; i < imageData.size(); i++)
        {
            tmp = (high[i] - low[i]);
            // A flat window uses 1 instead of 0.
            if (tmp == 0) tmp = 1;                  //消除分母为零而出现无穷大
            // RSV in percent times 1000: close 105, low 100, high 110 give 500000 / 10 = 50000.
            tmp = (temp[i] - low[i]) * 100 * 100 * 10 / tmp;  //换成整数(10x)
            // Divided by 10 with ImageUtil.getOver applied to the dropped digit; 50000 gives about
            // 5000 (50%).
            rdv_K[i] = tmp/10 + ImageUtil.getOver(tmp);	//扩大自身10倍

            // K = (k-1)/k × previous K + RSV/k, computed in tenths with the same carry step; D
            // smooths K the same way with d.
            if(i > 0)
            {
                tmp1 = (k-1) * kdj_K[i-1] * 10 / k;		//K扩大十倍
                tmp2 = (int)(rdv_K[i] * 10 / k);  	//乘扩大10倍
                //两部分分别缩小10倍,取整并加进位
                kdj_K[i] = tmp1/10 + ImageUtil.getOver(tmp1) + (tmp2/10 + ImageUtil.getOver(tmp2));

                tmp1 = (d-1) * kdj_D[i-1] * 10 / d;
                tmp2 = kdj_K[i] * 10 / d;
                kdj_D[i] = tmp1/10 + ImageUtil.getOver(tmp1) + (tmp2/10 + ImageUtil.getOver(tmp2));
                // J = 3K - 2D.
                kdj_J[i] = 3*kdj_K[i] - 2*kdj_D[i];
            }
            else
            {
                // The first candle starts K, D and J at its RSV.
                kdj_K[i] = (int) rdv_K[i];
                kdj_D[i] = (int) rdv_K[i];	//KDJ初始值K=RDV(K)
                kdj_J[i] = (int) rdv_K[i];	//KDJ初始值K=RDV(K)
            }
        }

        stringMap.put("k",kdj_K);
        stringMap.put("d",kdj_D);
        stringMap.put("j",kdj_J);

        return  stringMap ;
    }

    /**
     * 求出KDJ数据数组[begin, end]中的最大值
     **/
    private int getMaxKDJ(int begin, int end){
        // -1 when no KDJ map exists; no range check on end.
        if(kdjMap == null )  return -1;
        // Negative begin is raised to 0.
        if(begin < 0) begin = 0;

        int[] array = kdjMap.get("k");
        int max = array[begin];                        	//最大值

        for(int i = begin + 1; i <= end; i++)
            if(array[i] > max) max = array[i];

        array = kdjMap.get("d");
        int max1 = array[begin];                       //D 的最大值

        for(int i = begin + 1; i <= end; i++)
            if(array[i] > max1) max1 = array[i];

        array = kdjMap.get("j");
        int max2 = array[begin];                       //J 的最大值

        for(int i = begin + 1; i <= end; i++)
            if(array[i] > max2) max2 = array[i];

        // Largest of K, D and J over the inclusive range.
        return Math.max(max, Math.max(max1,max2));
    }

	/******************* get max & min ************************/
	private int getMinKDJ(int beginIndex, int endIndex) {
		if (kdjMap == null) {
			return -1;
		}
		int rk, rd, rj;
		if (beginIndex < 0) {
			beginIndex = 0;
		}
		int[] arrModel = kdjMap.get("k");
		rk = arrModel[beginIndex];
		for (int j = beginIndex + 1; j <= endIndex; j++) {
			if (arrModel[j] < rk) {
				rk = arrModel[j];
			}
		}
		arrModel = kdjMap.get("d");
		rd = arrModel[beginIndex];
		for (int j = beginIndex + 1; j <= endIndex; j++) {
			if (arrModel[j] < rd) {
				rd = arrModel[j];
			}
		}
		arrModel = kdjMap.get("j");
		rj = arrModel[beginIndex];
		for (int j = beginIndex + 1; j <= endIndex; j++) {
			if (arrModel[j] < rj) {
				rj = arrModel[j];
			}
		}
		// Smallest of the three series.
		rk = Math.min(rk, rd);
		rk = Math.min(rk, rj);
		return rk;
	}

	/**
	 * get bias_json 乖离率
	 * 
	 * @return
	 */
	private Map<String, int[]> getBias() {
		if(imageData == null || imageData.size() == 0) {
			return null;
		}
		if (biasMap != null) {
			return biasMap;
		}

		// Three periods from target_BIAS.
		int a0 = Integer.parseInt(target_BIAS[0]); 
		int a1 = Integer.parseInt(target_BIAS[1]);
		int a2 = Integer.parseInt(target_BIAS[2]);

		double[] tempClose;
		double[] mean_ret_a0;
		double[] mean_ret_a1;
		double[] mean_ret_a2;
		tempClose = new double[imageData.size()];

		for (int i = 0; i < tempClose.length; i++) {
			tempClose[i] = imageData.elementAt(i).getClose();
		}

		// Simple averages of closes for each period.
		mean_ret_a0 = MA(tempClose, a0);
		mean_ret_a1 = MA(tempClose, a1);
		mean_ret_a2 = MA(tempClose, a2);

		// Keys are fixed labels regardless of the periods.
		Map<String, int[]> biasJson = new HashMap<String, int[]>();
		biasJson.put("bias6", getBiasValue(tempClose, mean_ret_a0, a0));
		biasJson.put("bias12", getBiasValue(tempClose, mean_ret_a1, a1));
		biasJson.put("bias24", getBiasValue(tempClose, mean_ret_a2, a2));

		return biasJson;
	}

	private int[] getBiasValue(double[] tempClose, double[] mean_ret, int A) {
		int[] arrModel;
		arrModel = new int[tempClose.length];
		for (int i = 0; i < arrModel.length; i++) {
			// Before index A - 1 the value is -1; after that it is (close - mean) / mean × 10000,
			// e.g. 102 over 100 gives 200.
			if (i < A - 1) {
				arrModel[i] = -1;
			} else {
				// bias(t)=(close(t)-mean(t))/ mean(t)
				arrModel[i] = (int) Math.round(((tempClose[i] - mean_ret[i]) / mean_ret[i]) * 100 * 100);
			}
		}
		return arrModel;
	}

	/**
	 * Largest value across the three BIAS series over the inclusive range, or -1 without a map.
	 */
	private int getMaxBias(int beginIndex, int endIndex) {
		if (biasMap == null) {
			return -1;
		}
		int rbias6 = -1, rbias12 = -1, rbias24 = -1;
		if (beginIndex < 0) {
			beginIndex = 0;
		}
		int[] arrModel = biasMap.get("bias6");
		rbias6 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) { // bias6
			if (arrModel[i] > rbias6) {
				rbias6 = arrModel[i];
			}
		}

		arrModel = biasMap.get("bias12");
		rbias12 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) { // bias12
			if (arrModel[i] > rbias12) {
				rbias12 = arrModel[i];
			}
		}

		arrModel = biasMap.get("bias24");
		rbias24 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rbias24) {
				rbias24 = arrModel[i];
			}
		}
		// Combined maximum.
		rbias6 = Math.max(rbias6, rbias12);
		rbias6 = Math.max(rbias6, rbias24);
		return rbias6;
	}

	/**
	 * Smallest value across the three series, or -1 without a map.
	 */
	private int getMinBias(int beginIndex, int endIndex) {
		if (biasMap == null) {
			return -1;
		}
		int rbias6 = -1, rbias12 = -1, rbias24 = -1;
		if (beginIndex < 0) {
			beginIndex = 0;
		}
		int[] arrModel = biasMap.get("bias6");
		rbias6 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rbias6) {
				rbias6 = arrModel[i];
			}
		}

		arrModel = biasMap.get("bias12");
		rbias12 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) { // bias12
			if (arrModel[i] < rbias12) {
				rbias12 = arrModel[i];
			}
		}

		arrModel = biasMap.get("bias24");
		rbias24 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rbias24) {
				rbias24 = arrModel[i];
			}
		}
		rbias6 = Math.min(rbias6, rbias12);
		rbias6 = Math.min(rbias6, rbias24);
		return rbias6;
	}

	/**
	 * CCI 顺势指标
	 * 
	 * @return
	 */
	private Map<String, int[]> getCCI(int a0) {
		if(imageData == null || imageData.size() == 0) {
			return null;
		}
		if (cciMap != null) {
			return cciMap;
		}
		long[] arrClose;
		double[] tempClose;
		arrClose = new long[imageData.size()];
		tempClose = new double[arrClose.length];
		double[] temp3Close;
		temp3Close = new double[arrClose.length]; // 中间价

		for (int i = 0; i < arrClose.length; i++) {
			arrClose[i] = imageData.elementAt(i).getClose();
		}

		// Typical price (high + low + close) / 3 per candle.
		for (int i = 0; i < arrClose.length; i++) {
			temp3Close[i] = ((double) imageData.elementAt(i).getHigh() + imageData.elementAt(i).getLow() + imageData
					.elementAt(i).getClose()) / 3.0;
		}
		double[] mean_ret_a0;
		double[] avgret_a0;

		// Average and mean deviation of the typical price over a0 candles.
		mean_ret_a0 = MA(temp3Close, a0);
		avgret_a0 = avgdev(temp3Close, mean_ret_a0, a0);
		Map<String, int[]> cciJson = new HashMap<String, int[]>();
		// Stored under "cci".
		cciJson.put("cci", getCCIValue(temp3Close, mean_ret_a0, avgret_a0, a0));
		return cciJson;
	}

	private int[] getCCIValue(double[] tempClose, double[] mean_ret, double[] avgret, int A) {
		int[] arrModel;
		arrModel = new int[tempClose.length];
		for (int i = 0; i < arrModel.length; i++) {
			// Warm-up entries are 0 here, not -1.
			if (i < A - 1) {
				arrModel[i] = 0;
			} else {
				// cci(t)=(close(t)-mean(t))/(0.015*avg(t))
				double value = ((tempClose[i] - mean_ret[i]) / (0.015 * avgret[i])) * 100;
				// CCI times 100: typical 105, mean 100 and deviation 2 give 5 / 0.03 ≈ 166.67,
				// stored as 16667.
				arrModel[i] = (int) Math.round(value);
			}
		}
		return arrModel;
	}

	/**
	 * Largest CCI over the inclusive range, or -1 without a map.
	 */
	private int getMaxCCI(int beginIndex, int endIndex) {
		if (cciMap == null) {
			return -1;
		}
		if (beginIndex < 0) {
			beginIndex = 0; // 最大值下标从0开始
		}
		int rcci = -1;
		int[] arrModel = cciMap.get("cci");
		rcci = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rcci) {
				rcci = arrModel[i];
			}
		}
		return rcci;
	}

	/**
	 * Smallest CCI over the inclusive range, or -1 without a map.
	 */
	private int getMinCCI(int beginIndex, int endIndex) {
		if (cciMap == null) {
			return -1;
		}
		if (beginIndex < 0) {
			beginIndex = 0; 
		}
		int rcci = -1;
		int[] arrModel = cciMap.get("cci");
		rcci = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rcci) {
				rcci = arrModel[i];
			}
		}
		return rcci;
	}

	/**
	 * 威廉指标wr
	 * 
	 * @param A
	 * @return
	 */
	private Map<String, int[]> getWR(int A) {
		if(imageData == null || imageData.size() == 0) {
			return null;
		}
		if (wrMap != null) {
			return wrMap;
		}
		float[] arrHigh;
		float[] arrLow;
		float[] arrClose;
		arrHigh = new float[imageData.size()];
		arrLow = new float[arrHigh.length];
		arrClose = new float[arrHigh.length];
		for (int i = 0; i < arrHigh.length; i++) {
			arrHigh[i] = imageData.elementAt(i).getHigh();
			arrLow[i] = imageData.elementAt(i).getLow();
			arrClose[i] = imageData.elementAt(i).getClose();
		}

		// Second WR period.
		int B= Integer.valueOf(target_WR[1]);

		Map<String, int[]> wrJson = new HashMap<String, int[]>();
		// Both lines use the same high, low and close arrays.
		wrJson.put("wr", getWRData(arrHigh, arrLow, arrClose, A));
		wrJson.put("wr2", getWRData(arrHigh, arrLow, arrClose, B));
		return wrJson;
	}

	/**
	 * @param A
	 * @param arrHigh
	 * @param arrLow
	 * @param arrClose
	 * @return int
	 */
	private int[] getWRData(float[] arrHigh, float[] arrLow, float[] arrClose, int A) {
		// Runs TA-Lib Williams %R over the whole series.
		int endIndex = arrHigh.length - 1, begIndex = 0;
		double[] outReal;
		int[] arrModel;

		MInteger outBegIdx;
		MInteger outNbElement;
		outBegIdx = new MInteger();//返回的开始下标
		outNbElement = new MInteger();//返回的数量

		RetCode retCode;
		// Output buffer sized to the input.
		outReal = new double[endIndex - begIndex + 1];//初始化返回结果

		Core c = new Core();
		
		//威廉指标<br>
		//William’s %R<br>
		retCode = c.willR(begIndex, endIndex, arrHigh, arrLow, arrClose, A, outBegIdx, outNbElement, outReal);
		// Result realigned to input indexes.
		arrModel = new int[arrHigh.length];
		// Leading inputs without a value.
		int lookback=c.willRLookback(A);
		// On failure the array stays all zeros.
		if(retCode == RetCode.Success){
			for (int i = 0; i < arrModel.length; i++) {
				if(i<lookback){
					arrModel[i] = -1;
				}else{
					// Values from 0 to -100 become 0 to -10000, truncated.
					arrModel[i] = (int) (outReal[i-lookback] * 100);
				}
			}
		}
		return arrModel;
	}

	/**
	 * Largest "wr" value over the inclusive range; beginIndex must be ≥ 0 since it is not clamped.
	 */
	private int getMaxWR(int beginIndex, int endIndex) {
		if (wrMap == null) {
			return -1;
		}
		int rbias6 = -1;
		int[] arrModel = wrMap.get("wr");
		rbias6 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rbias6) {
				rbias6 = arrModel[i];
			}
		}
		return rbias6;
	}

	/**
	 * Smallest "wr" value over the inclusive range, with the same precondition.
	 */
	private int getMinWR(int beginIndex, int endIndex) {
		if (wrMap == null) {
			return -1;
		}
		int rbias6 = -1;
		int[] arrModel = wrMap.get("wr");
		rbias6 = arrModel[beginIndex];
		for (int i = beginIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rbias6) {
				rbias6 = arrModel[i];
			}
		}
		return rbias6;
	}

	/**
	 * @param A
	 * @return
	 */
	private Map<String, float[]> getDMI(int A) {
		if(imageData == null || imageData.size() == 0) {
			return null;
		}
		if (dmiMap != null) {
			return dmiMap;
		}

		int i;
		double dmp, dmm;

		// True range, +DM and -DM per candle.
		double[] tr = new double[imageData.size()];
		double[] pdm = new double[tr.length]; // +DM
		double[] mdm = new double[tr.length]; // -DM

		double[] arrHigh;
		double[] arrLow;
		double[] arrClose;
		arrHigh = new double[tr.length];
		arrLow = new double[tr.length];
		arrClose = new double[tr.length];
		for (i = 0; i < tr.length; i++) {
			double H = imageData.elementAt(i).getHigh();
			double L = imageData.elementAt(i).getLow();
			double C = imageData.elementAt(i).getClose();
			arrHigh[i] = H;
			arrLow[i] = L;
			arrClose[i] = C;

			// Range from the candle's own high, low and close.
			tr[i] = Math.max(Math.max(H - L, Math.abs(H - C)), Math.abs(L
					- C));
			// The first candle has no directional movement.
			if (i == 0) {
				dmp = 0;
				dmm = 0;
			} else {
				// Up move = high rise, down move = low drop, compared with the previous candle.
				dmp = H - imageData.elementAt(i - 1).getHigh();
				dmm = imageData.elementAt(i - 1).getLow() - L;
				// +DM keeps a positive up move only when it beats the down move.
				if (dmp > 0 && dmp > dmm) {
					dmp = dmp;
				} else {
					dmp = 0;
				}
				// -DM keeps a positive down move only when it beats the up move.
				if (dmm > 0 && H - imageData.elementAt(i - 1).getHigh() < dmm) {
					dmm = dmm;
				} else {
					dmm = 0;
				}
				pdm[i] = dmp;
				mdm[i] = dmm;
			}
		}

		// 计算+DI[]和-DI[]
		float[] pdi = new float[tr.length]; // +DI[]
		float[] mdi = new float[tr.length]; // -DI[]
		// Running sums before the window fills, then rolling sums over A candles.
		float diPlus = 0, diMinus = 0, sumTr = 0;
		for (i = 0; i < tr.length; i++) {
			// Early candles accumulate from the start.
			if (i < A - 1) {
				diPlus += pdm[i];
				diMinus += mdm[i];
				sumTr += tr[i];
			} else {
				// Later candles resum their window.
				sumTr = diMinus = diPlus = 0;
				for (int j = i - A + 1; j <= i; j++) {
					diPlus += pdm[j];
					diMinus += mdm[j];
					sumTr += tr[j];
				}
			}
			// DI times 10000 (percent times 100) as the share of summed directional movement over
			// summed range.
			mdi[i] = diMinus *100 / sumTr * 100;
			pdi[i] = diPlus *100 / sumTr * 100;
		}

		// 计算ADX
		int B= Integer.valueOf(target_DMI[1]);

		float adxSum = 0;
		float[] adx = new float[tr.length]; // ADX[]
		float[] dx = new float[tr.length]; // DX[]
		// ADX: a running mean of DX before A - 1, an average of the last B DX at A - 1, then
		// smoothing with period B.
		for (i = 0; i < tr.length; i++) {
			// DX is |−DI − +DI| / (sum) × 100.
			if (i < A - 1) {
				if(mdi[i]+pdi[i] != 0) {
					adxSum += Math.abs(mdi[i] - pdi[i]) *100 / (mdi[i] + pdi[i]);
				}
				// Scaled by 100 to match the later smoothed values.
				adx[i] = adxSum / (i + 1) *100;
	        } else if (i == A - 1) {
	            // Seeds smoothing with the mean DX over up to B candles ending here.
	            float adxSum2 = 0;
	            for (int j = Math.max(0, i - B + 1); j <= i; j++) {
	            	if(mdi[j]+pdi[j] != 0) {
	            		dx[j] = Math.abs(mdi[j] - pdi[j]) *100 / (mdi[j] + pdi[j]);
	            		adxSum2 += dx[j];
	            	}else{
	            		dx[j] = 0;
	            	}
	            }
	            // Divided by B even if fewer candles were summed.
	            adx[i] = adxSum2 / B *100;
	        } else {
	        	// Smoothing: (previous × (B - 1) + current) / B, DX scaled by 100.
	        	if(mdi[i]+pdi[i] !=0) {
	        		dx[i] = Math.abs(mdi[i] - pdi[i]) *100 / (mdi[i] + pdi[i]);
	        		// Example B 14: previous 2000 and scaled DX 3400 give (26000 + 3400) / 14 =
	        		// 2100.
	        		adx[i] = (adx[i-1] * (B-1) + dx[i] * 100)/B;
				}else{
					dx[i] = 0;
					adx[i] = (adx[i-1] * (B-1))/B;
				}
	        }
		}

		// 计算ADXR
		float[] adxr = new float[tr.length];
		for (i = 0; i < tr.length; i++) {
			// ADXR averages ADX now and B - 1 candles back; earlier candles pair with the first
			// ADX.
			if (i < B - 1) {
				adxr[i] = (adx[i] + adx[0]) / 2;
			} else {
				// Example B 14 at index 20: (adx[20] + adx[7]) / 2.
				adxr[i] = (adx[i] + adx[i - B + 1]) / 2;
			}
		}

		// Keys read by drawKLine.
		Map<String, float[]> dmiJson = new HashMap<String, float[]>();
		dmiJson.put("pdi", pdi);
		dmiJson.put("mdi", mdi);
		dmiJson.put("adx", adx);
		dmiJson.put("adxr", adxr);
		return dmiJson;
	}

	/**
	 * TA函数 ADX调用方法
	 * 
	 * @param arrHigh
	 * @param arrLow
	 * @param arrClose
	 * @param A
	 * @param flag 1为ADX, 2为ADXR
	 * @return
	 */
	private float[] getADX_R(double[] arrHigh, double[] arrLow,
			double[] arrClose, int A, int flag) {
		// Runs TA-Lib ADX (flag 1) or ADXR (flag 2); other flags leave retCode null and the result
		// all zeros.
		int endIndex, begIndex; 
		endIndex = arrHigh.length - 1;
		begIndex = 0;

		// 初始化参数
		MInteger outBegIdx = new MInteger();
		// TA-Lib output parameters.
		MInteger outNbElement = new MInteger();
		RetCode retCode = null;
		double outReal[];
		Core c = new Core();

		outReal = new double[endIndex - begIndex + 1];

		// 初始化结果
		float[] arrModel;
		// Replaced by the lookback of the chosen function.
		int lookback = 1;
		if (flag == 1) {
			// ADX
			retCode = c.adx(begIndex, endIndex, arrHigh, arrLow, arrClose, A,
					outBegIdx, outNbElement, outReal);
			// ADX lookback for period A.
			lookback = c.adxLookback(A);
		} else if (flag == 2) {
			// ADXR
			retCode = c.adxr(begIndex, endIndex, arrHigh, arrLow, arrClose, A,
					outBegIdx, outNbElement, outReal);
			lookback = c.adxrLookback(A);
		}
		// Result realigned to input indexes.
		arrModel = new float[arrHigh.length];

		// Values scaled by 100, with -1 before the lookback.
		if (retCode == RetCode.Success) {
			for (int i = 0; i < arrModel.length; i++) {
				if (i < lookback) {
					arrModel[i] = -1;
				} else {
					arrModel[i] = (float) (outReal[i-lookback] *100);
				}
			}
		}

		return arrModel;
	}

	/**
	 * Largest value of +DI, -DI, ADX and ADXR over the inclusive range, or -1 without a map;
	 * begIndex must be ≥ 0.
	 */
	private float getMaxDMI(int begIndex, int endIndex) {
		if (dmiMap == null) {
			return -1;
		}
		// Running maxima of the four series.
		float rdmi = -1, radx = -1, radxr = -1;

		float[] arrModel = dmiMap.get("pdi");
		rdmi = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rdmi) {
				rdmi = arrModel[i];
			}
		}

		arrModel = dmiMap.get("mdi");
		radx = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > radx) {
				radx = arrModel[i];
			}
		}

		// ADX
		arrModel = dmiMap.get("adx");
		radxr = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > radxr) {
				radxr = arrModel[i];
			}
		}

		arrModel = dmiMap.get("adxr");
		float rdmiss = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rdmiss) {
				rdmiss = arrModel[i];
			}
		}

		// Combined maximum.
		rdmi = Math.max(rdmi, radx);
		rdmi = Math.max(rdmi, radxr);
		rdmi = Math.max(rdmi, rdmiss);
		return rdmi;
	}

	/**
	 * Smallest value of the four DMI series, with the same preconditions.
	 */
	private float getMinDMI(int begIndex, int endIndex) {
		if (dmiMap == null) {
			return -1;
		}
		float rdmi = -1, radx = -1, radxr = -1;

		float[] arrModel = dmiMap.get("pdi");
		rdmi = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rdmi) {
				rdmi = arrModel[i];
			}
		}

		arrModel = dmiMap.get("mdi");
		radx = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < radx) {
				radx = arrModel[i];
			}
		}

		// ADX
		arrModel = dmiMap.get("adx");
		radxr = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < radxr) {
				radxr = arrModel[i];
			}
		}

		arrModel = dmiMap.get("adxr");
		float rdmiss = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rdmiss) {
				rdmiss = arrModel[i];
			}
		}

		rdmi = Math.min(rdmi, radx);
		rdmi = Math.min(rdmi, radxr);
		rdmi = Math.min(rdmi, rdmiss);
		return rdmi;
	}

	/**
	 * ROC 变动率指标
	 * @param time 时间周期
	 * @return
	 */
	private Map<String, int[]> getRoc(int time) {
		if(imageData == null || imageData.size() == 0) {
			return null;
		}
		if (rocMap != null) {
			return rocMap;
		}
		float[] close;
		close = new float[imageData.size()];

		for (int i = 0; i < close.length; i++) {
			close[i] = imageData.elementAt(i).getClose();
		}
		// ROC from TA-Lib for the main period.
		int[] roc = getROCData(time, close);
		// Period of the ROC moving average.
		int B= Integer.valueOf(target_ROC[1]);

		double sum = 0.;
		int[] rocma;
		rocma = new int[close.length];

		// rocm is a running mean for the first B - 1 points, then a rolling mean over B.
		for (int i = 0; i < rocma.length; i++) {
			double value;
			// The -1 warm-up entries from getROCData are summed like other values.
			if (i < B - 1) {
				sum += roc[i];
				value = sum / (i + 1);
			} else {
				// Later points resum their window.
				sum = 0;
				for (int j = i - B + 1; j <= i; j++) {
					sum += roc[j];
				}
				value = sum / B;
			}
			// Rounded to int.
			rocma[i] = (int) Math.round(value);
		}

		Map<String, int[]> rocJson = new HashMap<String, int[]>();
		rocJson.put("roc", roc);
		rocJson.put("rocm", rocma);
		return rocJson;
	}

	/**
	 * TA-Lib ROC ((price / previous) - 1) × 100 over the whole series.
	 */
	private int[] getROCData(int A, float[] close) {
		int begIndex, endIndex;
		endIndex = close.length - 1;
		begIndex = 0;

		MInteger outBegIdx = new MInteger();
		MInteger outNbElement = new MInteger();
		RetCode retCode;
		double outReal[];

		outReal = new double[endIndex - begIndex + 1];

		Core c = new Core();
		
		//ROC 变动率指 
		//Rate of change : ((price/prevPrice)-1)*100<br>
		retCode = c.roc(begIndex, endIndex, close, A, outBegIdx, outNbElement, outReal);
		// Realigned to input indexes.
		int[] arrModel;
		arrModel = new int[close.length];
		// Leading inputs without a value; they get -1.
		int lookback=c.rocLookback(A);
		if (RetCode.Success == retCode) {
			for (int i = 0; i < arrModel.length; i++) {
				if(i < lookback){
					arrModel[i] = -1;
				}else{
					// Percent values times 100, truncated.
					arrModel[i] = (int) (outReal[i-lookback] * 100);
				}
			}
		}
		return arrModel;
	}

	/**
	 * Largest value of ROC and its average over the inclusive range, or -1 without a map.
	 */
	private int getMaxROC(int begIndex, int endIndex) {
		if (rocMap == null) {
			return -1;
		}
		if (begIndex < 0) {
			begIndex = 0;
		}
		int rbiasf = -1, rbias = -1;
		int[] arrModel = rocMap.get("roc");
		rbiasf = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rbiasf) {
				rbiasf = arrModel[i];
			}
		}

		arrModel = rocMap.get("rocm");
		rbias = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] > rbias) {
				rbias = arrModel[i];
			}
		}
		// Combined maximum.
		return Math.max(rbiasf, rbias);
	}

	/**
	 * Smallest value of ROC and its average, or -1 without a map.
	 */
	private int getMinROC(int begIndex, int endIndex) {
		if (rocMap == null) {
			return -1;
		}
		if (begIndex < 0) {
			begIndex = 0;
		}
		int rbiasf = -1, rbias = -1;
		int[] arrModel = rocMap.get("roc");
		rbiasf = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rbiasf) {
				rbiasf = arrModel[i];
			}
		}

		arrModel = rocMap.get("rocm");
		rbias = arrModel[begIndex];
		for (int i = begIndex + 1; i <= endIndex; i++) {
			if (arrModel[i] < rbias) {
				rbias = arrModel[i];
			}
		}
		return Math.min(rbiasf, rbias);
	}

	public void resetDrawState() {
		// -1 matches no case in drawImage, so nothing is drawn until a new type is set.
		drawType = -1;
		paint.reset();
		indexPosi = -1;
		isDrawIndexLine = false;
        // Sets the average line on for the next intraday data.
        isShowAverageLine = true;
		kLineIndexOffset = 0;
		this.kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
		kLineNum = 0;
		// These maps are dropped so new data recomputes them; trMap, qslMap, wrMap, dmiMap, rocMap
		// and msgMap stay until setImageData in candle mode clears them.
		if (averageMap != null) {
			averageMap.clear();
			averageMap = null;
		}
		if (bollMap != null) {
			bollMap.clear();
			bollMap = null;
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
		// Without a series onDraw returns early.
		if (imageData != null) {
			imageData = null;
		}

        // Forces the next drag to start a new scroll count.
        this.lastScrollKLineNum = 0;
        this.lastScrollStartX = -1;
		// The shared gradient paint is rebuilt on the next intraday draw.
		if (rtLinearPaint != null) {
			rtLinearPaint = null;
		}
		// Only a hint to the runtime.
		System.gc();
	}

	private int getMaxSubMin() {

        // Range cast to int, with 0 replaced by 1 to avoid division by zero.
        int result = (int) (getMaxPrice() - getMinPrice());
        return result == 0 ? 1 : result;
    }

    private int getBasisMaxSubMin() {

        // Same rule for the difference range.
        int result = (int) (getBasisPrice(true) - getBasisPrice(false));
        return result == 0 ? 1 : result;
    }

    public int getFirstIndex() {
        // In candle mode posX2Index(left) is the offset itself, so this equals kLineIndexOffset
        // (or more when it is negative).
        return Math.max(posX2Index(imageRect.left), kLineIndexOffset);
    }
    private int getLastIndex() {
        // Limited by the right edge index, the window end and the last data index.
        return Math.min(posX2Index(imageRect.right), Math.min(
                kLineIndexOffset + kLineNum - 1, imageData.size() - 1));
    }

    private long getMaxPrice() {
		// Candle mode uses the visible window max from calcKLineCurrentMax.
		if (drawType == 1) {
			return kMaxPrice;
		} else if (drawType == 51 || drawType == 52 || drawType == 53 || drawType == 54 || drawType == 55) {
			// The two-line chart uses the highest future or spot value over all elements.
			long result = Long.parseLong(imageData.elementAt(0).getFutureNowV());
			for (int i = 0; i < imageData.size(); i++) {
				IElementData data = imageData.elementAt(i);
				result = Math.max(result, Math.max(Long.parseLong(data.getFutureNowV()),  Long.parseLong(data.getSpotNowV())));
			}
			return result;
		} else {
			// Other modes take the series maximum.
			return imageData.maxPrice();
		}
	}

	private long getMinPrice() {

		// Candle mode uses the visible window min.
		if (drawType == 1) {

			return kMinPrice;

		} else if (drawType == 51 || drawType == 52 || drawType == 53 || drawType == 54 || drawType == 55) {
			long result = Long.parseLong(imageData.elementAt(0).getFutureNowV());
			for (int i = 0; i < imageData.size(); i++) {
				IElementData data = imageData.elementAt(i);
				result = Math.min(result, Math.min(Long.parseLong(data.getFutureNowV()),  Long.parseLong(data.getSpotNowV())));
			}
			return result;
		} else {

			return imageData.minPrice();
		}
	}

	private long getVoltotalMaxPrice() {

		// Candle mode uses the visible window volume max.
		if (drawType == 1) {

			return kQuanMax;

		} else {

			return imageData.maxVol();
		}
	}

	private void calcKLineCurrentMax() {
		// Scans the visible window for price and volume bounds, including overlay lines so they
		// stay inside the chart.
		int start = getFirstIndex();
		if (start < 0) {
			start = 0;
		}
        int end = getLastIndex();

		// Seeded with the first visible candle.
		IElementData kElement = imageData.elementAt(start);
		kMaxPrice = kElement.getHigh();
		kMinPrice = kElement.getLow();

		// Volume bound seeded the same way.
		kQuanMax = kElement.getVol();
		long[] ma1Data = null;
		long[] ma2Data = null;
		long[] ma3Data = null;
		long[] ma4Data = null;
		long[] ma5Data = null;
		int ma1D_1 = -1;
		int ma2D_2 = -1;
		int ma3D_3 = -1;
		int ma4D_4 = -1;
		int ma5D_5 = -1;
		long[] bollUp = null;
		long[] bollLow = null;
		long[] bollMd = null;
		int bollD = -1;

		// Reads averageMap directly, so the map must already be stored, as setImageData and
		// setDrawMainTarget do before calling here.
		if (TargetManager.TARGET_HEADER_INDEX == TargetManager.TARGET_MA) {
			if (getInitAverageData() != null) {
				ma1Data = averageMap.get("5");
				ma2Data = averageMap.get("10");
				ma3Data = averageMap.get("30");
				ma4Data = averageMap.get("40");
				ma5Data = averageMap.get("60");
			}

			// Periods to know where each line has values.
			ma1D_1 = Integer.parseInt(target_MA[0]);
			ma2D_2 = Integer.parseInt(target_MA[1]);
			ma3D_3 = Integer.parseInt(target_MA[2]);
			ma4D_4 = Integer.parseInt(target_MA[3]);
			ma5D_5 = Integer.parseInt(target_MA[4]);
		} else if (TargetManager.TARGET_HEADER_INDEX == TargetManager.TARGET_BOLL) {
			// Same precondition for bollMap.
			if (getBollData() != null) {
				bollMd = bollMap.get("midBoll");
				bollUp = bollMap.get("upBoll");
				bollLow = bollMap.get("lowBoll");
			}
			bollD = Integer.parseInt(target_BOLL[0]);
		}

		// Inclusive window.
		for (int i = start; i <= end; i++) {

			IElementData kLine = imageData.elementAt(i);

			// Candle highs and lows set the base range.
			kMaxPrice = Math.max(kMaxPrice, kLine.getHigh());
			kMinPrice = Math.min(kMinPrice, kLine.getLow());

			// All five MA lines raise the max; -1 warm-up values cannot raise it.
			if (ma1Data != null && ma2Data != null && ma3Data != null) {
				if(ma4Data != null && ma5Data != null){
					kMaxPrice = Math.max(kMaxPrice, Math.max(Math.max(Math.max(
							Math.max(ma1Data[i], ma2Data[i]), ma3Data[i]), ma4Data[i]), ma5Data[i]));
				}else{
					kMaxPrice = Math.max(kMaxPrice, Math.max(
							Math.max(ma1Data[i], ma2Data[i]), ma3Data[i]));
				}

				// The min only uses values after warm-up, since -1 would pull it down.
				if (i >= ma1D_1 - 1) {
					kMinPrice = Math.min(kMinPrice, ma1Data[i]);
				}
				if (i >= ma2D_2 - 1) {
					kMinPrice = Math.min(kMinPrice, ma2Data[i]);
				}
				if (i >= ma3D_3 - 1) {
					kMinPrice = Math.min(kMinPrice, ma3Data[i]);
				}

				if(ma4Data != null && ma5Data != null){
					if (i >= ma4D_4 - 1) {
						kMinPrice = Math.min(kMinPrice, ma4Data[i]);
					}
					if (i >= ma5D_5 - 1) {
						kMinPrice = Math.min(kMinPrice, ma5Data[i]);
					}
				}
			} else if (bollMd != null && bollUp != null && bollLow != null) {
				// BOLL lines are handled the same way.
				kMaxPrice = Math.max(kMaxPrice, Math.max(
						Math.max(bollMd[i], bollUp[i]), bollLow[i]));
				// Valid from index bollD - 1.
				if (i >= bollD - 1) {
					kMinPrice = Math.min(kMinPrice, bollMd[i]);
					kMinPrice = Math.min(kMinPrice, bollUp[i]);
					kMinPrice = Math.min(kMinPrice, bollLow[i]);
				}
			}

			// Largest volume for the VOL scale.
			kQuanMax = Math.max(kQuanMax, kLine.getVol());
		}
	}

	/**
	 * Takes effect on the next draw and the next setDrawRect layout.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * True for any drawType outside 51–55.
	 */
	private boolean isIAChart() {
        return drawType != 51 && drawType != 52 && drawType != 53 && drawType != 54 && drawType != 55;
	}

	private Paint getRTLinearPaint() {
		// Built once for all instances because the field is static; null until imageRect is set.
		if (rtLinearPaint == null && imageRect != null) {
			rtLinearPaint = new Paint();
			// Vertical gradient from the chart top to 6/9 of its height.
			LinearGradient linearGradient = new LinearGradient(0, imageRect.top,
					0, imageRect.top + imageRect.height()*6/9, mShadowColors,
					null, Shader.TileMode.CLAMP);
			rtLinearPaint.setShader(linearGradient);
			rtLinearPaint.setStyle(Paint.Style.FILL);
			// Slight translucency on top of the colours' own alpha.
			rtLinearPaint.setAlpha(230);
		}
		return rtLinearPaint;
	}

	private void initIALinearPaint() {
		// Built lazily; applySkin nulls them so skin changes are applied.
		if (interestALinearPaint == null && imageRect != null) {
			interestALinearPaint = new Paint();
			interestALinearPaint.setStyle(Paint.Style.FILL);
			interestALinearPaint.setAntiAlias(true);
			// Gradient spans the full height plus 19 px.
			LinearGradient linearGradient = new LinearGradient(0, imageRect.top,
					0, imageRect.top + imageRect.height()*26/26 +19, interestALinearColor,
					null, Shader.TileMode.CLAMP);
			interestALinearPaint.setShader(linearGradient);
		}

		// Spot fill built the same way with its colours.
		if (spotGoodsLinearPaint == null && imageRect != null) {
			spotGoodsLinearPaint = new Paint();
			spotGoodsLinearPaint.setAntiAlias(true);
			spotGoodsLinearPaint.setStyle(Paint.Style.FILL);
			LinearGradient linearGradient = new LinearGradient(0, imageRect.top,
					0, imageRect.top + imageRect.height()*26/26 + 19, spotGoodsLinearColor,
					null, Shader.TileMode.CLAMP);
			spotGoodsLinearPaint.setShader(linearGradient);
		}
	}

	public void resetLinearPaint() {
		// The next drawRT rebuilds the shared gradient with the current imageRect.
		rtLinearPaint = null;
	}

	public Rect getTopTargetRect() {
		return topTargetRect;
	}

	public Rect getVolRect() {
		return volRect;
	}

	public void setKlDescription(String klDescription) {
		this.klDescription = klDescription;
	}

	public void setTargetDescription(String targetDescription) {
		this.targetDescription = targetDescription;
	}

	public void setFqDescription(String fqDescription) {
		this.fqDescription = fqDescription;
	}

	public void setHorizontalBoo(boolean isHorizontalBoo){
		this.isHorizontalBoo=isHorizontalBoo;
	}

	public void setFundType(int fundType) {
		this.fundType = fundType;
	}

	private Path getRtPath() {
		// Created once, then reset on each later call.
		if (rtPath == null) {
			rtPath = new Path();
		} else {
			rtPath.reset();
		}
		return rtPath;
	}

	private void drawDottedLine(int startX, int startY, int endX, int endY, Canvas canvas){
		// New paint and path each call, dash 3 px on and 3 px off.
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);// 线模式
		linePaint.setColor(borderColor);// 线颜色
		Path fPath = new Path();
		fPath.moveTo(startX, startY);
		fPath.lineTo(endX, endY);
		// Phase 1 shifts the dash start by one pixel.
		linePaint.setPathEffect(new DashPathEffect(new float[] { 3, 3, 3, 3}, 1));
		canvas.drawPath(fPath, linePaint);
	}

	private int getLeftValueX(Rect rect, String value) {
		// Ignores the text and returns 5 px right of the rectangle, giving left-aligned labels
		// inside the chart.
		return rect.right + 5;
	}

	private int getLeftOutValueX(Rect rect, String value) {
		// Right-aligns the text 4 px left of the rectangle's right edge.
		return rect.right - 4 - (int) paint.measureText(value);
	}

	private String getDowmUpRate() {
		// Percentage move of the maximum from the previous close.
		long lastPrice = imageData.lastClosePrice();
		long upDown = 0;
		// A non-positive previous close gives 0.
		if (lastPrice > 0) {
			upDown = getMaxPrice() - lastPrice;
			upDown *= 100;
			upDown *= 1000;
			upDown /= lastPrice;
		}
		// Example: close 3000 and max 3030 give 30 × 100000 / 3000 = 1000, which
		// ImageUtil.int2Percentage formats.
		return ImageUtil.int2Percentage(upDown);
	}

	/**
	 * Receives gestures from mGestureDetector and routes them to the crosshair and panning code.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent motionEvent) {
			if (motionEvent == null) {
				return false;
			}
			// The start point is stored for dispatchTouchEvent and onTouchEvent.
			startTouchX = motionEvent.getX();
			startTouchY = motionEvent.getY();
			// Returning false leaves later events to the view's own handling.
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// A single-finger long press inside a chart area selects the index under it.
			super.onLongPress(e);
			if (e == null) {
				return;
			}
			// touchAreaCheck returns -1 outside the areas.
			if (touchAreaCheck((int) e.getX(), (int) e.getY()) >= 0) {
				if (e.getPointerCount() == 1) {
					int x = (int) e.getX();
					int y = (int) e.getY();
					touchMoveIndex(x, y);
				}
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Missing events are ignored.
			if (e1 == null || e2 == null) {
				return false;
			}

			// Multi-touch is consumed here and handled by onTouchEvent as pinch.
			if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
				return true;
			}

			// Marks a drag so the release is not treated as a tap.
			isMoveBoo = true;
			int area = touchAreaCheck((int) e2.getX(), (int) e2.getY());
			if (area >= 0) {
				// Starts and current positions go to onScroll in (x, y) order.
				onScrollEvent((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
				try {
					// When the window reaches the oldest candle in candle mode, pulling starts
					// unless ImageUtil.isKLDataEndBoo says no more data exists.
					if (drawType == 1 && (imageData != null && imageData.size() > 0)) {
						if (getFirstIndex() <= 0) {
							if (ImageUtil.isKLDataEndBoo) {
								return true;
							}
							// Allows the offset to go negative for the loading gap.
							setPullKLine(true);
						}
					}
				} catch (Exception e) {
				}
			}

			// Scroll events are always consumed.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both dimensions use the same helper.
		int newWidthMeasureSpec = measureHeight(widthMeasureSpec, 1);
		int newHeightMeasureSpec = measureHeight(heightMeasureSpec, 2);
		setMeasuredDimension(newWidthMeasureSpec, newHeightMeasureSpec);
	}

	/**
	 * Unspecified sizes give 0; AT_MOST and EXACTLY take the given size.
	 */
	private int measureHeight(int measureSpec, int info) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				result = 0;
				break;
			case MeasureSpec.AT_MOST:
				result = specSize;
				break;
			// Only exact sizes are stored for getImageHeight and getImageWidth.
			case MeasureSpec.EXACTLY:
				result = specSize;
				if (info == 2) {
					imageHeight = result;
				} else if (info == 1) {
					imageWidth = result;
				}
				break;
			default:
				result = 0;
				break;
		}
		return result;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// getAction() is not masked, so only single-pointer moves and ups match here.
		if (MotionEvent.ACTION_MOVE == ev.getAction()
				|| MotionEvent.ACTION_UP == ev.getAction()) {

			float dx = startTouchX - ev.getX();
			float dy = startTouchY - ev.getY();
			// A mostly vertical move (vertical exceeds horizontal by more than 100 px) hands the
			// gesture to the parent and hides the crosshair.
			if (Math.abs(dy) - Math.abs(dx) > 100) {
				cancelIndexLine();
				// Lets an enclosing scrolling container take the gesture.
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;
				}
			// Otherwise the parent is kept from intercepting, so horizontal drags stay in the
			// chart.
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Each new touch starts with interception allowed.
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return super.dispatchTouchEvent(ev);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Lifting a finger hides the crosshair and releases any pull.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			cancelIndexLine();
			// A drag with horizontal movement is just ended.
			if (isMoveBoo
					&& Math.abs(startTouchX - event.getX()) != 0.0f) {
				isMoveBoo = false;
			} else {
				// A tap in the modes where isIAChart is true switches the Activity to landscape.
				if (isIAChart()) {
					// 横屏
					if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			}
		}
		// The detector gets the event first; consumed events stop here.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		// Masked action so secondary pointers are recognised.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				// Pinch start distance.
				oldDist = spacing(event);
				midPoint.set((int) (event.getX(0) + event.getX(1)) / 2,
						(int) (event.getY(0) + event.getY(1)) / 2);
				return true;
			case MotionEvent.ACTION_MOVE:
				// Two fingers: width changes one step per move event.
				if (event.getPointerCount() > 1) {
					onMultiTouch(event);
					return true;
				}

				// With the crosshair on, a single finger moves the selection.
				if (isDrawIndexLine()) {
					if (touchAreaCheck((int) event.getX(), (int) event.getY()) >= 0) {
						isMoveBoo = true;
						onScrollEvent(-1, -1, (int) event.getX(),
								(int) event.getY());
					}
				}
				return true;
		}
		// All touches are consumed by this view.
		return true;
	}


	private int touchAreaCheck(int posX, int posY) {
		return getTouchArea(posX, posY);
	}

	private void touchMoveIndex(int posX, int posY) {
		// Local name shadows the field; the field is changed only through moveIndex.
		int indexPosi = pos2Index(posX, posY);
		if (indexPosi > -1) {
			moveIndex(indexPosi);
		}
	}

	/**
	 * Forwards unchanged; onScroll names its parameters in the opposite order.
	 */
	private void onScrollEvent(int startX, int startY, int posX, int posY) {
		onScroll(startX, startY, posX, posY);
	}

	private boolean isInRect(Rect rect, int posX, int posY) {
		if (rect == null) {
			return false;
		}
		return rect.contains(posX, posY);
	}


	private void onMultiTouch(MotionEvent event) {
		float nowDist = spacing(event);
		// One width step per event in the direction of the distance change, whatever its size.
		if (nowDist > oldDist) {
			changeKLineWidth(1);
		} else if (nowDist < oldDist) {
			changeKLineWidth(-1);
		}
		oldDist = nowDist;
	}

	/**
	 * Euclidean distance between the first two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void changeTopTarget() {
		// Toggles between header types 0 and 1.
		targetTopIndex++;
		if (targetTopIndex > 1) {
			targetTopIndex = 0;
		}
		setDrawMainTarget(targetTopIndex);
	}

	private void changeTarget() {
		// Cycles footer types 4, 5, 2, 3 starting from 3.
		targetIndex++;
		if (targetIndex > 5) {
			targetIndex = 2;
		}
		setDrawTarget(targetIndex);
	}


	private void cancelIndexLine() {
		// Pull release runs first so the window can snap back or load more before the crosshair is
		// hidden.
		setPullKLine(false);
		setDrawIndexLine(false);
	}

	private void drawFundInfo(Canvas canvas) {}

	private void drawRTInfo(Canvas canvas) {}
}
