/*
 * Entry screen for taps on IM notifications. onCreate looks for the notification payload extra.
 * When it holds exactly one message, parseNotifyIntent logs in with credentials saved through
 * LYSPUtils; on success it opens a one-to-one chat if the message's session id equals the stored
 * staff account, or the VIP screen otherwise. With no extra or a different message count, it falls
 * back to lauch and closes, and a login failure or exception shows a toast and opens
 * SplashActivity. The activity finishes itself on every path; on the login paths it does so only
 * once the callback arrives.
 */
package com.zentalia.futures.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.priretor.qizhi.tool.LYSPUtils;
import com.priretor.qizhi.ui.vip.VipActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.library.utils.AppUtils;
import com.zentalia.library.utils.ELogUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiverIMessageActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only intents carrying the notification content extra are parsed; any other start is
        // handled as a plain app open.
        if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            // 点击通知
            parseNotifyIntent(intent);
        } else {
            lauch(this);
            finish();
        }
    }

    /**
     * 解析云信通知
     */
    private void parseNotifyIntent(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // Taken together, the size checks accept exactly one message; none or several fall back to
        // lauch.
        if (messages != null && !messages.isEmpty() && messages.size() <= 1) {
            LYSPUtils utils = new LYSPUtils(this);
            String username = utils.getString("imaccount_username");
            String password = utils.getString("imaccount_userpassword");
            String imaccount = utils.getString("staff_imaccount");
            ELogUtils.e("云信消息222 " + messages.get(0).getSessionId() + " imAccount="+imaccount);
            // Login is asynchronous, so the activity stays open until one of the callbacks
            // finishes it; the callbacks use the captured messages and imaccount.
            NimUIKit.login(new LoginInfo(username, password), new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    // The session id of the single message decides the target: a match with the
                    // stored staff account opens that chat, and anything else opens the VIP
                    // screen.
                    if (imaccount.equals(messages.get(0).getSessionId())) {
                        NimUIKit.startP2PSession(ReceiverIMessageActivity.this, imaccount);
                    } else {
                        VipActivity.startActivity(ReceiverIMessageActivity.this, true, 1, null, false);
                    }
                    ReceiverIMessageActivity.this.finish();
                }

                @Override
                public void onFailed(int code) {
                    // The failure code is appended to the text, so the user sees why login failed;
                    // the exception path shows the same text without a code.
                    Toast.makeText(ReceiverIMessageActivity.this, "请重新登录交易账号后进入“策略”板块查看" + code, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ReceiverIMessageActivity.this, SplashActivity.class));
                    ReceiverIMessageActivity.this.finish();
                }

                @Override
                public void onException(Throwable throwable) {
                    Toast.makeText(ReceiverIMessageActivity.this, "请重新登录交易账号后进入“策略”板块查看", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ReceiverIMessageActivity.this, SplashActivity.class));
                    ReceiverIMessageActivity.this.finish();
                }
            });
        } else {
            lauch(this);
            finish();
        }
    }


    /**
     * 启动闪屏
     */
    private void lauchSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same background check as in PushSkipManager, but matched against this activity's own package
     * name. In the foreground it does nothing, and the caller then simply finishes.
     */
    private void lauch(Context context) {
        if (AppUtils.isAppBackground(context)) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo info : list) {
                    if (info.topActivity.getPackageName().equals(ReceiverIMessageActivity.this.getPackageName())) {
                        activityManager.moveTaskToFront(info.id, 0);
                        return;
                    }
                }
                lauchSplash(context);
            } catch (Exception e) {
                lauchSplash(context);
            }
        }
    }
}
