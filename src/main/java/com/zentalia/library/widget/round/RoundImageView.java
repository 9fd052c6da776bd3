/*
 * An ImageView whose background, behind its image, is drawn by a RoundViewDelegate from the rv_*
 * attributes.
 */
package com.zentalia.library.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带圆角、描边和按下色背景的 ImageView（属性 rv_*，见 RoundViewDelegate）。
 */
public class RoundImageView extends ImageView {
    private final RoundViewDelegate delegate;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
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
