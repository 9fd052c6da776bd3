/*
 * Shows one toast at a time from any thread, using centred gravity for the success and fail
 * variants. show() drops null or empty text and moves the work to the main thread. showNow()
 * cancels the previous toast held in the static field, then creates the next one from the
 * application context.
 */
package com.zentalia.futures.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.zentalia.library.BaseApplication;

/**
 * 全局 Toast：showShort/showLong 为底部普通提示，successToast/failToast 为居中的操作结果提示。
 * 新提示替换还在显示的旧提示；可在任意线程调用，在主线程显示。空文本不显示。
 */
public class ToastUtils {

    /**
     * A handler on the main looper, used to move toast calls off background threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Touched only on the main thread, so the cancel-and-replace in showNow needs no locking.
     */
    private static Toast toast;

    private ToastUtils() {
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    public static void successToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    public static void failToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    private static void show(final String msg, final int duration, final boolean center) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // On the main thread the toast is shown at once, keeping its order with other UI work;
        // from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(msg, duration, center);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(msg, duration, center);
                }
            });
        }
    }

    private static void showNow(String msg, int duration, boolean center) {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
