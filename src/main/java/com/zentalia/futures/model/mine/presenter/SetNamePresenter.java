/*
 * Changes the user name from a dialog fragment by sending the name held in requestContext. On
 * success the fragment updates the local nick, notifies its listener if one is set, and closes
 * itself. On failure it shows a short toast and stays open.
 */
package com.zentalia.futures.model.mine.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.mine.fragment.SetNameDialogFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class SetNamePresenter extends BaseRequestPresenter<SetNameDialogFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(RequestCommand.REQUEST_USER_NAME, //修改用户名
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .setUserName(requestContext)
                                .compose(HttpRetrofitClient.<UserBean>toTransformers());
                    }
                },
                new BiConsumer<SetNameDialogFragment, UserBean>() {
                    // The response body is not read. The locally saved nick is the name that was
                    // sent in requestContext, not a value returned by the server.
                    @Override
                    public void accept(SetNameDialogFragment view, UserBean data) throws Exception {
                        //更新用户信息
                        UserManager.updataNick(requestContext.getUserName());
                        //刷新我的界面
                        if (view.setNameInputListener != null)
                            view.setNameInputListener.onSetNameSucceed();
                        // The listener is optional, hence the null check above. The dialog is
                        // dismissed whether or not a listener is set.
                        view.dismiss();

                    }
                }, new BiConsumer<SetNameDialogFragment, ResponseThrowable>() {
                    @Override
                    public void accept(SetNameDialogFragment view, ResponseThrowable throwable) throws Exception {
                        // The dialog is not dismissed here, so the user can edit the name and
                        // retry.
                        ToastUtils.showShort(throwable.message);
                    }
                }
        );
    }

}
