/*
 * Runs the live-stream list screen's network work: four requests are registered under their IDs,
 * and each turns results or errors into calls on the fragment. The login request calls liveLogin
 * on the default API, stamps the returned bean with broker type and account ID from
 * requestContext, saves it through LiveManager, and then fetches the list with that bean's
 * liveToken. The list request skips the login and uses the token held in LiveManager. The token
 * request logs into chat and caches accid, token and roleId in LiveManager. The two API fields
 * start null and are created on first use.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.talrevel.stock.live.ChatRoomManager;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.LiveBean;
import com.zentalia.futures.data.bean.LiveLoginBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.data.remote.LiveHttpService;
import com.zentalia.futures.model.strategy.fragment.LiveListFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.HttpResponseFunc;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 直播列表 P层
 */
public class LiveListPresenter extends BaseRequestPresenter<LiveListFragment> {

    /**
     * The IDs under which the requests below are registered, one per request.
     */
    private static final int REQUEST_QRY_LIVE_LIST = 70;
    private static final int REQUEST_LIVE_TOKEN = 71;
    private static final int REQUEST_LIVE_LOGIN = 123;
    private static final int REQUEST_IS_NEED_ENCRYPT = 146;

    /**
     * Null until initLiveApi first runs, then reused by every later live request in this
     * presenter.
     */
    private LiveHttpService liveHttpService;
    /**
     * Null until initDefaultApi runs; only the login request uses it.
     */
    private DefaultHttpService defaultApi;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        /** 是否需要加密 */
        restartableFirst(REQUEST_IS_NEED_ENCRYPT, () -> {
            // Gets its own client, passing false as the second argument, instead of going through
            // initLiveApi and the liveHttpService field.
            HttpRetrofitClient liveClient = HttpRetrofitClient.getInstance("https://live.futures-live.example/", false);
            LiveHttpService liveHttpApi = liveClient.createLiveHttpApi();
            // HttpResponseFunc turns errors into the responseThrowable that the error callback
            // reads its message from.
            return liveHttpApi.isNeedEncrypt(requestContext).onErrorResumeNext(new HttpResponseFunc<>())
                    .compose(HttpRetrofitClient.toThreadSwitch());

        }, (liveListFragment, liveListEncryptBean) -> {
            // The loading dialog is hidden on both outcomes; on success the whole bean goes to
            // goAct.
            liveListFragment.getBaseActivity().hideLoadingDialog();
            liveListFragment.goAct(liveListEncryptBean);

        }, (liveListFragment, responseThrowable) -> {
            // On failure only the toast is shown and goAct is not called.
            liveListFragment.getBaseActivity().hideLoadingDialog();
            ToastUtils.failToast(responseThrowable.message);
        });

        /** 获取直播用户信息*/
        restartableFirst(REQUEST_LIVE_TOKEN,
                () -> {
                    // The field may still be null here, so it is created before the call that
                    // needs it.
                    initLiveApi();
                    // The token comes from requestContext, not LiveManager, and a failure reaches
                    // an empty callback, so nothing in the UI changes.
                    return liveHttpService.getUserInfo(requestContext.getLiveToken())
                            .onErrorResumeNext(new HttpResponseFunc<>())
                            .compose(HttpRetrofitClient.toThreadSwitch());
                }, (liveListFragment, liveRoomBeen) -> {
                    // Logs into the chat room with the returned accid and token, passing true,
                    // then copies accid, token and roleId into LiveManager.
                    ChatRoomManager.loginIm(liveRoomBeen.accid, liveRoomBeen.token, true);
                    LiveManager.setAccid(liveRoomBeen.accid);
                    LiveManager.setToken(liveRoomBeen.token);
                    LiveManager.setRoleId(liveRoomBeen.roleId);
                }, (liveListFragment, responseThrowable) -> {
                });

