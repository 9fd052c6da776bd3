/*
 * Full-size overlay that attaches itself to a container, turns taps into show or hide toggling and
 * drags into an operation sequence, and hides itself after a delay. Subclasses supply the visuals
 * through the abstract hooks: onShow and onHide for visibility, onLandscape and onPortrait for
 * orientation, and onOperationStart, onOperating and onOperationStop for drags. A drag begins once
 * movement from the touch-down point passes a slop distance on either axis. From then on, each
 * move reports offsets from that down point, and the lift or cancel ends the drag instead of
 * toggling visibility. Each show restarts the fade-out timer, so the overlay hides a fixed time
 * after the last show.
 */
package com.priretor.watch.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class PlayerController extends RelativeLayout {
    private ViewGroup viewContainer;
    private boolean isLandscape;
    /**
     * Milliseconds between show() and the automatic hide(); a change made through setTimeHideDelay
     * applies from the next show.
     */
    private long timeHideDelay = 5000L;
    private boolean isShowing;

    protected float yDown, xDown;
    /**
     * True from the move that crosses the slop until the lift or cancel; it decides whether the
     * gesture ends as a drag or as a tap.
     */
    private boolean isOperation;
    /**
     * Raw pixel distance on either axis that turns a touch into a drag; for example, a 10 px move
     * stays a tap, but a later 20 px move from the same down point starts the drag.
     */
    private float touchSlop = 15f;

    public PlayerController(@NonNull Context context) {
        super(context);
    }

    public PlayerController(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Runnable runnableFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ViewGroup getViewContainer() {
        return viewContainer;
    }

    /**
     * Moves the overlay out of any previous container and into this one, filling it with
     * MATCH_PARENT (-1) layout params; the new container must not be null.
     */
    public void with(ViewGroup viewContainer) {
        if (null != this.viewContainer) this.viewContainer.removeView(this);
        this.viewContainer = viewContainer;
        this.viewContainer.addView(this, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float yMove, xMove;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDown = event.getY();
                xDown = event.getX();
                // Stops ancestors from intercepting the rest of this gesture so drags reach this
                // view; interception is allowed again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                yMove = event.getY() - yDown;
                xMove = event.getX() - xDown;
                if (Math.abs(yMove) > touchSlop || Math.abs(xMove) > touchSlop) {
                    if (!isOperation) {
                        isOperation = true;
                        onOperationStart(xMove, yMove);
                    }
                }
                // Offsets are always measured from the down point, not from the previous move.
                if (isOperation) onOperating(xMove, yMove);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isOperation) {
                    onOperationStop();
                } else if (isShowing) {
                    hide();
                } else {
                    show();
                }
                isOperation = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Consumes every event so later moves and the lift keep arriving here.
        return true;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
        if (isLandscape) {
            onLandscape();
        } else {
            onPortrait();
        }
        show();
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setTimeHideDelay(long timeHideDelay) {
        this.timeHideDelay = timeHideDelay;
    }

    public void show() {
        isShowing = true;
        removeCallbacks(runnableFadeOut);
        onShow();
        postDelayed(runnableFadeOut, timeHideDelay);
    }

    public void hide() {
        removeCallbacks(runnableFadeOut);
        isShowing = false;
        onHide();
    }

    public abstract void onShow();

    public abstract void onHide();

    public abstract void onLandscape();

    public abstract void onPortrait();

    public abstract void onOperationStart(float xMove, float yMove);

    public abstract void onOperating(float xMove, float yMove);

    public abstract void onOperationStop();
}
