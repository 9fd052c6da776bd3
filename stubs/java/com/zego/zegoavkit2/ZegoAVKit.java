/*
 * Stand-in for the Zego live video SDK (com.zego.zegoavkit2), which no registry serves and whose
 * servers can't be reached here. It logs into a channel, "plays" the asked stream into the given view
 * (a solid frame with the stream's name on a SurfaceView whose surface is ready) and fires the
 * callbacks on the main thread in the SDK's order: onLoginChannel, onPlaySucc, onVideoSizeChanged,
 * and onPlayStop when the stream is stopped. The kit's state is one per process, as in the SDK.
 */
package com.zego.zegoavkit2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class ZegoAVKit {

    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 360;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ZegoLiveCallback callback;
    private static boolean initialized;
    private static String channel;
    private static final Map<ZegoAVKitCommon.ZegoRemoteViewIndex, View> views =
            new EnumMap<>(ZegoAVKitCommon.ZegoRemoteViewIndex.class);
    private static final Map<String, ZegoAVKitCommon.ZegoRemoteViewIndex> playing = new HashMap<>();

    /**
     * Empty in this stub: the level and log path are ignored, whereas the Zego SDK writes its own
     * logs at that level to that path.
     */
    public void setLogLevel(Context context, int level, String logPath) {
    }

    public boolean init(int appId, byte[] signKey, Context context) {
        initialized = appId != 0 && signKey != null && signKey.length > 0;
        return initialized;
    }

    /**
     * Empty in this stub: the configuration is dropped, whereas the Zego SDK applies it to the
     * video it captures and publishes.
     */
    public void setAVConfig(ZegoAvConfig config) {
    }

    public void unInit() {
        initialized = false;
        channel = null;
        playing.clear();
        views.clear();
    }

    public void setZegoLiveCallback(ZegoLiveCallback liveCallback) {
        callback = liveCallback;
    }

    public boolean loginChannel(ZegoUser user, final String channelName) {
        final int error = initialized && user != null && channelName != null && !channelName.isEmpty() ? 0 : -1;
        if (error == 0) {
            channel = channelName;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoginChannel(channelName, error);
                }
            }
        });
        return error == 0;
    }

    public boolean logoutChannel() {
        for (String stream : playing.keySet().toArray(new String[0])) {
            stopPlayStream(stream);
        }
        channel = null;
        return true;
    }

    /**
     * Empty in this stub: the mode is ignored, and drawFrame fills the whole surface whatever the
     * mode, whereas the Zego SDK uses it to fit the remote video in its view.
     */
    public void setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex index, ZegoAVKitCommon.ZegoVideoViewMode mode) {
    }

    public void setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex index, View view) {
        if (view == null) {
            views.remove(index);
        } else {
            views.put(index, view);
        }
    }

    public boolean startPlayStream(final String streamId, ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        if (channel == null || streamId == null || playing.containsKey(streamId)) {
            return false;
        }
        playing.put(streamId, index);
        final String channelId = channel;
        final View view = views.get(index);
        post(new Runnable() {
            @Override
            public void run() {
                if (!playing.containsKey(streamId)) {
                    return;
                }
                if (callback != null) {
                    callback.onPlaySucc(channelId, streamId);
                }
                drawFrame(view, streamId);
                if (callback != null) {
                    callback.onVideoSizeChanged(streamId, FRAME_WIDTH, FRAME_HEIGHT);
                }
            }
        });
        return true;
    }

    public boolean stopPlayStream(final String streamId) {
        if (playing.remove(streamId) == null) {
            return false;
        }
        final String channelId = channel;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPlayStop(0, channelId, streamId);
                }
            }
        });
        return true;
    }

    /** The stand-in's picture: a dark frame naming the stream, where the surface can be drawn on. */
    private static void drawFrame(View view, String streamId) {
        if (!(view instanceof SurfaceView)) {
            return;
        }
        SurfaceHolder holder = ((SurfaceView) view).getHolder();
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.rgb(0x20, 0x24, 0x30));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(canvas.getHeight() / 10f);
        canvas.drawText(streamId, canvas.getWidth() / 20f, canvas.getHeight() / 2f, paint);
        holder.unlockCanvasAndPost(canvas);
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
