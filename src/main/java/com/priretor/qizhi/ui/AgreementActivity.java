/*
 * Shows an agreement loaded through AgreementPresenter, together with the current user's name and
 * a clock that updates every second, and records whether the user accepts it. onCreate binds the
 * views and starts the clock. onStart asks the presenter to load the text, which comes back
 * through setAgreement. Agreeing opens the main screen, broadcasts the choice with an "agree"
 * extra of true, and uploads a PNG screenshot of the window in the background. Rejecting clears
 * the saved user, returns to login and broadcasts false. Both paths then finish the activity, and
 * onDestroy stops the clock.
 */
package com.priretor.qizhi.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.broadcast.GlobalBroadcastReceiver;
import com.priretor.qizhi.presenter.AgreementPresenter;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.DateUtil;
import com.priretor.qizhi.tool.FileUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.IAgreementView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class AgreementActivity extends BaseActivity implements IAgreementView {

    /**
     * Clock format: four-digit year, then month and day separated by dots, then 24-hour time with
     * seconds.
     */
    final String fmtpattern = "yyyy.MM.dd HH:mm:ss";
    /**
     * Clock refresh period in milliseconds, so the time text changes once per second.
     */
    final long interval = 1000;

    AgreementPresenter mAgreementPresenter;

    TextView tvTitle, tvContent;
    Button btnAgree, btnReject;

    TextView tvName, tvTime;

    /**
     * The tick loop reschedules itself: each message with what 0 sets the time and queues the next
     * one, so a single queued message keeps the loop alive until onDestroy removes it.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tvTime.setText(DateUtil.formatDate(fmtpattern, System.currentTimeMillis()));
                timeHandler.sendEmptyMessageDelayed(0, interval);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        btnAgree.setOnClickListener(this);
        btnReject = (Button) findViewById(R.id.btnReject);
        btnReject.setOnClickListener(this);

        tvName = (TextView) findViewById(R.id.tvName);
        tvTime = (TextView) findViewById(R.id.tvTime);
        // The current user's username is read directly from the result, so a current user must
        // exist when this screen is created.
        tvName.setText(ConfigureManager.getInstance().getCurrentUser(this).getUsername());
        // The time is set right away so the field is not blank for the first second; the delayed
        // message on the next line starts the loop.
        tvTime.setText(DateUtil.formatDate(fmtpattern, System.currentTimeMillis()));
        timeHandler.sendEmptyMessageDelayed(0, interval);

        mAgreementPresenter = new AgreementPresenter(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so the agreement is requested again each time the activity
        // becomes visible, not only on first creation.
        mAgreementPresenter.pullAgreement();
    }

    @Override
    protected void onDestroy() {
        // Removing all queued messages ends the self-rescheduling loop; otherwise the handler
        // would keep posting and writing to tvTime after the activity is destroyed.
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAgree:
                //agreed
                MobclickAgent.onEvent(baseActivity, "agreedeal");
                // uploadScreenshot must come before finish: AsyncTask.execute runs onPreExecute on
                // this thread, so the window is captured while it still shows the agreement.
                startActivity(new Intent(baseActivity, NewMainActivity.class));
                // Both buttons broadcast the same action, and receivers tell the outcomes apart
                // only by the boolean "agree" extra.
                Intent notifyAgreed = new Intent("com.priretor.qizhi.ui.AgreementActivity");
                notifyAgreed.putExtra("agree", true);
                sendBroadcast(notifyAgreed);
                uploadScreenshot();
                finish();
                break;
            case R.id.btnReject:
                //rejected
                MobclickAgent.onEvent(baseActivity, "refusedeal");
                // Clearing the persisted user makes the login screen start without a remembered
                // account after a rejection.
                ConfigureManager.getInstance().clearPersistentUser(this);
                startActivity(new Intent(this, LoginActivity.class));
                Intent notifyRejected = new Intent("com.priretor.qizhi.ui.AgreementActivity");
                notifyRejected.putExtra("agree", false);
                sendBroadcast(notifyRejected);
                finish();
                break;
        }
    }

    private void uploadScreenshot() {
        // onPreExecute grabs the window on the UI thread, and doInBackground does the PNG encoding
        // and network post off the main thread.
        new AsyncTask<String, Integer, Void>() {
            Bitmap screenshot;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                View currentView = getWindow().getDecorView();
                currentView.setDrawingCacheEnabled(true);
                currentView.buildDrawingCache();
                Bitmap cache = currentView.getDrawingCache();
                // The cache is copied into a separate immutable ARGB_8888 bitmap so that later
                // rebuilds of the view's drawing cache cannot change it. A null cache leaves
                // screenshot null, and the background step then logs this and sends nothing.
                screenshot = cache != null ? cache.copy(Bitmap.Config.ARGB_8888, false) : null;
            }

            @Override
            protected Void doInBackground(String... params) {
                if (screenshot == null) {
                    Logger.e("Screenshot not exists.");
                    return null;
                }
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    screenshot.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    // PNG ignores the quality argument because it is lossless. Base64.DEFAULT
                    // wraps the output with line breaks.
                    String filedata = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                    // The image goes as the single form parameter "filedata". The response body is
                    // only logged, and an IOException is printed without a retry.
                    String response = HttpUtil.post(AgreementActivity.this, "https://www1.agreement-host.example/api/v1/log/agree-log", (HashMap) Util.generateParams(new String[]{"filedata"}, filedata)).getBody();
                    Logger.d("uploadScreenshot response : " + response);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Writes the window's drawing cache as "screenshot.png" under FileUtil's storage path,
     * overwriting the same file each time. Returns the path, or null when there is no cache or any
     * step throws.
     */
    private String screenshot() {
        View screenview = getWindow().getDecorView();
        screenview.setDrawingCacheEnabled(true);
        screenview.buildDrawingCache();
        Bitmap bitmap = screenview.getDrawingCache();
        if (bitmap != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = FileUtil.getStoragePath() + File.separator + "screenshot.png";
                // 图片文件路径
                File file = new File(sdCardPath);
                FileOutputStream os = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
                return sdCardPath;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }


    @Override
    public void notifyLoadingSuccess() {
    }

    @Override
    public void notifyLoadingFailure(String message) {
    }

    /**
     * Presenter callback: fills in the loaded title and body text.
     */
    @Override
    public void setAgreement(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }
}
