package com.priretor.qizhi.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.priretor.qizhi.broadcast.ActionConstants;

/**
 * The preferences the live module shares with its host app (the host's "LANYISTR" file, where the
 * host also keeps its skin choice).
 */
public class LYSPUtils {

    private final SharedPreferences sp;

    public LYSPUtils(Context context) {
        sp = context.getSharedPreferences(ActionConstants.PRIRETOR_STR, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /** Whether the host app shows its light skin. */
    public boolean isLightSkin() {
        return sp.getBoolean("lightSkin", false);
    }
}
