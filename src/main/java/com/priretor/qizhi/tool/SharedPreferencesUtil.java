package com.priretor.qizhi.tool;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The live module's settings (sound, vibration, push, invest type) and saved texts.
 */
public class SharedPreferencesUtil {

    private static final String FILE = "qizhi_settings";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The saved text, or null. */
    public static String getPreference(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void savePreference(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        savePreference(context, key, value);
    }

    /** The key of today's list of shown open-screen dialogs. */
    public static String dialogKey() {
        return "dialog_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public static void saveDialogString(Context context, String key, String value) {
        savePreference(context, key, value);
    }

    public static String getInvestType(Context context) {
        return sp(context).getString("invest_type", "");
    }

    public static void setInvestType(Context context, String investType) {
        savePreference(context, "invest_type", investType);
    }

    /** Whether push is on; on until the user turns it off. */
    public static boolean getPushState(Context context) {
        return sp(context).getBoolean("push_state", true);
    }

    public static void savePushState(Context context, boolean state) {
        sp(context).edit().putBoolean("push_state", state).apply();
    }
}
