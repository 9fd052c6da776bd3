/*
 * Holds the signed-in user as a process-wide singleton created by init, keeping a UserBean in
 * memory and as JSON under "user" in the "save_user_info" preference store. getUser loads that
 * JSON lazily, and login state comes from a positive user id, so every token getter depends on it.
 * login and logout reach out to the push, analytics, option, live and trade managers and post
 * RxBus events, and both report the device's login status through deviceSync. init must run before
 * any call that dereferences instances, and only getUser checks for it.
 */
package com.zentalia.futures.data.manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.gson.Gson;
import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.tool.ConfigureManager;
import com.talrevel.stock.live.ChatRoomManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.model.mine.fragment.LoginDialogFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.HttpResponseFunc;
import com.zentalia.library.network.exception.HttpResultSubscriber;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.push.OnePush;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.utils.AppUtils;
import com.zentalia.library.utils.LogUtils;
import com.zentalia.library.utils.SPUtils;

/**
 * 用户身份管理者
 */
public final class UserManager {
    private static final String TAG = UserManager.class.getName();

    @SuppressLint("StaticFieldLeak")
    private static UserManager instances;

    private Application application;
    private UserBean user;

    private UserManager(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        instances = new UserManager(application);
    }

    public static boolean isLogin() {
        return UserManager.getUserId() > 0;
    }

    /**
     * Synchronized so concurrent first reads load the stored JSON only once. If nothing is stored,
     * an empty UserBean is cached and returned; without init, a fresh unsaved UserBean comes back
     * on each call.
     */
    public static synchronized UserBean getUser() {
        if (instances == null) {
            LogUtils.e(TAG, "AccountHelper instances is null, you need call init() method.");
            return new UserBean();
        }
        if (instances.user == null) {
            SPUtils sp = new SPUtils(instances.application, "save_user_info");
            String json = sp.getString("user");
            Gson gson = new Gson();
            instances.user = gson.fromJson(json, UserBean.class);
        }
        if (instances.user ==null) {
            instances.user = new UserBean();
        }
        return instances.user;
    }

    /**
     * 更新用户缓存
     *
     * @param user
     */
    private static void updateUserCache(UserBean user) {
        // A null user is ignored. Otherwise memory and preferences are updated together, so
        // getUser returns the same user after a restart.
        if (user == null) {
            return;
        }

        instances.user = user;
        SPUtils sp = new SPUtils(instances.application, "save_user_info");
        sp.putString("user", new Gson().toJson(user));
    }

    public static void login(UserBean user) {
        OnePush.register();
        MobclickAgent.onProfileSignIn(String.valueOf(user.getUserID()));
        // The cache is written before the option, live and USER_CHANGE steps, so anything reading
        // UserManager from here on sees the new user.
        updateUserCache(user);
        OptionManager.initOptionalStock(instances.application);
        if ("1001".equals("1001")) {
            User qzcUser = ConfigureManager.getInstance().getPersistentUser(instances.application);
            ConfigureManager.getInstance().loginSuccessUser(instances.application, qzcUser);
        }

        LiveManager.liveLoginSync("", 0, null);

        RxBus.getDefault().post("com.zentalia.futures.USER_CHANGE");
        ToastUtils.successToast("登录成功");
        //设备信息收集，登录成功，登录状态设置为1
        deviceSync("1","");
    }

