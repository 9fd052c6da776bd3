// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnTimeSelectListener (library not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Receives the date a time picker hands over (its submit button or returnData()). */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
