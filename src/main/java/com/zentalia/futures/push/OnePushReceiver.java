/*
 * Handles the app's push broadcasts in three branches chosen by intent action. A socket strategy
 * signal is shown as a dialog over the front screen. A notification received while the app is in
 * the background is saved to preferences and posted in the status bar. A notification click saves
 * the same data and brings a screen to the front. Each posted notification carries a click
 * broadcast addressed back to this app, and onReceive handles it in the click branch.
 */
package com.zentalia.futures.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.priretor.qizhi.ActivityManager;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.LiveStrategyData;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.futures.model.strategy.fragment.StrategyDialogFragment;
import com.zentalia.library.push.entity.OnePushMsg;
import com.zentalia.library.push.receiver.OnePushAction;
import com.zentalia.library.push.receiver.TransmitDataManager;
import com.zentalia.library.utils.AppUtils;
import com.zentalia.library.utils.SPUtils;

/**
 * 应用的推送接收器（OnePush 的各个广播）：
 * <ul>
 * <li>通知：应用在后台时把推送数据存到 save_push_data（isActivity、json），并在通知栏显示；
 * 在前台时由 UmengNotificationService 的顶部提示处理。</li>
 * <li>socket 的策略信号：在前台页面上弹出策略信号框（StrategyDialogFragment）。</li>
 * <li>通知点击：存下推送数据，把应用带回前台（没有页面时打开闪屏页），回到前台的页面
 * 由 BaseActivity.showPush 按推送跳转。</li>
 * </ul>
 */
public class OnePushReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "push";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (OnePushAction.INTENT_ACTION_RECEIVE_SOCKET.equals(action)) {
            // a strategy signal of the socket: its popup over the screen in front
            Activity current = ActivityManager.getAppManager().currentActivity();
            // The dialog needs a support fragment manager, so the signal is dropped when no
            // activity is in front or that activity is not a FragmentActivity.
            if (current instanceof FragmentActivity) {
                StrategyDialogFragment.show(((FragmentActivity) current).getSupportFragmentManager(), (LiveStrategyData) intent.getParcelableExtra(TransmitDataManager.INTENT_DATA_PUSH));
            }
            return;
        }
        // The remaining branches need an OnePushMsg extra, so a missing extra or one of another
        // type ends the broadcast here.
        if (!(intent.getParcelableExtra(TransmitDataManager.INTENT_DATA_PUSH) instanceof OnePushMsg)) {
            return;
        }
        OnePushMsg msg = intent.getParcelableExtra(TransmitDataManager.INTENT_DATA_PUSH);
        // A received notification is saved and posted only while the app is in the background; in
        // the foreground this receiver does nothing with it.
        if (OnePushAction.RECEIVE_NOTIFICATION.equals(action) && AppUtils.isAppBackground(context)) {
            savePush(context, msg.getExtraMsg());
            notify(context, msg);
        } else if (OnePushAction.RECEIVE_NOTIFICATION_CLICK.equals(action)) {
            savePush(context, msg.getExtraMsg());
            Activity current = ActivityManager.getAppManager().currentActivity();
            // Reopens the class of the front activity so the user returns to where they were, and
            // falls back to the splash screen when no activity is tracked. NEW_TASK is required
            // because the receiver's context is not an activity. REORDER_TO_FRONT brings an
            // existing instance forward instead of stacking a new one.
            Intent open = new Intent(context, current != null ? current.getClass() : SplashActivity.class);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(open);
        }
    }

    private void savePush(Context context, String json) {
        // A message without extra data leaves any earlier saved push untouched.
        if (json == null) {
            return;
        }
        SPUtils spUtils = new SPUtils(context, "save_push_data");
        spUtils.putString("json", json);
        spUtils.putBoolean("isActivity", true);
    }

    private void notify(Context context, OnePushMsg msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The click intent is limited to this package, so the broadcast goes back only to this
        // app, carrying the original message for the click branch of onReceive.
        Intent click = new Intent(OnePushAction.RECEIVE_NOTIFICATION_CLICK);
        click.setPackage(context.getPackageName());
        click.putExtra(TransmitDataManager.INTENT_DATA_PUSH, msg);
        int id = msg.getNotifyId();
        // Using the notify id as the request code keeps one PendingIntent per id.
        // FLAG_UPDATE_CURRENT replaces its extras when the same id arrives again, and the same id
        // passed to manager.notify replaces the notification already shown.
        PendingIntent pending = PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setContentIntent(pending)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels are required from API 26. Creating a channel whose id already exists keeps
            // the existing channel, so repeating this for every notification leaves the first
            // settings in place.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        manager.notify(id, builder.build());
    }
}
