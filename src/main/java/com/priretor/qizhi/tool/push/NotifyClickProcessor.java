package com.priretor.qizhi.tool.push;

import android.app.Activity;
import android.content.Intent;

import com.priretor.qizhi.tool.SchemeParseUtil;
import com.priretor.qizhi.ui.common.MsgDetailActivity;

import org.json.JSONObject;

/**
 * Opens what a tapped live-module push names: type 1 a message's detail ("schema" ends in "=id"),
 * type 4 the screen of its app link.
 */
public class NotifyClickProcessor {

    private static final NotifyClickProcessor instance = new NotifyClickProcessor();

    public static NotifyClickProcessor getInstance() {
        return instance;
    }

    public void handle(Activity activity, String json) throws Exception {
        JSONObject object = new JSONObject(json);
        String schema = object.optString("schema");
        if (object.getInt("type") == 1) {
            Intent intent = new Intent(activity, MsgDetailActivity.class);
            intent.putExtra("id", Integer.parseInt(schema.substring(schema.lastIndexOf('=') + 1)));
            intent.putExtra("openAc", true);
            activity.startActivity(intent);
        } else {
            SchemeParseUtil.parse(activity, schema);
        }
    }
}
