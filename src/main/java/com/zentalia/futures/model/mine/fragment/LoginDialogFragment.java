/*
 * Runs a phone-number login dialog as one custom MaterialDialog layout whose sections are shown
 * and hidden to form steps: phone entry, password entry, SMS code entry and setting a new
 * password. Each user action builds a RequestContext and passes it to LoginPresenter. The
 * presenter's results drive the next step through the public methods onCheckPassWord,
 * onCheckVerifyCode and showSetPassWord. The login button handler works out the current step from
 * which sections are visible. RxTextView streams on the active field decide through setButton
 * whether the button is enabled, and each subscription is handed to the presenter.
 */
package com.zentalia.futures.model.mine.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.model.mine.presenter.LoginPresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.KeybordUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.TimeCountUtil;
import com.zentalia.futures.widgets.InputEditTextWithDeleteView;
import com.zentalia.futures.widgets.SecurityCodeView;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.RegexUtils;
import com.zentalia.library.view.BaseDialogFragment;
import com.zentalia.library.widget.round.RoundTextView;

import io.reactivex.disposables.Disposable;

/**
 * The presenter type comes from this annotation, and getPresenter() returns it. The class is also
 * the SecurityCodeView's completion listener while the code step is active.
 */
@RequiresPresenter(LoginPresenter.class)
public class LoginDialogFragment extends BaseDialogFragment<LoginPresenter> implements SecurityCodeView.InputCompleteListener{
    @BindView(R.id.iv_dialog_back)
    ImageView ivDialogBack;
    @BindView(R.id.iv_dialog_close)
    ImageView ivDialogClose;
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.inputEdittext)
    InputEditTextWithDeleteView inputEditTextWithDeleteView;
    @BindView(R.id.view_login_pwd)
    RelativeLayout viewLoginPwd;
    @BindView(R.id.et_login_pwd)
    TextInputEditText etLoginPwd;
    @BindView(R.id.tv_login_forget_pwd)
    AppCompatTextView tvLoginForgetPwd;
    @BindView(R.id.tv_login_error)
    AppCompatTextView tvLoginError;
    @BindView(R.id.btn_login)
    RoundTextView btnLogin;
    @BindView(R.id.view_verify_code)
    RelativeLayout viewVerifyCode;
    @BindView(R.id.tv_verify_phone)
    TextView tvVerifyPhone;
    @BindView(R.id.tv_verify_code)
    AppCompatTextView tvVerifyCode;
    @BindView(R.id.et_security_code)
    SecurityCodeView etSecurityCode;
    @BindView(R.id.view_set_pwd)
    TextInputLayout viewSetPwd;
    @BindView(R.id.et_set_pwd)
    TextInputEditText etSetPwd;
    @BindView(R.id.tv_service_pact)
    public AppCompatTextView tvServicePact;
    /**
     * Read once when the dialog is built and used by setButton to choose the disabled colours.
     */
    private boolean isLightSkin;
    @BindView(R.id.passwordLine)
    View passwordLine;
    /**
     * Holds "2" after the forgot-password link is used. It is read by getVerifyCode and
     * inputComplete, so onCheckVerifyCode must run before either of them.
     */
    private String verifyCodeType;
    private TimeCountUtil timeCountUtil;
    /**
     * Set in onAttach and used to show the loading dialog before each login-button request.
     */
    private BaseActivity baseActivity;
    private View customView;
    /**
     * The host must be a BaseActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    /**
     * Returns null when the views are not bound, either before onCreateDialog or after unbinding.
     */
    public EditText getEditTextView() {
        if(inputEditTextWithDeleteView == null){
            return null;
        }else{
            return inputEditTextWithDeleteView.getEtInputLogin();
        }
    }

    public BaseActivity getBaseActivity(){
        return baseActivity;
    }

    /**
     * Each call creates a new instance, shown under a fixed tag.
     */
    public static void show(FragmentManager fm) {
        LoginDialogFragment dialog = new LoginDialogFragment();
        dialog.show(fm, "[LOGIN_DIALOG]");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated without a parent because MaterialDialog hosts it as its custom
        // view. Binding must happen before any bound field below is touched.
        customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login, null);
        unbinder = ButterKnife.bind(this, customView);
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .customView(customView, false)
                .build();
        tvDialogTitle.setText(R.string.dialog_title_login);
        isLightSkin = SkinUtils.isLightSkin();
        EditText etInputLogin = inputEditTextWithDeleteView.getEtInputLogin();
        KeybordUtils.showKeyboard(etInputLogin);
        // The button is enabled only at exactly 11 characters: 10 gives false, 11 gives true and
        // 12 gives false again.
        Disposable mobileSuscription = RxTextView.textChanges(etInputLogin)
                .map(input -> input.length() == 11)
                .subscribe(this::setButton);
        // When focus returns to the phone field, the dialog drops back to the phone step. It hides
        // and clears the password and recomputes the button from the phone length, since the
        // password watcher had last tied it to a length over 5.
        etInputLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewLoginPwd.setVisibility(View.GONE);
                    etLoginPwd.getText().clear();
                    setButton(((EditText)v).getText().length() == 11);
                }
            }
        });
        getPresenter().add(mobileSuscription);
        // Set up for a 60000 ms span in 1000 ms steps on the code label. This class only exposes
        // it through getTimeCountUtil and never starts it.
        timeCountUtil = new TimeCountUtil(getContext(),60000L,1000L,tvVerifyCode);
        return dialog;
    }

    @OnClick({R.id.iv_dialog_back, R.id.iv_dialog_close, R.id.btn_login, R.id.tv_verify_code, R.id.tv_login_forget_pwd,
            R.id.tv_service_pact})
    public void onClick(View view) {
        // One context is created per click, but only the login-button branches fill and send it.
        RequestContext context = new RequestContext();
        switch (view.getId()) {
            // Returns to the phone step. Removing the completion listener stops a finished code
            // entry from sending requests while that section is hidden.
            case R.id.iv_dialog_back:
                btnLogin.setText(R.string.next);
                tvDialogTitle.setText(R.string.dialog_title_login);
                viewVerifyCode.setVisibility(View.GONE);
                ivDialogBack.setVisibility(View.GONE);
                inputEditTextWithDeleteView.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.VISIBLE);
                etSecurityCode.setInputCompleteListener(null);
                break;
            case R.id.iv_dialog_close:
                dismiss();
                break;
            case R.id.btn_login:
                // The step is read from visibility. Phone shown with password and set-password
                // hidden means a login check with the mobile number. Any combination not matched
                // by the three branches sends nothing.
                if(inputEditTextWithDeleteView.getVisibility() == View.VISIBLE && viewLoginPwd.getVisibility() == View.GONE && viewSetPwd.getVisibility() == View.GONE){
                  getBaseActivity().showLoadingDialog();
                  context.setRequestID(RequestCommand.REQUEST_USER_LOGIN_CHECK);
                  context.setMobile(inputEditTextWithDeleteView.getEtInputLogin().getText().toString());
                  getPresenter().request(context);
                }else if(inputEditTextWithDeleteView.getVisibility() == View.VISIBLE && viewLoginPwd.getVisibility() == View.VISIBLE && viewSetPwd.getVisibility() == View.GONE){
                    getBaseActivity().showLoadingDialog();
                    context.setRequestID(RequestCommand.REQUEST_USER_LOGIN);
                    context.setVerifyInfo(etLoginPwd.getText().toString());
                    getPresenter().request(context);
                }else if(inputEditTextWithDeleteView.getVisibility() == View.GONE && viewLoginPwd.getVisibility() == View.GONE && viewSetPwd.getVisibility() == View.VISIBLE){
                    getBaseActivity().showLoadingDialog();
                    if(getPresenter().isNeedSetPwd()){
                        context.setRequestID(RequestCommand.REQUEST_USER_SET_PWD);
                    }else{
                        context.setRequestID(RequestCommand.REQUEST_USER_RESET_PWD);
                        context.setMobile(inputEditTextWithDeleteView.getEtInputLogin().getText().toString());
                    }
                    context.setPassword(etSetPwd.getText().toString());
                    getPresenter().request(context);
                }
                break;
            case R.id.tv_verify_code:
                getVerifyCode();
                break;

            // The code type has to be set to "2" before getVerifyCode reads it.
            case R.id.tv_login_forget_pwd:
                onCheckVerifyCode("2");
                getVerifyCode();
                break;

            case R.id.tv_service_pact:
                // The link target is stored in the view's tag. If no tag is set, String.valueOf
                // turns it into the text "null".
                String url = String.valueOf(view.getTag());
                WebActivity.start(view.getContext(),url,"");
                break;
        }
    }

    /**
     * Always sends the number currently in the phone field, even when that field is hidden during
     * the code step.
     */
    private void getVerifyCode(){
        RequestContext context = new RequestContext(RequestCommand.REQUEST_USER_GET_CODE);
        context.setMobile(inputEditTextWithDeleteView.getEtInputLogin().getText().toString());
        context.setVerifyCodeType(verifyCodeType);
        getPresenter().request(context);
    }

    /**
     * Shows the password section under the phone field. A new length watcher enables the button at
     * 6 or more characters.
     */
    public void onCheckPassWord(){
        removeError();
        tvDialogTitle.setText(R.string.dialog_title_login);
        viewSetPwd.setVisibility(View.GONE);
        inputEditTextWithDeleteView.setVisibility(View.VISIBLE);
        viewLoginPwd.setVisibility(View.VISIBLE);
        KeybordUtils.showKeyboard(etLoginPwd);
        Disposable pwdSuscription = RxTextView.textChanges(etLoginPwd)
                .map(text -> text.length() > 5)
                .subscribe(this::setButton);
        getPresenter().add(pwdSuscription);
    }

    /**
     * Hides the phone, password and button sections and shows the code entry with a back arrow.
     * The entered number is written into the verify-phone label.
     */
    public void onCheckVerifyCode(String type){
        verifyCodeType = type;
        tvDialogTitle.setText(R.string.dialog_title_code);
        inputEditTextWithDeleteView.setVisibility(View.GONE);
        viewLoginPwd.setVisibility(View.GONE);
        removeError();
        btnLogin.setVisibility(View.GONE);
        viewVerifyCode.setVisibility(View.VISIBLE);
        ivDialogBack.setVisibility(View.VISIBLE);
        etSecurityCode.getRequestFocus();
        etSecurityCode.setInputCompleteListener(this);
        tvVerifyPhone.setText(String.format("验证码已发至 %s",inputEditTextWithDeleteView.getEtInputLogin().getText().toString()));
    }

    public TimeCountUtil getTimeCountUtil(){
        return timeCountUtil;
    }

    @Override
    public void inputComplete(String passWord) {
        RequestContext context = new RequestContext();
        if(verifyCodeType.equals("1")){
            context.setRequestID(RequestCommand.REQUEST_USER_LOGIN);
            context.setVerifyInfo(passWord);
        }else if(verifyCodeType.equals("2")){
            context.setRequestID(RequestCommand.REQUEST_USER_SEND_CODE);
            context.setVerifyCodeType(verifyCodeType);
            context.setVerifyCode(passWord);
        }
        getPresenter().request(context);
    }

    @Override
    public void deleteContent(boolean isEmpty) {
        if(isEmpty){
            removeError();
        }
    }

    /**
     * Turning off cancelability keeps back presses and outside touches from closing the dialog at
     * this step, while the close icon stays visible. The old field text is cleared before a new
     * watcher starts.
     */
    public void showSetPassWord(){
        setCancelable(false);
        tvDialogTitle.setText(R.string.dialog_title_password);
        ivDialogBack.setVisibility(View.GONE);
        ivDialogClose.setVisibility(View.VISIBLE);
        inputEditTextWithDeleteView.setVisibility(View.GONE);
        viewLoginPwd.setVisibility(View.GONE);
        viewVerifyCode.setVisibility(View.GONE);
        viewSetPwd.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.VISIBLE);
        btnLogin.setText(R.string.ok);
        etSetPwd.requestFocus();
        etSetPwd.getText().clear();
        Disposable pwdSuscription = RxTextView.textChanges(etSetPwd)
                .map(text -> text.length() > 5)
                .subscribe(this::setButton);
        getPresenter().add(pwdSuscription);
    }

    /**
     * The mobile check only reports an error while the phone field is visible.
     */
    private boolean validateInput() {
        removeError();
        boolean error = false;
        if (!(RegexUtils.isMobileSimple(inputEditTextWithDeleteView.getEtInputLogin().getText().toString()))) {
            if(inputEditTextWithDeleteView.getVisibility() == View.VISIBLE){
                setError("请输入正确的手机号");
                error = true;
            }
        }
        return !error;
    }

    public void setError(String error) {
        tvLoginError.setVisibility(View.VISIBLE);
        tvLoginError.setText(error);
    }

    public void removeError() {
        // INVISIBLE keeps the error line's space in the layout, so other views do not shift when
        // errors come and go.
        tvLoginError.setVisibility(View.INVISIBLE);
        tvLoginError.setText(null);
    }

    /**
     * Enabled uses one text colour and one background. When disabled, both colours depend on
     * whether the light skin is active.
     */
    private void setButton(Boolean enable) {
        btnLogin.setEnabled(enable);
        btnLogin.setTextColor(enable ? ContextCompat.getColor(getContext(), R.color.color_c5) :
                ContextCompat.getColor(getContext(), !isLightSkin ? R.color.color_c2 : R.color.color_c5));
        btnLogin.getDelegate().setBackgroundColor(enable ? ContextCompat.getColor(getContext(), R.color.color_c9) :
                ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_848d9f : R.color.color_c3));
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through the custom view's window token before the dialog is
        // removed, while that token is still valid.
        KeybordUtils.hideKeyBoard(getActivity(), customView.getWindowToken());
        super.dismiss();
    }
}
