/*
 * Base for the app's fragment-hosting activities. It combines BaseActivity's lifecycle handling
 * (bar tinting, ActivityManager and EventBus registration, analytics, saving and restoring the
 * current user) with BaseActivity2's keyboard detection. onCreate sets up the tint and
 * registrations, and finish and onDestroy undo them. setKeyBoardListenr adds a layout listener
 * that compares the display height with the visible frame and uses the keyboard fields to report
 * only open and close changes. getViewById is a generic lookup that returns views without an
 * explicit cast at the call site.
 */
package com.priretor.qizhi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priretor.qizhi.ActivityManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.broadcast.GlobalBroadcastReceiver;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.LYSPUtils;
import com.priretor.qizhi.tool.widget.KeyboardListener;
import com.priretor.qizhi.websocket.event.MessageEvent;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.zentalia.library.statusbar.UIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * Set to this in onCreate for subclasses to use as a Context; it is null before
     * super.onCreate.
     */
    protected Activity baseActivity;
    /**
     * Pixel size of the default display, captured once at creation and not refreshed afterwards.
     */
    protected int screenWidth;
    protected int screenHeight;
    private SystemBarTintManager mTintManager;
    protected GlobalBroadcastReceiver globalBroadcastReceiver;

    /**
     * 保留keyboard state
     */
    boolean isKeyboardOpen;
    /**
     * Only ever cleared when the keyboard is seen open; nothing shown here sets it.
     */
    boolean isPendingOpen;
    int keyBoardHeight = 0;
    /**
     * Open threshold in raw pixels: height differences of 100 or less count as closed.
     */
    final int MIN_KEYBOARD_HEIGHT = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setNavigationBarTintEnabled(false);
        Display mDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = mDisplay.getWidth();
        screenHeight = mDisplay.getHeight();
        //将activity添加到activityManager中
        ActivityManager.getAppManager().addActivity(this);
        // EventBus needs a @Subscribe method on the registered class, which onEvent supplies;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        // The translucent, skin-dependent status bar is set first, then the tint color is set to
        // transparent.
        applySkinBar();
        applySelectedColor(R.color.transparent);
    }

    protected void applySkinBar() {
        UIStatusBarHelper.translucent(this);
        if (new LYSPUtils(baseActivity).isLightSkin()) {
            UIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            UIStatusBarHelper.setStatusBarDarkMode(this);
        }
    }

    protected void applySelectedColor(int colorId) {
        int color;
        // The single-argument getColor is used below N_MR1; newer versions call the theme overload
        // with a null theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            color = getResources().getColor(colorId);
        } else {
            color = getResources().getColor(colorId, null);
        }
        mTintManager.setTintColor(color);
    }

    @Override
    public void finish() {
        // The app ActivityManager is informed before the framework finishes the activity;
        // onDestroy removes it from the manager as well.
        ActivityManager.getAppManager().outFinishActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getAppManager().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The user is saved under "user" so onRestoreInstanceState can put it back after
        // recreation.
        outState.putSerializable("user", ConfigureManager.getInstance().getCurrentUser(this));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the current user with whatever was saved, including null.
        ConfigureManager.getInstance().setCurrentUser((User) savedInstanceState.getSerializable("user"));
    }

    // 初始化顶部按钮
    public void initHeadTopView(String title, String rightTitle) {
        // An empty title keeps the existing centre text, and an empty rightTitle hides the right
        // view. A missing view throws, and the exception is printed, which skips the remaining
        // setup, such as the back listener.
        try {
            TextView centerTitle = (TextView) findViewById(R.id.center_title_tv);
            if (!TextUtils.isEmpty(title)) {
                centerTitle.setText(title);
            }
            TextView TvRight = (TextView) findViewById(R.id.right_title_tv);
            if (TextUtils.isEmpty(rightTitle)) {
                TvRight.setVisibility(View.GONE);
            } else {
                TvRight.setVisibility(View.VISIBLE);
                TvRight.setText(rightTitle);
            }
            //返回
            findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void regBroadcastReceiver() {
        // One receiver instance is reused for the SSO-login and user-unavailable actions;
        // unregistering sets the field to null so the next registration builds a new one.
        if (globalBroadcastReceiver == null) {
            globalBroadcastReceiver = new GlobalBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter("com.priretor.qizhi.sso_login");
        intentFilter.addAction("com.priretor.qizhi.user_unavaliable");
        registerReceiver(globalBroadcastReceiver, intentFilter);
    }

    private void unRegBroadcastReceiver() {
        if (globalBroadcastReceiver != null) {
            unregisterReceiver(globalBroadcastReceiver);
            globalBroadcastReceiver = null;
        }
    }

    /**
     * The result type is inferred from the assignment target, so asking for the wrong view type
     * fails with a ClassCastException where the result is used.
     */
    public <T extends View> T getViewById(int id) {

        return findViewById(id);

    }

    public void setKeyBoardListenr(final View rootView, final KeyboardListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener mainLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        final Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = getUsableScreenHeight(rootView);
                        // Example: a 1920-pixel display, a visible frame 1000 pixels tall and a
                        // 63-pixel status bar give 857, which is above 100 and is reported as an
                        // open keyboard 857 pixels high.
                        int heightDifference = screenHeight - (r.bottom - r.top);
                        Resources resources = getResources();
                        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0)
                        {
                            // The status bar height is subtracted so that a closed keyboard gives
                            // a difference near zero rather than the status bar's height.
                            heightDifference -= resources.getDimensionPixelSize(resourceId);
                        }

                        // 高度差超过MIN_KEYBOARD_HEIGHT即视为键盘已弹出
                        if (heightDifference > MIN_KEYBOARD_HEIGHT) {
                            keyBoardHeight = heightDifference;

                            // The callback fires only on a change from closed to open;
                            // keyBoardHeight is still updated on every open pass.
                            if(isKeyboardOpen == false && listener != null) {
                                listener.onKeyboardOpen(keyBoardHeight);
                            }
                            isKeyboardOpen = true;

                            if(isPendingOpen){
                                isPendingOpen = false;
                            }
                        } else {
                            // Close is reported once, on the first closed pass after an open one.
                            if(isKeyboardOpen){
                                isKeyboardOpen = false;
                                if (listener != null){
                                    listener.onKeyboardClose();
                                }
                            }
                        }
                    }
                };
        // Each call adds another listener, and all of them share the keyboard state fields of this
        // activity.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mainLayoutListener);
    }

    /**
     * From API 17 on, the default display's metrics supply the height; older versions fall back to
     * the root view's height.
     */
    int getUsableScreenHeight(View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;

        } else {
            return view.getRootView().getHeight();
        }
    }

    /**
     * Empty subscriber that keeps EventBus registration in onCreate valid even for subclasses that
     * add no subscriber.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
    }
}
