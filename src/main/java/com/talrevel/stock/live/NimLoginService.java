/*
 * Started service that logs into the IM SDK with an account and token passed as intent extras, and
 * keeps retrying until it succeeds or is stopped. On each start it may first reset its state, then
 * stops at once if credentials are already saved, ignores the start while a login is running, and
 * otherwise begins loginIM. loginIM rechecks every 2000 ms while the device is offline and retries
 * 500 ms after a failure or an exception; on success it caches and saves the credentials,
 * broadcasts nim_login and stops. All retries run on a main-looper handler, whose pending posts
 * are dropped on reset and in onDestroy.
 */
package com.talrevel.stock.live;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.talrevel.stock.live.config.NimPreferences;
import com.talrevel.stock.live.utils.NetworkUtils;

/**
 * 登录服务，在内部实现无网循环登录
 */
public class NimLoginService extends Service {

    /**
     * 是否正在登录中
     */
    private boolean isLogining = false;
    /**
     * 登录监听器
     */
    private AbortableFuture<LoginInfo> loginRequest;

    /**
     * Main-looper handler for delayed retries; removeCallbacksAndMessages(null) on it cancels
     * every pending retry.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The extras use the keys bool, im_account and im_token, which onStartCommand reads back;
     * calling startService on a running instance only delivers a new onStartCommand.
     */
    public static void start(Context context, String im_account, String im_token, boolean reset) {
        Intent intent = new Intent(context, NimLoginService.class);
        intent.putExtra("bool", reset);
        intent.putExtra("im_account", im_account);
        intent.putExtra("im_token", im_token);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("NimLoginService", "onCreate");
        isLogining = false;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent carries no extras, so it never triggers a reset.
        if (intent != null) {
            boolean reset = intent.getBooleanExtra("bool", false);
            if (reset) {
                Log.d("NimLoginService", "onStartCommand:重置所有状态");
                reset();
            }
        }

        // Saved non-empty credentials count as already logged in, so the service stops without
        // using the new extras, even right after a reset.
        if (ChatRoomManager.isAutoLogin()) {
            Log.d("NimLoginService", "onStartCommand:自动登录");
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // A second start while a login or retry chain is running is dropped, so only one chain
        // exists at a time.
        if (isLogining) {
            Log.d("NimLoginService", "onStartCommand:已经在登录中");
            return super.onStartCommand(intent, flags, startId);
        }

        // isLogining is set before loginIM so that later starts see the running chain; a null
        // intent with nothing running just stops the service.
        if (intent != null) {
            isLogining = true;
            String im_account = intent.getStringExtra("im_account");
            String im_token = intent.getStringExtra("im_token");
            handleAction(im_account, im_token);
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Clears the running flag, cancels queued retries and aborts the in-flight request, so the
     * next start can begin a fresh chain.
     */
    private void reset() {
        isLogining = false;
        mHandler.removeCallbacksAndMessages(null);
        if (loginRequest != null) {
            loginRequest.abort();
            loginRequest = null;
        }
    }

    private void handleAction(String account, String token) {
        loginIM(account, token);
    }

    /**
     * Any earlier request is aborted first so that only one request's callback is live; each retry
     * re-enters here with the same account and token.
     */
    private void loginIM(final String account, final String nimToken) {
        Log.d("NimLoginService", "登录IM");
        if (loginRequest != null) {
            loginRequest.abort();
            loginRequest = null;
        }
        if (!NetworkUtils.isConnected()) {//无网的情况
            Log.d("NimLoginService", "登录IM:网络未连接");
            // Offline checks repeat every 2000 ms with no limit and make no login request until
            // the device is connected.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginIM(account, nimToken);
                }
            }, 2000);
            return;
        }

        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, nimToken));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                Log.d("NimLoginService", "登录IM:onSuccess");

                // The credentials go to the cache and to NimPreferences before the broadcast, so
                // receivers and later isAutoLogin calls see them.
                NIMAccountCache.setAccount(account, nimToken);
                NimPreferences.saveUserAccount(account);
                NimPreferences.saveUserToken(nimToken);
                sendBroadcast(new Intent("nim_login"));
                // isLogining is not cleared here; onDestroy clears it once the service stops.
                stopSelf();
            }

            @Override
            public void onFailed(int code) {
                Log.d("NimLoginService", "登录IM:onFailed\nCode = " + code);
                // A wrong account or token (302) stops the service, as the same credentials cannot
                // succeed. Other failures retry after 500 ms with the same credentials and no limit;
                // only reset or onDestroy stops them.
                if (code == 302) {
                    isLogining = false;
                    stopSelf();
                    return;
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginIM(account, nimToken);
                    }
                }, 500);
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("NimLoginService", "登录IM:onException\nexception = " + exception.getMessage());
                // Exceptions retry every 500 ms like non-302 failures, with no limit.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginIM(account, nimToken);
                    }
                }, 500);

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NimLoginService", "onDestroy");
        // Dropping the pending posts ends any retry chain; the in-flight request is aborted, but
        // the field keeps its reference.
        mHandler.removeCallbacksAndMessages(null);
        isLogining = false;
        if (loginRequest != null) {
            loginRequest.abort();
        }
    }
}
