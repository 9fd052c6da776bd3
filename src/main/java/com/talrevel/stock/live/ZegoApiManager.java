/*
 * Fetches an app id and key over HTTP on a background thread, then initializes the shared
 * ZegoAVKit on the handler's thread and tells registered observers whether it is ready. initSDK
 * starts the fetch, guarded by the isInit and isIniting flags. The worker posts message 0 with the
 * parsed ZegoInfo on success, or message 1 on failure. The handler updates the flags, calls init
 * to turn the hex key into bytes and configure the kit, then notifies the observers. releaseSDK
 * uninitializes the kit and nulls it, and the next message 0 builds a new one.
 */
package com.talrevel.stock.live;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.live.model.entity.CommResponse;
import com.talrevel.stock.live.window.LiveWindowManager;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAvConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZegoApiManager {

    /**
     * Created eagerly and returned by getInstance, so all callers share the kit, flags and
     * observer list.
     */
    private static ZegoApiManager sInstance = new ZegoApiManager();
    private ZegoAVKit mZegoAVKit = new ZegoAVKit();
    /**
     * A single worker thread, so fetches started by separate initSDK calls run one after another.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    private boolean isInit = false;
    /**
     * isIniting is true from the start of a fetch until the handler gets message 0 or 1. Together
     * with isInit it makes initSDK a no-op while a fetch is pending or the kit is ready.
     */
    private boolean isIniting = false;

    private List<StateObserver> mObservers = new ArrayList<>();

    public void registerObserver(StateObserver stateObserver){
        // Duplicates are detected with equals, so registering the same observer twice still gives
        // one notification per state change.
        if (!mObservers.contains(stateObserver)){
            mObservers.add(stateObserver);
        }
    }

    public void unRegisterObserver(StateObserver stateObserver){
        mObservers.remove(stateObserver);
    }

    private Context appContext = null;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Without a context, the flags stay as they were; a released kit is recreated.
                if (appContext == null) {
                    return;
                }
                if (mZegoAVKit == null) {
                    mZegoAVKit = new ZegoAVKit();
                }

                init(appContext.getApplicationContext(), (ZegoInfo) msg.obj);
                isInit = true;
                isIniting = false;
            } else if (msg.what == 1) {
                isInit = false;
                isIniting = false;
            }

            // Runs for every message that gets past the early return, including what values other
            // than 0 and 1, and reports the current isInit.
            Iterator<StateObserver> iterator = mObservers.iterator();
            while (iterator.hasNext()) {
                StateObserver stateObserver = iterator.next();
                stateObserver.onStateChange(isInit());
            }
        }
    };

    public static ZegoApiManager getInstance() {
        return sInstance;
    }

    public void initSDK(Context context) {
        if (context == null) {
            return;
        }
        // Stored before the guard, so a repeated call still updates the context the handler will
        // use.
        appContext = context.getApplicationContext();
        if (isInit || isIniting) {
            return;
        }
        isIniting = true;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder()
                            .url("https://live.stock-app.example/video/app/getkey")
                            .get().build();
                    Call call = new OkHttpClient().newCall(request);
                    Response response = call.execute();
                    byte[] bytes = response.body().bytes();
                    if (bytes == null) {
                        mHandler.sendEmptyMessage(1);
                        return;
                    }
                    // The body is decoded as UTF-8 and parsed as a CommResponse wrapping ZegoInfo.
                    // A null response or a null data field counts as failure.
                    CommResponse<ZegoInfo> commResponse = new Gson().fromJson(new String(bytes, "UTF-8"),
                            new TypeToken<CommResponse<ZegoInfo>>() {
                            }.getType());
                    if (commResponse == null || commResponse.getData() == null) {
                        mHandler.sendEmptyMessage(1);
                        return;
                    }
                    ZegoInfo zegoInfo = commResponse.getData();
                    if (zegoInfo == null) {
                        return;
                    }
                    Message message = Message.obtain(mHandler);
                    message.what = 0;
                    message.obj = zegoInfo;
                    mHandler.sendMessage(message);
                } catch (IOException io) {
                    io.printStackTrace();
                    // Every catch sends message 1, which clears isIniting so a later initSDK can
                    // start a new fetch.
                    mHandler.sendEmptyMessage(1);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void init(Context context, ZegoInfo zegoInfo) {
        if (zegoInfo == null) {
            return;
        }
        // appKey is a comma-separated list of "0xNN" hex bytes
        String[] strOut = zegoInfo.appKey.split(",");
        // One byte per entry. substring(2, 4) takes the two characters after the prefix, so each
        // entry needs at least four characters and no leading space. Example: "0x1f" gives "1f",
        // which is 31; "0xff" gives 255, stored as byte -1.
        byte[] byteOut = new byte[strOut.length];
        for (int i = 0; i < strOut.length; i++) {
            String hex = strOut[i].substring(2, 4);
            int temp = Integer.valueOf(hex, 16);
            byteOut[i] = (byte) temp;
        }

        mZegoAVKit.setLogLevel(context, 4, null);
        // appid must be a decimal integer string, otherwise Integer.parseInt throws
        // NumberFormatException.
        mZegoAVKit.init(Integer.parseInt(zegoInfo.appid), byteOut, context);
        mZegoAVKit.setAVConfig(new ZegoAvConfig(ZegoAvConfig.Level.High));
    }


    public void releaseSDK() {
        // While the video window is showing, the kit stays initialized and this call does nothing.
        if (LiveWindowManager.videoWindowIsShowing()) {
            return;
        }
        if (mZegoAVKit == null) {
            return;
        }
        // isIniting is left unchanged and observers are not notified here. The handler recreates
        // the nulled kit on the next message 0.
        isInit = false;
        mZegoAVKit.unInit();
        mZegoAVKit = null;
    }

    /**
     * Returns null after releaseSDK until the handler processes the next message 0.
     */
    public ZegoAVKit getZegoAVKit() {
        return mZegoAVKit;
    }

    public void setZegoConfig(ZegoAvConfig config) {
        mZegoAVKit.setAVConfig(config);
    }

    public synchronized boolean isInit() {
        return isInit;
    }

    public interface StateObserver {
        void onStateChange(boolean isInit);
    }

    /**
     * Gson fills this from the response's data object, so the field names must match its JSON
     * keys.
     */
    private static class ZegoInfo {
        private String appid;
        private String appKey;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }
    }
}
