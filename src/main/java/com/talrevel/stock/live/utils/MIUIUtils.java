/*
 * Reads the system property ro.miui.ui.version.name through reflection on SystemProperties and
 * reports MIUI when it is non-empty.
 */
package com.talrevel.stock.live.utils;

import java.lang.reflect.Method;

/** Whether the system is Xiaomi's MIUI (its settings path differs). */
public class MIUIUtils {

    public static boolean isMIUI() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            String version = (String) get.invoke(null, "ro.miui.ui.version.name", "");
            return version != null && !version.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
