/*
 * Drives one Vhall WatchLive client through a small state machine: connect stores the live
 * address, start runs initWatch through initConnection, and connectionCallback.onSuccess calls
 * start again to open the stream once the client is available. Client events come back through
 * watchCallback, and room messages come through messageCallback. Each stop report ends in onStop,
 * which carries out any restart or close recorded in stopAction. statePlay, isConnected,
 * needStopAsync and timeStop are shared by all these paths, so a stop requested mid-connection is
 * finished by the callback that completes the connection. create must run first, and after
 * release, create must run again before playing.
 */
package com.priretor.watch.live;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.priretor.watch.VhallHelper;
import com.priretor.watch.base.LivePlayer;
import com.vhall.business.MessageServer;
import com.vhall.business.VhallSDK;
import com.vhall.business.WatchLive;
import com.vhall.business.widget.ContainerLayout;

import java.util.HashMap;

/**
 * 直播播放器，实际执行直播事务，可根据业务需要提供一个对应的控制器
 *
 * @see LivePlayer 直播播放器接口
 * @see PlayerController 直播播放器控制器
 */
public class LiveActualPlayer implements LivePlayer {

    public void setMute(boolean isMute) {
    }

    /**
     * Set from suspend until awake; while set, connect only stores the address and definition
     * without starting.
     */
    private boolean isSuspended;
    /**
     * Whether awake should restart the client; suspend sets it only for video that was actually
     * playing.
     */
    private boolean isRecover;
    private Context context;
    private Callback callback;

    /**
     * Live address; null or empty means no live (isLiving is false), and the room's end event sets
     * it to null.
     */
    private String urlLive;
    /**
     * Result of isAvaliable after initWatch succeeded; together with statePlay CONNECTING it marks
     * a client that is connected but idle.
     */
    private boolean isConnected;

    private String watcherID, watcherName;
    private ContainerLayout viewSurface;
    private ViewGroup viewContainer;
    private WatchLive liveClient;

    /**
     * Sentinel kept in timeStop while a delayed start is queued, so another start in the meantime
     * keeps delaying instead of starting at once.
     */
    private final long TIME_FLAG_DELAY_START = -1;
    private final long TIME_DELAY_START = 1000;//延迟
    private final long TIME_STOP_TO_START = 1000;//直播开始+停止的小于该值时，延迟一定时间


    /**
     * PRIMARY is idle with no connection; CONNECTING is either initWatch in flight or, with
     * isConnected, connected and idle; PLAY_CONNECTING lasts from liveClient.start until the
     * stream event; STOPPING lasts until the stop report reaches onStop.
     */
    private final int STATE_PRIMARY = 0;
    private final int STATE_CONNECTING = 1;
    private final int STATE_PLAY_CONNECTING = 2;
    private final int STATE_PLAYING = 3;
    private final int STATE_STOPPING = 4;

    private int statePlay;

    /**
     * What onStop does after the next stop report: nothing, start again (definition change) or
     * destroy the client (release); it is consumed once and reset.
     */
    private final int STOP_PRIMARY = 0;
    private final int STOP_RESTART = 1;
    private final int STOP_CLOSE = 2;
    private int stopAction;
    /**
     * Set when stop arrives before PLAYING; the stop is then completed by
     * connectionCallback.onSuccess or by onStart instead of by a direct client call.
     */
    private boolean needStopAsync;

    /**
     * Requested definition, 1 until connect or onStart changes it; onStart never stores 4 (audio),
     * so this holds the last video choice for switchMode.
     */
    private int definition = 1;
    /**
     * Time in ms of the last stop report, 0 after a delayed start has run, or
     * TIME_FLAG_DELAY_START while one is queued.
     */
    private long timeStop = 0;

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs the
     * player; delayed starts and deferred stops run there.
     */
    private Handler handlerPost = new Handler();

    /**
     * 直播播放器
     *
     * @param context     上下文
     * @param watcherName 观看者名称
     * @param watcherID   观看者ID
     */
    public LiveActualPlayer(Context context, String watcherName, String watcherID) {
        // No client is built here; create must be called before connect or start.
        this.context = context;
        this.watcherName = watcherName;
        this.watcherID = watcherID;
    }

