/*
 * Draws an animated spinner arc whose shape comes entirely from fraction, startBase, cycle and
 * colorIndex. The infinite animator sets fraction each frame and calls redraw. draw turns fraction
 * into an arc: in the first half the head grows from MIN_SWEEP to MAX_SWEEP, in the second the
 * tail catches up. The whole arc is also rotated by CYCLE_ROTATION per cycle. On each repeat the
 * listener moves startBase to where the tail stopped, counts the cycle and moves to the next
 * colour.
 */
package com.zentalia.library.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Material 风格的转圈进度：一段圆弧一边旋转一边伸长、收缩，每转完一轮换下一个配色。
 * updateSizes 选大（LARGE，56dp）或默认（DEFAULT，40dp）尺寸；start/stop 控制动画。
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {

    public static final int LARGE = 0;
    public static final int DEFAULT = 1;

    /**
     * One grow-and-shrink cycle lasts this long; during it the whole arc turns a further
     * CYCLE_ROTATION degrees.
     */
    private static final long CYCLE_MS = 1332;
    private static final float MIN_SWEEP = 10f;
    private static final float MAX_SWEEP = 270f;
    /** 每轮整体多转的角度 */
    private static final float CYCLE_ROTATION = 216f;

    private final View parent;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final AccelerateDecelerateInterpolator ease = new AccelerateDecelerateInterpolator();
    private final ValueAnimator animator;

    private int[] colors = {Color.BLACK};
    private int colorIndex;
    private int alpha = 255;
    private float diameter;
    private float strokeWidth;
    private float radius;
    /** 当前一轮开始时弧尾的角度 */
    private float startBase;
    private int cycle;
    private float fraction;

    public MaterialProgressDrawable(Context context, View parent) {
        this.parent = parent;
        this.density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        // Runs before the animator exists; updateSizes only touches paint and redraw, so this is
        // safe to do first.
        updateSizes(DEFAULT);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CYCLE_MS);
        // Repeats until stop cancels it, firing onAnimationRepeat at each cycle boundary.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The interpolator is linear, so fraction tracks time directly; the easing is
                // applied in draw.
                fraction = (float) animation.getAnimatedValue();
                redraw();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // 弧尾停在上一轮收缩后的位置，换下一个颜色
                startBase = (startBase + MAX_SWEEP - MIN_SWEEP) % 360f;
                // Example: startBase goes 0, 260, 160, 60, since each step adds 260 and wraps at
                // 360, so the arc continues from where its tail stopped.
                cycle++;
                // Wraps to the first colour after the last.
                colorIndex = (colorIndex + 1) % colors.length;
                fraction = 0f;
            }
        });
    }

    /** @param size LARGE 或 DEFAULT */
    public void updateSizes(int size) {
        if (size == LARGE) {
            // Sizes are dp times density; at density 2 the large size gives diameter 112 px,
            // radius 25 px, stroke 6 px.
            diameter = 56 * density;
            radius = 12.5f * density;
            strokeWidth = 3 * density;
        } else {
            diameter = 40 * density;
            radius = 8.75f * density;
            strokeWidth = 2.5f * density;
        }
        paint.setStrokeWidth(strokeWidth);
        redraw();
    }

    public void setColorSchemeColors(int... colors) {
        if (colors == null || colors.length == 0) {
            return;
        }
        // Copied so later changes to the caller's array do not change the colours; null or empty
        // input leaves the previous colours.
        this.colors = colors.clone();
        colorIndex = 0;
        redraw();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // The radius is capped so the stroke stays inside the bounds: 40x40 px bounds with radius
        // 17.5 and stroke 5 give min(17.5, 20-5) = 15.
        float r = Math.min(radius, Math.min(bounds.width(), bounds.height()) / 2f - strokeWidth);
        if (r <= 0) {
            return;
        }
        arcBounds.set(cx - r, cy - r, cx + r, cy + r);
        float start;
        float end;
        if (fraction < 0.5f) {
            start = startBase;
            // Example: fraction 0.25 gives ease(0.5) = 0.5, so end = startBase + 10 + 130 =
            // startBase + 140.
            end = startBase + MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * ease.getInterpolation(fraction * 2f);
        } else {
            end = startBase + MAX_SWEEP;
            // The head holds at MAX_SWEEP while the tail catches up, reaching startBase + 260 at
            // fraction 1, which the repeat listener then uses as the next startBase.
            start = startBase + (MAX_SWEEP - MIN_SWEEP) * ease.getInterpolation((fraction - 0.5f) * 2f);
        }
        // Example: cycle 1 at fraction 0.5 adds 216 * 1.5 = 324 degrees; the value continues
        // smoothly across repeats because cycle+fraction never jumps.
        float rotation = CYCLE_ROTATION * (cycle + fraction);
        paint.setColor(colors[colorIndex % colors.length]);
        paint.setAlpha(alpha);
        // Minus 90 puts angle zero at twelve o'clock, since drawArc measures from three o'clock.
        canvas.drawArc(arcBounds, start + rotation - 90f, end - start, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) diameter;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) diameter;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        redraw();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        redraw();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Only a fresh start resets the arc; calling start while running changes nothing.
        if (!animator.isStarted()) {
            startBase = 0f;
            cycle = 0;
            fraction = 0f;
            colorIndex = 0;
            animator.start();
        }
    }

    @Override
    public void stop() {
        // Only fraction is reset, so until the next start the arc stays at its last startBase,
        // rotation and colour with its shortest sweep.
        animator.cancel();
        fraction = 0f;
        redraw();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    /** 绑定了 callback（设进 ImageView）时重绘自身，否则让宿主 View 重绘。 */
    private void redraw() {
        if (getCallback() != null) {
            invalidateSelf();
        } else if (parent != null) {
            parent.invalidate();
        }
    }
}
