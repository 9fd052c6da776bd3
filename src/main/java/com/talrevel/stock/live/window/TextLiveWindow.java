/*
 * Floating view for the text live window, an image, a text and a close button inflated from a
 * layout, that the user can drag up and down the screen. One touch listener is shared by the root
 * and all three children: it records where the finger went down, moves the window vertically while
 * it moves, and turns a release within the touch slop into a click on the touched view. Clicks on
 * the body open the room through LiveWindowManager, while the close button removes just this
 * window. setParams must be called before any drag, since the move handler writes to those params.
 */
package com.talrevel.stock.live.window;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.live.R;
import com.zentalia.library.widget.glide.GlideImageLoader;

import java.lang.reflect.Field;

public class TextLiveWindow extends LinearLayout {

    private WindowManager.LayoutParams mParams;
    private final WindowManager windowManager;

    private View closeImg;
    private TextView text;
    private ImageView img;


    /**
     * Current finger position in screen pixels, with the status bar height taken off y.
     */
    private float xInScreen;
    private float yInScreen;

    /**
     * Position at ACTION_DOWN, compared with the current one on release to tell a tap from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;

    /**
     * Touch point inside this window, the event's position within the touched child plus the
     * child's left and top, so a drag keeps the same point under the finger.
     */
    private float xInView;
    private float yInView;

    /**
     * Zero means not yet looked up; see getStatusBarHeight.
     */
    private int statusBarHeight;


    public TextLiveWindow(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.chat_window_text, this);
        closeImg = findViewById (R.id.closeImg);
        text = (TextView) findViewById(R.id.text);
        img = (ImageView) findViewById(R.id.img);

        closeImg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                LiveWindowManager.removeTextWindow(getContext().getApplicationContext());
            }
        });

        // Each child gets the shared listener so a drag can start on any of them, not only on the
        // root.
        closeImg.setOnTouchListener(mOnTouchListener);
        text.setOnTouchListener(mOnTouchListener);
        img.setOnTouchListener(mOnTouchListener);
        setOnTouchListener(mOnTouchListener);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveWindowManager.onClicked(view.getContext());
            }
        });
    }

    /**
     * The id argument is not used; the handlers read the id held by LiveWindowManager. They fire
     * only through callOnClick from the touch listener.
     */
    public void setLiveId(String liveId) {
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveWindowManager.onClicked(view.getContext());
            }
        });
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveWindowManager.onClicked(view.getContext());
            }
        });
    }

    public void setImgUrl(String url) {
        GlideImageLoader.load(img.getContext(), url, img, 0);
    }

    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
    }

    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Example: a touch at y 10 in the image whose top is 20 gives yInView 30;
                    // moving to raw y 500 with a 50-pixel status bar puts the window at y 500 - 50
                    // - 30 = 420.
                    xInView = event.getX() + v.getLeft();
                    yInView = event.getY() + v.getTop();
                    xDownInScreen = event.getRawX();
                    yDownInScreen = event.getRawY() - getStatusBarHeight();

                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d("window", "onTouchEvent: MotionEvent.ACTION_MOVE");
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    // 手指移动的时候更新小悬浮窗的位置
                    updateViewPosition();
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d("window", "onTouchEvent: MotionEvent.ACTION_UP");
                    // If the finger stayed within the touch slop on both axes, the gesture counts
                    // as a click on the view that got it, so a tap on the close button closes and
                    // a tap elsewhere opens the room.
                    if (Math.abs(xDownInScreen - xInScreen) < ViewConfiguration.getTouchSlop() && Math.abs(yDownInScreen - yInScreen) < ViewConfiguration.getTouchSlop()) {
                        v.callOnClick();
                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes every event, so normal click detection never runs and clicks
            // come only from callOnClick above.
            return true;
        }
    };

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Only y follows the finger; x stays where LiveWindowManager placed the window.
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }


    private int getStatusBarHeight() {
        // The lookup runs once when it succeeds; if it fails or yields 0 it is tried again on each
        // call.
        if (statusBarHeight == 0) {
            try {
                // Status bar height from the internal Android dimen resource
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                // The field holds a resource id, which getDimensionPixelSize turns into pixels for
                // this device.
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
