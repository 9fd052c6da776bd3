/*
 * Answers questions about the app and device from system services: whether this app's process is
 * in the foreground, whether a named service is running, the Android ID and the network hardware
 * addresses. The two MAC methods share readMacs, which lists a name/address pair for each
 * interface that reports a hardware address. isFastDoubleClick keeps one static timestamp shared
 * by all callers, so clicks on different views count against each other.
 */
package com.zentalia.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 应用与设备信息。
 */
public class AppUtils {

    /** 两次点击间隔小于此值（毫秒）算连击 */
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime. A value of 0 means no
     * click has been accepted yet.
     */
    private static long lastClickTime;

    private AppUtils() {
    }

    /**
     * 本应用是否不在前台（没有可见的界面）。
     */
    public static boolean isAppBackground(Context context) {
        // Anything that cannot be checked is reported as background: a missing service, no process
        // list, or no process named after the package.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name is checked, so work running in
            // other processes of the app does not count.
            if (packageName.equals(process.processName)) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * 设备标识（ANDROID_ID），取不到时为空串。
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 给定类名的服务是否在运行。
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || TextUtils.isEmpty(className)) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service. The match is made on the full class
        // name of each service component.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 距上次调用不足 500 毫秒时返回 true（用来挡住连击）。
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - lastClickTime;
        // A repeated click does not move lastClickTime, so the window is measured from the last
        // accepted click. Clicks at 1000, 1400 and 1800 ms give false, true and false, because
        // 1800 - 1000 = 800. A negative interval is not counted as a repeat.
        if (lastClickTime != 0 && interval >= 0 && interval < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * wlan0（没有时取第一块有硬件地址的网卡）的 MAC 地址，形如 AA:BB:CC:DD:EE:FF；取不到时为
     * 02:00:00:00:00:00。
     */
    public static String getMacAddress() {
        List<String[]> macs = readMacs();
        for (String[] mac : macs) {
            if ("wlan0".equalsIgnoreCase(mac[0])) {
                return mac[1];
            }
        }
        // Without wlan0, the first interface listed is used. With no interfaces at all, a fixed
        // fallback string is returned.
        return macs.isEmpty() ? "02:00:00:00:00:00" : macs.get(0)[1];
    }

    /**
     * 所有有硬件地址的网卡的 MAC 地址，以逗号分隔。
     */
    public static String getMacAddressList() {
        StringBuilder builder = new StringBuilder();
        for (String[] mac : readMacs()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(mac[1]);
        }
        return builder.toString();
    }

    private static List<String[]> readMacs() {
        List<String[]> result = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // %02X prints a byte as its unsigned value in two uppercase hex digits, so
                    // every part of the address has the same width.
                    builder.append(String.format("%02X", b));
                }
                result.add(new String[]{nif.getName(), builder.toString()});
            }
        } catch (Exception ignored) {
            // 没有权限或没有网卡
        }
        // An exception ends the scan, and the pairs collected before it are still returned.
        return result;
    }
}
