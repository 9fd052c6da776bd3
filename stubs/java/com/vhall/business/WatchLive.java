/*
 * Stand-in for the Vhall SDK's live watcher (com.vhall.business). Once a live is attached it offers
 * SD, HD and audio; start() reports buffering start (20254), buffering end (20255) and playing (20251)
 * and connects the message server; stop() reports stopped (20256) and closes it. All on the main thread.
 */
package com.vhall.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vhall.business.widget.ContainerLayout;

import java.util.HashMap;

public class WatchLive {

    public static final int STATE_PLAYING = 20251;
    public static final int STATE_BUFFER_START = 20254;
    public static final int STATE_BUFFER_STOP = 20255;
    public static final int STATE_STOP = 20256;

    public interface WatchEventCallback {
        void onStateChanged(int stateCode);

        void onError(int errorCode, String msg);

        void uploadSpeed(String speed);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private ContainerLayout container;
    private WatchEventCallback callback;
    private MessageServer.Callback messageCallback;
    private String liveId;
    private boolean playing;
    private int definition = 1;

    void attach(String id) {
        liveId = id;
    }

    /**
     * Empty in this stub, so the scale type is ignored; the Vhall SDK uses it for how the video
     * fits its container.
     */
    public void setScaleType(int scaleType) {
    }

    public HashMap<String, Integer> getDefinitionAvailable() {
        HashMap<String, Integer> map = new HashMap<>();
        int available = liveId == null ? 0 : 1;
        map.put("SD", available);
        map.put("HD", available);
        map.put("UHD", 0);
        map.put("Audio", available);
        return map;
    }

    public boolean isAvaliable() {
        return liveId != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        String[] keys = {"SD", "HD", "UHD", "Audio"};
        if (definition >= 1 && definition <= 4 && getDefinitionAvailable().get(keys[definition - 1]) == 1) {
            this.definition = definition;
        }
    }

    public void start() {
        if (liveId == null) {
            callback.onError(-3, "no live attached");
            return;
        }
        if (playing) {
            return;
        }
        playing = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    return;
                }
                messageCallback.onMsgServerConnected();
                callback.onStateChanged(STATE_BUFFER_START);
                callback.onStateChanged(STATE_BUFFER_STOP);
                if (container != null) {
                    container.showPlaying(liveId, definition == 4);
                }
                callback.onStateChanged(STATE_PLAYING);
            }
        });
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    container.showStopped();
                }
                callback.onStateChanged(STATE_STOP);
                messageCallback.onMsgServerClosed();
            }
        });
    }

    public void destory() {
        playing = false;
        liveId = null;
        main.removeCallbacksAndMessages(null);
    }

    public static class Builder {
        private final WatchLive watchLive = new WatchLive();

        public Builder context(Context context) {
            return this;
        }

        public Builder containerLayout(ContainerLayout layout) {
            watchLive.container = layout;
            return this;
        }

        public Builder bufferDelay(int seconds) {
            return this;
        }

        public Builder callback(WatchEventCallback callback) {
            watchLive.callback = callback;
            return this;
        }

        public Builder messageCallback(MessageServer.Callback callback) {
            watchLive.messageCallback = callback;
            return this;
        }

        public WatchLive build() {
            return watchLive;
        }
    }
}
