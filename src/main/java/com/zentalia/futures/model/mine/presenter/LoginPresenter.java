/*
 * Runs the login dialog's request flow, carrying state between requests in fields and in the
 * shared requestContext. A login check picks password login (type 1) or code login (type 2) and
 * records type, phone and identify, which the login request copies into requestContext. The
 * get-code token is sent back by check-code and reset-password, and a login needing a password
 * keeps the user so set-password can use its token. The presenter is the error callback for all
 * six requests, and the last successful phone is saved to preferences and prefilled on attach.
 */
package com.zentalia.futures.model.mine.presenter;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.mine.fragment.LoginDialogFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.SPUtils;
import com.zentalia.library.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * 登录
 */
public class LoginPresenter extends BaseRequestPresenter<LoginDialogFragment> implements BiConsumer<LoginDialogFragment, ResponseThrowable> {
    private static final String USER_CONTEXT_KEY = BaseRequestPresenter.class.getName() + "#userBean";
    /**
     * Created in onTakeView, so it is null until a view has been attached; the login and
     * set-password success callbacks write through it.
     */
    private SPUtils spUtils;
    /**
     * Set by the get-code callback and sent by the check-code and reset-password requests, so
     * those need a successful get-code first or they send null.
     */
    private String verifyCodeToken;//验证码token
    /**
     * For password login this is the phone number, for code login the token returned by the check;
     * the login request sends it as identify.
     */
    private String identify;
    /**
     * Copied from requestContext when the login check succeeds, then stored on the user and saved
     * to preferences after login or password setup.
     */
    private String phone;//手机号
    /**
     * Kept only when login says a password must be set; the set-password request reads its token.
     */
    private UserBean mUserBean;
    /**
     * String form of the check's login type, e.g. type 2 becomes "2"; the login request sends it.
     */
    private String loginType;//1：密码登录，2：验证码登录


