/*
 * Implements every TextWatcher callback as a no-op, so a subclass overrides only the callbacks it
 * needs.
 */
package com.zentalia.futures.widgets;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 空实现的 TextWatcher，使用时只覆盖需要的方法。
 */
public class DefaultTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
