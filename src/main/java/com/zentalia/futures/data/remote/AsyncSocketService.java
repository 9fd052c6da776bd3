/*
 * Keeps one socket connection to the quote and strategy server inside an Android Service and
 * routes each incoming message to the rest of the app. Callers send outgoing text through
 * sendPackage, which starts the service. onStartCommand creates and connects the client if there
 * is none, then forwards the text. Once connected, onConnected sends the two subscription
 * requests. Incoming text is parsed by SocketDataParseManager, and its message type decides
 * whether it goes to RxBus or to a push broadcast. The socket field is shared by all callbacks;
 * onDisconnected and onDestroy clear it, so the next start command builds a new client.
 */
package com.zentalia.futures.data.remote;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.data.bean.LiveStrategyData;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.bean.ResultBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.SocketDataParseManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.util.DargonLogUtils;
import com.zentalia.library.push.receiver.OnePushAction;
import com.zentalia.library.push.receiver.TransmitDataManager;
import com.zentalia.library.rxjava.event.Message;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.socket.AsyncSocketClient;
import com.zentalia.library.socket.OnDataReceivedListener;
import com.zentalia.library.utils.AppUtils;

/**
 * socket 后台服务
 */
public class AsyncSocketService extends Service implements OnDataReceivedListener {

    public static String ACTION = "com.zentalia.futures.service.AsyncSocketService";

    /**
     * The only client this service uses. Null means there is no connection; it is set in
     * onStartCommand and cleared in onDisconnected and onDestroy.
     */
    private AsyncSocketClient socket;

    /**
     * Delivery goes through startService, so each call ends up in onStartCommand on the main
     * thread. The extra key "package" must match the key read there. If the app is in the
     * background when the command arrives, the package is dropped rather than kept.
     */
    public static void sendPackage(Context context, String pkg) {
        DargonLogUtils.e("socketData", "sendPackage is called  pkg = " + pkg);
        Intent intent = new Intent(context, AsyncSocketService.class);
        intent.putExtra("package", pkg);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system passes a null intent when it restarts a sticky service. Returning early here
        // means no socket is opened while the app is in the background.
        if (intent == null|| AppUtils.isAppBackground(this)) {
            return super.onStartCommand(intent, flags, startId);
        }


        // A new client is made only when there is none: one still connecting keeps the packages
        // until it is connected, and reconnects by itself. The listener and endpoint,
        // including the heartbeat payload, must be set before connection() so that onConnected
        // reaches this service.
        if (socket == null) {
            socket = new AsyncSocketClient();
            if (socket != null) {
                socket.setListener(this);
            }
            if (socket != null) {
                socket.setEndpoint(AppConstants.HOST_NAME, AppConstants.PORT,
                        SocketDataParseManager.requestHeartbeatData());
            }
            if (socket != null) {
                socket.connection();
            }
        }

        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats that
        // as empty. A start with no package therefore only opens the connection.
        String pkg = intent.getStringExtra("package");
        if (!TextUtils.isEmpty(pkg) && socket != null) {
            socket.sendData(pkg);
        }
        // Service's default result is START_STICKY on current targets, so the system may restart
        // the service later with a null intent, which the guard above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DargonLogUtils.e("socketData", "onDestroy() called");
        // Disconnecting and then clearing the field means a later start of the service creates and
        // connects a fresh client instead of reusing a closed one.
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; all outgoing traffic goes through start intents.
        return null;
    }

    /**
     * The client calls this after the connection is made. It subscribes to strategy details first,
     * then to trade details. TradesManager.tradeTokens() is read at the moment of each connect.
     */
    @Override
    public void onConnected() {
        if (socket != null) {
            socket.sendData(SocketDataParseManager.requestStrategtSubscriptionData(SocketDataParseManager.STRATEGT_DETAILS_TYPE));
        }
        if (socket != null) {
            socket.sendData(SocketDataParseManager.requestTradeSubscriptionData(SocketDataParseManager.TRADES_DETAILS_TYPE,
                    TradesManager.tradeTokens()));
        }
    }

    @Override
    public void onReceiveData(String msg) {
        // Data that arrives while the app is in the background is discarded, not buffered.
        if(AppUtils.isAppBackground(this)){
            return;
        }
        ResultBean resultBean = SocketDataParseManager.parseFuturesData(msg);
        // Text the parser cannot turn into a ResultBean is ignored.
        if (resultBean == null) return;
        if (resultBean.getMsgType().equals("99")) {   // 报价
            QuoteFuturesData data = (QuoteFuturesData) resultBean.data;
            // The page id picks the RxBus code. "0" posts code 100 with the bare QuoteFuturesData,
            // "1" posts code 99 and "6" posts code 1001, both wrapped in a Message. Any other page
            // id is dropped. Subscribers to code 100 therefore receive a different payload type
            // than subscribers to 99 or 1001.
            if (data.getPageID().equals("0")) {
                RxBus.getDefault().post(100, (QuoteFuturesData) resultBean.data);
            } else if (data.getPageID().equals("1")) {
                RxBus.getDefault().post(99, new Message<>(99, data));
            } else if (data.getPageID().equals("6")) {
                RxBus.getDefault().post(1001, new Message<>(1001, data));
            }
        } else if (resultBean.getMsgType().equals("100") || resultBean.getMsgType().equals("101")) {
            // Strategy pushes are suppressed only when the user is logged out and the persisted
            // live entry has liveType 2. In every other case they go on to be broadcast.
            if(!UserManager.isLogin()
                    &&LiveManager.getPersistentLive()!=null
                    &&LiveManager.getPersistentLive().liveType==2){
                return;
            }
            LiveStrategyData data = (LiveStrategyData) resultBean.data;
            if (data == null) return;
            // Hands the strategy data to the push receiver as a broadcast with the socket-receive
            // action.
            TransmitDataManager.sendPushData(this, OnePushAction.INTENT_ACTION_RECEIVE_SOCKET,data);
        } else if (resultBean.getMsgType().equals("-1")) {
            // Message type "-1" posts code 1002 with no payload. Message types not checked above
            // are ignored.
            RxBus.getDefault().post(1002, new Message<>(1002, null));
        }
    }


    @Override
    public void onDisconnected() {
        // The client is dropped rather than reused. A new one is built and connected only on the
        // next onStartCommand, for example through sendPackage.
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }
    }


    /**
     * Stopping the service runs onDestroy, which closes the socket. A null context does nothing.
     */
    public static void stopService(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, AsyncSocketService.class));
        }
    }
}
