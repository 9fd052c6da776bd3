/*
 * Receives the app's global broadcasts and turns them into sounds, dialogs, cached state and
 * EventBus posts. onReceive first drops everything unless a live listener is registered with
 * QzcManager and its is1001() returns true, then branches on the intent action: a list of
 * websocket MessageEvents is dispatched by runtime type and push type, the login-conflict action
 * shows a toast, and the frozen-account and no-VIP actions also move the user to another screen.
 * Several handlers act only for rooms found in the list cached in MemoryCacheTool under
 * "current_user_room_list", and dialogs attach to ActivityManager's current activity. Sound and
 * vibration follow the "rings_state" and "vibrator_state" preferences, and a failed ring is
 * reported over HTTP; sendBroadcast is the static entry that addresses intents to this receiver.
 */
package com.priretor.qizhi.broadcast;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.github.piasy.rxandroidaudio.PlayConfig;
import com.priretor.qizhi.ActivityManager;
import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.FeedInfo;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.LiveInfo;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.bean.Question;
import com.priretor.qizhi.bean.QuestionTopInfo;
import com.priretor.qizhi.bean.RoomSummaryVo;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.bean.TrendInfo;
import com.priretor.qizhi.bean.UploadErrorInfo;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.DateUtil;
import com.priretor.qizhi.tool.DeviceUtil;
import com.priretor.qizhi.tool.InterestingQuestionMemoryCacheTools;
import com.priretor.qizhi.tool.MemoryCacheTool;
import com.priretor.qizhi.tool.OpenScreenCacheTool;
import com.priretor.qizhi.tool.SharedPreferencesUtil;
import com.priretor.qizhi.tool.Sound2Utils;
import com.priretor.qizhi.tool.Sound3Utils;
import com.priretor.qizhi.tool.SoundUtils;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.common.MsgDetailActivity;
import com.priretor.qizhi.ui.dialog.NewTicketDialog;
import com.priretor.qizhi.ui.dialog.StockDialog;
import com.priretor.qizhi.ui.dialog.StrategyMessageDialog;
import com.priretor.qizhi.ui.dialog.VipQuantitativeCreateStrategyDialog;
import com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity;
import com.priretor.qizhi.ui.vip.NoPermissionVipActivity;
import com.priretor.qizhi.websocket.cache.ChatMessageEventCache;
import com.priretor.qizhi.websocket.cache.QuestionMessageEventCache;
import com.priretor.qizhi.websocket.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  全局广播
 */
public class GlobalBroadcastReceiver extends BroadcastReceiver {

