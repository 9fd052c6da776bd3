/*
 * Turns a push payload, a JSON string, into the screen the user should land on. skipActivity reads
 * an integer "type" and a "schema" string. It then either strips a fixed URI prefix from the
 * schema or reads extra JSON fields, and builds the target intent or calls a screen's own start
 * helper; setLocalFlag is passed on to most targets. An unmatched type or any thrown exception
 * ends in lauch, which acts only while the app is in the background: it brings the app's existing
 * task to the front, or else starts SplashActivity. A single shared instance is reached through
 * getInstance.
 */
package com.zentalia.futures.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.ui.common.MsgDetailActivity;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.stilkbag.SilkBagActivity;
import com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity;
import com.priretor.qizhi.ui.vip.QuantitativeDetaiActivity;
import com.priretor.qizhi.ui.vip.VipActivity;
import com.umeng.socialize.utils.ContextUtil;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.strategy.activity.CloudAccountDetailsActivity;
import com.zentalia.futures.model.strategy.activity.CloudHistoryDetailActivity;
import com.zentalia.futures.model.strategy.activity.StrategySpecificsActivity;
import com.zentalia.futures.model.trades.activity.ConditionSheetActivity;
import com.zentalia.futures.model.trades.activity.TradesStopProfitLossRecordDetailsActivity;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.library.utils.AppUtils;
import com.zentalia.library.utils.ELogUtils;

import org.json.JSONObject;

import java.util.List;

public class PushSkipManager {

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is built
     * lazily and exactly once, under the JVM's class-initialisation guarantees.
     */
    private static class PushSkipManagerHolder {
        private static final PushSkipManager instance = new PushSkipManager();
    }

    private PushSkipManager() {
    }

    public static PushSkipManager getInstance() {
        return PushSkipManagerHolder.instance;
    }

