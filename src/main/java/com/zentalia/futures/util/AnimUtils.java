/*
 * Helpers for views animated from animation resources. animateIn and animateOut pair a loaded
 * animation with a listener that changes visibility at the right moment. Each returns early when
 * the view is already in its target state.
 */
package com.zentalia.futures.util;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimUtils {

    public static void startAnimation(Context context, View view, int animId) {
        // Any failure, such as an id that names no animation resource, is printed and ignored, and
        // the view is left unanimated.
        try {
            Animation animation = AnimationUtils.loadAnimation(context, animId);
            view.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty implementations, so callers override only the callbacks they need.
     */
    public static class AnimationListenerAdapter implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


    public static void animateIn(final View view, @AnimRes int animRes) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // Cancels any animation still running on the view before the new one starts.
        view.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animRes);
        animation.setAnimationListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible when the animation starts, not when it ends, so the entering
                // animation is actually drawn.
                view.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(animation);
    }

    public static void animateOut(final View view, @AnimRes int animRes) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animRes);
        animation.setAnimationListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays visible while it animates out and becomes INVISIBLE only at the
                // end, so it keeps its space in the layout.
                view.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(animation);
    }
}
