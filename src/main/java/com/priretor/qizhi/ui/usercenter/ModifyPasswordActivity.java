/*
 * Asks for the current password, a new one and its confirmation, then passes the current and new
 * passwords to ModifyPwdPresenter. The save text in the header starts the checks rather than
 * onClick. Success opens the success screen and closes this one, and failure shows the presenter's
 * message.
 */
package com.priretor.qizhi.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.priretor.qizhi.R;
import com.priretor.qizhi.presenter.usercenterpresenter.ModifyPwdPresenter;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.tool.widget.ExtendedEditText;
import com.priretor.qizhi.ui.BaseActivity;
import com.priretor.qizhi.view.usercenterview.IModifyPwdView;

/**
 * 修改密码界面
 */

public class ModifyPasswordActivity extends BaseActivity implements IModifyPwdView {

    ExtendedEditText etNowPwd;
    ExtendedEditText etNewPwd;
    ExtendedEditText etNewPwdConfirm;
    ModifyPwdPresenter modifyPwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_modify_password);
        this.initHeadTopView(getString(R.string.modify_password), getString(R.string.save));
        etNowPwd = (ExtendedEditText) this.findViewById(R.id.etNowPwd);
        etNewPwd = (ExtendedEditText) this.findViewById(R.id.etNewPwd);
        etNewPwdConfirm = (ExtendedEditText) this.findViewById(R.id.etNewPwdConfirm);
        modifyPwdPresenter = new ModifyPwdPresenter(this, this);
        // Save is wired straight to modifyPassword, so the empty onClick switch plays no part in
        // it.
        this.findViewById(R.id.right_title_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    void modifyPassword() {
        // Only the first failing check is reported, and focus moves to its field. If the current
        // password is "abc" and the new one is "abc", the same-password message wins. An empty new
        // password passes that check because the current one is already known to be non-empty.
        if (TextUtils.isEmpty(etNowPwd.getText().toString())) {
            Util.toast(baseActivity, R.string.input_password_hint);
            etNowPwd.requestFocus();
            return;
        } else if (etNewPwd.getText().toString().equals(etNowPwd.getText().toString())) {
            Util.toast(baseActivity, "新密码不可与现密码相同");
            etNewPwd.requestFocus();
            return;
        } else if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
            Util.toast(baseActivity, "请输入新密码");
            etNewPwd.requestFocus();
            return;
        } else if (TextUtils.isEmpty(etNewPwdConfirm.getText().toString())) {
            Util.toast(baseActivity, "请输入确认密码");
            etNewPwdConfirm.requestFocus();
            return;
        } else if (!etNewPwd.getText().toString().equals(etNewPwdConfirm.getText().toString())) {
            Util.toast(baseActivity, "新密码不一致");
            etNewPwdConfirm.requestFocus();
            return;
        }
        // Only the current and new passwords go to the presenter, because the confirmation has
        // already been matched against the new password.
        modifyPwdPresenter.modifyPwd(etNowPwd.getText().toString(), etNewPwd.getText().toString());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

        }
    }


    @Override
    public void notifyLoadingSuccess() {
        // The success screen starts before finish, so the user goes on to it rather than back to
        // the previous screen.
        startActivity(new Intent(baseActivity, ModifyPasswordSuccessActivity.class));
        finish();
    }

    @Override
    public void notifyLoadingFailure(String errorTip) {
        Util.toast(this, errorTip);
    }
}
