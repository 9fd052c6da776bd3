/*
 * Converts audio volume and screen brightness to and from a 0–100 percent scale, using integer
 * arithmetic that truncates.
 */
package com.priretor.watch;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class Setting {

    public static int MAX = 100;
    public static int MIN = 0;

    public static int volume(Context context) {
        AudioManager audioManager = ((AudioManager) (context.getSystemService(Context.AUDIO_SERVICE)));
        if (audioManager == null) {
            return MIN;
        }
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, with a maximum of 15 and a current level of 7, this is 100*7/15 = 46.
        return (MAX * current) / max;
    }

    public static void volume(Context context, int percent) {
        AudioManager audioManager = ((AudioManager) (context.getSystemService(Context.AUDIO_SERVICE)));
        if (audioManager == null) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, 50 percent with a maximum of 15 sets the level to 15*50/100 = 7. Flag 0
        // means no volume panel is shown.
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC, (max * percent) / MAX, 0);
    }


    public static int bright(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window override is -1 when unset, so the system brightness is reported instead.
        // Otherwise the override is a 0–1 fraction, and 0.5 yields 50.
        if (params.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            return systemBright(activity);
        }
        return (int) (MAX * (params.screenBrightness));
    }

    public static void bright(Activity activity, int percent) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // This changes only this window's brightness and leaves the system setting alone; for
        // example, 30 becomes 0.3.
        params.screenBrightness = ((float) percent) / MAX;
        window.setAttributes(params);
    }

    public static void brightFollowSystem(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(params);
    }

    // 获取系统亮度
    public static int systemBright(Context context) {
        ContentResolver cr = context.getContentResolver();
        // When the setting is absent, 125 is used, which gives 125*100/255 = 49 percent.
        int bright = android.provider.Settings.System.getInt(
                cr, Settings.System.SCREEN_BRIGHTNESS, 125);
        return (MAX * bright) / 255;
    }

    @Deprecated
    // 设置系统亮度
    public static void systemBright(Context context, int percent) {
        ContentResolver cr = context.getContentResolver();
        try {
            // The getInt call without a default throws SettingNotFoundException when the mode is
            // missing, and in that case no brightness is written.
            int originalMode = android.provider.Settings.System.getInt(
                    cr, Settings.System.SCREEN_BRIGHTNESS_MODE);
            // Automatic mode is switched to manual first so that the written value takes effect,
            // and it is not switched back afterwards.
            if (originalMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                // 关闭系统的自动亮度调节
                android.provider.Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            // For example, 50 percent is written as 50*255/100 = 127. Writing system settings
            // needs the WRITE_SETTINGS permission.
            android.provider.Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, (percent * 255) / MAX);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
}
