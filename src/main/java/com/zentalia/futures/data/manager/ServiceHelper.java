/*
 * Starts and stops the socket service. startup acts only when the service is not already running.
 * It then starts the service and schedules a repeating wake-up alarm that sends the service an
 * intent carrying AsyncSocketService.ACTION every minute. shutdown requests that the service stop.
 */
package com.zentalia.futures.data.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zentalia.futures.data.remote.AsyncSocketService;
import com.zentalia.library.utils.AppUtils;
import com.zentalia.library.utils.LogUtils;

public class ServiceHelper {

    public static void startup(Context context) {
        LogUtils.d("ServiceHelper startup");
        if (!AppUtils.isServiceRunning(context, "com.zentalia.futures.data.remote.AsyncSocketService")) {
            // startService can throw, for example when the app is in the background. The exception
            // is caught so the alarm is still scheduled.
            try {
                context.startService(new Intent(context, AsyncSocketService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }

            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, AsyncSocketService.class);

            i.setAction(AsyncSocketService.ACTION);
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call,
            // so a new alarm replaces the earlier one instead of adding another.
            PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            // The alarm starts at the current elapsed time, so it fires right away and then every
            // 60,000 ms.
            long triggerAtTime = SystemClock.elapsedRealtime();

            if (am != null) {
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, 1000 * 60, pi);
            }
        }
    }

    public static void shutdown(Context context) {
        LogUtils.d("ServiceHelper shutdown");
        //通知关闭行情
        context.stopService(new Intent(context, AsyncSocketService.class));
    }
}