    /**
     * The suppression covers the unchecked cast of the serialized "events" extra to
     * ArrayList<MessageEvent> below.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        if(context == null)return;
        // Gate for every action: with no live listener registered, or is1001() returning false,
        // the broadcast is dropped before any toast, sound or post.
        if(QzcManager.getLiveListener() == null || !QzcManager.getLiveListener().is1001())return;

        if (ActionConstants.action_websocket_msg.equals(intent.getAction())) {
            //接收消息
            ArrayList<MessageEvent> arrayList = null;
            // A missing extra, or one of another type, leaves arrayList null (the exception is
            // only printed), and the null check below then ends handling.
            try {
                arrayList = (ArrayList<MessageEvent>) intent.getSerializableExtra("events");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(arrayList == null)return;
            // Each event is handled by its runtime type; for a LiveFeed, deliveryMessage runs
            // first for the sound, then the push type picks the follow-up. Example: push type
            // "0901" for a cached room plays ring 0, shows the ticket dialog, stores the feed as
            // the room's top message and posts it, while a LiveFeed with push type "0809" only
            // gets the sound.
            for (MessageEvent event : arrayList) {
                if (event instanceof LiveFeed) {
                    LiveFeed feedInfo = (LiveFeed)event;
                    //信息分发
                    deliveryMessage(context, feedInfo, feedInfo.getPushType());
                    //消息通知
                    if("0901".equals(feedInfo.getPushType()) || "0902".equals(feedInfo.getPushType())){
                        //使用独立的SharedPreferencesUtil保存新开仓和平仓最后一条消息
                        ticketMsgNotification(context, feedInfo);
                        // noticeLiveTopMsg also does the EventBus post for "0901" and "0902"
                        // feeds, so these two types are posted once here and not through
                        // liveMsgNotification.
                        noticeLiveTopMsg(context, feedInfo);
                    }else if("0201".equals(feedInfo.getPushType()) || "0202".equals(feedInfo.getPushType())){
                        liveMsgNotification(context, feedInfo);
                    }else if("0802".equals(feedInfo.getPushType()) || "0805".equals(feedInfo.getPushType()) || "0803".equals(feedInfo.getPushType()) || "0804".equals(feedInfo.getPushType())){
                        // Of the four 08xx types the dialog step only acts on "0802"; all four are
                        // posted by the next call.
                        showStrategyTextDialog(context,feedInfo);
                        liveMsgNotification(context, feedInfo);
                    }
                }else if(event instanceof Question){
                    Question question = (Question)event;
                    // Questions with any other push type are ignored.
                    if("0301".equals(question.getPushType())){
                        questionMsgNotification(context, question);
                    }
                }else if(event instanceof QuestionTopInfo){
                    QuestionTopInfo question = (QuestionTopInfo)event;
                    // Top questions are cached and posted with no room filter and no sound.
                    interestingQuestionMsgNotification(question);
                }else if(event instanceof LiveInfo){
                    EventBus.getDefault().post((LiveInfo)event);
                }else if(event instanceof TrendInfo){
                    // Trend updates always play ring type 0, subject to the ring and vibration
                    // preferences, before being posted.
                    play(context, 0);
                    EventBus.getDefault().post(((TrendInfo)event));
                }else if(event instanceof QuantitativeStrategyInfo){
                    // Strategy info uses ring type 2, then a dialog on the current activity, then
                    // the post; the dialog call swallows its own failures, so the post still runs.
                    play(context, 2);
                    QuantitativeStrategyInfo info=((QuantitativeStrategyInfo)event);
                    showVipStrategyDialog(context,info);
                    EventBus.getDefault().post(info);
                }
            }
        }else if (ActionConstants.action_sso_login.equals(intent.getAction())) {
            //接收消息
            String showText = intent.getStringExtra("showText");
            // An empty or missing showText falls back to a default message; the two branches below
            // follow the same pattern.
            if(TextUtils.isEmpty(showText)) showText = "当前用户已在另一设备上登录";
            if(context != null)
            Util.toast(context,showText);
        }else if (ActionConstants.action_user_unavaliable.equals(intent.getAction())) {
            //接收消息
            String showText = intent.getStringExtra("showText");
            if(TextUtils.isEmpty(showText)) showText = "您的账号已被冻结，请联系客服";

            if(context != null) {
                Util.toast(context, showText);
            }
            // The frozen-account branch re-checks the live listener and passes the current
            // activity, which may be null, to openMainActivity.
            if(QzcManager.getLiveListener() != null)
            QzcManager.getLiveListener().openMainActivity(ActivityManager.getAppManager().currentActivity());
        }else if (ActionConstants.action_user_vip_unavaliable.equals(intent.getAction())) {
            //接收消息
            String showText = intent.getStringExtra("showText");
            if(TextUtils.isEmpty(showText)) showText = "您没有vip权限";
            if(context != null)Util.toast(context,showText);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context handed to a receiver is not an
            // Activity.
            context.startActivity(new Intent(context,NoPermissionVipActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Shows the VIP strategy dialog over whatever activity ActivityManager reports as current;
     * with none, for example while the app is in the background, nothing is shown, and any
     * exception while building or showing the dialog is swallowed.
     */
    void showVipStrategyDialog(Context context, QuantitativeStrategyInfo info){
        if(info == null)return;
        if(context==null)return;
        //App前后台状态
        try {
            if (ActivityManager.getAppManager().currentActivity() == null) return;
            VipQuantitativeCreateStrategyDialog dialog = new VipQuantitativeCreateStrategyDialog(ActivityManager.getAppManager().currentActivity());
            dialog.setQuantitativeStrategyInfo(info);
            dialog.show();
        }catch (Exception e){}
    }

