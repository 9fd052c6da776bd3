/*
 * Static start and stop point for WebSocketService. startup starts it as a foreground service on
 * Android O and later, and as a plain service on earlier versions. It also launches one shared
 * DaemonThread if none exists. shutdown interrupts and clears that thread, then stops the service.
 */
package com.priretor.qizhi.websocket;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.priretor.qizhi.tool.LogUtil;

public class ServiceEngine {
    static DaemonThread daemonThread;

    public static void startup(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, WebSocketService.class));
        } else {
            context.startService(new Intent(context, WebSocketService.class));
        }
        // DaemonThread itself calls startup every five seconds, and this null check keeps those
        // calls from spawning more threads.
        if (daemonThread == null) {
            daemonThread = new DaemonThread(context);
            daemonThread.start();
        }
    }

    public static void shutdown(Context context) {
        LogUtil.d("ServiceEngine shutdown");
        if (daemonThread != null) {
            daemonThread.interrupt();
            daemonThread = null;
        }
        context.stopService(new Intent(context, WebSocketService.class));
    }
}