    /**
     * 创建直播的播放实例
     */
    @Override
    public void create() {
        // These are reset on every call, even when the client already exists, so a leftover
        // restart or deferred stop can't fire after re-creation.
        this.needStopAsync = false;
        this.stopAction = STOP_PRIMARY;
        L("create----------viewSurface:%s liveClient:%s", viewSurface != null, liveClient != null);
        // A second create with an existing client keeps that client and its surface.
        if (viewSurface != null && liveClient != null) {
            return;
        }
        viewSurface = new ContainerLayout(context);
        liveClient = new WatchLive.Builder()
                .context(context)
                .containerLayout(viewSurface)
                .bufferDelay(1)
                .callback(watchCallback)
                .messageCallback(messageCallback)
                .build();
        liveClient.setScaleType(4);
    }

    /**
     * 添加画面的外层容器
     *
     * @param viewGroup 父容器
     */
    public void with(ViewGroup viewGroup) {
        // Nothing to attach before create has built the surface.
        if (viewSurface == null) {
            return;
        }
        // The surface is removed from its previous parent first, because Android lets a view have
        // only one parent.
        if (viewContainer != null) {
            viewContainer.removeView(viewSurface);
        }
        viewContainer = viewGroup;
        viewContainer.addView(viewSurface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getViewContainer() {
        return viewContainer;
    }

    protected void setCallback(LivePlayer.Callback callback) {
        this.callback = callback;
    }

    private boolean isPrepared() {
        return isPrepared(true);
    }

    /**
     * Returns the state machine to PRIMARY and drops any pending stop plan, so the next start
     * begins again with initWatch.
     */
    private void notifyError(int code, String message) {
        L("notifyError----------msg:%s", message);
        this.isConnected = false;
        this.needStopAsync = false;
        this.statePlay = STATE_PRIMARY;
        this.stopAction = STOP_PRIMARY;

        if (!isCallback()) {
            return;
        }
        callback.onPlayError(code, message);
    }

    /**
     * Only the no-argument form reports error -1; stop, suspend, awake and release pass false and
     * stay silent when there is no client.
     */
    private boolean isPrepared(boolean needCallback) {
        boolean isPrepared = this.liveClient != null;
        if (needCallback && !isPrepared) {
            notifyError(-1, "Client isn't Prepared.");
        }
        return isPrepared;
    }

    private boolean isCallback() {
        return callback != null;
    }

    /**
     * 获取支持的清晰度
     */
    public HashMap<String, Integer> definitions() {
        // Map from definition key to availability as the client reports it; null, with error -1
        // reported, when there is no client.
        if (isPrepared()) {
            return liveClient.getDefinitionAvailable();
        }
        return null;
    }

    private void onBuffering(boolean isStart) {
        if (isCallback()) {
            callback.onBuffering(isStart);
        }
    }

    private void initConnection() {
        // Skipped while initWatch is already in flight or when there is no live address; start
        // reaches this only when the client is not connected and idle.
        if (this.statePlay == STATE_CONNECTING || !isLiving()) {
            return;
        }
        statePlay = STATE_CONNECTING;
        // The result arrives in connectionCallback, whose onSuccess calls start again.
        VhallSDK.getInstance().initWatch(urlLive, watcherName, watcherID, "", "", this.liveClient, connectionCallback);
    }

    /**
     * 参照{@link #connect(String)}
     * 支持设置清晰度
     *
     * @param rtmp       播放地址
     * @param definition 清晰度
     */
    @Override
    public void connect(String rtmp, int definition) {
        this.urlLive = rtmp;
        this.definition = definition;
        // While suspended, the new address is kept but not played; awake restarts only what
        // suspend stopped.
        if (isSuspended) {
            return;
        }
        start();
    }

    /**
     * 传入直播地址
     *
     * @param rtmp 播放地址
     */
    @Override
    public void connect(String rtmp) {
        connect(rtmp, this.definition);
    }


    /**
     * 播放
     */
    @Override
    public void start() {
        // Any queued delayed start is cancelled first, so only the latest call decides.
        handlerPost.removeCallbacks(runnableStart);
        // isPrepared() reports error -1 when there is no client; a player that is already starting
        // the stream or playing ignores the call.
        if (!isPrepared() || this.statePlay == STATE_PLAYING || this.statePlay == STATE_PLAY_CONNECTING) {
            return;
        }
        if (isCallback()) {
            // The callback can veto playback; in that case it does not receive onConnecting
            // either.
            if (!callback.isPreparedForPlaying()) {
                return;
            }
            callback.onConnecting();
        }
        // Connected and idle means the stream can be opened; otherwise the client is connected
        // first through initConnection.
        if (this.isConnected && this.statePlay == STATE_CONNECTING) {
            long timeNow = System.currentTimeMillis();
            // Example: a stop reported at 5000 ms and a start at 5400 gives 400 ≤ 1000, so the
            // start is queued for 6400. runnableStart then sets timeStop to 0, and the retry
            // passes because 6400 - 0 > 1000.
            if ((this.timeStop == TIME_FLAG_DELAY_START) | (timeNow - this.timeStop <= TIME_STOP_TO_START)) {
                L("-------------- Start Delay ---------------------");
                this.timeStop = TIME_FLAG_DELAY_START;
                handlerPost.postDelayed(runnableStart, TIME_DELAY_START);
                return;
            }
            try {
                L("------------ start ------------%s %s", liveClient.isPlaying(), liveClient.isAvaliable());
                // The state is set before the call so that repeated starts return early while the
                // stream event is awaited.
                this.statePlay = STATE_PLAY_CONNECTING;
                liveClient.start();
            } catch (Exception ignored) {
            }
        } else {
            initConnection();
        }
    }

    /**
     * Reached from watchCallback when the client reports that the stream started.
     */
    private void onStart() {
        L("Flow Connected-----------------needStopAsync:%s", needStopAsync);
        statePlay = STATE_PLAYING;
        int definition = liveClient.getDefinition();
        // An audio definition (4) is not stored, so this.definition stays the video choice that
        // switchMode returns to.
        if (definition != 4) {
            this.definition = definition;
        }
        // A stop requested during PLAY_CONNECTING is carried out now. It is posted to the handler,
        // and since statePlay is PLAYING by then, stop calls the client directly; onPlayStart is
        // not sent in this case.
        if (this.needStopAsync) {
            handlerPost.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
        } else {
            if (isCallback()) {
                callback.onPlayStart();
            }
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        handlerPost.removeCallbacks(runnableStart);
        // Ignored when there is no client, when already stopping, or when nothing was started.
        if (!isPrepared(false) || this.statePlay == STATE_STOPPING || this.statePlay == STATE_PRIMARY) {
            return;
        }
        // Before PLAYING, the client call is skipped. During initWatch, onSuccess finishes the
        // stop through onStop; during PLAY_CONNECTING, onStart posts a new stop.
        this.needStopAsync = this.statePlay != STATE_PLAYING;
        this.statePlay = STATE_STOPPING;
        if (!this.needStopAsync) {
            liveClient.stop();
        }
    }

    /**
     * Runs after the client's stop report, or directly from connectionCallback.onSuccess and
     * release.
     */
    private void onStop() {
        boolean isLiving = isLiving();
        // Staying in CONNECTING while the address is kept and the client is connected lets the
        // next start skip initWatch.
        this.statePlay = isLiving && this.isConnected ? STATE_CONNECTING : STATE_PRIMARY;
        if (isCallback()) {
            // Passes true when no live address remains, meaning the live has ended.
            callback.onPlayStop(!isLiving);
        }
        // The action is read and cleared before it is acted on, so a later stop report won't
        // repeat it.
        int action = this.stopAction;
        this.stopAction = STOP_PRIMARY;
        switch (action) {
            case STOP_RESTART:
                // If the client is still connected, start queues itself for TIME_DELAY_START,
                // because the stop report has just set timeStop.
                start();
                break;
            case STOP_CLOSE:
                if (isCallback()) {
                    callback.onPlayClose();
                }
                // After this there is no client: isPrepared is false, and create must be called
                // before playing again.
                liveClient.destory();
                liveClient = null;
                if (viewContainer != null) {
                    viewContainer.removeView(viewSurface);
                    viewContainer = null;
                }
                viewSurface = null;
                break;
            default:
                break;
        }
    }


    /**
     * 暂停播放
     */
    @Override
    public void suspend() {
        // Repeated calls are ignored until awake.
        if (isSuspended) {
            return;
        }
        isSuspended = true;
        // Only video that is actually playing is stopped and later resumed; audio is left playing
        // while suspended.
        isRecover = this.isPrepared(false) && isLiving() && isPlaying() && !isAudio();
        if (isCallback()) {
            callback.onSuspend();
        }
        if (isRecover) {
            // The client is stopped directly rather than through stop(), so stopAction and
            // needStopAsync are untouched; the stop report still reaches onStop.
            liveClient.stop();
        }
    }

    /**
     * 恢复播放
     */
    @Override
    public void awake() {
        if (!isSuspended) {
            return;
        }
        isSuspended = false;
        if (isCallback()) {
            callback.onAwake();
        }
        // Resumes only what suspend stopped, by calling the client directly; the stream event then
        // sets PLAYING through onStart.
        if (!this.isPrepared(false) || !this.isRecover) {
            return;
        }
        liveClient.start();
    }

    @Override
    public boolean isPlaying() {
        // True for every state from connecting to playing, not only PLAYING; a connected player
        // waiting in CONNECTING after a stop is not playing.
        return statePlay != STATE_PRIMARY && statePlay != STATE_STOPPING && !(statePlay == STATE_CONNECTING && isConnected);
    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        L("release 1");
        handlerPost.removeCallbacks(runnableStart);
        if (!this.isPrepared(false)) {
            return;
        }
        // Idle means there is nothing to stop: either never started, or connected and waiting
        // after a stop.
        boolean isIdle = this.statePlay == STATE_PRIMARY || (this.statePlay == STATE_CONNECTING && this.isConnected);
        // isConnected is cleared before onStop runs, so onStop ends in PRIMARY rather than
        // CONNECTING.
        this.isConnected = false;
        this.isSuspended = false;
        this.isRecover = false;
        this.needStopAsync = false;
        // The close itself runs in onStop, after the client reports that it stopped, or at once
        // when nothing is connecting or playing.
        this.stopAction = STOP_CLOSE;
        L("release 2");
        if (isIdle) {
            onStop();
            return;
        }
        stop();
    }

    @Override
    public void definition(int definition) {
        // Only a definition the client reports as available is applied. It takes effect through a
        // stop and restart: onStop sees STOP_RESTART and calls start.
        if (isPrepared() && VhallHelper.isDefinitionAvailable(definition, definitions())) {
            liveClient.setDefinition(definition);
            if (isCallback()) {
                callback.onDefinitionChange(definition);
            }
            stopAction = STOP_RESTART;
            stop();
        }
    }

    @Override
    public int definition() {
        // With a client, this is the client's current definition; otherwise it is the stored
        // request.
        if (this.isPrepared()) {
            return liveClient.getDefinition();
        } else {
            return this.definition;
        }
    }

    @Override
    public boolean isLiving() {
        return !TextUtils.isEmpty(urlLive);
    }

    @Override
    public boolean isAudio() {
        // 4 is the audio-only definition, the same value Pixel gives its AUDIO key.
        return definition() == 4;
    }

    @Override
    public void switchMode() {
        if (!isPrepared()) {
            return;
        }
        // Toggles between audio and the stored video definition. Example: at definition 2, one
        // call switches to 4 and the next switches back to 2, because onStart never stores 4.
        if (liveClient.getDefinition() != 4) {
            definition(4);
        } else {
            definition(this.definition);
        }
    }

    //直播连接生命流程回调
    private WatchLive.WatchEventCallback watchCallback = new WatchLive.WatchEventCallback() {
        @Override
        public void onStateChanged(int stateCode) {
            // Without a client, isPrepared reports error -1 and the event is ignored.
            if (!isPrepared()) {
                return;
            }
            // Only these four state codes are handled; any other code is ignored.
            switch (stateCode) {
                case 20251:
                    LiveActualPlayer.this.onStart();
                    break;
                case 20254:
                    LiveActualPlayer.this.onBuffering(true);
                    break;
                case 20255:
                    LiveActualPlayer.this.onBuffering(false);
                    break;
                case 20256:
                    // This stop time feeds the restart-delay check in start.
                    LiveActualPlayer.this.timeStop = System.currentTimeMillis();
                    L("---------------Stopped-------------------%s %s", timeStop, stopAction);
                    LiveActualPlayer.this.onStop();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            // Any client error resets the state machine through notifyError.
            notifyError(errorCode, msg);
        }

        @Override
        public void uploadSpeed(String s) {
            if (isCallback()) {
                callback.onLoadSpeed(s);
            }
        }
    };

    //当前房间消息
    private com.vhall.business.MessageServer.Callback messageCallback = new com.vhall.business.MessageServer.Callback() {
        @Override
        public void onMsgServerConnected() {

        }

        @Override
        public void onMsgServerClosed() {

        }

        @Override
        public void onConnectFailed() {

        }

        @Override
        public void onEvent(MessageServer.MsgInfo msgInfo) {
            if (!isPrepared()) {
                return;
            }
            // The address and connection are cleared before stop, so onStop settles in PRIMARY and
            // passes true to onPlayStop.
            if (msgInfo.event == 1) {//直播结束
                isConnected = false;
                needStopAsync = false;
                urlLive = null;
                if (isCallback()) {
                    callback.onPlayOver();
                }
                stop();
            }
        }
    };

    //VHSDK-Live连接状态回调
    private VhallSDK.RequestCallback connectionCallback = new VhallSDK.RequestCallback() {
        @Override
        public void onSuccess() {
            if (!isPrepared()) {
                return;
            }
            // isConnected comes from the client's availability, not merely from the request
            // succeeding.
            LiveActualPlayer.this.isConnected = liveClient.isAvaliable();
            // A stop requested while initWatch was running is completed here instead of starting
            // playback.
            if (LiveActualPlayer.this.needStopAsync) {
                L("-----------Stop before Connection Success-----------");
                LiveActualPlayer.this.needStopAsync = false;
                onStop();
                return;
            }
            L("Connection ----------isConnected:%s", LiveActualPlayer.this.isConnected);
            if (!LiveActualPlayer.this.isConnected) {
                notifyError(-2, "Client isn't Available.");
                return;
            }
            //设置所需的清晰度
            if (LiveActualPlayer.this.definition != definition()) {
                if (VhallHelper.isDefinitionAvailable(LiveActualPlayer.this.definition, LiveActualPlayer.this.definitions())) {
                    liveClient.setDefinition(LiveActualPlayer.this.definition);
                }
            }
            // The player is now connected with statePlay CONNECTING, so start takes the direct
            // path, subject to the restart delay.
            start();
        }

        @Override
        public void onError(int i, String s) {
            notifyError(i, s);
        }
    };

    private Runnable runnableStart = new Runnable() {
        @Override
        public void run() {
            // Clearing the stamp, including the delay sentinel, lets this retry pass the time
            // check in start.
            LiveActualPlayer.this.timeStop = 0;
            start();
        }
    };

    /**
     * Debug log under the tag LiveTest; the format string follows String.format.
     */
    public static void L(String format, Object... args) {
        Log.d("LiveTest", String.format(format, args));
    }

    /**
     * Readable label for statePlay; an unknown code reads as the initial state.
     */
    private String statePlay() {
        switch (statePlay) {
            case STATE_CONNECTING:
                return "连接中";
            case STATE_PLAY_CONNECTING:
                return "视频流连接中";
            case STATE_PRIMARY:
                return "初始状态";
            case STATE_PLAYING:
                return "播放中";
            case STATE_STOPPING:
                return "停止中";
        }
        return "初始状态";
    }

    /**
     * Readable label for a stop action; an unknown code reads as none.
     */
    private String actionStop(int action) {
        switch (action) {
            case STOP_RESTART:
                return "重新开始";
            case STOP_CLOSE:
                return "关闭";
            case STOP_PRIMARY:
                return "无";
        }
        return "无";
    }

}