    /**
     * Acts only on push type "0802": for each cached room whose id matches the feed's room, it
     * shows StrategyMessageDialog on the current activity, except when that activity is a
     * PrivateLiveRoomActivity already showing the same room with currentIndex() equal to 0, where
     * no dialog appears.
     */
    private void showStrategyTextDialog(Context context, LiveFeed feed) {
        String type = feed.getPushType();
        if (TextUtils.isEmpty(type))return;
        if ("0802".equals(type)) {
            List<PrivateLiveRoom> roomList = (List<PrivateLiveRoom>) MemoryCacheTool.getInstance().get("current_user_room_list");
            if (roomList == null) return;
            for (PrivateLiveRoom room : roomList) {
                if (feed.getRoom().getRoomId() == room.roomId) {
                    Activity activity = ActivityManager.getAppManager().currentActivity();
                    // The loop continues rather than returning, so the remaining rooms are still
                    // scanned, though with no current activity none of them can show a dialog.
                    if(activity == null) continue;
                    // Compares class names, so only PrivateLiveRoomActivity itself matches, not a
                    // subclass.
                    if (activity.getClass().getName().equals(PrivateLiveRoomActivity.class.getName())) {
                        PrivateLiveRoomActivity privateLiveRoomActivity = (PrivateLiveRoomActivity) activity;
                        if (privateLiveRoomActivity.getPrivateLiveRoom() != null &&  privateLiveRoomActivity.getPrivateLiveRoom().roomId == feed.getRoom().getRoomId()) {
                            // Index 0 of the matching room gets no dialog; any other index, or
                            // another room, does.
                            if (privateLiveRoomActivity.currentIndex() == 0) {

                            } else {
                                StrategyMessageDialog.show(ActivityManager.getAppManager().currentActivity(), feed, true);
                            }
                        } else {
                            StrategyMessageDialog.show(ActivityManager.getAppManager().currentActivity(), feed, true);
                        }

                    } else {
                        StrategyMessageDialog.show(ActivityManager.getAppManager().currentActivity(), feed, true);
                    }
                }
            }
        }
    }

    /**
     * 高手操作置顶
     * @param context
     * @param event
     */
    private void noticeLiveTopMsg(Context context, LiveFeed event){
        // The feed's JSON and the save time in milliseconds are stored per room; for room id 42
        // the keys are "strategy42" and "strategy_time42". The post below happens even when
        // serialization yields an empty string and nothing is saved.
        String json = Util.objectToJson(event);
        if(!TextUtils.isEmpty(json)){
            SharedPreferencesUtil.savePreference(context,"strategy"+event.getRoom().getRoomId(), json);
            SharedPreferencesUtil.savePreference(context,"strategy_time"+event.getRoom().getRoomId(),String.valueOf(System.currentTimeMillis()));
        }

        EventBus.getDefault().post(event);
    }


