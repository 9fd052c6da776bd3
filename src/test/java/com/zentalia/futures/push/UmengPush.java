package com.zentalia.futures.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Test helper: hands a push to the app as the Umeng SDK does when a message arrives from its
 * server: the push intent service the app registered with PushAgent is started with the
 * message JSON in the extra "body".
 */
final class UmengPush {

    private UmengPush() {
    }

    @SuppressWarnings("unchecked")
    static void deliver(String title, String text, String custom) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Field f = PushAgent.class.getDeclaredField("pushIntentServiceClass");
        f.setAccessible(true);
        Class<? extends Service> service = (Class<? extends Service>) f.get(PushAgent.getInstance(app));
        JSONObject body = new JSONObject().put("title", title).put("text", text).put("custom", custom);
        JSONObject msg = new JSONObject().put("msg_id", "m" + System.nanoTime()).put("display_type", "notification").put("body", body);
        Intent intent = new Intent(app, service).putExtra("body", msg.toString());
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }
}
