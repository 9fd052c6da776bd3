/*
 * Static helpers that callers use directly. The only shared state is one Gson instance, used by
 * every JSON method. Device identity falls back in steps: the phone's IMEI, then the Android id,
 * then a random token kept in private preferences. The decimal helpers pass doubles through their
 * shortest decimal text into BigDecimal, so results match the numbers as printed.
 */
package com.priretor.qizhi.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Helpers of the live module: request parameters, JSON, device identity, numbers, toasts.
 */
public class Util {

    /**
     * One Gson serves mapToJson, stringMapToJson, objectToJson and getJsonToOnject; a Gson
     * instance keeps no per-call state.
     */
    public static Gson gson = new Gson();
    public static JsonParser gsonParser = new JsonParser();

    /** Pairs keys with values (each as text) in the map that form posts send. */
    public static HashMap<String, String> generateParams(String[] keys, Object... values) {
        HashMap<String, String> params = new HashMap<>();
        // values must have at least keys.length entries, or this throws
        // ArrayIndexOutOfBoundsException; extra values are ignored, and a repeated key keeps its
        // last value.
        for (int i = 0; i < keys.length; i++) {
            // String.valueOf turns a null value into the text "null" and the number 3 into "3".
            params.put(keys[i], String.valueOf(values[i]));
        }
        return params;
    }

    public static void toast(Context context, String text) {
        // The application context lets the toast outlive the screen that asked for it.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }

    public static String getUserAgent(Context context) {
        // When the package lookup fails the version part is empty, giving "…/ (Android 9; MODEL)";
        // version 1.2.0 on release 9 gives "…/1.2.0 (Android 9; MODEL)".
        return "qizhi/" + getAppVersion(context) + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** MD5 of the bytes as 32 lower-case hex digits. */
    public static String getMessageDigest(byte[] bytes) {
        try {
            // Any failure here, such as null bytes, lands in the catch and yields the empty
            // string.
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask reads each byte as 0–255 and %02x pads to two digits, so -1 gives "ff"
                // and 10 gives "0a"; the 16 digest bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** An id made once for this installation and kept in its preferences. */
    public static String getDeviceToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("qizhi_device", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", "");
        if (TextUtils.isEmpty(token)) {
            // A random UUID has 36 characters; without its four dashes 32 hex characters remain.
            token = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a later call in this process reads the same token.
            sp.edit().putString("device_token", token).apply();
        }
        return token;
    }

    /** The phone's IMEI when the app may read it, else the Android id, else the device token. */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            // This throws a SecurityException when the app lacks phone-state permission; the catch
            // leaves imei null so the next fallback runs.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // no READ_PHONE_STATE
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The stored token is the last resort, so the result is never null or empty.
        return TextUtils.isEmpty(imei) ? getDeviceToken(context) : imei;
    }

    public static String getDevicePushType() {
        // Devices whose manufacturer matches this name, ignoring case, get the first push type;
        // every other device gets the second.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? "MIPUSH" : "UMENG";
    }

    public static String mapToJson(Map<String, List<String>> map) {
        return gson.toJson(map);
    }

    public static String stringMapToJson(Map<String, String> map) {
        return gson.toJson(map);
    }

    public static String objectToJson(Object object) {
        // A null object gives "" rather than Gson's text "null".
        return object == null ? "" : gson.toJson(object);
    }

    public static <T> T getJsonToOnject(String json, Class<T> cls) {
        // Null or empty json makes Gson return null; malformed text throws JsonSyntaxException.
        return gson.fromJson(json, cls);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 3 dp at density
        // 1.5 is 4.5 + 0.5 = 5, and 1 dp at density 2.625 is 3.125, giving 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The value rounded half-up to that many decimals. */
    public static double getDouble(double value, int scale) {
        // Going through Double.toString keeps the value as printed: 2.345 at scale 2 becomes 2.35,
        // whereas new BigDecimal(2.345) starts from 2.34499… and rounds to 2.34.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double minus(Double a, Double b) {
        // 0.3 minus 0.1 gives 0.2 instead of 0.19999999999999998; both arguments are boxed, so a
        // null one throws NullPointerException on unboxing.
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double multiply(double a, double b) {
        // The same decimal route makes 0.1 times 3 give 0.3 rather than 0.30000000000000004.
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /** The number in the text, 0 when there is none. */
    public static double doubleParse(String text) {
        try {
            // trim lets padded text such as " 3.5 " parse; null, empty or non-numeric text falls
            // into the catch.
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** True in the stand-alone live app, whose package is the module's own. */
    public static boolean isLyApp(Context context) {
        return context != null && "com.priretor.qizhi".equals(context.getPackageName());
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is nothing to show the keyboard for, so the call does
        // nothing.
        if (view != null && imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
