/*
 * Runs a started service that owns one websocket and one MessageProcessor thread, linked by an
 * unbounded queue that the socket's listener fills and the thread drains. Each start makes the
 * service foreground on Android O and later and calls connect, which opens a socket only when none
 * is open and a token exists. A socket that closes or fails clears the field, so the next start
 * reconnects.
 */
package com.priretor.qizhi.websocket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.priretor.qizhi.bean.SocketEvent;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The live module's push socket: keeps one websocket to the push server open for the current user
 * (its TOKEN) and puts every text frame on the queue that its MessageProcessor thread turns into
 * broadcasts. ServiceEngine starts it (and starts it again every 5 s, which reconnects a dropped
 * socket); a dropped socket is announced with SocketEvent(true) on EventBus.
 */
public class WebSocketService extends Service {

    public static final String URL = "ws://push.qizhi.example/websocket";
    private static final String CHANNEL = "qizhi_push";

    private final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
    /**
     * Pinging every 30 s keeps the connection alive and lets OkHttp detect a dead one, which then
     * ends in onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    private MessageProcessor processor;
    private WebSocket webSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        processor = new MessageProcessor(getApplicationContext(), queue);
        processor.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_MIN));
            // On Android O and later a started service must show a notification to run in the
            // foreground; creating the same channel again leaves the existing one in place.
            startForeground(1001, new Notification.Builder(this, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_notify_sync).setContentTitle("消息推送").build());
        }
        connect();
        // START_STICKY asks the system to restart the service after it is killed, which runs
        // onStartCommand and so connect again.
        return START_STICKY;
    }

    private synchronized void connect() {
        String token = ConfigureManager.getInstance().getToken(this);
        // The lock and this null check keep repeated starts from opening a second socket; with no
        // token nothing connects until a later start finds one.
        if (webSocket != null || TextUtils.isEmpty(token)) return;
        Request request = new Request.Builder().url(URL)
                .header("TOKEN", token)
                .header("DEVICE", Util.getDeviceToken(this))
                .build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                // Runs on OkHttp's reader thread; offer never blocks it.
                queue.offer(text);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Answering the server's close with code 1000 completes the close handshake.
                socket.close(1000, null);
                dropped(socket);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                dropped(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                LogUtil.d("websocket failure: " + t);
                dropped(socket);
            }
        });
    }

    private void dropped(WebSocket socket) {
        synchronized (this) {
            // Only the current socket is cleared and announced: onClosing and onClosed of one
            // socket both arrive here, and the second finds the field already null, so SocketEvent
            // is posted once.
            if (webSocket != socket) return;
            webSocket = null;
        }
        EventBus.getDefault().post(new SocketEvent(true));
    }

    @Override
    public void onDestroy() {
        WebSocket socket;
        synchronized (this) {
            socket = webSocket;
            webSocket = null;
        }
        // The field is cleared before closing, so this socket's close callbacks find a mismatch in
        // dropped and post no event.
        if (socket != null) socket.close(1000, "bye");
        // The interrupt wakes the processor if it is blocked waiting on the queue.
        processor.setTake(false);
        processor.interrupt();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