        /** 请求直播密令 */
        restartableFirst(REQUEST_LIVE_LOGIN, () -> {
                    // Login and list fetch run as one chain, so a login failure goes to this
                    // request's error callback and the list is never asked for.
                    initDefaultApi();
                    return defaultApi.liveLogin(requestContext)
                            .compose(HttpRetrofitClient.toTransformers())
                            .flatMap((Function<LiveLoginBean, ObservableSource<List<LiveBean>>>) liveLoginBean -> {
                                // Broker type and account ID are copied from requestContext onto
                                // the bean before it is persisted.
                                liveLoginBean.brokerType = requestContext.getBrokerType();
                                liveLoginBean.accountID = requestContext.getAccountID();
                                // Persisted before the list call, which takes its token from this
                                // same bean rather than from LiveManager.
                                LiveManager.persistentLive(liveLoginBean);
                                initLiveApi();

                                // Sends 1 for the light skin and 0 otherwise, then repeats
                                // the list request through toPollRequest(60L).
                                return liveHttpService.getLiveList(liveLoginBean.liveToken, SkinUtils.isLightSkin() ? 1 : 0)
                                        .compose(HttpRetrofitClient.toPollRequest(60L))
                                        .compose(HttpRetrofitClient.toTransformer());
                            });
                }, (liveListFragment, liveBeanList) -> {
                    // requestComplete runs first in both branches; a null or empty list shows the
                    // empty tip, any other list goes to onData.
                    liveListFragment.requestComplete();
                    if (liveBeanList == null || liveBeanList.isEmpty()) {
                        liveListFragment.getTipsHelper().showEmpty();
                    } else {
                        liveListFragment.onData(liveBeanList);
                    }
                }, (liveListFragment, responseThrowable) -> {
                    // The error message is shown in the empty view, and code -1 also clears the
                    // stored live token.
                    liveListFragment.requestComplete();
                    liveListFragment.getTipsHelper().showEmpty(responseThrowable.message);
                    if (responseThrowable.code == -1) {//令牌丢失需要重新请求密令。
                        LiveManager.clearLiveToken();
                    }
                }
        );

        /** 直播列表 */
        restartableReplay(REQUEST_QRY_LIVE_LIST,
                () -> {
                    // Same lazy setup as in the other live requests, since this request can run
                    // before them.
                    initLiveApi();
                    // Unlike REQUEST_LIVE_LOGIN, this uses the token stored in LiveManager, and
                    // its flag is 1 for the light skin, as in REQUEST_LIVE_LOGIN.
                    return liveHttpService.getLiveList(LiveManager.liveToken(),
                                    SkinUtils.isLightSkin() ? 1 : 0)
                            .compose(HttpRetrofitClient.toPollRequest(60L))
                            .compose(HttpRetrofitClient.toTransformer());
                }, (liveListFragment, liveBeanList) -> {
                    // Handles each list exactly as the login request does: null or empty shows the
                    // empty tip, otherwise onData.
                    liveListFragment.requestComplete();
                    if (liveBeanList == null || liveBeanList.isEmpty()) {
                        liveListFragment.getTipsHelper().showEmpty();
                    } else {
                        liveListFragment.onData(liveBeanList);
                    }
                }, (liveListFragment, responseThrowable) -> {
                    // Same error handling as the login request, including clearing the token on
                    // code -1.
                    liveListFragment.requestComplete();
                    liveListFragment.getTipsHelper().showEmpty(responseThrowable.message);
                    if (responseThrowable.code == -1) {//令牌丢失需要重新请求密令。
                        LiveManager.clearLiveToken();
                    }
                });
    }

    /**
     * Builds the live API once and keeps it; it is called at the start of three request paths.
     */
    private void initLiveApi() {
        // Uses the one-argument getInstance, unlike the encrypt check, which passes false.
        if (liveHttpService == null) {
            liveHttpService = HttpRetrofitClient.getInstance("https://live.futures-live.example/")
                    .createLiveHttpApi();
        }
    }

    /**
     * Built once with getInstance(true) and kept for later login requests.
     */
    private void initDefaultApi() {
        if (defaultApi == null) {
            defaultApi = HttpRetrofitClient.getInstance(true).createDefaultApi();
        }
    }

}
