/* Stand-in for the Zego SDK's live callback (com.zego.zegoavkit2.callback), as the app implements it. */
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.util.HashMap;

public interface ZegoLiveCallback {

    void onLoginChannel(String channel, int errorCode);

    void onPlaySucc(String channelId, String streamId);

    void onPlayStop(int errorCode, String channelId, String streamId);

    void onPublishSucc(String channelId, String streamId, HashMap<String, Object> info);

    void onPublishStop(int errorCode, String channelId, String streamId);

    void onPlayQualityUpdate(String streamId, int quality, double videoFps, double videoBitrate);

    void onPublishQulityUpdate(String streamId, int quality, double videoFps, double videoBitrate);

    AuxData onAuxCallback(int dataLen);

    void onVideoSizeChanged(String streamId, int width, int height);

    void onTakeLocalViewSnapshot(Bitmap bitmap);

    void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex index);

    void onMixStreamConfigUpdate(int errorCode, String mixStreamId, HashMap<String, Object> info);

    void onCaptureVideoSize(int width, int height);
}
