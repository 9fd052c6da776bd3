package com.priretor.qizhi.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences shared by the live module and its host app.
 */
public class LYSPUtils {

    private final SharedPreferences sp;

    public LYSPUtils(Context context) {
        sp = context.getSharedPreferences("ly_sp", Context.MODE_PRIVATE);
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
}
