/*
 * Loads the list of futures accounts for choosing one for cloud hosting, then reorders it before
 * display. sortData puts eligible or logged-in accounts first and logged-out accounts that have
 * follow rights second. It records in loginIndex where the first group ends, and the activity
 * receives both together.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.model.strategy.activity.CloudAccountSelectActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ListUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class CloudAccountSelectPresenter extends BaseRequestPresenter<CloudAccountSelectActivity> {

    /**
     * Index of the last entry in the first group of the sorted list, or -1 when there is no split.
     * Only sortData writes it, and it must be read after sortData in the same callback.
     */
    private int loginIndex = -1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_SELECT_LIST,
                new Function0<Observable<FuturesFirmBean>>() {
                    @Override
                    public Observable<FuturesFirmBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .selectaccountpage(requestContext)
                                .compose(HttpRetrofitClient
                                        .<FuturesFirmBean>toTransformers());
                    }
                }, new BiConsumer<CloudAccountSelectActivity, FuturesFirmBean>() {
                    @Override
                    public void accept(CloudAccountSelectActivity target, FuturesFirmBean data) throws Exception {

                        // Both the page loader and the loading dialog are hidden, since this
                        // request can be started from the page's first load or from a user action.
                        target.getTipsHelper().hideLoading();
                        target.hideLoadingDialog();
                        // sortData sets loginIndex as a side effect, so this call has to come
                        // before onData reads the field.
                        data = sortData(data);

                        target.onData(loginIndex, data);
                    }
                }, new BiConsumer<CloudAccountSelectActivity, ResponseThrowable>() {
                    @Override
                    public void accept(CloudAccountSelectActivity target, ResponseThrowable error) throws Exception {
                        target.getTipsHelper().showEmpty(error.message);
                    }
                });

    }


    /**
     * Returns a new bean whose only field set is the reordered data list. The agreement fields
     * from the top-level response are copied onto each logged-out account that has follow rights
     * instead. Null or empty input is returned unchanged with loginIndex at -1.
     */
    private FuturesFirmBean sortData(FuturesFirmBean data) {
        loginIndex = -1;
        if (data == null || ListUtils.isEmpty(data.data))
            return data;


        List<FuturesFirmBean> list = data.data;

        FuturesFirmBean target = new FuturesFirmBean();
        target.data = new ArrayList<>();

        for (FuturesFirmBean e : list) {
            // First group: accounts with followRight 0 or loginStatus 1. Example: A(followRight
            // 0), B(loginStatus 0, followRight 1), C(loginStatus 1) gives [A, C] here.
            if (e.followRight == 0 || e.loginStatus == 1) {
                target.data.add(e);
            }
        }

        // The split index is set only when the first group is non-empty and some input was left
        // out of it. In the example the sizes are 2 and 3, so loginIndex = 1, pointing at C. If
        // every account landed in the first group, it stays -1.
        if (target.data.size() != 0 && list.size() != target.data.size()) {
            loginIndex = target.data.size() - 1;
        }

        for (FuturesFirmBean e : list) {
            // Second group: logged-out accounts with followRight 1, each given the agreement text
            // and link, so in the example B is appended to give [A, C, B]. An account matching
            // neither condition appears in neither group and is dropped from the result.
            if (e.loginStatus == 0 && e.followRight == 1) {
                e.argeementTip = data.argeementTip;
                e.argeementHerfText = data.argeementHerfText;
                e.argeementHerf = data.argeementHerf;
                target.data.add(e);
            }
        }

        return target;
    }
}
