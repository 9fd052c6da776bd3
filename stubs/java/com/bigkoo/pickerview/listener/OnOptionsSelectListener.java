// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnOptionsSelectListener (library not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the indices an options picker hands over; columns it does not show report 0. */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
