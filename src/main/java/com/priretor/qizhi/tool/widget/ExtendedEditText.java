/*
 * An EditText subclass that adds no behaviour of its own and is built only from layout attributes.
 */
package com.priretor.qizhi.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The password screens' text field.
 */
public class ExtendedEditText extends EditText {

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
