/*
 * Holds one static QzcLiveListener that the host sets and callers read through getLiveListener. It
 * also offers a static logout that calls the push engine, the configuration manager and two memory
 * caches in turn. The listener is null until setLiveListener runs, so callers of getLiveListener
 * get null before then.
 */
package com.priretor.qizhi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Switch;

import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.InterestingQuestionMemoryCacheTools;
import com.priretor.qizhi.tool.MemoryCacheTool;
import com.priretor.qizhi.websocket.ServiceEngine;

import java.io.File;
import java.util.HashMap;

/**
 * The live module's link to its host app: the host hands in its listener, and logs the live user out.
 */
public class QzcManager {

    /**
     * Static, so it lasts for the whole process and is shared by every caller; setting it again
     * replaces the previous listener.
     */
    private static QzcLiveListener liveListener;

    public static QzcLiveListener getLiveListener() {
        return liveListener;
    }

    public static void setLiveListener(QzcLiveListener listener) {
        liveListener = listener;
    }

    /** Stops the push socket and forgets the live user and what was cached for it. */
    public static void qzcLoginOut(Application application) {
        // Order: the socket is stopped first, then the stored login is cleared, then both
        // in-memory caches.
        ServiceEngine.shutdown(application);
        ConfigureManager.getInstance().logintOut(application);
        MemoryCacheTool.getInstance().clear();
        InterestingQuestionMemoryCacheTools.clean();
    }

    /**
     * The host app's side of the link: every request the live module makes of the host goes
     * through these methods.
     */
    public interface QzcLiveListener {
        void openMarketActivity(Context context, String code);

        void pushSwitch(Activity activity, boolean pushEnable);

        boolean is1001();

        String getUserPhone();

        void openMainActivity(Activity activity);

        boolean mainActvityIsBack(Activity activity);

        void openIM(Activity activity, String account, String token, String servicephone);

        void openSplashActivity(Activity activity);

        Fragment openIMFragment(String imaccount);

        String getRegId(Context context);

        void getMarketList();

        void stopMarketList();

        void checkMutePush(Activity activity);

        void openMarketWarningActivity(Context context, String code);

        void getSmsStatus(HashMap<Integer, Boolean> isSelected, int posion, Switch compSwitch, String strategyId);

        void setSmsStatus(HashMap<Integer, Boolean> isSelected, int posion, Switch compSwitch, String strategyId, boolean isChecked);

        void setIMhead(File file);

        Context getAppContext();
    }
}
