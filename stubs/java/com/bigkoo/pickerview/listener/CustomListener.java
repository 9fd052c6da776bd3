// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.CustomListener (library not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Given the view inflated from a picker's custom layout (setLayoutRes), to wire its buttons. */
public interface CustomListener {

    void customLayout(View v);
}
