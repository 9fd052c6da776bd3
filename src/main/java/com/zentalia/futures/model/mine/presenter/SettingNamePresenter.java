/*
 * Changes the user name from a full-screen activity by sending the name in requestContext. When
 * error_no is zero, it posts the nick-update event on RxBus and closes the screen. Otherwise it
 * shows the server's error text and stays open.
 */
package com.zentalia.futures.model.mine.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.mine.activity.SettingNameActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.rxjava.event.RxBus;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class SettingNamePresenter extends BaseRequestPresenter<SettingNameActivity> {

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
                new BiConsumer<SettingNameActivity, UserBean>() {
                    // The local nick is saved before error_no is checked, so it becomes the sent
                    // name even when the server reports a non-zero code.
                    @Override
                    public void accept(SettingNameActivity view, UserBean data) throws Exception {
                        //保存用户名到本地
                        UserManager.updataNick(requestContext.getUserName());
                        // 0 is the only value treated as success. For example, error_no 1 keeps
                        // the activity open and toasts error_info.
                        if (data.error_no == 0) {
                            //通知更新用户昵称
                            RxBus.getDefault().post("com.zentalia.futures.UPDATE_NICK");
                            // The event is posted before finishing. PersonalPresenter posts the
                            // same event string after a successful head image upload.
                            view.finish();
                        } else {
                            ToastUtils.showShort(data.error_info);
                        }
                    }
                }, new BiConsumer<SettingNameActivity, ResponseThrowable>() {
                    @Override
                    public void accept(SettingNameActivity view, ResponseThrowable throwable) throws Exception {
                        // A request that fails outright ends here. A delivered body with a
                        // non-zero error_no is handled in the success callback above.
                        ToastUtils.showShort(throwable.message);
                    }
                }
        );
    }

}
