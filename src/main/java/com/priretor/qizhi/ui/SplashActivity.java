/*
 * Splash screen that decides where the app goes next. onCreate shows the splash image. On a first
 * launch or after the app version changes, it clears the stored password, resets the open counter
 * and records the new version. It then asks for storage and phone-state permissions through
 * SplashActivityPermissionsDispatcher, and every permission outcome ends in open(). open()
 * schedules a delayed message and bumps the counter. The handler then opens LoginActivity when the
 * stored credentials are incomplete, or marks the stored user as logged in and opens
 * NewMainActivity.
 */
package com.priretor.qizhi.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.SilentLoginError;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.presenter.LoginPresenter;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.ILoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Marks the class for PermissionsDispatcher; SplashActivityPermissionsDispatcher calls the
 * annotated methods below directly, so they must stay non-private.
 */
@RuntimePermissions
public class SplashActivity extends BaseActivity implements ILoginView {
    /**
     * Filled by the handler from the persisted user; getUsername and getPassword return empty
     * strings while it is null.
     */
    User user;
    LoginPresenter mLoginPresenter;

    ImageView splashImage;

    /**
     * Runs when both permissions are held or were just granted; the two denial handlers below also
     * call open(), so a refusal does not stop the splash from moving on.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.READ_PHONE_STATE})
    void doNext() {
        open();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForCamera() {
        open();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForCamera() {
        open();
    }

    /**
     * A stored count of 0 or less marks a first open and gets the 2000 ms delay, otherwise 1000
     * ms. After a version change the count is reset to 0, so that launch waits 2 s and the next
     * one waits 1 s. The count is raised after scheduling.
     */
    void open(){
        if (getOpenTimes()<=0)
            mHandler.sendEmptyMessageDelayed(0, 2000);
        else
            mHandler.sendEmptyMessageDelayed(1, 1000);
        plusOpenTimes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        findViewById(android.R.id.content);
        splashImage= (ImageView) findViewById(R.id.splashImage);
        splashImage.setImageResource(R.drawable.page_splash_front);

        String appVersion = Util.getAppVersion(baseActivity);
        // No stored version, which reads as the empty default, is treated the same as a version
        // change.
        if(TextUtils.isEmpty(getLeatestVersion())||!getLeatestVersion().equals(appVersion)){
            // This runs before the permission request, so the handler that later reads the
            // persisted user sees the reset.
            ConfigureManager.getInstance().clearPersistentUserPassword(getApplicationContext());
            setOpenTimes(0);
            setLeatestVersion(appVersion);
        }

        // Either calls doNext at once or starts a permission request whose answer comes back
        // through onRequestPermissionsResult.
        SplashActivityPermissionsDispatcher.doNextWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the dispatcher never sees the answer, and open() would never run
        // after a request.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message so the handler cannot start another activity after
        // this one is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; a silent-login error simply closes the splash.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSilentLoginError(SilentLoginError silentLoginError) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Case 0 has no break and falls through to case 1, so both delays lead to the same
                // routing.
                case 0:

                case 1:
                    // Credentials are read when the message fires, after any reset made in
                    // onCreate.
                    user = ConfigureManager.getInstance().getPersistentUser(getApplicationContext());
                    // A missing user, username or password each send the user to the login screen.
                    if (user==null
                            ||TextUtils.isEmpty(user.getUsername())
                            ||TextUtils.isEmpty(user.getPassword())) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        //用户存在，则直接登录成功
                        ConfigureManager.getInstance().loginSuccessUser(getApplicationContext(),user);
                        Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * All three keys live in one preference file, named by key_splash.
     */
    static String key_splash = "splash";
    static String key_version = "version";
    static String key_opentimes = "opentimes";

    /**
     * @return the lastestversion
     */
    private String getLeatestVersion() {
        return this.getSharedPreferences(key_splash, Context.MODE_PRIVATE).getString(key_version,
                "");
    }

    /**
     * @param lastestversion the lastestversion to set
     */
    private void setLeatestVersion(String lastestversion) {
        this.getSharedPreferences(key_splash, Context.MODE_PRIVATE).edit().putString(key_version,
                lastestversion).commit();
    }

    /**
     * @return the openTimes
     */
    private int getOpenTimes() {
        // An absent count reads as 0, which open() treats as a first open.
        return this.getSharedPreferences(key_splash, Context.MODE_PRIVATE).getInt(key_opentimes, 0);
    }

    /**
     * @param openTimes the openTimes to set
     */
    private void setOpenTimes(int openTimes) {
        this.getSharedPreferences(key_splash, Context.MODE_PRIVATE).edit().putInt(key_opentimes,
                openTimes).commit();
    }

    /**
     * 累加1次
     */
    private void plusOpenTimes() {
        // Read, add one, write back: a stored 3 becomes 4, and an absent value counts as 0, so the
        // first call stores 1.
        SharedPreferences shared = this.getSharedPreferences(key_splash, Context.MODE_PRIVATE);
        int v = shared.getInt(key_opentimes, 0);
        shared.edit().putInt(key_opentimes,
                v + 1).commit();
    }

    @Override
    public String getUsername() {
        // Returns an empty string rather than null until the handler has loaded a user.
        return user!=null?user.getUsername():"";
    }

    @Override
    public String getPassword() {
        return user!=null?user.getPassword():"";
    }

    @Override
    public void setUsername(String username) {

    }

    @Override
    public void setPassword(String password) {

    }

    @Override
    public void notifyLoadingSuccess() {
        // Closes the splash once loading is reported as successful.
        finish();
    }

    @Override
    public void notifyLoadingFailure(String message) {
    }
}
