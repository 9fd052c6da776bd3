/*
 * Floating overlay view that adds itself to the WindowManager at the top-left corner and can
 * remove itself again. It is 60% of the screen width wide and 60% of that high. Its own attached
 * flag guards add and remove so neither runs twice, and clearing the flag on detach keeps it in
 * step with the system. TouchGesture moves the window while dragging by rewriting the shared
 * layout params' x and y, and lets short taps pass through. The LivePlayer.Callback methods do
 * nothing, and isPreparedForPlaying reports false.
 */
package com.priretor.watch.live.floating;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priretor.watch.base.LivePlayer;
import com.priretor.watch.base.LivePlayer.Callback;

public class LiveFloatingView extends RelativeLayout implements LivePlayer.Callback {

  /**
   * Used both as the width fraction of the screen and as the height-to-width ratio: a 1080 px wide
   * display gives 648 by 388 (648 × 0.6 = 388.8, truncated).
   */
  private static final float RATE = 0.6F;
  /**
   * One params object is shared by addToApplicationWindow and the drag handler, so moves keep the
   * size and flags set when the view was added.
   */
  private final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
  private FrameLayout viewContainer;
  private ImageView btnFull;
  private ImageButton btnClose;
  private boolean isAttachedToWindow;
  private WindowManager mWindowManager;
  private float mTouchStartX;
  private float mTouchStartY;
  private long startTime;

  public LiveFloatingView(Context context) {
    super(context);
    mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  }

  public boolean isAttachedToWindow() {
    return isAttachedToWindow;
  }

  public ViewGroup container() {
    return viewContainer;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    isAttachedToWindow = false;
  }

  public void addToApplicationWindow() {
    if (isAttachedToWindow)
      return;
    final DisplayMetrics metrics = new DisplayMetrics();
    this.mWindowManager.getDefaultDisplay().getMetrics(metrics);
    final int width = metrics.widthPixels;
    final int height = metrics.heightPixels;
    final int realWidth = (int) (width * RATE);
    wmParams.type = windowTypeCompat();
    wmParams.format = 1;
    // Not focusable, so key input keeps going to the windows behind the overlay.
    wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    // Top-left gravity makes x and y offsets from the screen's top-left corner, which matches the
    // raw coordinates used when dragging.
    wmParams.gravity = Gravity.START | Gravity.TOP;
    wmParams.width = realWidth;
    wmParams.height = (int) (realWidth * RATE);
    this.mWindowManager.addView(this, wmParams);
    isAttachedToWindow = true;
  }

  public void removeFromApplicationWindow() {
    if (!isAttachedToWindow)
      return;
    mWindowManager.removeView(this);
    isAttachedToWindow = false;
  }

  private int windowTypeCompat() {

    return 0;
  }

  private class TouchGesture implements View.OnTouchListener {

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
      //获取相对屏幕的坐标，即以屏幕左上角为原点
      int x = (int) event.getRawX();
      int y = (int) event.getRawY();
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // 记录起始坐标
          startTime = System.currentTimeMillis();
          // Touch offset inside the view; it is later subtracted from raw screen coordinates so
          // the grabbed point stays under the finger.
          mTouchStartX = event.getX();
          mTouchStartY = event.getY();
          break;

        case MotionEvent.ACTION_MOVE:
          // 控制达到一定的距离
          float x2 = event.getX();
          float y2 = event.getY();
          // Both axes must change by more than 3 px, so a purely horizontal or vertical drag does
          // not move the window.
          if (Math.abs(mTouchStartX - x2) > 3 && Math.abs(mTouchStartY - y2) > 3) {

            //计算偏移量，刷新视图
            wmParams.x = (int) (x - mTouchStartX);
            wmParams.y = (int) (y - mTouchStartY);
            mWindowManager.updateViewLayout(v, wmParams);
            return false;
          }
          break;

        case MotionEvent.ACTION_UP:
          long endTime = System.currentTimeMillis();
          // A release within 200 ms returns false, leaving the event unconsumed so it can act as a
          // tap; longer presses are consumed.
          if ((endTime - startTime) < 200) {
            return false;
          }
      }
      return true;
    }
  }

  @Override
  public boolean isPreparedForPlaying() {
    return false;
  }

  @Override
  public void onBuffering(boolean isStart) {

  }

  @Override
  public void onLoadSpeed(String speed) {

  }

  @Override
  public void onConnecting() {

  }

  @Override
  public void onPlayStart() {

  }

  @Override
  public void onPlayError(int code, String message) {

  }

  @Override
  public void onPlayStop(boolean needReconnect) {

  }

  @Override
  public void onPlayOver() {

  }

  @Override
  public void onDefinitionChange(int definition) {

  }

  @Override
  public void onSuspend() {

  }

  @Override
  public void onAwake() {

  }

  @Override
  public void onPlayClose() {

  }

  public Callback callback() {
    return this;
  }

}
