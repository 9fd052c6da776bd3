/*
 * Runs a three-step password reset: request a verification code, check the code, then reset the
 * password. The first step stores the returned verifyCodeToken in the static
 * AppConstants.VERIFYCODETOKEN. The two later steps copy that token into requestContext just
 * before sending, so they depend on step one having succeeded first. The presenter itself is the
 * shared error callback for all three steps.
 */
package com.zentalia.futures.model.mine.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.model.mine.activity.ResetPwdActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * Implements BiConsumer so this same instance can be passed as the error handler to each
 * restartableFirst call below.
 */
public class ResetPwdPresenter extends BaseRequestPresenter<ResetPwdActivity> implements BiConsumer<ResetPwdActivity, ResponseThrowable> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(RequestCommand.REQUEST_USER_GET_CODE,//获取验证码
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .getVerifyCode(requestContext)
                                .compose(HttpRetrofitClient.<UserBean>toTransformers());
                    }
                },
                new BiConsumer<ResetPwdActivity, UserBean>() {
                    @Override
                    public void accept(ResetPwdActivity view, UserBean data) throws Exception {
                        // Kept in a static field so it outlives this request and can be read by
                        // the check and reset steps.
                        AppConstants.VERIFYCODETOKEN = data.getVerifyCodeToken();

                        view.onSuccessCode();

                    }
                }, this);

        restartableFirst(RequestCommand.REQUEST_USER_SEND_CODE,//校验验证码
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        // The token is read when the request is built, not when it is registered,
                        // so the latest stored value is sent. If no code has been fetched yet,
                        // whatever value the static field already holds is sent.
                        requestContext.setVerifyCodeToken(AppConstants.VERIFYCODETOKEN);
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .checkVerifyCode(requestContext)
                                .compose(HttpRetrofitClient.<UserBean>toTransformers());
                    }
                },
                new BiConsumer<ResetPwdActivity, UserBean>() {
                    @Override
                    public void accept(ResetPwdActivity view, UserBean data) throws Exception {
                        view.onSuccessCheckCode();

                    }
                }, this);

        restartableFirst(RequestCommand.REQUEST_USER_RESET_PWD,//重置密码
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        // Same token copy as the check step. Without it, the reset would go out
                        // with whatever token requestContext held before.
                        requestContext.setVerifyCodeToken(AppConstants.VERIFYCODETOKEN);
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .resetPwd(requestContext)
                                .compose(HttpRetrofitClient.<UserBean>toTransformers());
                    }
                },
                new BiConsumer<ResetPwdActivity, UserBean>() {
                    @Override
                    public void accept(ResetPwdActivity view, UserBean data) throws Exception {
                        // Shows the server's error_info text as the success message, then closes
                        // the screen.
                        ToastUtils.successToast(data.error_info);
                        view.finish();

                    }
                }, this);
    }


    @Override
    public void accept(ResetPwdActivity view, ResponseThrowable throwable) throws Exception {
        // Errors from any of the three steps end here and only show a long toast, so the screen
        // stays open for a retry.
        ToastUtils.showLong(throwable.message);
    }
}
