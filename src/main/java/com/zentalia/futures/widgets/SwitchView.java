/*
 * Draws and animates an on/off switch from two values. opened is the state the switch is in or
 * moving to. progress is the knob position from 0 to 1, and it drives both the colours and where
 * the knob sits. setOpened sets both at once, while toggleSwitch sets opened at once and animates
 * progress toward it. A click goes through performClick, which either asks the state listener or
 * toggles directly, then runs the click listener.
 */
package com.zentalia.futures.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关。点击时：设置了 OnStateChangedListener 的，只回调 toggleToOn/toggleToOff（由监听者调用
 * toggleSwitch 决定是否真的切换）；没有监听者时直接切换。点击的 OnClickListener 在切换之后调用，
 * 所以其中 isOpened()/getOpenStatus() 读到的是新状态。
 * setSpecialColor 换掉关闭状态的颜色（浅色皮肤用）。
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private static final long ANIM_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int colorOn = 0xFF4BD763;
    private int colorOff = 0xFF3A3F4F;
    private int colorOffStroke = 0xFF3A3F4F;
    private int colorBar = Color.WHITE;
    private int colorBarShadow = 0x33000000;

    private boolean opened;
    /** 滑块位置：0 关，1 开 */
    private float progress;
    /**
     * Non-null only while an animation runs; toggleSwitch uses it to tell a settled switch from
     * one still moving.
     */
    private ValueAnimator animator;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A software layer lets the knob's shadow layer be drawn, since hardware rendering on
        // older platforms ignores shadow layers on shapes.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * 开为 1，关为 0。
     */
    public int getOpenStatus() {
        return opened ? 1 : 0;
    }

    /**
     * 直接设为开/关，不回调监听者。
     */
    public void setOpened(boolean isOpened) {
        cancelAnimation();
        opened = isOpened;
        progress = isOpened ? 1f : 0f;
        invalidate();
    }

    /**
     * 以动画切换到开/关，不回调监听者。
     */
    public void toggleSwitch(boolean isOpened) {
        // Returns early only when the switch is already at the target and not moving. During an
        // animation the call restarts from the current progress, so reversing mid-way turns back
        // smoothly.
        if (opened == isOpened && animator == null) {
            return;
        }
        // opened changes before the animation starts, so isOpened returns the target state while
        // the knob is still moving.
        opened = isOpened;
        cancelAnimation();
        animator = ValueAnimator.ofFloat(progress, isOpened ? 1f : 0f);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the field only if it still points to this animator, so an older animator
                // ending late cannot drop a newer one.
                if (animator == animation) {
                    animator = null;
                }
            }
        });
        animator.start();
    }

    /**
     * 换掉关闭状态的背景色、描边色和滑块阴影色。
     */
    public void setSpecialColor(int offColor, int offStrokeColor, int barShadowColor) {
        colorOff = offColor;
        colorOffStroke = offStrokeColor;
        colorBarShadow = barShadowColor;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean toOn = !opened;
        // With a listener set, the state does not change here; the listener decides by calling
        // toggleSwitch or setOpened.
        if (listener != null) {
            if (toOn) {
                listener.toggleToOn(this);
            } else {
                listener.toggleToOff(this);
            }
        } else {
            toggleSwitch(toOn);
        }
        // Runs after the toggle, so a click listener reads the new state. With a state listener
        // set, it sees the new state only if that listener toggled straight away.
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // ACTION_DOWN must return true for the view to receive the ACTION_UP that follows.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                // A release inside the bounds counts as a click; dragging out and releasing there
                // does nothing.
                if (event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight()) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses 48 by 28 dp unless the parent requires an exact size or sets a smaller
        // limit.
        int w = resolveSize((int) (48 * density), widthMeasureSpec);
        int h = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        // 背景：关的颜色渐变到开的颜色
        rect.set(left, top, left + w, top + h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(colorOff, colorOn, progress));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The outline fades toward the on colour and is skipped once the switch is fully on.
        if (progress < 1f) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(blend(colorOffStroke, colorOn, progress));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // 滑块
        float inset = h * 0.08f;
        float barRadius = radius - inset;
        // The knob centre slides from one radius in from the left edge to one radius in from the
        // right. On a 96 by 56 px track the radius is 28, the inset 4.48 and the knob radius
        // 23.52, and cx moves from 28 to 68, plus the left padding.
        float cx = left + radius + (w - 2 * radius) * progress;
        float cy = top + radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorBar);
        // The shadow blur equals the inset, and the shadow is offset downward by half of it.
        paint.setShadowLayer(inset, 0, inset / 2, colorBarShadow);
        canvas.drawCircle(cx, cy, barRadius, paint);
        // Cleared because the paint is shared, so the background fill on the next draw has no
        // shadow.
        paint.clearShadowLayer();
    }

    private static int blend(int from, int to, float t) {
        // Linear per channel with truncation: halfway between 0 and 255 gives 127.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return Color.argb(a, r, g, b);
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            cancelAnimation();
            // A detached view's animation is cut off, so progress jumps to the target and the
            // switch shows its final state when attached again.
            progress = opened ? 1f : 0f;
        }
        super.onDetachedFromWindow();
    }
}
