/*
 * Backs the "mine" tab with three requests: the user's page data, a device sync that logs out on
 * success, and the total unread message count. All three share one lazily created service held in
 * defaultApi. Page data also updates the complaint phone number kept in AppConstants, and a failed
 * unread-count request still passes the fragment an empty count object.
 */
package com.zentalia.futures.model.mine.presenter;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.MineBean;
import com.zentalia.futures.data.bean.UnReadCountBean;
import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.model.mine.fragment.MineFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.HttpResponseFunc;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ELogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * 我的
 */
public class MinePresenter extends BaseRequestPresenter<MineFragment> {

    /**
     * Shared by all three request factories; created once by initDefaultApi and then reused.
     */
    private DefaultHttpService defaultApi;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Creates the service before any request is registered.
        initDefaultApi();

        restartableFirst(
                RequestCommand.REQUEST_USER_MINE,
                new Function0<Observable<MineBean>>() {
                    @Override
                    public Observable<MineBean> apply() {
                        // Each factory repeats this call; it creates the service only when the
                        // field is still null.
                        initDefaultApi();
                        // This request routes errors through HttpResponseFunc with
                        // onErrorResumeNext and composes only toThreadSwitch, where the other two
                        // compose toTransformers.
                        return defaultApi
                                .getMineInfo(requestContext)
                                .onErrorResumeNext(new HttpResponseFunc<MineBean>())
                                .compose(HttpRetrofitClient.<MineBean>toThreadSwitch());
                    }
                },
                new BiConsumer<MineFragment, MineBean>() {
                    @Override
                    public void accept(MineFragment fragment, MineBean response) throws Exception {
                        // Logs the whole response as JSON via Gson before the null check, so it is
                        // logged even with no fragment attached.
                        ELogUtils.e("MineBean " + new Gson().toJson(response));
                        if (fragment == null) {
                            return;
                        }
                        // Kept in a static field, so the number outlives this presenter and the
                        // fragment.
                        AppConstants.complainTel = response.getCustomerPhone();
                        fragment.onData(response);
                    }
                },
                new BiConsumer<MineFragment, ResponseThrowable>() {
                    @Override
                    public void accept(MineFragment fragment, ResponseThrowable response) throws Exception {
                        if (fragment == null) {
                            return;
                        }
                        // Uses a plain Toast with the fragment's context, while the other failures
                        // here go through ToastUtils.
                        Toast.makeText(fragment.getContext(), response.message, Toast.LENGTH_SHORT).show();
                    }
                });

        // Success ignores the returned user and tells the fragment to log out; failure is shown
        // with ToastUtils.failToast.
        restartableFirst(
                RequestCommand.REQUEST_USER_DEVICE_SYNC,
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        initDefaultApi();
                        return defaultApi.deviceSync(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<MineFragment, UserBean>() {
                    @Override
                    public void accept(MineFragment fragment, UserBean response) throws Exception {
                        fragment.resultLogout();
                    }
                },
                new BiConsumer<MineFragment, ResponseThrowable>() {
                    @Override
                    public void accept(MineFragment fragment, ResponseThrowable response) throws Exception {
                        ToastUtils.failToast(response.message);
                    }
                });

        restartableFirst(
                RequestCommand.REQUEST_MINE_MSG_NUM,
                new Function0<Observable<UnReadCountBean>>() {
                    @Override
                    public Observable<UnReadCountBean> apply() {
                        initDefaultApi();
                        return defaultApi.getUnReadTotalCount(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<MineFragment, UnReadCountBean>() {
                    @Override
                    public void accept(MineFragment fragment, UnReadCountBean response) throws Exception {
                        fragment.setUnReadCount(response);
                    }
                },
                new BiConsumer<MineFragment, ResponseThrowable>() {
                    @Override
                    public void accept(MineFragment fragment, ResponseThrowable response) throws Exception {
                        // A default-constructed UnReadCountBean is passed on failure, so the
                        // fragment gets a count object on both paths.
                        fragment.setUnReadCount(new UnReadCountBean());
                    }
                });


    }

    /**
     * Builds the service from the Retrofit client only when defaultApi is null, so repeated calls
     * cost one null check.
     */
    private void initDefaultApi() {
        if (defaultApi == null) {
            defaultApi = HttpRetrofitClient.getInstance(true).createDefaultApi();
        }
    }
}
