/*
 * Turns a link text into a screen: the host picks the target, query values fill the extras, and
 * unknown hosts or empty text open nothing. vip and vipstrategy start through their activities'
 * own static helpers, so only the other hosts build an Intent here.
 */
package com.priretor.qizhi.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.stilkbag.SilkBagActivity;
import com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity;
import com.priretor.qizhi.ui.vip.QuantitativeDetaiActivity;
import com.priretor.qizhi.ui.vip.VipActivity;

/**
 * Opens the screen an app link names: yclapp://http?url=…, askinfo?link=…, communal?roomId=…&roomName=…
 * (public room), roomlive?roomId=…&roomName=… (private room), vip, vipstrategy?id=…, silkbag.
 */
public class SchemeParseUtil {

    public static void parse(Context context, String scheme) {
        if (TextUtils.isEmpty(scheme)) return;
        Uri uri = Uri.parse(scheme);
        String host = uri.getHost();
        Intent intent = null;
        if ("http".equals(host) || "askinfo".equals(host)) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", scheme.substring(scheme.indexOf('=') + 1));
        } else if ("communal".equals(host) || "roomlive".equals(host)) {
            PrivateLiveRoom room = new PrivateLiveRoom();
            // A missing or non-numeric roomId makes parseInt throw NumberFormatException, which
            // reaches the caller.
            room.roomId = Integer.parseInt(uri.getQueryParameter("roomId"));
            room.roomName = uri.getQueryParameter("roomName");
            intent = new Intent(context, PrivateLiveRoomActivity.class);
            intent.putExtra("data", room);
            intent.putExtra("frompage", "communal".equals(host)
                    ? PrivateLiveRoomActivity.from_public_live_room : PrivateLiveRoomActivity.from_private_live_room);
        } else if ("vip".equals(host)) {
            VipActivity.startActivity(context, false, 0, null, true);
        } else if ("vipstrategy".equals(host)) {
            QuantitativeDetaiActivity.startActivity(context, null, Integer.parseInt(uri.getQueryParameter("id")), true);
        } else if ("silkbag".equals(host)) {
            intent = new Intent(context, SilkBagActivity.class);
        }
        if (intent != null) {
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
