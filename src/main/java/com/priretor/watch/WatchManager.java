/*
 * Holds one process-wide manager that initializes the Vhall SDK and a Live player, and decides
 * whether playback may start on the current network. init must run before get or live: until then
 * get returns null and live throws NullPointerException.
 */
package com.priretor.watch;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priretor.watch.live.Live;
import com.vhall.business.VhallSDK;

public class WatchManager {
    private Application application;
    private Live live;
    private boolean isAllowPlayWithoutWifi = false;

    private static WatchManager watchManager;

    public static void init(Application mApplication,String appKey,String appSecret,String watcherName,String watcherID) {
        // Calling this again replaces the manager and re-runs the SDK initialization.
        watchManager = new WatchManager(mApplication,appKey,appSecret,watcherName,watcherID);
    }

    public static WatchManager get() {
        return watchManager;
    }

    public WatchManager(Application mApplication,String appKey,String appSecret,String watcherName,String watcherID) {
        application = mApplication;
        // The SDK is initialized before Live is constructed, so Live is created only after the SDK
        // call.
        VhallSDK.init(application, appKey, appSecret);
        live = new Live(application, watcherName,watcherID);
    }

    // 无网络或 Wi-Fi 下总是允许播放，移动网络下取决于设置
    public boolean isAllowPlayWithoutWifi() {
        NetworkInfo info = network(application);
        if (info == null || !info.isConnected() || info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        // This defaults to false, so playback on mobile data is refused until
        // setAllowPlayWithoutWifi(true) is called.
        return isAllowPlayWithoutWifi;
    }

    public NetworkInfo network(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        // This is null when there is no ConnectivityManager or no active network, which the caller
        // treats as allowed.
        return cm.getActiveNetworkInfo();
    }

    /**
     * @param isAllowPlayWithoutWifi 非 Wi-Fi 网络下是否允许播放
     */
    public void setAllowPlayWithoutWifi(boolean isAllowPlayWithoutWifi) {
        this.isAllowPlayWithoutWifi = isAllowPlayWithoutWifi;
    }

    public static Live live() {
        return watchManager.live;
    }


}