    /**
     * Adds the question to the in-memory interesting-question cache before posting, so a
     * subscriber reacting to the post can already find it there.
     */
    void interestingQuestionMsgNotification(QuestionTopInfo question){
        InterestingQuestionMemoryCacheTools.add(question);
        EventBus.getDefault().post(question);
    }
    /**
     * 交易提醒
     * @param context
     * @param feedInfo
     */
    private void ticketMsgNotification(Context context, LiveFeed feedInfo){
        // For each cached room matching the feed, show type 0 opens NewTicketDialog once per
        // updateTime, type 1 opens StockDialog, and any other type does nothing; with no cached
        // room list nothing happens.
        List<PrivateLiveRoom> roomList = (List<PrivateLiveRoom>) MemoryCacheTool.getInstance().get("current_user_room_list");
        if(roomList == null)return;
        for (PrivateLiveRoom room:roomList) {
            if(feedInfo.getRoom().getRoomId() == room.roomId){
                if(feedInfo.getShow().getType() == 0){
                    // An updateTime already seen returns from the whole method, not just this
                    // room; otherwise the timestamp is recorded and the full list is saved as JSON
                    // under dialogKey(), so the same ticket is not shown again.
                    if(OpenScreenCacheTool.contains(String.valueOf(feedInfo.updateTime)))return;
                    OpenScreenCacheTool.add(String.valueOf(feedInfo.updateTime));
                    String jsonStr = Util.objectToJson(OpenScreenCacheTool.getList());
                    SharedPreferencesUtil.saveDialogString(context, SharedPreferencesUtil.dialogKey(), jsonStr);
                    // Dialog failures are swallowed after the timestamp has already been recorded,
                    // so that ticket is not retried.
                    try {
                        NewTicketDialog dialog = new NewTicketDialog(ActivityManager.getAppManager().currentActivity(), feedInfo);
                        dialog.show();
                    }catch (Exception e){}
                }else if(feedInfo.getShow().getType() == 1){
                    StockDialog.show(ActivityManager.getAppManager().currentActivity(),feedInfo, false);
                }
            }
        }
    }

    /**
     * 老师提问消息提醒
     * @param context
     * @param question
     */
    private void questionMsgNotification(Context context, Question question){
        // Caches and posts the question once for each cached room with the same id whose isAllow
        // is 1; questions for other rooms are dropped.
        List<PrivateLiveRoom> roomList = (List<PrivateLiveRoom>) MemoryCacheTool.getInstance().get("current_user_room_list");
        if(roomList == null)return;
        for (PrivateLiveRoom room:roomList) {
            if(question.getRoom().getRoomId() == room.roomId && room.isAllow == 1){
                QuestionMessageEventCache.getInstance().putCache(question);
                EventBus.getDefault().post(question);
            }
        }
    }

    /**
     * 聊天消息提醒
     * @param context
     * @param feedInfo
     */
    private void chatMsgNotification(Context context, FeedInfo feedInfo){
        // Reads the same cache key as the other handlers but as a RoomSummaryVo, then caches and
        // posts the chat feed for each normal studio with the matching id and isAllow 1.
        RoomSummaryVo roomSummaryVo = (RoomSummaryVo) MemoryCacheTool.getInstance().get("current_user_room_list");
        if(roomSummaryVo == null)return;
        List<StudioSummary> roomSummaryVoList = roomSummaryVo.getNormal();
        for (StudioSummary summary:roomSummaryVoList) {
            if(feedInfo.getRoom().getRoomId() == summary.getRoomId() && summary.getIsAllow() == 1){
                ChatMessageEventCache.getInstance().putCache(feedInfo);
                EventBus.getDefault().post(feedInfo);
            }
        }
    }

    /**
     * 系统广播消息提醒
     * @param context
     * @param feedInfo
     */
    private  void liveMsgNotification(Context context, LiveFeed feedInfo){
        // Posts the feed to EventBus with no filtering or caching.
        EventBus.getDefault().post(feedInfo);
    }

