/*
 * Requests advertisement data at startup; onData takes the result, waits one second and then opens
 * either the advertisement screen or the main screen before finishing. initView stores a version
 * code in preferences and then issues the advertise request through the presenter. The one-second
 * timer is kept in mTimer so onDestroy can cancel it. The back key is swallowed, so the user
 * cannot leave during the wait.
 */
package com.zentalia.futures.model;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.priretor.qizhi.tool.LYSPUtils;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.AdvertiseBean;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.SplashPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.view.RxBaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@RequiresPresenter(SplashPresenter.class)
public class SplashActivity extends RxBaseActivity<SplashPresenter> {

    /**
     * Holds whichever one-second timer onData started; disposing it in onDestroy stops a
     * navigation from firing after this screen is gone.
     */
    private Disposable mTimer;

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.dispose();
        }
        super.onDestroy();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // Written on every launch, before the request goes out.
        new LYSPUtils(this).putInt("version_codes", 192);
        RequestContext context = new RequestContext(RequestCommand.REQUEST_ADVERTISE);
        context.setPackType("1001");
        context.setVersion("1.9.2");
        getPresenter().request(context);
    }

    @Override
    protected void requestData() {

    }

    public void onData(AdvertiseBean bean) {
        // A null bean, or any hasAd value other than 1, takes the main-screen path; the ad path
        // passes the bean's image, link and wait time through unchanged.
        if (bean != null && 1 == bean.hasAd) {
            mTimer = Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Long aLong) -> {
                        openAdvertise(bean.adImg, bean.adUrl, bean.waitSeconds);
                    });
        } else {
            mTimer = Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Long aLong) -> {
                        openMain();
                    });
        }
    }

    /**
     * Finishing right after starting the next screen removes the splash from the back stack, so
     * back from the main screen does not return here.
     */
    private void openMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void openAdvertise(String adImg, String adUrl, int waitSeconds) {
        AdvertiseActivity.start(SplashActivity.this, adImg, adUrl, waitSeconds);
        // The fade transition applies to the switch into the advertisement screen, which then runs
        // its own countdown.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
