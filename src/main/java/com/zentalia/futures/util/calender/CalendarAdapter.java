/*
 * Builds a month grid of day numbers once, in the constructor, and serves them as TextViews to a
 * grid view. The constructor works out which month to show from the base date and the offsets. It
 * then fills days[] with the last days of the previous month, the month itself and the first days
 * of the next, and records the cell of the 1st. getView and the position getters only read these
 * fields.
 */
package com.zentalia.futures.util.calender;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 月历网格（7 列 × 6 行，周日在第一列）。显示的月份是基准日期（year_c/month_c）偏移 jumpYear 年、
 * jumpMonth 月后的那个月；格子里是当月的日期，前后补上上月末和下月初的日期（灰色）。
 * 基准日期 day_c 那一天（若在显示的月里）高亮。
 * 当月日期占第 getStartPositon()-7 到 getEndPosition()-7 格（含两端），调用方按此判断点中的是否为当月。
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * Six rows of seven cells fit any month: a 31-day month starting in the last column fills
     * cells 6 to 36.
     */
    private static final int CELLS = 42;
    /** getStartPositon/getEndPosition 在格子序号上多加的一行（7 格） */
    private static final int ROW = 7;

    private final Context context;
    private final Resources res;
    private final int showYear;
    private final int showMonth;
    private final int selectedDay;
    /** 当月 1 号所在的格子 */
    private final int firstDayIndex;
    private final int daysOfMonth;
    private final int[] days = new int[CELLS];

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
                           int year_c, int month_c, int day_c) {
        this.context = context;
        this.res = rs;
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so only the date set next affects the calculations.
        calendar.clear();
        // Calendar months start at 0, hence month_c - 1. Adding jumpMonth after the year is set
        // lets Calendar roll the year: one month back from January lands in December of the
        // previous year.
        calendar.set(year_c + jumpYear, month_c - 1, 1);
        calendar.add(Calendar.MONTH, jumpMonth);
        showYear = calendar.get(Calendar.YEAR);
        showMonth = calendar.get(Calendar.MONTH) + 1;
        daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK is 1 for Sunday, so this gives 0 for Sunday through 6 for Saturday, which is
        // the column of the 1st.
        firstDayIndex = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // -1 matches no day number, so no cell is highlighted when the shown month differs from
        // the base month.
        selectedDay = (showYear == year_c && showMonth == month_c) ? day_c : -1;

        // Steps back one month only to read its length for the leading cells.
        calendar.add(Calendar.MONTH, -1);
        int daysOfLastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Example: a 30-day month starting on Wednesday, after a 31-day month, has firstDayIndex
        // 3. Cells 0 to 2 hold 29, 30 and 31, cells 3 to 32 hold 1 to 30, and cell 33 starts the
        // next month at 1.
        for (int i = 0; i < CELLS; i++) {
            if (i < firstDayIndex) {
                days[i] = daysOfLastMonth - firstDayIndex + 1 + i;
            } else if (i < firstDayIndex + daysOfMonth) {
                days[i] = i - firstDayIndex + 1;
            } else {
                days[i] = i - firstDayIndex - daysOfMonth + 1;
            }
        }
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, res.getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        textView.setText(String.valueOf(days[position]));
        // A recycled view may still carry the highlight circle, so both branches set the
        // background and the text colour.
        boolean inMonth = isCurrentMonth(position);
        // The in-month check stops a leading or trailing cell with the same number from being
        // highlighted.
        if (inMonth && days[position] == selectedDay) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFFE84D4D);
            textView.setBackground(circle);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackground(null);
            textView.setTextColor(inMonth ? 0xFF333333 : 0xFFBBBBBB);
        }
        return textView;
    }

    private boolean isCurrentMonth(int position) {
        return position >= firstDayIndex && position < firstDayIndex + daysOfMonth;
    }

    /**
     * 显示的年份，如 "2024"。
     */
    public String getShowYear() {
        return String.valueOf(showYear);
    }

    /**
     * 显示的月份，1 到 12，如 "5"。
     */
    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    /**
     * 当月 1 号的格子序号加 7。
     */
    public int getStartPositon() {
        // In the Wednesday example this returns 10, and getEndPosition returns 39.
        return firstDayIndex + ROW;
    }

    /**
     * 当月最后一天的格子序号加 7。
     */
    public int getEndPosition() {
        return firstDayIndex + daysOfMonth - 1 + ROW;
    }

    /**
     * 格子上的日期（几号），如 "17"。
     */
    public String getDateByClickItem(int position) {
        return String.valueOf(days[position]);
    }
}
