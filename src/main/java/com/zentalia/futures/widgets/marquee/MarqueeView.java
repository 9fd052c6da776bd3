/*
 * ViewFlipper whose children come from a MarqueeFactory. setMarqueeFactory attaches the factory
 * and fills the children, and the factory's setData calls refreshViews again later. Each refresh
 * replaces all children while keeping the flipping state. startFlipping does nothing unless there
 * are at least two children.
 */
package com.zentalia.futures.widgets.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 竖向滚动的跑马灯：显示 MarqueeFactory 生成的条目，startFlipping 后每 3 秒向上换一条。
 * 条目不止一条时才滚动。
 */
public class MarqueeView extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private MarqueeFactory<? extends View, ?> factory;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // The new item rises from one of its own heights below while fading in; the old item moves
        // one height up while fading out.
        setInAnimation(slide(1f, 0f, 0f, 1f));
        setOutAnimation(slide(0f, -1f, 1f, 0f));
    }

    private static Animation slide(float fromY, float toY, float fromAlpha, float toAlpha) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(ANIM_DURATION);
        return set;
    }

    public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
        this.factory = factory;
        factory.attachedToMarqueeView(this);
        refreshViews();
    }

    void refreshViews() {
        boolean flipping = isFlipping();
        if (flipping) {
            stopFlipping();
        }
        removeAllViews();
        if (factory != null) {
            for (View view : factory.getMarqueeViews()) {
                // A view still inside another parent would make addView throw, so it is detached
                // first.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view);
            }
        }
        if (flipping) {
            startFlipping();
        }
    }

    @Override
    public void startFlipping() {
        // When this is skipped, isFlipping stays false, so a later refreshViews with more items
        // will not start flipping on its own.
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }
}