    /**
     * Parses str as JSON and routes by its type. For type 7, setLocalFlag also decides whether
     * NEW_TASK is set. A malformed string makes the JSONObject constructor throw, which the outer
     * catch turns into lauch.
     */
    public void skipActivity(Context context, String str, boolean setLocalFlag) {
        ELogUtils.e("custom== " + str);
        try {
            JSONObject object = new JSONObject(str);
            // optString yields an empty string for a missing schema, so the prefix-stripping
            // branches below work on "" rather than null.
            String schema = "";
            try {
                schema = object.optString("schema");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing or non-integer type leaves 0, which matches no branch and falls through to
            // lauch.
            int type = 0;
            try {
                type = object.getInt("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type == 1) {//消息详情
                Intent intent = new Intent(context, MsgDetailActivity.class);
                // The id is the text after the first "=", so a schema ending "?id=42" gives 42. A
                // schema with no "=" or a non-numeric id throws and ends in lauch.
                intent.putExtra("id", Integer.parseInt(schema.split("=")[1]));
                intent.putExtra("openAc", setLocalFlag);
                // Combined with MULTIPLE_TASK, NEW_TASK makes each message detail open in a new
                // task rather than joining an existing one.
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else if (type == 100) {//网页跳转
                // Everything after the fixed prefix is taken as the web address; if the prefix is
                // absent, the whole schema is passed on unchanged.
                String url = schema.replace("yclapp://http?url=", "");
                WebViewActivity.startActivity(context, url, setLocalFlag);
            } else if (type == 101) {
                Intent intent = new Intent(context, SilkBagActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type == 104) {//公共房间
                String str1 = schema.replace("yclapp://communal?", "");
                String[] str2 = str1.split("&");
                String rid = str2[0].replace("roomId=", "");
                String name = str2[1].replace("roomName=", "");
                PrivateLiveRoom privateLiveRoom = new PrivateLiveRoom();
                privateLiveRoom.roomId = Integer.parseInt(rid);
                privateLiveRoom.roomName = name;
                Intent intent = new Intent(context, PrivateLiveRoomActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data", privateLiveRoom);
                intent.putExtra("frompage", PrivateLiveRoomActivity.from_public_live_room);
                intent.putExtra("isPush", true);
                context.startActivity(intent);
            } else if (type == 105) {//私密房间
                // Same parsing as the public room, with a different prefix, and a frompage value
                // that tells PrivateLiveRoomActivity which kind of room it is.
                String str1 = schema.replace("yclapp://roomlive?", "");
                String[] str2 = str1.split("&");
                String rid = str2[0].replace("roomId=", "");
                String name = str2[1].replace("roomName=", "");
                PrivateLiveRoom privateLiveRoom = new PrivateLiveRoom();
                privateLiveRoom.roomId = Integer.parseInt(rid);
                privateLiveRoom.roomName = name;

                Intent intent = new Intent(context, PrivateLiveRoomActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data", privateLiveRoom);
                intent.putExtra("frompage", PrivateLiveRoomActivity.from_private_live_room);
                intent.putExtra("isPush", true);
                context.startActivity(intent);
            } else if (type == 106 || type == 107) {//VIP
                VipActivity.startActivity(context, false, 0, null, setLocalFlag);
            } else if (type == 108 || type == 109) {//VIP策略详情
                // The id is whatever follows the prefix and must parse as an int; otherwise the
                // outer catch calls lauch.
                QuantitativeDetaiActivity.startActivity(context, null, Integer.parseInt(schema.replace("yclapp://vipstrategy?id=", "")), setLocalFlag);
            } else if (type == 110) {//问答详情
                String mLink = schema.replace("yclapp://askinfo?link=", "");
                // An empty link, from a schema that is empty or exactly the prefix, opens nothing
                // and falls back to lauch.
                if (!TextUtils.isEmpty(mLink)) {
                    WebViewActivity.startActivity(context, mLink, setLocalFlag);
                } else {
                    lauch(context);
                }

            } else if (type == 2) {//直播间
                // getString throws when a key is absent, which jumps to the outer catch. The empty
                // checks below cover keys that are present but blank, and a missing live token.
                String detailUrl = object.getString("detailUrl");//直播室地址
                String roomId = object.getString("roomID");//直播室id
                String isVideo = object.getString("isVideo");//"0" 进入 home，其余进入 live
                if (TextUtils.isEmpty(detailUrl) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(isVideo)
                        || TextUtils.isEmpty(LiveManager.liveToken())) {
                    lauch(context);
                } else {
                    // With detailUrl D, live token T, roomId 9, user token U and isVideo "1", this
                    // builds "D?livetoken=T&roomid=9&usertoken=U#/live"; isVideo "0" ends in
                    // "#/home" instead.
                    String xUrl = String.format("%s?livetoken=%s&roomid=%s&usertoken=%s#/%s", detailUrl,
                            LiveManager.liveToken(), roomId,
                            UserManager.userToken(),
                            TextUtils.equals(isVideo, "0") ? "home" : "live");
                    WebActivity.start(context, xUrl, "直播间", false, false, false, setLocalFlag);
                }
            } else if (type == 8) {//进入策略中心详情
                // strategyID is required, while tabIndex defaults to 0 when absent.
                StrategySpecificsActivity.start(context, object.getString("strategyID"), 1, object.optInt("tabIndex"), setLocalFlag);
            } else if (type == 3) {//止盈止损 进入止盈止损详情
                // orderID is required and throws to the outer catch if missing, while tradeToken
                // and accountID fall back to empty strings.
                int orderID = object.getInt("orderID");
                String tradeToken = "";
                try {
                    tradeToken = object.optString("tradeToken");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String accountId = "";
                try {
                    accountId = object.getString("accountID");//交易账号
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TradesStopProfitLossRecordDetailsActivity.start(context, tradeToken, "" + orderID, accountId, setLocalFlag);
            } else if (type == 5) {//云帐号、云下单跟单
                int category = object.getInt("category");//跟单类别 1 云帐号跟单 2 云下单跟单
                int brokerType = object.getInt("brokerType"); //int 期货公司类型
                String accountId = object.getString("accountID");//交易账号
                String mobile = object.getString("followAccount");//跟单账号
                // Both categories identify the trading account by createKey(brokerType,
                // accountId). Category 1 passes the key directly, and category 2 looks up its
                // trade token. Any other category opens nothing and does not call lauch.
                if (category == 1) {//云账号
                    CloudAccountDetailsActivity.start(context, mobile, TradesManager.createKey(brokerType, accountId), 1, setLocalFlag);
                } else if (category == 2) {//云下单
                    String strategyId = object.getString("strategyID");//订单strategyid
                    CloudHistoryDetailActivity.start(context, TradesManager.tradeToken(TradesManager.createKey(brokerType, accountId)), mobile, strategyId, setLocalFlag);
                }
            } else if (type == 7) {//分时图
                String contractId = object.getString("contractID");
                String symbol = object.getString("symbol");
                Intent intent = new Intent(context, MarketInfoActivity.class);
                intent.putExtra("contractId", contractId);
                intent.putExtra("symbol", symbol);
                intent.putExtra("setLocalFlag", setLocalFlag);
                // Only this branch makes NEW_TASK depend on setLocalFlag; the other intents built
                // here always set it.
                if (setLocalFlag) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (type == 10) {//条件单推送
                ConditionSheetActivity.start(context,
                        TradesManager.createKey(object.getInt("brokerType"),
                                object.getString("accountID")),
                        0, setLocalFlag);
            } else {
                lauch(context);
            }
        } catch (Exception e) {
            // Any parse or lookup failure in any branch lands here, so a bad payload still brings
            // the app forward when it is in the background.
            lauch(context);
        }
    }

    /**
     * 启动闪屏
     */
    private void lauchSplash(Context context) {
        // NEW_TASK lets this start from a context that is not an activity.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Does nothing while the app is in the foreground. Otherwise it scans up to 100 running tasks
     * for one whose top activity belongs to this package and moves that task to the front. If no
     * task matches, or the lookup throws, SplashActivity is started instead.
     */
    private void lauch(Context context) {
        if (AppUtils.isAppBackground(context)) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo info : list) {
                    if (info.topActivity.getPackageName().equals(ContextUtil.getPackageName())) {
                        // Returning after the first match keeps the splash screen from also being
                        // started.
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
