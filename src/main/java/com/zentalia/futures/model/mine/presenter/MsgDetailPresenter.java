/*
 * Loads the message detail list for MsgDetailActivity through one request keyed
 * REQUEST_MINE_MSG_CENTER_DETAIL, using the parameters already on requestContext.
 */
package com.zentalia.futures.model.mine.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.MsgCenterBean;
import com.zentalia.futures.model.mine.activity.MsgDetailActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * Same shape as the message center list: the activity hears requestComplete on either outcome,
 * then gets the list or an empty state.
 */
public class MsgDetailPresenter extends BaseRequestPresenter<MsgDetailActivity> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(
                RequestCommand.REQUEST_MINE_MSG_CENTER_DETAIL,
                new Function0<Observable<List<MsgCenterBean>>>() {
                    @Override
                    public Observable<List<MsgCenterBean>> apply() {
                        // Sent with the shared requestContext as it stands when the command
                        // starts, so which details load depends on what was set there before
                        // starting.
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().getMsgDetailList(requestContext).compose(HttpRetrofitClient.<List<MsgCenterBean>>toTransformer());
                    }
                },
                new BiConsumer<MsgDetailActivity, List<MsgCenterBean>>() {
                    @Override
                    public void accept(MsgDetailActivity activity, List<MsgCenterBean> response) throws Exception {
                        activity.requestComplete();
                        activity.onData(response);
                    }
                },
                new BiConsumer<MsgDetailActivity, ResponseThrowable>() {
                    @Override
                    public void accept(MsgDetailActivity activity, ResponseThrowable response) throws Exception {
                        activity.requestComplete();
                        // A failure shows the empty-state view with the server message rather than
                        // a toast.
                        activity.getTipsHelper().showEmpty(response.message);
                    }
                });
    }
}
