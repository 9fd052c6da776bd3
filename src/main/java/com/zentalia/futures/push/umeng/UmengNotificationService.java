/*
 * Handles a pushed message delivered as a JSON string in the intent's "body" extra. It parses the
 * string into a UMessage and forwards it to OneRepeater as a notification. When the app is in the
 * foreground with a current activity, it also shows an in-app TSnackbar banner whose tap hands the
 * message's custom payload to PushSkipManager. A parse failure or a null value ends the method
 * after printing a stack trace.
 */
package com.zentalia.futures.push.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priretor.qizhi.ActivityManager;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;
import com.zentalia.futures.push.PushSkipManager;
import com.zentalia.futures.widgets.floatingview.FloatingViewListener;
import com.zentalia.library.push.OneRepeater;
import com.zentalia.library.snackbar.TSnackbar;
import com.zentalia.library.utils.AppUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengNotificationService extends UmengMessageService implements FloatingViewListener {
    @Override
    public void onMessage(Context context, final Intent intent) {
        final String message = intent.getStringExtra("body");
        try {
            final UMessage msg = new UMessage(new JSONObject(message));
            // Stays empty when custom is not JSON or lacks an "iconUrl" key; the inner catch keeps
            // a bad custom field from stopping the notification below.
            String iconUrl="";
            try {
                iconUrl = new JSONObject(msg.custom).getString("iconUrl");
            } catch (Exception e) {
            }
            // The id comes from a freshly seeded Random, so it can be any int, including a
            // negative one, and two messages are not guaranteed different ids.
            OneRepeater.transmitNotification(context, new Random(System.nanoTime()).nextInt(), msg.title, msg.text, msg.custom, msg.extra);
            if (!AppUtils.isAppBackground(this)) {
                if (ActivityManager.getAppManager() != null){
                    if (ActivityManager.getAppManager().currentActivity() != null){
                        // iconUrl is reassigned above and cannot be captured by the Runnable, so
                        // it is copied into a final local.
                        final String finalIconUrl = iconUrl;
                        Activity activity = ActivityManager.getAppManager().currentActivity();
                        final ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
                        // Views may only be touched on the UI thread, so the banner is built and
                        // shown there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TSnackbar snackbar = TSnackbar.make(viewGroup, msg.title, msg.text, TSnackbar.LENGTH_LONG);
                                snackbar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PushSkipManager.getInstance().skipActivity(context,msg.custom, true);
                                    }
                                });
                                ImageView icon = snackbar.getIcon();
                                if (!TextUtils.isEmpty(finalIconUrl)){
                                    Glide.with(context).load(finalIconUrl).into(icon);
                                }
                                snackbar.show();
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishFloatingView() {

    }
}
