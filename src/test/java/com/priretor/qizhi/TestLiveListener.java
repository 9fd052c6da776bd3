/*
 * Supplies QzcManager's host-app callbacks to the Robolectric tests, which register it through
 * QzcManager.setLiveListener in setUp before touching ConfigureManager. Only is1001 and
 * getUserPhone answer with values. The phone passed in also names the SharedPreferences file that
 * ConfigureManager keeps the logged-in user in, which StoredUserAndTextRulesTest depends on when
 * it edits that file directly.
 */
package com.priretor.qizhi;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Switch;

import java.io.File;
import java.util.HashMap;

/**
 * The host app's side of QzcManager for tests (the host's own, LiveRoomMess, lives in the futures
 * app): a 1001 host whose user is the given phone; the rest does nothing.
 */
public class TestLiveListener implements QzcManager.QzcLiveListener {

    /**
     * Fixed at construction. The two rule tests pass different numbers, so each keeps its stored
     * user in its own preference file.
     */
    private final String phone;

    public TestLiveListener(String phone) {
        this.phone = phone;
    }

    @Override public void openMarketActivity(Context context, String code) { }
    @Override public void pushSwitch(Activity activity, boolean pushEnable) { }
    @Override public boolean is1001() { return true; }
    @Override public String getUserPhone() { return phone; }
    @Override public void openMainActivity(Activity activity) { }
    @Override public boolean mainActvityIsBack(Activity activity) { return false; }
    @Override public void openIM(Activity activity, String account, String token, String servicephone) { }
    @Override public void openSplashActivity(Activity activity) { }
    /**
     * Returns null, as getRegId and getAppContext do, so any code under test that asks the
     * listener for a fragment, a registration id or a context gets null.
     */
    @Override public Fragment openIMFragment(String imaccount) { return null; }
    @Override public String getRegId(Context context) { return null; }
    @Override public void getMarketList() { }
    @Override public void stopMarketList() { }
    @Override public void checkMutePush(Activity activity) { }
    @Override public void openMarketWarningActivity(Context context, String code) { }
    @Override public void getSmsStatus(HashMap<Integer, Boolean> isSelected, int posion, Switch compSwitch, String strategyId) { }
    @Override public void setSmsStatus(HashMap<Integer, Boolean> isSelected, int posion, Switch compSwitch, String strategyId, boolean isChecked) { }
    @Override public void setIMhead(File file) { }
    @Override public Context getAppContext() { return null; }
}
