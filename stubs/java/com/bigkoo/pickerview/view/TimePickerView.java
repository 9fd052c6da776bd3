// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (library not served by any registry).
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * A date and time picker: one wheel for each of year, month, day, hour, minute and second that
 * setType shows, each offering only the values inside the range (default 1900 to 2100). Columns
 * that are not shown keep the values of the date set. Each wheel change tells the change listener
 * the new date; returnData() hands it to the select listener.
 */
public class TimePickerView extends BasePickerView {

    private static final String[] DEFAULT_LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] BASE_MIN = {0, 1, 1, 0, 0, 0};

    private final WheelColumn[] wheels = new WheelColumn[6];
    /** Year, month (1-12), day, hour, minute, second of the date shown. */
    private final int[] fields = new int[6];
    private final int[] lows = new int[6];
    private final int[] start;
    private final int[] end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = toFields(options.startDate != null ? options.startDate : new GregorianCalendar(1900, 0, 1, 0, 0, 0));
        end = toFields(options.endDate != null ? options.endDate : new GregorianCalendar(2100, 11, 31, 23, 59, 59));
        WheelColumn.OnIndexChangedListener listener = new WheelColumn.OnIndexChangedListener() {
            @Override
            public void onIndexChanged(WheelColumn column, int index) {
                for (int k = 0; k < 6; k++) {
                    if (wheels[k] == column) {
                        fields[k] = lows[k] + index;
                    }
                }
                refresh();
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
                }
            }
        };
        for (int k = 0; k < 6; k++) {
            if (k < options.type.length && options.type[k]) {
                wheels[k] = addWheel(options.textXOffsets[k]);
                wheels[k].setLabel(options.labels[k] != null ? options.labels[k] : DEFAULT_LABELS[k], options.centerLabel);
                wheels[k].setOnIndexChangedListener(listener);
            }
        }
        setDate(options.date);
    }

    private static int[] toFields(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    private int baseMax(int k) {
        switch (k) {
            case 0:
                return end[0];
            case 1:
                return 12;
            case 2:
                return new GregorianCalendar(fields[0], fields[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    /** Keeps every field inside the range given the fields above it, and fills the wheels. */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int k = 0; k < 6; k++) {
            int lo = k == 0 ? start[0] : atStart ? Math.max(BASE_MIN[k], start[k]) : BASE_MIN[k];
            int hi = k == 0 ? end[0] : atEnd ? Math.min(baseMax(k), end[k]) : baseMax(k);
            if (hi < lo) {
                hi = lo;
            }
            fields[k] = Math.max(lo, Math.min(hi, fields[k]));
            lows[k] = lo;
            atStart = atStart && fields[k] == start[k];
            atEnd = atEnd && fields[k] == end[k];
            if (wheels[k] != null) {
                List<String> items = new ArrayList<>();
                for (int v = lo; v <= hi; v++) {
                    items.add(String.format(Locale.getDefault(), "%02d", v));
                }
                wheels[k].setItems(items, fields[k] - lo);
            }
        }
    }

    /** Shows the given date (null: now), kept inside the range. */
    public void setDate(Calendar date) {
        int[] f = toFields(date != null ? date : Calendar.getInstance());
        System.arraycopy(f, 0, fields, 0, 6);
        refresh();
    }

    /** The date the wheels show, to the second. */
    public Date getTime() {
        return new GregorianCalendar(fields[0], fields[1] - 1, fields[2], fields[3], fields[4], fields[5]).getTime();
    }

    /** Hands the date shown to the select listener. */
    public void returnData() {
        returnData(null);
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getTime(), v);
        }
    }
}
