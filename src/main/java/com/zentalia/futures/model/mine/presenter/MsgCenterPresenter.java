/*
 * Loads the message center list and asks the server to refresh the unread count. The list request
 * reports completion to the activity on either outcome, then shows the messages or an empty state
 * with the error message. The refresh request's outcome does not change the screen.
 */
package com.zentalia.futures.model.mine.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.MsgCenterBean;
import com.zentalia.futures.model.mine.activity.MsgCenterActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * 消息中心
 */
public class MsgCenterPresenter extends BaseRequestPresenter<MsgCenterActivity> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The list request composes toTransformer with an explicit List type, while the refresh
        // request below composes toTransformers.
        restartableFirst(
                RequestCommand.REQUEST_MINE_MSG_CENTER,
                new Function0<Observable<List<MsgCenterBean>>>() {
                    @Override
                    public Observable<List<MsgCenterBean>> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().getMsgList(requestContext).compose(HttpRetrofitClient.<List<MsgCenterBean>>toTransformer());
                    }
                },
                new BiConsumer<MsgCenterActivity, List<MsgCenterBean>>() {
                    @Override
                    public void accept(MsgCenterActivity activity, List<MsgCenterBean> response) throws Exception {
                        // requestComplete runs before onData or showEmpty on both paths, so the
                        // activity learns the request ended whether or not data arrived.
                        activity.requestComplete();
                        activity.onData(response);
                    }
                },
                new BiConsumer<MsgCenterActivity, ResponseThrowable>() {
                    @Override
                    public void accept(MsgCenterActivity activity, ResponseThrowable response) throws Exception {
                        activity.requestComplete();
                        // A failure shows the empty-state view with the server message instead of
                        // a toast.
                        activity.getTipsHelper().showEmpty(response.message);
                    }
                });

        // Both callbacks are empty, so the screen looks the same whether this request succeeds or
        // fails.
        restartableFirst(
                RequestCommand.REQUEST_MINE_MSG_REFRESH,
                new Function0<Observable<BaseBean>>() {
                    @Override
                    public Observable<BaseBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().refreshUnReadCount(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<MsgCenterActivity, BaseBean>() {
                    @Override
                    public void accept(MsgCenterActivity activity, BaseBean response) throws Exception {

                    }
                },
                new BiConsumer<MsgCenterActivity, ResponseThrowable>() {
                    @Override
                    public void accept(MsgCenterActivity activity, ResponseThrowable response) throws Exception {

                    }
                });
    }
}
