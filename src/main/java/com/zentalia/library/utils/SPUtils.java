/*
 * Wraps one named preferences file for reading and writing single values. Each instance holds its
 * SharedPreferences, and writes go through apply: they are queued to disk while readers in the
 * same process see them at once.
 */
package com.zentalia.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 按文件名打开的 SharedPreferences。写入用 apply()。
 */
public class SPUtils {

    private final SharedPreferences sp;

    public SPUtils(Context context, String spName) {
        sp = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
                : context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // A null value makes the editor remove the key.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 没有时为 null。
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 没有时为 -1。
     */
    public int getInt(String key) {
        // -1 also comes back when -1 is stored; use contains to tell the two cases apart.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        // Clears every key in this file only.
        sp.edit().clear().apply();
    }
}
