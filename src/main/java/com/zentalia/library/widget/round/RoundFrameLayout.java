/*
 * A FrameLayout whose background is drawn by a RoundViewDelegate from the layout's rv_*
 * attributes.
 */
package com.zentalia.library.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带圆角、描边和按下色背景的 FrameLayout（属性 rv_*，见 RoundViewDelegate）。
 */
public class RoundFrameLayout extends FrameLayout {
    private final RoundViewDelegate delegate;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
        // Builds the background during construction, replacing any android:background from the
        // layout; later changes go through getDelegate().
        delegate.setBgSelector();
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