    /**
     * 消息分发
     */
    private void deliveryMessage(Context context, LiveFeed event,String type){
        // Plays at most one sound per matching cached room: push types "0802", "0901", "0902" or
        // "0809" use ring 0, and "0201"/"0202" use ring 1 only when the room's soundStatus is 2
        // and the sender's role is 2 or 3. Example: a "0201" feed from a role-3 user in a room
        // with soundStatus 2 plays ring_live; with soundStatus 1 it plays nothing.
        if(event == null)return;
        // Any exception, such as from a null push type or room, ends delivery silently with no
        // sound.
        try {
            List<PrivateLiveRoom> roomList = (List<PrivateLiveRoom>) MemoryCacheTool.getInstance().get("current_user_room_list");
            if(roomList == null)return;
            for (PrivateLiveRoom room:roomList) {
                if(event.getRoom().getRoomId() == room.roomId){
                    if(event.getPushType().equals("0802") || event.getPushType().equals("0902")
                            || event.getPushType().equals("0901") ||
                            "0809".equals(type)){
                        play(context,0);
                    }else if("0201".equals(type) || "0202".equals(type)){
                        User user = event.getShow().getUser();
                        // A feed without a user skips this room instead of ending the loop.
                        if(user == null)continue;
                        if(room.soundStatus == 2 &&
                                (user.getRole()==2 || user.getRole()==3 )){
                            play(context,1);
                        }
                    }
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * 响铃+震动
     * @param context
     */
    private void play( Context context,int ringType) {
        // Ring and vibration sit in separate try blocks so a failed ring still vibrates; each is
        // further gated by its own preference.
        try {
            rings(context,ringType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            vibrates(context);
        } catch (Exception e) {

        }
    }

    PlayConfig config;

    /**
     * 通知：头部浮窗、通知栏
     *
     * @param context , event
     */
    private void notificatiion(Context context, LiveFeed event) throws Exception {
        // Builds and posts a status-bar notification: otype 11 or 12 becomes a strategy reminder
        // with id 0 that opens MsgDetailActivity, and any other otype a room message with id 1
        // that opens PrivateLiveRoomActivity. Because notify reuses these two ids, a new
        // notification replaces the previous one of the same kind.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        //设置任务栏通知的图标
        builder.setSmallIcon(R.mipmap.icon_logo);

        //设置标题，对应于InBox中的Title
        int id = 1;
        if(11 == event.getOtype() || 12 == event.getOtype()){
            id = 0;
            String strategyType = "";
            // Strategy type 1 reads as a long order (多单), 2 as a short order (空单), and anything
            // else leaves the label empty; close type below maps 1 to take-profit and 2 to
            // stop-loss the same way.
            if(event.getShow().getStrategyType() == 1){
                strategyType = "多单";
            }else if(event.getShow().getStrategyType() == 2){
                strategyType = "空单";
            }
            String title = event.getShow().getUser().getNickname() + "的高手操盘提醒";

            String content = "";
            // Example: otype 11 with strategy type 1 and strategy point 3500 gives the content
            // "多单，策略点位：3500，点击查看详情。".
            if(11 == event.getOtype()){
                content = strategyType + "，策略点位："+event.getShow().getStrategyPoint()+"，点击查看详情。";
            }else if(12 == event.getOtype()){
                String closeType = "";
                if(event.getShow().getCloseType() == 1){
                    closeType = "止盈";
                }else if(event.getShow().getCloseType() == 2){
                    closeType = "止损";
                }
                content = closeType+"："+event.getShow().getClosePoint()+"，点击查看详情。";
            }
            builder.setContentTitle(title);
            //设置内容，对应于InBox中的Content
            builder.setContentText(content);
        }else{
            builder.setContentTitle(event.getRoom().getRoomName());
            //设置内容，对应于InBox中的Content
            builder.setContentText(event.getShow().getContent());
        }

        //设置自动删除通知栏消息
        builder.setAutoCancel(true);
        Intent intent = null;
        if(11 == event.getOtype() || 12 == event.getOtype()){
            intent = new Intent(context, MsgDetailActivity.class);
            intent.putExtra("event",event);
        }else{
            intent = new Intent(context, PrivateLiveRoomActivity.class);
            // The room screen gets, under the "data" extra, a StudioSummary marked allowed
            // (isAllow 1) that carries only the room id and name.
            StudioSummary studioSummary = new StudioSummary();
            studioSummary.setRoomId(event.getRoom().getRoomId());
            studioSummary.setRoomName(event.getRoom().getRoomName());
            studioSummary.setIsAllow(1);

            PrivateLiveRoom room = new PrivateLiveRoom();
            room.roomId = event.getRoom().getRoomId();
            room.roomName = event.getRoom().getRoomName();
            intent.putExtra("data",studioSummary);
        }
        // FLAG_ONE_SHOT lets the PendingIntent be used once, and setAutoCancel above removes the
        // notification when it is tapped.
        builder.setContentIntent(PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    /**
     * 震动
     */
    private void vibrates(Context context) throws Exception {
        // Vibrates only when the "vibrator_state" preference is "1". The pattern alternates off
        // and on: wait 100 ms, vibrate 400 ms, wait 100 ms, vibrate 400 ms; repeat index -1 plays
        // it once.
        String noti_setting_vibrator = SharedPreferencesUtil.getPreference(context.getApplicationContext(), "vibrator_state");
        if ("1".equals(noti_setting_vibrator)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {100, 400, 100, 400};//停止开启停止开启
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * 铃声
     *
     * @param context
     */
    private void rings(Context context,int ringType) {
        try {
            // Sound plays only when "rings_state" is "1". A ringType other than 0, 1 or 2 plays
            // nothing. Failures are reported through uploadError.
            String noti_setting_ring = SharedPreferencesUtil.getPreference(context.getApplicationContext(), "rings_state");
            if ("1".equals(noti_setting_ring)) {
                if(ringType == 0) {
                    // Each ring type has its own player singleton and sound resource: 0 uses ring,
                    // 1 ring_live and 2 vip_ring.
                    SoundUtils.getInstance().playSoundByMedia(context, R.raw.ring);
                }else if(ringType == 1){
                    Sound2Utils.getInstance().playSoundByMedia(context,R.raw.ring_live);
                }else if(ringType == 2){
                    Sound3Utils.getInstance().playSoundByMedia(context,R.raw.vip_ring);
                }
            }
        }catch (Exception e){
            uploadError(context, e.toString());
        }
    }
    ////////////////////////////错误日志/////////////////////

    /**
     * 播放失败日志
     * @param context
     * @param error
     */
    void uploadError(Context context, String error){
        if(this == null)return;
        if(context == null)return;
        // The report holds the current user's token when a user is signed in, the local time
        // formatted as yyyy-MM-dd HH:mm:ss and the error text; a null context sends nothing.
        UploadErrorInfo uploadErrorInfo = new UploadErrorInfo();
        User user = ConfigureManager.getInstance().getCurrentUser(context);
        if(user != null)
            uploadErrorInfo.setToken(user.getToken());
        uploadErrorInfo.setTime(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        uploadErrorInfo.setError(error);

        // The request carries the device IMEI as the deviceId query parameter, and its form body
        // has two fields: topic "play" and content, the JSON of the error info.
        Object[] params =
                new Object[] { "https://www1.report-host.example/api/v3/home/report?deviceId=" +
                        Util.getIMEI(context), Util.generateParams(new String[] { "topic",
                        "content" }, new Object[] { "play" ,
                        Util.objectToJson(uploadErrorInfo)})
                };

        CustomAsyncTask task = null;
        // The report is sent with task code POST_X_WWW_FORM_URLENCODED and a null listener.
        // Failures to start the task are ignored.
        try {
            task = new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, context,null);
            task.execute(params);
        } catch (Exception e) {

        }
    }

    /**
     * Makes the broadcast explicit by naming this receiver class in the package that
     * DeviceUtil.getAppName returns, so it reaches this receiver rather than every receiver
     * matching the action; the caller's intent is changed in place. The action should be one of
     * the four that onReceive handles, since any other passes through with no effect.
     */
    public static void sendBroadcast(Context context, Intent intent){
        intent.setComponent(new ComponentName(DeviceUtil.getAppName(context), "com.priretor.qizhi.broadcast.GlobalBroadcastReceiver"));
        context.sendBroadcast(intent);
    }

}