    /**
     * The phone saved in the "SAVE_DEVICE_INFO" preferences prefills the phone field, and the
     * cursor is moved to the end of that text.
     */
    @Override
    protected void onTakeView(LoginDialogFragment view) {
        super.onTakeView(view);

        spUtils = new SPUtils(view.getContext(), "SAVE_DEVICE_INFO");

        EditText ed = view.getEditTextView();
        // When the fragment gives no field, nothing is prefilled.
        if (ed != null) {
            ed.setText(spUtils.getString("phone"));
            ed.setSelection(ed.getText().length());
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(
                RequestCommand.REQUEST_USER_LOGIN_CHECK,
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().checkLoginInfo(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<LoginDialogFragment, UserBean>() {
                    @Override
                    public void accept(LoginDialogFragment fragment, UserBean userBean) throws Exception {
                        fragment.getBaseActivity().hideLoadingDialog();

                        // Stored even when the type is neither 1 nor 2; then neither branch below
                        // runs and the dialog keeps its current form.
                        loginType = String.valueOf(userBean.getLoginType());
                        phone = requestContext.getMobile();

                        if (userBean.getLoginType() == 1) {//1：密码登录
                            identify = phone;
                            fragment.onCheckPassWord();
                        } else if (userBean.getLoginType() == 2) {//2：验证码登录
                            identify = userBean.getVerifyCodeToken();
                            fragment.onCheckVerifyCode("1");
                            // Code login starts the countdown at once, since the check response
                            // already carries the code token used as identify.
                            fragment.getTimeCountUtil().start();

                            // The agreement link is kept in the view's tag, and the text is built
                            // from the tip and link text colored with color_c9.
                            fragment.tvServicePact.setTag(userBean.getArgeementHerf());
                            fragment.tvServicePact.setText(StringUtils.spannableStringColor(userBean.getArgeementTip(), userBean.getArgeementHerfText(), ContextCompat.getColor(fragment.getContext(), com.zentalia.futures.R.color.color_c9)));
                        }
                    }
                },
                this);

        // Must follow a successful check, because loginType and identify are filled in there; both
        // are copied into requestContext just before sending.
        restartableFirst(
                RequestCommand.REQUEST_USER_LOGIN,
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        requestContext.setLoginType(loginType);
                        requestContext.setIdentify(identify);
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().login(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<LoginDialogFragment, UserBean>() {
                    @Override
                    public void accept(LoginDialogFragment fragment, UserBean userBean) throws Exception {
                        fragment.getBaseActivity().hideLoadingDialog();

                        userBean.setMobile(phone);
                        spUtils.putString("phone", phone);

                        // The user is logged in before the password decision, so a user who still
                        // has to set a password is already logged in.
                        UserManager.login(userBean);
                        // needSetPwd 0 closes the dialog; any other value keeps the user for the
                        // set-password request and switches to that form.
                        if (userBean.getNeedSetPwd() == 0) {
                            fragment.dismiss();
                        } else {
                            mUserBean = userBean;
                            fragment.showSetPassWord();
                        }
                    }
                },
                this);

        restartableFirst(
                RequestCommand.REQUEST_USER_GET_CODE,
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().getVerifyCode(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<LoginDialogFragment, UserBean>() {//获取验证码
                    @Override
                    public void accept(LoginDialogFragment fragment, UserBean userBean) throws Exception {
                        // Overwrites any earlier token, so only the latest requested code can be
                        // checked or used for a reset.
                        verifyCodeToken = userBean.getVerifyCodeToken();
                        // Null-checked here, while the check callback starts the countdown without
                        // a check.
                        if (fragment.getTimeCountUtil() != null) {
                            fragment.getTimeCountUtil().start();
                        }
                    }
                },
                this);

        restartableFirst(
                RequestCommand.REQUEST_USER_SEND_CODE,
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        requestContext.setVerifyCodeToken(verifyCodeToken);
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().checkVerifyCode(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<LoginDialogFragment, UserBean>() {//检测验证码
                    @Override
                    public void accept(LoginDialogFragment fragment, UserBean userBean) throws Exception {
                        // A correct code only opens the set-password form; nothing is stored from
                        // the response.
                        fragment.showSetPassWord();
                    }
                },
                this);

        restartableFirst(
                RequestCommand.REQUEST_USER_SET_PWD,
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        // Requires mUserBean from a login whose needSetPwd was not 0; before such
                        // a login the field is null.
                        requestContext.setUserToken(mUserBean.getUserToken());
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().setPwd(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<LoginDialogFragment, UserBean>() {//设置密码
                    @Override
                    public void accept(LoginDialogFragment fragment, UserBean userBean) throws Exception {
                        fragment.getBaseActivity().hideLoadingDialog();

                        // The user stored at login, not the set-password response, is logged in,
                        // with the phone from the check attached.
                        mUserBean.setMobile(phone);
                        spUtils.putString("phone", phone);
                        UserManager.login(mUserBean);
                        fragment.dismiss();
                    }
                },
                this);


        restartableFirst(
                RequestCommand.REQUEST_USER_RESET_PWD,
                new Function0<Observable<UserBean>>() {
                    @Override
                    public Observable<UserBean> apply() {
                        // Reuses the token from the last get-code request.
                        requestContext.setVerifyCodeToken(verifyCodeToken);
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().resetPwd(requestContext).compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<LoginDialogFragment, UserBean>() {//重置密码
                    @Override
                    public void accept(LoginDialogFragment fragment, UserBean userBean) throws Exception {
                        fragment.getBaseActivity().hideLoadingDialog();
                        // After a reset the dialog returns to the password form instead of
                        // closing.
                        fragment.onCheckPassWord();
                    }
                },
                this);
    }

    /**
     * True only after a login that stored the user with needSetPwd exactly 1; a stored value of 2
     * gives false, as does no stored user.
     */
    public boolean isNeedSetPwd(){
        return mUserBean == null ? false : mUserBean.getNeedSetPwd() == 1;
    }

    /**
     * Failure handler for every request above; it hides the loading dialog whichever request
     * failed.
     */
    @Override
    public void accept(LoginDialogFragment fragment, ResponseThrowable response) throws Exception {
        fragment.getBaseActivity().hideLoadingDialog();
        // Code -1 is shown inline on the form through setError; any other code becomes a toast.
        if (response.code == -1) {
            fragment.setError(response.message);
        } else {
            ToastUtils.showShort(response.message);
        }
    }
}
