/*
 * A black frame holding a 160×90dp SurfaceView, which Zego draws into as remote view First. This
 * view takes every touch itself. A drag moves the window by changing its window params; a touch
 * that stays within touch slop performs a click. Without setParams, drags do nothing.
 */
package com.talrevel.stock.live.window;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;

/**
 * The floating video window: plays a stream of the logged-in Zego channel on its own surface.
 * A drag moves it; a touch that barely moves is a click.
 */
public class VideoLiveWindow extends FrameLayout {

    private final WindowManager windowManager;
    private final SurfaceView surfaceView;
    private WindowManager.LayoutParams mParams;

    private float xDownInScreen;
    private float yDownInScreen;
    private int xDownParams;
    private int yDownParams;
    private boolean moved;

    public VideoLiveWindow(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        surfaceView = new SurfaceView(context);
        setBackgroundColor(Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;
        // A 16:9 size in dp; at density 2 the surface is 320×180 px.
        addView(surfaceView, new LayoutParams((int) (160 * density), (int) (90 * density)));
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * The view mode and the surface are set before the stream starts, so playback has a place to
     * draw into.
     */
    public void play(ZegoAVKit zegoAVKit, String streamId) {
        zegoAVKit.setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex.First,
                ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
        zegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, surfaceView);
        zegoAVKit.startPlayStream(streamId, ZegoAVKitCommon.ZegoRemoteViewIndex.First);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means children never get touches, and the whole window acts as one
        // drag and click target.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                if (mParams != null) {
                    // The window position at the press is kept, so each move is applied as an
                    // offset from it and not added up event by event.
                    xDownParams = mParams.x;
                    yDownParams = mParams.y;
                }
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - xDownInScreen;
                float dy = event.getRawY() - yDownInScreen;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once past the slop on either axis, moved stays true until the next down.
                // Example: with a slop of 16, a 10px move does nothing, and a later 20px move
                // shifts the window by 20.
                if (Math.abs(dx) >= slop || Math.abs(dy) >= slop) {
                    moved = true;
                }
                if (moved && mParams != null) {
                    // Raw screen deltas are added to the press-time x and y, so the window follows
                    // the finger without drift.
                    mParams.x = xDownParams + (int) dx;
                    mParams.y = yDownParams + (int) dy;
                    windowManager.updateViewLayout(this, mParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A touch that never passed the slop counts as a click. Other actions, cancel
                // included, do nothing.
                if (!moved) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Returning true on the down keeps the rest of the gesture coming to this view.
        return true;
    }
}
