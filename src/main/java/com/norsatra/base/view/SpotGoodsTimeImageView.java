/*
 * setImageData parses the price strings into longs scaled by the decimal place count, drops
 * entries that fail to parse, and keeps the times in a parallel array. calcViewRect and
 * onSizeChanged recompute the drawing area rect, leaving a text line above and below it. xOf
 * spreads the points evenly across the width, and yOf maps prices linearly between the lowest and
 * highest. onDraw strokes the border, a middle line and the price path, then the max/min prices
 * and the first/last dates. onTouchEvent turns a finger position into the nearest index and hands
 * that point, with this view's rect, to the attached SpotGoodsIndexView.
 */
package com.norsatra.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.norsatra.base.common.ImageUtil;
import com.norsatra.base.data.ISpotGoodsBeanData;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * 现货价格走势图：按时间先后从左到右画出各点的现货价，左侧标最高、最低价，下方标首尾日期。
 * 按住图时把所按的点交给 {@link SpotGoodsIndexView} 画十字线。
 */
public class SpotGoodsTimeImageView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * Optional; without it, touches go to the default View handling.
     */
    private SpotGoodsIndexView indexView;
    private boolean lightSkin;
    /** 图的高度（px），由 calcViewRect 给出 */
    private int chartHeight;
    /** 画线的区域 */
    private final Rect rect = new Rect();

    /**
     * Prices are whole numbers of the smallest unit: "3512.5" with point 2 is stored as 351250.
     * prices and times always have the same length.
     */
    private long[] prices = new long[0];
    private String[] times = new String[0];
    /**
     * Decimal places, used both to scale prices in and to format them back with longToPrice.
     */
    private int point;

    public SpotGoodsTimeImageView(Context context) {
        super(context);
        init();
    }

    public SpotGoodsTimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    public void setSkinLight(boolean lightSkin) {
        this.lightSkin = lightSkin;
        if (indexView != null) {
            indexView.setSkinLight(lightSkin);
        }
        invalidate();
    }

    public void setQuoteIndex(SpotGoodsIndexView indexView) {
        this.indexView = indexView;
        // Pushes the current skin at once, so an index view attached after setSkinLight still
        // matches.
        indexView.setSkinLight(lightSkin);
    }

    /**
     * 图高 heightDp（dp），上留一行写十字线文字，下留一行写日期。
     */
    public void calcViewRect(int heightDp) {
        // dp to px with rounding: 200 dp at density 2.75 gives 550.5, which truncates to 550.
        chartHeight = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
        // Before the first layout getWidth is 0, so the screen width is used until onSizeChanged
        // lays the rect out again with the real width.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        layoutRect(width);
        // Makes onMeasure run again and pick up the new chartHeight.
        requestLayout();
    }

    private void layoutRect(int width) {
        int line = ImageUtil.getLineHeight(paint);
        rect.set(getPaddingLeft() + 1, line, width - getPaddingRight() - 1, Math.max(line, chartHeight - line));
    }

    /**
     * 各点的现货价与时间，按时间先后排列。
     *
     * @param keepIndex 为 false 时收起十字线
     * @param place     价格的小数位数
     */
    public void setImageData(List<? extends ISpotGoodsBeanData> data, boolean keepIndex, String place) {
        try {
            // A null or non-numeric place string falls back to 0 decimal places; negative values
            // are raised to 0.
            point = Math.max(0, Integer.parseInt(place.trim()));
        } catch (RuntimeException e) {
            point = 0;
        }
        int size = data == null ? 0 : data.size();
        prices = new long[size];
        times = new String[size];
        int count = 0;
        // Valid entries are packed to the front, so each price keeps its own time even when
        // earlier entries are skipped.
        for (int i = 0; i < size; i++) {
            long price = toLong(data.get(i).getNowV(), point);
            if (price == Long.MIN_VALUE) {
                continue;
            }
            prices[count] = price;
            times[count] = data.get(i).getTimeStamp();
            count++;
        }
        // Trims both arrays to the kept count, so everywhere else prices.length is the number of
        // drawable points.
        if (count < size) {
            prices = Arrays.copyOf(prices, count);
            times = Arrays.copyOf(times, count);
        }
        // Clears the crosshair unless the caller asks to keep it, since the point it shows belongs
        // to the previous data.
        if (!keepIndex && indexView != null) {
            indexView.cancelIndex();
        }
        invalidate();
    }

    private static long toLong(String price, int point) {
        try {
            // movePointRight, then HALF_UP rounding: "12.345" with point 2 becomes 1234.5 and
            // rounds to 1235. Null, empty or non-numeric text throws, and the throw is reported as
            // Long.MIN_VALUE.
            return new BigDecimal(price.trim()).movePointRight(point).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
        } catch (RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Uses chartHeight once calcViewRect or onSizeChanged has set it; before that, the default
        // measured height applies.
        int height = chartHeight > 0 ? resolveSize(chartHeight, heightMeasureSpec)
                : getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without a calcViewRect call, the laid-out height becomes the chart height, so the rect
        // still keeps a text line above and below.
        if (chartHeight <= 0) {
            chartHeight = h;
        }
        layoutRect(w);
    }

    private long max() {
        // Needs at least one price, since it reads prices[0]; onDraw and onTouchEvent return
        // before reaching here when the array is empty.
        long max = prices[0];
        for (long p : prices) {
            max = Math.max(max, p);
        }
        return max;
    }

    private long min() {
        long min = prices[0];
        for (long p : prices) {
            min = Math.min(min, p);
        }
        return min;
    }

    private float xOf(int index) {
        // A single point sits at the left edge. Otherwise index 0 is at rect.left and the last
        // index at rect.right; for example, 5 points on a 400 px rect are 100 px apart.
        if (prices.length <= 1) {
            return rect.left;
        }
        return rect.left + (float) index * rect.width() / (prices.length - 1);
    }

    /** 价格相同时画在中间。 */
    private float yOf(int index) {
        long max = max();
        long min = min();
        if (max == min) {
            return rect.centerY();
        }
        // Higher prices are drawn higher: with min 100, max 200 and rect 30..230, a price of 150
        // gives 230 - 50 * 200 / 100 = 130, the middle.
        return rect.bottom - (float) (prices[index] - min) * rect.height() / (max - min);
    }

    /** 时间戳 yyyyMMdd... 写成 MM-dd（full 时为 yyyy-MM-dd）。 */
    private static String date(String timestamp, boolean full) {
        if (timestamp == null) {
            return "";
        }
        // Non-digits are stripped first; the first 8 digits are taken as year, month and day, and
        // fewer than 8 returns the text unchanged.
        String digits = timestamp.replaceAll("\\D", "");
        if (digits.length() < 8) {
            return timestamp;
        }
        String md = digits.substring(4, 6) + "-" + digits.substring(6, 8);
        return full ? digits.substring(0, 4) + "-" + md : md;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int borderColor = lightSkin ? 0xFFE5E5E5 : 0xFF17191D;
        int textColor = lightSkin ? 0xFF848EA0 : 0xFFB3BEDC;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(borderColor);
        canvas.drawRect(rect, paint);
        // The border and the middle line are drawn even when there is no data.
        canvas.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(), paint);
        if (prices.length == 0) {
            return;
        }
        paint.setColor(0xFF0283FE);
        paint.setStrokeWidth(2);
        path.reset();
        for (int i = 0; i < prices.length; i++) {
            if (i == 0) {
                path.moveTo(xOf(i), yOf(i));
            } else {
                path.lineTo(xOf(i), yOf(i));
            }
        }
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // y = top - fm.top + 2 puts the top of the max price text 2 px below rect.top; the next
        // line puts the bottom of the min price text 2 px above rect.bottom.
        ImageUtil.drawText(ImageUtil.longToPrice(max(), point), rect.left + 4, rect.top - fm.top + 2, paint, canvas);
        ImageUtil.drawText(ImageUtil.longToPrice(min(), point), rect.left + 4, rect.bottom - fm.bottom - 2, paint, canvas);
        // The dates go in the line below rect that layoutRect left free.
        float timeY = rect.bottom - fm.top + 2;
        ImageUtil.drawText(date(times[0], false), rect.left, timeY, paint, canvas);
        String last = date(times[times.length - 1], false);
        // The last date is right-aligned by subtracting its measured width.
        ImageUtil.drawText(last, rect.right - paint.measureText(last), timeY, paint, canvas);
    }

    /**
     * 按住或拖动时十字线跟着手指所在的点，抬起时收起。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (prices.length == 0 || indexView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking over the gesture while the finger moves
                // along the chart.
                getParent().requestDisallowInterceptTouchEvent(true);
                int index = prices.length <= 1 ? 0
                        : Math.round((event.getX() - rect.left) * (prices.length - 1) / Math.max(1, rect.width()));
                index = Math.max(0, Math.min(prices.length - 1, index));
                indexView.drawIndex(rect, xOf(index), yOf(index),
                        date(times[index], true) + "  " + ImageUtil.longToPrice(prices[index], point));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives the gesture back to the parent and hides the crosshair.
                getParent().requestDisallowInterceptTouchEvent(false);
                indexView.cancelIndex();
                return true;
            // Other actions are consumed as well, so the rest of the gesture stays with this view.
            default:
                return true;
        }
    }
}
