/*
 * Keeps at most one text floating window and one video floating window as static views added
 * straight to the window manager, and remembers the live id and room type that later clicks and
 * checks use. The text window is built directly, while the video window is built indirectly:
 * openVideoWindow starts LiveWindowService, which logs in to the channel and calls back into
 * createVideoWindow on success. A click on the body of either window goes through onClicked, which
 * opens the room screen and tears down both windows and the service. A preferences file named
 * float_window holds two user flags, and logout clears it along with the windows.
 */
package com.talrevel.stock.live.window;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.talrevel.stock.live.helper.RoomTypeHelper;
import com.talrevel.stock.live.ui.text_live.RoomActivity;
import com.zego.zegoavkit2.ZegoAVKit;

public class LiveWindowManager {
    /**
     * Non-null exactly while the matching window is attached; the create methods reuse an existing
     * instance and the remove methods null it, so these also act as the showing flags.
     */
    private static VideoLiveWindow sVideoLiveWindow;
    private static TextLiveWindow sTextLiveWindow;

    /**
     * Last id passed to createTextWindow or openVideoWindow; onClicked reads it, so a later call
     * for either window changes what a click on both of them opens.
     */
    private static String liveId;
    private static String roomType;

    public static void createTextWindow(Context context, String liveId, String imgUrl) {
        LiveWindowManager.liveId = liveId;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // On a repeat call the existing window keeps its current position and only its click
        // handlers and image are refreshed.
        if (sTextLiveWindow == null) {
            sTextLiveWindow = new TextLiveWindow(context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.format = PixelFormat.TRANSLUCENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // x is the full screen width, so the left edge starts at the right border as measured
            // here; dragging later changes only y.
            params.x = screenWidth;
            float density = context.getResources().getDisplayMetrics().density;
            // y counts from the top, e.g. on a 1920-pixel-high screen at density 2 it is 1920 -
            // 252 = 1668.
            params.y = (int) (screenHeight - 126 * density);
            windowManager.addView(sTextLiveWindow, params);

            // The view keeps this same params object so its drag handler can change y and pass it
            // to updateViewLayout.
            sTextLiveWindow.setParams(params);
        }
        // setLiveId does not store the id; the click handlers it installs read the static liveId
        // set above.
        sTextLiveWindow.setLiveId(LiveWindowManager.liveId);
        sTextLiveWindow.setImgUrl(imgUrl);
    }

    /**
     * Does nothing when no text window is showing; otherwise detaches it and clears the reference
     * so the next create builds a new view.
     */
    public static void removeTextWindow(Context context) {
        if (sTextLiveWindow == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(sTextLiveWindow);
        sTextLiveWindow = null;
    }

    /**
     * Only records the id and passes channel, stream and live id to the service; the window
     * appears later, once the service's login succeeds. No type extra is set, which the service
     * reads as 0, the login path.
     */
    public static void openVideoWindow(Context context, String liveId, String channel, String streamId) {
        LiveWindowManager.liveId = liveId;
        Intent intent = new Intent(context, LiveWindowService.class);
        intent.putExtra("channel", channel);
        intent.putExtra("streamId", streamId);
        intent.putExtra("liveId", liveId);
        context.startService(intent);
    }

    /**
     * Type 1 makes the service log out and stop itself; the view is also removed here so it is
     * gone before the service handles the intent.
     */
    public static void dismissVideoWindow(Context context) {
        Intent intent = new Intent(context, LiveWindowService.class);
        intent.putExtra("type", 1);
        context.startService(intent);
        removeVideoWindow(context);
    }

    /**
     * Called from the service's login callback. A new view is built only when none is attached;
     * every call then starts playback of streamId through the given kit.
     */
    public static void createVideoWindow(Context context, ZegoAVKit iZegoAVKit, String liveId, String streamId) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        if (sVideoLiveWindow == null) {
            sVideoLiveWindow = new VideoLiveWindow(context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.format = PixelFormat.TRANSLUCENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.x = screenWidth;
            float density = context.getResources().getDisplayMetrics().density;
            // Same placement as the text window but 181 dp up from the bottom, e.g. 1920 - 362 =
            // 1558 at density 2.
            params.y = (int) (screenHeight - 181 * density);
            windowManager.addView(sVideoLiveWindow, params);
            sVideoLiveWindow.setParams(params);
            // The listener keeps the context of the call that built the view, which the service
            // passes as its application context.
            sVideoLiveWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClicked(context);
                }
            });
        }
        sVideoLiveWindow.play(iZegoAVKit, streamId);
    }

    public static void removeVideoWindow(Context context) {
        if (sVideoLiveWindow == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(sVideoLiveWindow);
        sVideoLiveWindow = null;
    }

    /**
     * Stops the service as well as removing the video view.
     */
    public static void removeAllWindow(Context context) {
        removeTextWindow(context);
        dismissVideoWindow(context);
    }

    /**
     * True from the view being attached until removal, whether or not playback has started.
     */
    public static boolean videoWindowIsShowing() {
        return sVideoLiveWindow != null;
    }

    public static void logout(Context context) {
        removeAllWindow(context);
        // Clearing the whole file resets both isFirst and isUserFloat to their default of true.
        SharedPreferences preferences = context.getSharedPreferences("float_window", 0);
        preferences.edit().clear().commit();
    }

    public static void removeAllFeeRoomWindow(Context context) {
        // Uses the room type last given to setRoomType; nothing in this class sets it otherwise.
        if (RoomTypeHelper.isFeeRoom(roomType)) {
            removeAllWindow(context);
        }
    }

    public static String getRoomType() {
        return roomType;
    }

    public static void setRoomType(String roomType) {
        LiveWindowManager.roomType = roomType;
    }

    public static void onClicked(Context context) {
        // With a null or empty live id a click does nothing; otherwise the room screen opens
        // before both windows and the service are torn down.
        if (!TextUtils.isEmpty(liveId)) {
            RoomActivity.start(context, liveId);
            removeAllWindow(context);
        }
    }

    public static boolean isFirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("float_window", 0);
        // True until setIsFirst stores a value, and again after logout clears the file.
        return preferences.getBoolean("isFirst", true);
    }

    public static void setIsFirst(Context context, boolean isFirst) {
        SharedPreferences preferences = context.getSharedPreferences("float_window", 0);
        // commit writes synchronously, so the caller waits until the file is saved.
        preferences.edit().putBoolean("isFirst", isFirst).commit();
    }

    public static boolean isUseFloatWindow(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("float_window", 0);
        // The key is isUserFloat here and in the setter; it defaults to true.
        return preferences.getBoolean("isUserFloat", true);
    }

    public static void setUseFloatWindow(Context context, boolean isUserFloat) {
        SharedPreferences preferences = context.getSharedPreferences("float_window", 0);
        preferences.edit().putBoolean("isUserFloat", isUserFloat).commit();
    }
}
