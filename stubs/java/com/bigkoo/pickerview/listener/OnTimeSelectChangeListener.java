// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnTimeSelectChangeListener (library not served by any registry).
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Told the date a time picker shows each time one of its wheels comes to rest on a new value. */
public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
