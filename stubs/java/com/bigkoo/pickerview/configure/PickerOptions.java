// Stand-in for Android-PickerView's com.bigkoo.pickerview.configure.PickerOptions (library not served by any registry).
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** What a builder collects for its picker; the defaults are the library's. */
public class PickerOptions {

    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnOptionsSelectListener optionsSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    /** Time columns shown: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /** Units after the time columns' values; null keeps the default unit. */
    public String[] labels = new String[6];
    public int[] textXOffsets = new int[6];
    public boolean centerLabel = true;
    public boolean cyclic;
    public boolean isDialog;
    public boolean outSideCancelable = true;
    public ViewGroup decorView;
    /** Wheel text size in dp. */
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    public int dividerColor = 0xFFd5d5d5;
    public int textColorCenter = 0xFF2a2a2a;
    public int textColorOut = 0xFFa8a8a8;
    public int submitColor = 0xFF057dff;
    public int cancelColor = 0xFF057dff;
    public int titleBgColor = 0xFFf5f5f5;
    public int bgColor = 0xFFFFFFFF;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
