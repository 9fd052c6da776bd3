/*
 * Shows a full-screen advertisement image with a per-second countdown, then hands off to the main
 * screen. A caller launches it through start, which packs the image, link and wait time into the
 * intent; initView reads them back, loads the image with Glide and starts an RxJava interval.
 * Tapping the countdown text skips to the main screen, and tapping the image opens the link in a
 * web screen. Either tap sets jumpAD so the countdown's completion does not also navigate. The
 * back key is swallowed, and the countdown subscription is disposed in onDestroy.
 */
package com.zentalia.futures.model;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentalia.futures.R;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.library.view.RxBaseActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AdvertiseActivity extends RxBaseActivity {

    @BindView(R.id.tv_adverise_time)
    TextView tvAdveriseTime;
    @BindView(R.id.iv_adverise)
    ImageView ivAdverise;

    private String adImg;
    private String adUrl;
    /**
     * Number of seconds to count down; falls back to 6 when the intent carries no value.
     */
    private int waitSeconds;
    private boolean jumpAD;
    /**
     * Kept so onDestroy can stop the interval, so later ticks cannot update the text or start
     * MainActivity after this screen is gone.
     */
    private Disposable countdownDisposable;

    /**
     * The extra keys used here must match the ones read in initDataByIntent.
     */
    public static void start(Context context, String adImg, String adUrl, int waitSeconds) {
        Intent intent = new Intent(context, AdvertiseActivity.class);
        intent.putExtra("adImg", adImg);
        intent.putExtra("adUrl", adUrl);
        intent.putExtra("waitSeconds", waitSeconds);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_advertise;
    }

    @Override
    protected void initView() {

        // Must run first, because the image load and the countdown read the fields it fills.
        initDataByIntent();

        // The same start drawable is shown while loading and also when loading fails, for example
        // for a null or unreachable adImg.
        RequestOptions option = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.start)
                .error(R.drawable.start);

        //加载图片
        Glide.with(this)
                .load(adImg)
                .apply(option)
                .into(ivAdverise);

        // Countdown from waitSeconds to 0, then open the main screen unless the ad was opened
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(waitSeconds + 1)
                .map((Long aLong) -> waitSeconds - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The bound view field can be null once the binding has been cleared.
                        if (tvAdveriseTime != null) {
                            // Shows the remaining seconds followed by a fixed suffix, so a tick of
                            // 3 becomes "3 跳过".
                            tvAdveriseTime.setText(String.format("%d%s", aLong, " 跳过"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the countdown fails, the user is still sent to the main screen so the
                        // app does not stay on this screen.
                        startActivity(new Intent(AdvertiseActivity.this, MainActivity.class));
                        overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        // jumpAD is set when the ad was skipped or opened, so the countdown finishing
                        // later must not also open the main screen. With waitSeconds 6, ticks show
                        // 6 down to 0 over about 6 s, and then this runs.
                        if (!jumpAD) {
                            startActivity(new Intent(AdvertiseActivity.this, MainActivity.class));
                            overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
                            finish();
                        }
                    }
                });

    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void onDestroy() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initDataByIntent() {
        adImg = getIntent().getStringExtra("adImg");
        adUrl = getIntent().getStringExtra("adUrl");
        // The default of 6 applies only when the extra is absent, and start always puts one.
        waitSeconds = getIntent().getIntExtra("waitSeconds", 6);
    }

    @OnClick({R.id.tv_adverise_time, R.id.iv_adverise})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_adverise_time:
                // Set before navigating, so the still-running countdown's onComplete skips its own
                // navigation.
                jumpAD = true;
                startActivity(new Intent(AdvertiseActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
                finish();
                break;
            case R.id.iv_adverise:
                // With no link, a tap on the image does nothing and the countdown keeps running.
                if (adUrl == null) return;
                jumpAD = true;
                WebActivity.start(this, adUrl, "jumpAD");
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user here; leaving early is only possible through the countdown
        // text or the image.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
