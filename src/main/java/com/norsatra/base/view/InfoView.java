/*
 * Collects label/value pairs for one chart point in setQuoteInfoData, with a matching list that
 * marks which values take the caller's rise/fall color. It lays them out in rows of COLUMNS cells.
 * onMeasure takes the height from the item count. onDraw draws each label in the label color,
 * followed by its value. Each set call replaces the previous items and asks for both a new layout
 * and a redraw, because the row count, and so the height, can change between calls.
 */
package com.norsatra.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.norsatra.base.common.DrawType;
import com.norsatra.base.common.ImageUtil;
import com.norsatra.base.data.IElementData;
import com.norsatra.base.data.IEntityData;

import java.util.ArrayList;
import java.util.List;

/**
 * 指示线所在点的详细信息栏（行情详情页图表上方）：时间与价格、涨跌、成交量、持仓等，
 * 排成每行四项。价格类数值用传入的涨跌颜色。
 */
public class InfoView extends View {

    /**
     * Cells per row; onMeasure divides by it for the row count, and onDraw divides by it for the
     * column width and each cell's column.
     */
    private static final int COLUMNS = 4;
    private static final int COLOR_LABEL = 0xFF848EA0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * items and colored are filled together by add, so index i in one always matches index i in
     * the other.
     */
    private final List<String[]> items = new ArrayList<>();
    private final List<Boolean> colored = new ArrayList<>();
    private int valueColor = COLOR_LABEL;

    public InfoView(Context context) {
        super(context);
        init();
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /**
     * 显示一个点的数据。分时点：时间、价格、均价、涨跌、涨幅、成交量、持仓；
     * K线：时间、开高低收、涨跌、涨幅、成交量、持仓、结算。
     */
    public void setQuoteInfoData(IElementData element, int color, IEntityData entity) {
        items.clear();
        colored.clear();
        valueColor = color;
        if (element != null) {
            // A null entity gives type 0; the K-line layout is chosen only when DrawType maps the
            // type to 1.
            int type = entity == null ? 0 : entity.imageType();
            boolean kLine = DrawType.getDrawType(type) == 1;
            if (kLine) {
                add("时间", ImageUtil.formatDate(element.getTimestamp(), type, "/", ""), false);
                add("开", element.getOpenStr(), true);
                add("高", element.getHighStr(), true);
                add("低", element.getLowStr(), true);
                add("收", element.getCloseStr(), true);
            } else {
                // Uses getTimestamp and falls back to getTimeStamp when it is null; clock then
                // keeps only the hour and minute.
                add("时间", clock(element.getTimestamp() != null ? element.getTimestamp() : element.getTimeStamp()), false);
                add("价格", element.getCloseStr(), true);
                add("均价", element.getAverageStr(), true);
            }
            add("涨跌", element.getUpdown(), true);
            add("涨幅", element.updownRate(), true);
            add("成交量", ImageUtil.utilFuncLongToVol(element.getVol()), false);
            add("持仓", element.getOpenInterest(), false);
            if (kLine) {
                add("结算", element.getSettlementPrice(), false);
            }
        }
        // requestLayout is needed as well as invalidate: the point layout has 7 items in 2 rows,
        // the K-line layout has 10 in 3 rows, and a null element has 0, so the measured height
        // changes.
        requestLayout();
        invalidate();
    }

    private void add(String label, String value, boolean isColored) {
        // Null or empty values are shown as "--", so every cell has text to draw and measure.
        items.add(new String[]{label, value == null || value.isEmpty() ? "--" : value});
        colored.add(isColored);
    }

    /**
     * 时间戳 yyyyMMddHHmm[ss] 中的 HH:mm，不是这种写法时原样返回。
     */
    private static String clock(String timestamp) {
        if (timestamp == null) {
            return "";
        }
        // Every non-digit is stripped first, so separators such as dashes, spaces or colons do not
        // matter; digits 8-9 are then the hour and 10-11 the minute, and fewer than 12 digits
        // returns the input unchanged.
        String digits = timestamp.replaceAll("\\D", "");
        if (digits.length() < 12) {
            return timestamp;
        }
        return digits.substring(8, 10) + ":" + digits.substring(10, 12);
    }

    private int rowHeight() {
        // One text line plus 4 px of spacing; onMeasure and onDraw both use it, so the measured
        // height matches the drawn rows.
        return ImageUtil.getLineHeight(paint) + 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ceiling division: 10 items with 4 columns give (10 + 3) / 4 = 3 rows; no items give 0
        // rows, leaving only the padding.
        int rows = (items.size() + COLUMNS - 1) / COLUMNS;
        int height = rows * rowHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division, so any leftover pixels are left empty at the right edge.
        int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int rowHeight = rowHeight();
        // FontMetrics.top is negative (above the baseline), so negating it and rounding up gives
        // the distance from a row's top to the baseline.
        int ascent = (int) Math.ceil(-paint.getFontMetrics().top);
        for (int i = 0; i < items.size(); i++) {
            float x = getPaddingLeft() + (i % COLUMNS) * columnWidth;
            float y = getPaddingTop() + (i / COLUMNS) * rowHeight + ascent + 2;
            String label = items.get(i)[0] + " ";
            paint.setColor(COLOR_LABEL);
            canvas.drawText(label, x, y, paint);
            // One Paint is shared by every cell, so the color is set again before each label and
            // each value.
            paint.setColor(colored.get(i) ? valueColor : COLOR_LABEL);
            canvas.drawText(items.get(i)[1], x + paint.measureText(label), y, paint);
        }
    }
}