    /**
     * deviceSync runs before clearUserCache so the request still carries the old user token. The
     * runnable then checks every 200 ms until getUser no longer reports an id, and only then runs
     * the cleanup broadcast and the caller's runnable.
     */
    public static void logout(final View refreshView, final Runnable runnable) {
        //退登操作，设置状态为0
        deviceSync("0","");

        clearUserCache();
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Drops any queued copy of this runnable before it may post itself again, so only
                // one check is ever pending.
                refreshView.removeCallbacks(this);

                UserBean user = getUser();
                if (user != null && user.getUserID() > 0) {
                    refreshView.postDelayed(this, 200);
                } else {
                    clearAndPostBroadcast(instances.application);
                    runnable.run();
                }
            }
        }, 200);
    }

    /**
     * 清除用户缓存
     */
    private static void clearUserCache() {
        //退登时清空上次持仓
        TradesManager.saveLastPosition("");
        // Nulling the memory copy makes the next getUser reload from the now-empty store. Clearing
        // the whole file also removes the passwords TradesManager saved there.
        instances.user = null;
        SPUtils sp = new SPUtils(instances.application, "save_user_info");
        sp.clear();
    }

    /**
     * The LOGOUT event is posted last, after push, analytics, options and trade accounts are
     * cleared; TradesManager.clear also sends a server logout for each account with a token.
     */
    private static void clearAndPostBroadcast(Application application) {
        OnePush.unRegister();
        MobclickAgent.onProfileSignOff();
        OptionManager.clear();
        TradesManager.clear();
        if ("1004".equals("1001")) {
            ChatRoomManager.logoutIm();
        }
        if (LiveManager.getPersistentLive() != null && LiveManager.getPersistentLive().liveType == 2) {
            QzcManager.qzcLoginOut(application);
        }
        RxBus.getDefault().post("com.zentalia.futures.LOGOUT");
    }

    /**
     * Returns true after showing the login dialog, so a caller can return early when no user is
     * signed in.
     */
    public static boolean isToLogin(FragmentManager fm) {
        if (!isLogin()) {
            LoginDialogFragment.show(fm);
            return true;
        }
        return false;
    }

    public static int getUserId() {
        return getUser().getUserID();
    }

    /**
     * Returns an empty string while logged out, so requests built from it never carry a stale
     * token.
     */
    public static String userToken() {
        return isLogin() ? getUser().getUserToken() : "";
    }

    public static String liveToken() {
        return isLogin() ? getUser().getLivetoken() : "";
    }

    /**
     * Changes the live token on the cached user and saves it, so the value persists across
     * restarts.
     */
    public static void setLiveToken(int liveMode, String liveToken) {
        UserBean userBean = getUser();
        userBean.setLivetoken(liveToken);
        updateUserCache(userBean);
    }

    public static void updataNick(String nick) {
        UserBean userBean = getUser();
        userBean.setUserName(nick);
        updateUserCache(userBean);
    }

    public static void showVir(int showVirTrade) {
        UserBean userBean = getUser();
        userBean.setShowVirTrade(showVirTrade);
        updateUserCache(userBean);
    }

    /**
     * Sends the device model, OS release, push registration id and device id with the given login
     * status and a broker type of 0. The reply and any error are only logged.
     */
    public static void deviceSync(String loginstatus, String brokerAccount){
        RequestContext request = new RequestContext();
        request.setUserToken(UserManager.userToken());
        request.setPackType("1001");
        request.setS("fir");
        request.setVersion(String.valueOf(192));

        request.setMobilename(Build.MODEL);
        request.setSystemversion(Build.VERSION.RELEASE);
        request.setTestsign("0");
        request.setUmengToken(PushAgent.getInstance(instances.application).getRegistrationId());
        request.setDeviceId(AppUtils.getDeviceID(instances.application));
        request.setLoginstatus(loginstatus);
        request.setBrokerAccount(brokerAccount);
        request.setBrokerType(0);

        HttpRetrofitClient.getInstance(true)
                .createDefaultApi()
                .deviceSync(request)
                .onErrorResumeNext(new HttpResponseFunc<UserBean>())
                .compose(HttpRetrofitClient.<UserBean>toTransformers())
                .subscribe(new HttpResultSubscriber<UserBean>() {

                    @Override
                    public void onError(ResponseThrowable responseThrowable) {
                        LogUtils.d(TAG,"设备信息收集："+ responseThrowable.message);
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        LogUtils.d(TAG,"设备信息收集："+ userBean.error_info);
                    }
                });
    }
}
