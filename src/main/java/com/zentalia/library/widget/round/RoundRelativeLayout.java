/*
 * A RelativeLayout whose background is drawn by a RoundViewDelegate from the layout's rv_*
 * attributes.
 */
package com.zentalia.library.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 带圆角、描边和按下色背景的 RelativeLayout（属性 rv_*，见 RoundViewDelegate）。
 */
public class RoundRelativeLayout extends RelativeLayout {
    private final RoundViewDelegate delegate;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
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
