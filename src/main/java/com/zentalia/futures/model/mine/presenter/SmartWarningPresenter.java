/*
 * Backs the smart-warning screen with two registered requests on the inherited requestContext. One
 * loads the user's warning settings and shows them as a list. The other deletes a setting and then
 * calls the view's refresh. Every callback calls requestComplete first, and the delete callbacks
 * also hide the loading dialog, so the view leaves its loading state on either outcome.
 */
package com.zentalia.futures.model.mine.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.SmartWarningBean;
import com.zentalia.futures.model.mine.activity.SmartWarningActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ListUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class SmartWarningPresenter extends BaseRequestPresenter<SmartWarningActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(RequestCommand.REQUEST_MINE_WARNING,
                new Function0<Observable<SmartWarningBean>>() {
                    @Override
                    public Observable<SmartWarningBean> apply() {
                        // The settings are fetched through getMineSettings and arrive as one
                        // SmartWarningBean that wraps the list.
                        return HttpRetrofitClient.getInstance(true)
                                .createDefaultApi()
                                .getMineSettings(requestContext)
                                .compose(HttpRetrofitClient.<SmartWarningBean>toTransformers());

                    }
                },
                new BiConsumer<SmartWarningActivity, SmartWarningBean>() {
                    @Override
                    public void accept(SmartWarningActivity view, SmartWarningBean data) throws Exception {
                        view.requestComplete();
                        // A null body and a list that ListUtils.isEmpty reports as empty are
                        // treated alike: the empty tip is shown and onData is skipped.
                        if (data == null || ListUtils.isEmpty(data.getDatas())) {
                            view.getTipsHelper().showEmpty("暂无数据");
                            return;
                        }

                        view.onData(data.getDatas());

                    }
                }, new BiConsumer<SmartWarningActivity, ResponseThrowable>() {
                    @Override
                    public void accept(SmartWarningActivity view, ResponseThrowable throwable) throws Exception {
                        view.requestComplete();
                        // Errors reuse the empty tip with the server's message instead of a toast.
                        view.getTipsHelper().showEmpty(throwable.message);
                    }
                }
        );

        restartableFirst(RequestCommand.REQUEST_MINE_WARNING_DELETE,
                new Function0<Observable<BaseBean>>() {
                    @Override
                    public Observable<BaseBean> apply() {
                        // Which setting gets deleted depends on the values the caller placed in
                        // requestContext.
                        return HttpRetrofitClient.getInstance(true)
                                .createDefaultApi()
                                .deleteUserWarningSetting(requestContext)
                                .compose(HttpRetrofitClient.<BaseBean>toTransformers());
                    }
                },
                new BiConsumer<SmartWarningActivity, BaseBean>() {
                    @Override
                    public void accept(SmartWarningActivity view, BaseBean bean) throws Exception {
                        view.requestComplete();
                        view.hideLoadingDialog();
                        ToastUtils.successToast("删除成功");
                        // Called last, so the view's refresh runs only after the deletion has
                        // succeeded and the toast is shown.
                        view.refresh();

                    }
                }, new BiConsumer<SmartWarningActivity, ResponseThrowable>() {
                    @Override
                    public void accept(SmartWarningActivity view, ResponseThrowable e) throws Exception {
                        view.requestComplete();
                        view.hideLoadingDialog();
                        // On failure the view is not refreshed, so the list stays as it was.
                        ToastUtils.failToast(e.message);
                    }
                }
        );
    }

}
