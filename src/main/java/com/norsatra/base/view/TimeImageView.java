package com.norsatra.base.view;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;

import com.norsatra.base.R;
import com.norsatra.base.common.ImageUtil;
import com.norsatra.base.data.IEntityData;
import com.norsatra.base.viewinteface.QuoteIndex;
import com.norsatra.base.viewinteface.QuoteKLine;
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

    private SharedPreferences sp;

    /**
     * 图片内边距
     */
    private int rectPadding;

    private static Paint rtLinearPaint;
    private Rect bottomRect;
    private int chartAreaHeight;
    private Rect iaRect;
    private IEntityData imageData;
    private int imageDataSize;
    private int imageHeight;
    private int imageWidth;
    private int indexPosi;
    private int[] interestALinearColor;
    private Paint interestALinearPaint;
    private boolean isHorizontalBoo;
    private int kLineIndexOffset;
    private int kLineMaxWidth;
    private int kLineMinWidth;
    private int kLineNum;
    private int kLineStep;
    private long kMaxPrice;
    private long kMinPrice;
    private long kQuanMax;
    private int klTargetSpace;
    private int lastScrollKLineNum;
    private int lastScrollStartX;
    private Rect leftRect;
    private String maxDownUpRate;
    private DashPathEffect qslPathEffect;
    private QuoteIndex quoteIndex;
    private QuoteKLine quoteKLine;
    private Rect rightRect;
    private Path rtPath;
    private int[] spotGoodsLinearColor;
    private Paint spotGoodsLinearPaint;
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
    private Rect topTargetRect;
    private float trTextWidth;
    private int volInfoHeight;
    private Rect volRect;
    private int volumeAreaHeight;
    private int drawType = 0;
    private int textSize = 16;
    private boolean isDrawIndexLine = false;
    private int RTPriceLineColor = 0xFF0283FE;
    private int[] mShadowColors = {0x3397CCFF, 0x1997CCFF};
    private int RTAveragePriceLineColor = 0xFFFF6F33;
    private int borderColor = 0xFF17191D;
    private int markTextColor = 0xFF848EA0;
    private int targetBgColor = 0xFF1C1E23;
    private int targetPressColor = 0xFFFFFFFF;
    private boolean isShowAverageLine = false;
    private int kLineWidth = 8;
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
    private int colorTargetMsgloss10Y = colorTargetMsg100Y;
    private int msgTime = 9;
    private int trTime6 = 6;
    private int trTime13 = 13;
    private int colorQslBull = 0xFFFF6F33;
    private int colorQslBear = 0xFF77C846;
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
    private int klStep = 0;
    private int lineWidth = 0;
    private int fundType = -1;
    private boolean pullKLineBoo = false;
    private String loadDataStr = "加载数据  ";
    private String loadingDataStr = "加载中...  ";
    private float oldDist = 1.0f;
    private float oldScale = 1.0f;
    private Point midPoint = new Point();
    private int targetTopIndex = 0;
    private int targetIndex = 3;
    private float startTouchX = 0f;
    private float startTouchY = 0f;
    private boolean isMoveBoo = false;
    private float trTextHeight = 0f;
    private int color_basis = 0xFFFB344A;
    private int color_spotgoods = 0xFF848EA0;
    private int color_bottom_basis = 0xFFA61A3B;
    private int color_bottom_spotgoods = 0xFF6E7184;
    private int color_bottom_zero_line = 0xFF0E0F13;
    private Context context;
    private GestureDetector mGestureDetector;

    public TimeImageView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public TimeImageView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        // Only this constructor creates the gesture detector. The single-argument one leaves it
        // null.
        mGestureDetector = new GestureDetector(context, new GestureListener());
        init(context);
    }

    /**
     * 设置皮肤
     */
    @Override
    public void applySkin() {
        // Preferences are fetched lazily, so applySkin can run from init before any other setup.
        if (sp == null) {
            sp = getContext().getSharedPreferences("LANYISTR", Context.MODE_PRIVATE);
        }
        // Missing key means the dark skin.
        boolean lightSkin = sp.getBoolean("lightSkin", false);

        borderColor = lightSkin ? 0xFFE5E5E5 : 0xFF17191D;
        color_spotgoods = lightSkin ? 0xFF848EA0 : 0xFFB3BEDC;


        interestALinearColor = lightSkin
                ? new int[]{0x33FFA8B4, 0x33FFA8B4}
                : new int[]{0xBF792536, 0xBF792536};

        spotGoodsLinearColor = lightSkin
                ? new int[]{0x33D7DEE4, 0x33D7DEE4}
                : new int[]{0x33CECFD2, 0x33CECFD2};
        color_bottom_basis = lightSkin ? 0xFFF9808E : 0xFFA61A3B;

        color_bottom_spotgoods = lightSkin ? 0xFFB3B3B3 : 0xFF6E7184;
        color_bottom_zero_line = lightSkin ? 0xFFE5E5E5 : 0xFF0E0F13;
    }

    /**
     * 初始化画笔、皮肤与尺寸参数
     * @param context
     */
    private void init(Context context) {
        if (paint == null) {
            paint = new Paint();
        }
        // Skin colors are set before the dimensions are read. Nothing here depends on that order
        // beyond paint existing.
        applySkin();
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
        // Nothing is drawn until data has been set.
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
        // Clears state left by the previous draw, since the shared paint is reused by every chart
        // type.
        paint.reset();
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
            // Type 23 draws only the axis labels, with no time-share line.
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
            // Fund flow (21) is handled only here, not in drawImage.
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
        if (basisPaint == null) {
            basisPaint = new Paint();
            basisPaint.setAntiAlias(true);
            basisPaint.setStrokeWidth(2);
            basisPaint.setStrokeJoin(Paint.Join.ROUND);
            basisPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        // Colors are reapplied on every draw, so a skin change takes effect on the next redraw
        // even though the paints are cached.
        basisPaint.setColor(color_basis);
        if (spotGoodsPaint == null) {
            spotGoodsPaint = new Paint();
            spotGoodsPaint.setAntiAlias(true);
            spotGoodsPaint.setStrokeWidth(2);
            spotGoodsPaint.setStrokeJoin(Paint.Join.ROUND);
            spotGoodsPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        spotGoodsPaint.setColor(color_spotgoods);
        long max = getMaxPrice();
        long min = getMinPrice();
        long priceDis = max - min;
        // 价差为0时用1代替，避免除零
        int dis_price = priceDis == 0 ? 1 : (int) priceDis;

        initIALinearPaint();

        // The price lines keep padding_ia dp clear at the top and bottom of the chart area.
        int padding = dp2px(padding_ia);
        int top = imageRect.top + padding;
        int height = chartAreaHeight - padding * 2;


        long basisPriceMax = getBasisPrice(true);
        long basisPriceMin = getBasisPrice(false);
        int basisPriceDis = (int)(basisPriceMax - basisPriceMin);


        // Sets text size before measuring so height2 matches the 10 dp labels drawn later.
        paint.setTextSize(dp2px(10));
        int height2 = ImageUtil.getLineHeight(paint);
        // The bar area ends one text line above the bottom of imageRect. height3 leaves room for
        // two text lines.
        int bottom = imageRect.bottom-height2;
        int height3 = volumeAreaHeight - height2 * 2;

        // Bar width is 3/5 of the spacing between adjacent points. Example: 10 px spacing gives 6
        // px bars.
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

        float lastX = -1f;
        float lastY1 = -1f;
        float lastY2 = -1f;
        float lastX1 = -1f;

        for (int i = 0; i < imageDataSize; i++) {
            int posX = index2PosX(i);
            float y1;
            float y2;
            if (max == min) {
                // Flat series: both lines sit at mid-height. The division is integer, so odd
                // heights lose half a pixel.
                y1 = height / 2;
                y2 = height / 2;
            } else {
                long itemHeight1 = Long.valueOf(imageData.elementAt(i).getFutureNowV()) - min;
                long itemHeight2 = Long.valueOf(imageData.elementAt(i).getSpotNowV()) - min;
                // Maps a price to a pixel offset above the area bottom. Example: height 200, min
                // 100, max 300, price 200 gives 100, so y = top + 100.
                y1 = (float) (height * itemHeight1 * 1d / dis_price);
                y2 = (float) (height * itemHeight2 * 1d / dis_price);
            }
            y1 = top+height - y1;
            y2 = top+height - y2;
            // The last values start at -1, so the first point draws no segment. A previous y of 0
            // or less is also treated as having no previous point.
            if (lastY1 > 0 ) {
                basisPaint.setStrokeWidth(lineWidth*2);
                canvas.drawLine(posX, y1, lastX1, lastY1, basisPaint);
            }
            if (lastY2 > 0 ) {
                spotGoodsPaint.setStrokeWidth(lineWidth*2);
                canvas.drawLine(posX, y2, lastX, lastY2, spotGoodsPaint);
            }
            if (lastY2 > 0 && lastY1 > 0) {
                // The two lines swap order between the previous point and this one. The strip is
                // split at their intersection into two triangles, each filled by whichever line is
                // on top on that side.
                if (lastY1 > lastY2 && y1 < y2 || lastY1 < lastY2 && y1 > y2) {
                    float crossX = posX;
                    float crossY = y1;
                    // Future segment runs (lastX1,lastY1)→(posX,y1) and spot segment runs
                    // (lastX,lastY2)→(posX,y2). Both share the same x values, so the crossing lies
                    // between lastX and posX.
                    float[] crossPoint = crossPoint(lastX1, lastY1, crossX, crossY, lastX, lastY2, crossX, y2);

                    Path rtPath = getRtPath();
                    rtPath.moveTo(lastX1,lastY1);
                    rtPath.lineTo(crossPoint[0], crossPoint[1]);
                    rtPath.lineTo(lastX, lastY2);
                    rtPath.close();
                    // Screen y grows downward, so lastY1 > lastY2 means the future line was below
                    // the spot line before the crossing.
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
                    Path rtPath = getRtPath();
                    rtPath.moveTo(lastX1,lastY1);
                    rtPath.lineTo(posX, y1);
                    rtPath.lineTo(posX, y2);
                    rtPath.lineTo(lastX, lastY2);
                    rtPath.close();
                    if (y1 < y2) {
                        iaLinearPaint = interestALinearPaint;
                    } else if(y1 == y2) {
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
            lastX = posX;
            lastY2 = y2;
            // Both series share the same x, so the future line's previous x equals the spot
            // line's.
            lastX1 = lastX;
            lastY1 = y1;

            paint.setStrokeWidth(2);
            // parseLong throws NumberFormatException unless the value is a plain decimal integer.
            long basisPrice = Long.parseLong(imageData.elementAt(i).getBasisNowV());
            // Zero basis draws no bar. The continue also skips the zero label and line below when
            // it is the first element.
            if (basisPrice == 0) {
                continue;
            }
            paint.setColor(basisPrice > 0 ? color_bottom_basis : color_bottom_spotgoods);

            long dis_Price_height;
            if (basisPrice > 0) {
                // A positive basis grows upward from the zero line. Basis equal to the max reaches
                // bottom - height3, the top of the bar area.
                dis_Price_height = (long) (basisPriceY - ((basisPriceY - bottom + height3) * ((basisPrice*1d)/basisPriceMax)));
            } else {
                // basisPrice and basisPriceMin are both negative here, so the ratio is positive. A
                // basis equal to the min reaches bottom.
                dis_Price_height = (long) (basisPriceY + ((bottom - basisPriceY) * ((1d * basisPrice)/basisPriceMin)));
            }

            /**
             * 柱宽的一半不足1像素时画竖线，否则画矩形柱
             */
            if (basisPriceWidth/2 < 1 ) {
                paint.setStrokeWidth(1);
                // lastX was just set to posX, so the thin line sits on this point's x.
                canvas.drawLine(lastX, dis_Price_height, lastX, basisPriceY, paint);
            } else {
                Path rtPath = getRtPath();
                rtPath.moveTo((float) (posX - basisPriceWidth/2), basisPriceY);
                rtPath.lineTo((float) (posX - basisPriceWidth/2), dis_Price_height);
                rtPath.lineTo((float) (posX + basisPriceWidth/2), dis_Price_height);
                rtPath.lineTo((float) (posX + basisPriceWidth/2), basisPriceY);
                rtPath.close();
                canvas.drawPath(rtPath, paint);
            }


            // The zero label and zero line are drawn once, on the first point. They use the
            // zero-line y computed before the loop.
            if (i == 0) {
                paint.setTextSize(dp2px(10));
                paint.setColor(color_spotgoods);
                // Halves the bar stroke of 2 set above, giving a 1 px zero line.
                paint.setStrokeWidth(paint.getStrokeWidth()/2);

                float markTxt = (float) (lastX - paint.measureText("0") - 2 - basisPriceWidth/2);
                ImageUtil.drawText("0", markTxt, basisPriceY + getFontHeight(paint) - 8, paint, canvas);

                paint.setColor(color_bottom_zero_line);
                canvas.drawLine(leftRect.right + 0, basisPriceY, rightRect.left, basisPriceY, paint);
            }
        }
    }
    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the full glyph height from top to bottom.
        return fm.descent - fm.ascent;
    }
    /**
     * 求过 (x1,y1)(x2,y2) 与过 (x3,y3)(x4,y4) 两条直线的交点
     * @return {x, y}，两线平行时为 {0, 0}
     */
    private float[] crossPoint(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float[] result = new float[2];
        // Standard two-line intersection: line one through (x1,y1),(x2,y2), line two through
        // (x3,y3),(x4,y4). Example: (0,0)-(2,2) and (0,2)-(2,0) give fenmu 8 and fenzi_X 8, so x =
        // 1; the Y pass gives -8/-8, so y = 1. A zero denominator means the lines are parallel and
        // yields 0.
        float fenmu = x4*y2-x4*y1-x3*y2+x3*y1-x2*y4+x2*y3+x1*y4-x1*y3;
        float fenzi_X = (y3*x4)*x2-(y4*x3)*x2-(y3*x4)*x1+(y4*x3)*x1-(y1*x2)*x4+(y2*x1)*x4+(y1*x2)*x3-(y2*x1)*x3;
        result[0] = fenmu == 0 ? 0 : fenzi_X/fenmu;

        fenmu = x2*y4-x1*y4-x2*y3+x1*y3-x4*y2+x3*y2+x4*y1-x3*y1;
        float fenzi_Y = (-y3*x4)*y2+(y4*x3)*y2+(y3*x4)*y1-((y4*x3)*y1)+(y1*x2)*y4-(y1*x2)*y3-(y2*x1)*y4+(y2*x1)*y3;
        result[1] = fenmu == 0 ? 0 : fenzi_Y/fenmu;
        return result;
    }
    public int dp2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 to round to the nearest pixel. Example: density 2.75 and 10 dp give 27.5 + 0.5,
        // truncated to 28.
        return (int) (dp * scale + 0.5f);
    }

}
