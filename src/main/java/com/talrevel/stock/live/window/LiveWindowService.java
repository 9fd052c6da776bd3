/*
 * Service that plays one live stream for the floating video window. Each start intent carries a
 * type extra: 0, or none, stores channel, stream and live id, leaves any current channel, installs
 * the kit callback and logs in; 1 leaves the channel, removes the video window and stops the
 * service. Only a successful login callback asks LiveWindowManager to build the window and start
 * playback. A phone-state listener, registered in onCreate and removed in onDestroy, leaves the
 * channel when a call rings and logs in again once the line is idle.
 */
package com.talrevel.stock.live.window;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.ZegoApiManager;
import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.HashMap;

public class LiveWindowService extends Service {
    /**
     * Kit shared through ZegoApiManager; this same instance is handed to the window for playback.
     */
    private ZegoAVKit mZegoAVKit;
    /**
     * Set by the login callback and cleared by logout; decides whether a new start intent must
     * leave the channel first.
     */
    private boolean isLoginChannel;
    /**
     * Tracked from the play callbacks so logout stops the stream and detaches the view only while
     * something is playing.
     */
    private boolean isPlaying;
    /**
     * Set when a ring forces a logout, so only an idle state that follows a ring logs in again.
     */
    private boolean mHaveBeenCalled = false;
    private String channel;
    private String streamId;
    private String liveId;
    private PhoneStateListener mPhoneStateListener;

    public LiveWindowService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
        initPhoneCallingListener();
    }

    @Override
    public void onDestroy() {
        if (mPhoneStateListener != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system can deliver when it restarts the service, is ignored.
        if (intent != null) {
            int type = intent.getIntExtra("type", 0);
            if (type == 0) {
                channel = intent.getStringExtra("channel");
                streamId = intent.getStringExtra("streamId");
                liveId = intent.getStringExtra("liveId");
                // Switching to another stream leaves the previous channel first so the new login
                // starts from a logged-out kit.
                if (isLoginChannel) {
                    logout();
                }
                // Installed before loginChannel so the login result reaches this service's
                // handler.
                initCallback();
                // Id and name are the NimUIKitOld account and token with a fixed prefix; the same
                // pair is rebuilt for the login after a phone call.
                ZegoUser user = new ZegoUser("futures" + NimUIKitOld.getAccount(), "futures" + NimUIKitOld.getToken());
                mZegoAVKit.loginChannel(user, channel);
            } else if (type == 1) {
                if (isLoginChannel) {
                    logout();
                }
                // Removal does nothing if dismissVideoWindow already took the view away.
                LiveWindowManager.removeVideoWindow(getApplicationContext());
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    protected void initCallback() {

        mZegoAVKit.setZegoLiveCallback(new ZegoLiveCallback() {
            @Override
            public void onLoginChannel(String s, int i) {
                // A result code of 0 counts as success; only then is the window built or reused
                // and playback started with the stored stream id.
                if (i == 0) {
                    isLoginChannel = true;
                    LiveWindowManager.createVideoWindow(getApplicationContext(), mZegoAVKit, liveId, streamId);
                } else {
                    isLoginChannel = false;
                }
            }

            @Override
            public void onPlaySucc(String s, String s1) {
                // isPlaying is what decides whether logout calls stopPlayStream.
                isPlaying = true;
            }

            @Override
            public void onPlayStop(int i, String s, String s1) {
                Log.d("live", "onPlayStop --------------- \nretCode = " + i);
                isPlaying = false;
            }

            @Override
            public void onPublishSucc(String s, String s1, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onPublishStop(int i, String s, String s1) {
            }

            @Override
            public void onPlayQualityUpdate(String s, int i, double v, double v1) {
            }

            @Override
            public void onPublishQulityUpdate(String s, int i, double v, double v1) {
            }

            @Override
            public AuxData onAuxCallback(int i) {
                return null;
            }

            @Override
            public void onVideoSizeChanged(String s, int i, int i1) {
            }

            @Override
            public void onTakeLocalViewSnapshot(Bitmap bitmap) {
            }

            @Override
            public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {
            }

            @Override
            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onCaptureVideoSize(int i, int i1) {
            }
        });
    }

    protected void initPhoneCallingListener() {
        // Leave the channel while the phone rings and log in again once the line is idle
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    // Ringing calls logout even when no channel is joined; logout checks only that
                    // the kit exists.
                    case TelephonyManager.CALL_STATE_RINGING:
                        mHaveBeenCalled = true;
                        logout();
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mHaveBeenCalled) {
                            mHaveBeenCalled = false;
                            if (mZegoAVKit != null) {
                                ZegoUser user = new ZegoUser("futures" + NimUIKitOld.getAccount(), "futures" + NimUIKitOld.getToken());
                                // Reuses the channel of the last type-0 intent; a successful login
                                // goes through onLoginChannel again, which replays the stream in
                                // the window if it is still attached.
                                mZegoAVKit.loginChannel(user, channel);
                            }
                        }
                        break;
                }
            }
        };

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Stops the stream and detaches the remote view only while playing, then always leaves the
     * channel.
     */
    public void logout() {
        if (mZegoAVKit == null) {
            return;
        }

        if (isPlaying) {
            mZegoAVKit.stopPlayStream(streamId);
            mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
        }

        mZegoAVKit.logoutChannel();
        // The login flag is cleared here at once, not by a callback.
        isLoginChannel = false;
    }

}
