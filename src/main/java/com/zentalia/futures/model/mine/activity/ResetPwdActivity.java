/*
 * Two-step password reset for the signed-in user's mobile on a single screen, which swaps views
 * between steps. The send-code button requests a code of type "2", and onSuccessCode then starts a
 * 60-second countdown on that button. The next button, while the code view is visible, sends the
 * typed code for checking. onSuccessCheckCode then hides the code view, shows the password view
 * and sets a new rule for enabling the button. Pressing next while the password view is visible
 * sends REQUEST_USER_RESET_PWD with the mobile and the new password.
 */
package com.zentalia.futures.model.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.mine.presenter.ResetPwdPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.KeybordUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.TimeCountUtil;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.RegexUtils;
import com.zentalia.library.widget.round.RoundRelativeLayout;
import com.zentalia.library.widget.round.RoundTextView;

@RequiresPresenter(ResetPwdPresenter.class)
public class ResetPwdActivity extends BaseToolbarActivity<ResetPwdPresenter> {
    @BindView(R.id.tv_reset_pwd_phone)
    TextView tvResetPwdPhone;
    @BindView(R.id.et_reset_code)
    AppCompatEditText etResetCode;
    @BindView(R.id.btn_send_code)
    AppCompatTextView btnSendCode;
    @BindView(R.id.btn_reset_next)
    RoundTextView btnResetNext;
    @BindView(R.id.view_reset_code)
    RoundRelativeLayout viewResetCode;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.view_new_pwd)
    RoundRelativeLayout viewNewPwd;
    /**
     * Countdown on the send-code button; null until a code has been sent.
     */
    private TimeCountUtil timeCountUtil;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ResetPwdActivity.class));
    }

    @Override
    protected void initView() {
        setTitle("安全验证");
        tvResetPwdPhone.setText(String.format("重置密码需要先验证您的手机号%s", RegexUtils.phoneNoHide(UserManager.getUser().getMobile())));
        // The next button is enabled only at exactly 4 characters: "123" and "12345" disable it,
        // and "1234" enables it.
        RxTextView.textChanges(etResetCode)
                .map((charSequence) -> charSequence.length() == 4)
                .subscribe(this::setButton);
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_reset_pwd;
    }

    @OnClick({R.id.btn_send_code, R.id.btn_reset_next})
    public void onClick(View view) {
        // Each click builds a fresh RequestContext, and each branch sets its own request id.
        RequestContext requestContext = new RequestContext();
        switch (view.getId()) {
            case R.id.btn_reset_next:
                if (viewResetCode.getVisibility() == View.VISIBLE) {
                    // The code check is blocked while the shared AppConstants.VERIFYCODETOKEN is
                    // empty.
                    if (TextUtils.isEmpty(AppConstants.VERIFYCODETOKEN)) {
                        ToastUtils.showShort("请先获取验证码");
                        return;
                    }
                    requestContext.setRequestID(RequestCommand.REQUEST_USER_SEND_CODE);
                    requestContext.setVerifyCodeType("2");
                    requestContext.setVerifyCode(etResetCode.getText().toString());
                    getPresenter().request(requestContext);
                }
                // Which step runs depends only on which view is visible, so the same button serves
                // both steps.
                if (viewNewPwd.getVisibility() == View.VISIBLE) {
                    requestContext.setRequestID(RequestCommand.REQUEST_USER_RESET_PWD);
                    requestContext.setMobile(UserManager.getUser().getMobile());
                    requestContext.setPassword(etNewPwd.getText().toString());
                    getPresenter().request(requestContext);
                }
                break;
            case R.id.btn_send_code:
                requestContext.setRequestID(RequestCommand.REQUEST_USER_GET_CODE);
                requestContext.setMobile(UserManager.getUser().getMobile());
                requestContext.setVerifyCodeType("2");
                getPresenter().request(requestContext);
                break;
        }
    }

    public void onSuccessCode() {
        // Counts down 60000 ms in 1000 ms ticks on btnSendCode.
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, btnSendCode);
        timeCountUtil.start();
    }

    public void onSuccessCheckCode() {
        setTitle("重置登录密码");
        tvResetPwdPhone.setText("密码有6-16位字母,数字或字符组成,不能为纯数字");
        btnResetNext.setText("确定");
        viewResetCode.setVisibility(View.GONE);
        viewNewPwd.setVisibility(View.VISIBLE);
        // Calling onFinish ends the countdown at once. It is skipped if no code was sent here,
        // because the timer is then null.
        if (timeCountUtil != null) {
            timeCountUtil.onFinish();
        }
        KeybordUtils.showSoftKeyboard(etNewPwd);
        // New rule for the password step: more than 5 characters enables the button, so 6 does and
        // 5 does not.
        RxTextView.textChanges(etNewPwd)
                .map((charSequence) -> charSequence.length() > 5)
                .subscribe(this::setButton);
    }

    /**
     * When enabled, the button is always c5 text on a c9 background. When disabled, the light skin
     * gives c5 text on 848d9f, and any other skin gives c2 text on c3.
     */
    private void setButton(Boolean able) {
        btnResetNext.setEnabled(able);
        boolean skin = SkinUtils.isLightSkin();
        btnResetNext.setTextColor(able ? ContextCompat.getColor(this, R.color.color_c5) : ContextCompat.getColor(this, skin ? R.color.color_c5 : R.color.color_c2));
        btnResetNext.getDelegate().setBackgroundColor(able ? ContextCompat.getColor(this, R.color.color_c9) : ContextCompat.getColor(this, skin ? R.color.color_848d9f : R.color.color_c3));
    }
}
