/*
 * Keeps live-trading login state in the "save_live_info" preferences file. Simple values (accid,
 * token, roleId, roomId) sit under fixed keys. The full login reply is stored as JSON under the
 * current user's mobile number, so each phone number keeps its own record. liveLoginSync posts a
 * login request, copies the request's account id and broker type onto the reply, and hands it to
 * persistentLive. persistentLive saves the reply and, when a live token is present, posts an
 * update event and subscribes to strategy signals over the socket. The accessors parse that JSON
 * again on every call, so they always reflect the latest save.
 */
package com.zentalia.futures.data.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.tool.ConfigureManager;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.data.bean.LiveLoginBean;
import com.zentalia.futures.data.remote.AsyncSocketService;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.network.exception.HttpResultSubscriber;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.utils.SPUtils;
import com.zentalia.library.utils.TimeUtils;

public class LiveManager {


    /**
     * These fixed keys are shared by whoever is logged in, unlike the per-mobile login record.
     */
    public static void setAccid(String accid) {
        new SPUtils(AppContext.getContext(), "save_live_info").putString("accid", accid);
    }

    public static void setToken(String token) {
        new SPUtils(AppContext.getContext(), "save_live_info").putString("token", token);
    }

    public static void setRoleId(int roleId) {
        new SPUtils(AppContext.getContext(), "save_live_info").putInt("roleId", roleId);
    }

    public static String getAccid() {
        return new SPUtils(AppContext.getContext(), "save_live_info").getString("accid");
    }

    public static String getToken() {
        return new SPUtils(AppContext.getContext(), "save_live_info").getString("token");
    }

    public static int getRoleId() {
        return new SPUtils(AppContext.getContext(), "save_live_info").getInt("roleId");
    }


    /**
     * 持久化直播数据
     */
    public static void persistentLive(LiveLoginBean liveLoginBean) {
        if (liveLoginBean == null) {
            return;
        }
        // The record is stamped with the save time before serialization, so the stored JSON
        // includes it.
        liveLoginBean.loginTime = TimeUtils.getCurTimeMills();
        // The key is the current user's mobile number, so getPersistentLive only finds this record
        // while the same user is logged in.
        new SPUtils(AppContext.getContext(), "save_live_info")
                .putString(UserManager.getUser().getMobile(), new Gson().toJson(liveLoginBean));

        // Saving must happen before this block, because the subscription request reads
        // LiveManager.liveToken(), which parses the record just written. A bean with no token, as
        // sent by clearLiveToken, is saved but triggers neither the event nor the subscription.
        if (!TextUtils.isEmpty(liveLoginBean.liveToken)) {
            RxBus.getDefault().post("com.zentalia.futures.UPDATE_PRIRETOR");
            //订阅直播策略信号
            AsyncSocketService.sendPackage(AppContext.getContext(), SocketDataParseManager.requestStrategtSubscriptionData(SocketDataParseManager.STRATEGT_DETAILS_TYPE));
        }
    }

    /**
     * 获取持久化直播数据
     */
    public static LiveLoginBean getPersistentLive() {
        String json = new SPUtils(AppContext.getContext(), "save_live_info").getString(UserManager.getUser().getMobile());
        // Gson returns null for a null or empty JSON string, and the accessors below turn that
        // null into their fallback values.
        return new Gson().fromJson(json, LiveLoginBean.class);
    }

    /**
     * 直播账户id
     */
    public static String accountID() {
        // Returns "" only when no record exists. Each accessor reads and parses the stored JSON
        // anew.
        return getPersistentLive() != null ? getPersistentLive().accountID : "";
    }

    /**
     * 直播账户类型
     */
    public static int brokerType() {
        return getPersistentLive() != null ? getPersistentLive().brokerType : 0;
    }

    /**
     * 直播经纪账户id
     */
    public static String agentID() {
        return getPersistentLive() != null ? getPersistentLive().agentID : "";
    }

    /**
     * 直播token
     */
    public static String liveToken() {
        return getPersistentLive() != null ? getPersistentLive().liveToken : "";
    }

    /**
     * 直播登出
     */
    public static void clearLiveToken() {
        // Logs out by overwriting the record with an empty bean. A record then still exists, so
        // the accessors return the empty bean's field values instead of their ""/0 fallbacks.
        LiveLoginBean liveLoginBean = new LiveLoginBean();
        persistentLive(liveLoginBean);
    }

    /**
     * 企知畅登录
     */
    public static void saveQzcLive(LiveLoginBean liveLoginBean) {
        // Builds the session user from the nested data of the login reply. qzcUserId and qzcRole
        // must be numeric strings, or Integer.parseInt throws NumberFormatException to the caller.
        User user = new User();
        user.setToken(liveLoginBean.liveToken);
        user.setUserId(Integer.parseInt(liveLoginBean.data.qzcUserId));
        user.setNickname(liveLoginBean.data.qzcNickname);
        user.setRole(Integer.parseInt(liveLoginBean.data.qzcRole));
        user.setAvatar(liveLoginBean.data.qzcAvatar);
        ConfigureManager.getInstance().loginSuccessUser(AppContext.getContext(), user);
    }

    /**
     * 直播登录
     */
    public synchronized static void liveLoginSync(String accountID, int brokerType, BaseFragment fragment) {
        // The synchronized lock only covers building and subscribing the request. The reply
        // arrives later and is handled outside the lock.
        RequestContext requestContext = new RequestContext();
        requestContext.setUserToken(UserManager.userToken());
        requestContext.setPackType("1001");
        requestContext.setS("fir");
        requestContext.setVersion(String.valueOf(192));
        requestContext.setAccountID(accountID);
        requestContext.setBrokerType(brokerType);
        DefaultHttpService httpService = HttpRetrofitClient.getInstance(true).createDefaultApi();
        // Without a fragment the request runs to completion. With one, bindUntilEvent(PAUSE)
        // disposes it when the fragment pauses, so a reply arriving after that is dropped and
        // nothing is saved.
        if (fragment == null) {
            httpService.liveLogin(requestContext)
                    .compose(HttpRetrofitClient.toTransformers())
                    .subscribe(new HttpResultSubscriber<LiveLoginBean>() {
                        @Override
                        public void onNext(LiveLoginBean o) {
                            // Copies the account id and broker type that were sent onto the reply,
                            // so the saved record serves accountID() and brokerType().
                            o.brokerType = requestContext.getBrokerType();
                            o.accountID = requestContext.getAccountID();
                            persistentLive(o);

                        }

                        // Failures are ignored, and any previously stored login record stays as it
                        // was.
                        @Override
                        public void onError(ResponseThrowable e) {
                        }
                    });
        } else {
            httpService.liveLogin(requestContext)
                    .compose(fragment.bindUntilEvent(FragmentEvent.PAUSE))
                    .compose(HttpRetrofitClient.toTransformers())
                    .subscribe(new HttpResultSubscriber<LiveLoginBean>() {
                        @Override
                        public void onNext(LiveLoginBean o) {
                            o.brokerType = requestContext.getBrokerType();
                            o.accountID = requestContext.getAccountID();
                            persistentLive(o);
                        }

                        @Override
                        public void onError(ResponseThrowable e) {
                        }
                    });
        }

    }

    /**
     * The room id is stored under a fixed key, not per user.
     */
    public static void saveRoomID(String roomId) {
        new SPUtils(AppContext.getContext(), "save_live_info").putString("roomId", roomId);
    }

    public static String roomId() {
        return new SPUtils(AppContext.getContext(), "save_live_info").getString("roomId");
    }
}
