/*
 * Shows at most one top banner at a time. make inflates the view and fills in the texts. show adds
 * the view to the parent, slides it in after layout and schedules hideRunnable. dismiss slides it
 * out, then removeNow detaches it. The static current field lets a new show remove the previous
 * banner at once; the handler posts to the main looper, where the view work runs.
 */
package com.zentalia.library.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.library.utils.DensityUtils;

/**
 * 从顶部滑下的提示条（图标、标题、正文），加在给定的父布局最上层，显示 duration 后移除；点一下执行
 * 点击监听并收起。同一时间只显示一条，新的一条顶掉旧的。
 */
public class TSnackbar {

    /** 一直显示，直到点击或 dismiss() */
    public static final int LENGTH_INDEFINITE = -2;
    /** 短时间（1.5 秒） */
    public static final int LENGTH_SHORT = -1;
    /** 长时间（2.75 秒） */
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final int ANIMATION_DURATION = 250;

    /**
     * The banner now on screen, or null; removeNow clears it only while it still points to this
     * instance.
     */
    private static TSnackbar current;

    private final ViewGroup parent;
    private final View view;
    private final ImageView icon;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View.OnClickListener clickListener;
    /**
     * True from show until removeNow; it stops a second show and makes dismiss a no-op once the
     * banner is gone.
     */
    private boolean shown;

    /**
     * show schedules this only for timed durations; dismiss and removeNow remove it so that a
     * stale timer cannot fire later.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent, String title, String text, int duration) {
        this.parent = parent;
        this.duration = duration;
        // Inflated against the parent to get layout params, but not attached; show adds it.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_tsnackbar, parent, false);
        icon = (ImageView) view.findViewById(R.id.lib_tsnackbar_icon);
        TextView titleView = (TextView) view.findViewById(R.id.lib_tsnackbar_title);
        TextView textView = (TextView) view.findViewById(R.id.lib_tsnackbar_text);
        titleView.setText(title);
        // An empty or null title hides its view entirely, so no blank line is left.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // 状态栏是透明的（UIStatusBarHelper.translucent），内容让出状态栏的高度
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + DensityUtils.getStatusBarHeight(parent.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * @param parent   提示条加到这里（通常是当前界面的根视图）
     * @param duration LENGTH_SHORT、LENGTH_LONG、LENGTH_INDEFINITE，或正数毫秒
     */
    public static TSnackbar make(ViewGroup parent, String title, String text, int duration) {
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new TSnackbar(parent, title, text, duration);
    }

    /**
     * 点击提示条时调用（之后提示条收起）。
     */
    public TSnackbar setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    /**
     * 左侧图标，可自行加载图片。
     */
    public ImageView getIcon() {
        return icon;
    }

    /**
     * 加到父布局顶部并滑入；到时自动收起。
     */
    public void show() {
        if (shown) {
            return;
        }
        // A different banner still on screen is removed at once, without its slide-out, so banners
        // never stack.
        if (current != null && current != this) {
            current.removeNow();
        }
        current = this;
        shown = true;
        ViewGroup.LayoutParams params;
        // Only FrameLayout params carry gravity, so a FrameLayout parent pins the banner to the
        // top; other parents get plain full-width, wrap-height params.
        if (parent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(view, params);
        // The height is known only after layout, so the slide-in starts from minus the height in a
        // posted runnable; it is skipped if the banner was removed first.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    return;
                }
                view.setTranslationY(-view.getHeight());
                view.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
            }
        });
        // LENGTH_INDEFINITE schedules no timer, so the banner stays until it is clicked or
        // dismissed.
        if (duration != LENGTH_INDEFINITE) {
            handler.postDelayed(hideRunnable, durationMillis());
        }
    }

    /**
     * 滑出并从父布局移除。
     */
    public void dismiss() {
        if (!shown) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        view.animate().cancel();
        view.animate().translationY(-view.getHeight()).setDuration(ANIMATION_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removal waits for the slide-out to end, and shown stays true until then,
                        // so a second dismiss cancels the animation and starts it again.
                        removeNow();
                    }
                }).start();
    }

    private void removeNow() {
        handler.removeCallbacks(hideRunnable);
        view.animate().cancel();
        shown = false;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (current == this) {
            current = null;
        }
    }

    /**
     * Maps the constants to milliseconds. A positive value is used as given, and anything else
     * falls back to the long time: LENGTH_SHORT (-1) gives 1500, 4000 gives 4000, and -5 gives
     * 2750.
     */
    private int durationMillis() {
        if (duration == LENGTH_SHORT) {
            return SHORT_DURATION_MS;
        }
        if (duration == LENGTH_LONG) {
            return LONG_DURATION_MS;
        }
        return duration > 0 ? duration : LONG_DURATION_MS;
    }
}
