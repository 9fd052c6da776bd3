/*
 * Connects LoginDialogFragment's fields to views in the inflated dialog layout. The constructor
 * looks up every id in the source view, casts it, and writes it into the fragment's non-private
 * fields. Six clickable views get a debounced listener that forwards to the fragment's onClick.
 * References to those six are kept so unbind can detach their listeners, null every field and
 * clear the target. A second unbind is rejected.
 */
package com.zentalia.futures.model.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.widgets.InputEditTextWithDeleteView;
import com.zentalia.futures.widgets.SecurityCodeView;
import com.zentalia.library.widget.round.RoundTextView;

public class LoginDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and used to detect a repeated unbind.
   */
  private LoginDialogFragment target;

  /**
   * These are kept only so unbind can remove the click listeners that point back to the fragment.
   */
  private View ivDialogBackView;
  private View ivDialogCloseView;
  private View tvLoginForgetPwdView;
  private View btnLoginView;
  private View tvVerifyCodeView;
  private View tvServicePactView;

  @UiThread
  public LoginDialogFragment_ViewBinding(LoginDialogFragment target, View source) {
    this.target = target;

    View view;
    // The view is required: a missing id throws, and the message names the field and the method it
    // serves. Binding the field and the click handler shares one lookup.
    view = Utils.findRequiredView(source, R.id.iv_dialog_back, "field 'ivDialogBack' and method 'onClick'");
    target.ivDialogBack = Utils.castView(view, R.id.iv_dialog_back, "field 'ivDialogBack'", ImageView.class);
    ivDialogBackView = view;
    // Debouncing drops a click that arrives while an earlier click is still being handled, so
    // rapid taps call onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dialog_close, "field 'ivDialogClose' and method 'onClick'");
    target.ivDialogClose = Utils.castView(view, R.id.iv_dialog_close, "field 'ivDialogClose'", ImageView.class);
    ivDialogCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.inputEditTextWithDeleteView = Utils.findRequiredViewAsType(source, R.id.inputEdittext, "field 'inputEditTextWithDeleteView'", InputEditTextWithDeleteView.class);
    target.viewLoginPwd = Utils.findRequiredViewAsType(source, R.id.view_login_pwd, "field 'viewLoginPwd'", RelativeLayout.class);
    target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etLoginPwd'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_forget_pwd, "field 'tvLoginForgetPwd' and method 'onClick'");
    target.tvLoginForgetPwd = Utils.castView(view, R.id.tv_login_forget_pwd, "field 'tvLoginForgetPwd'", AppCompatTextView.class);
    tvLoginForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLoginError = Utils.findRequiredViewAsType(source, R.id.tv_login_error, "field 'tvLoginError'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", RoundTextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewVerifyCode = Utils.findRequiredViewAsType(source, R.id.view_verify_code, "field 'viewVerifyCode'", RelativeLayout.class);
    target.tvVerifyPhone = Utils.findRequiredViewAsType(source, R.id.tv_verify_phone, "field 'tvVerifyPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onClick'");
    target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", AppCompatTextView.class);
    tvVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSecurityCode = Utils.findRequiredViewAsType(source, R.id.et_security_code, "field 'etSecurityCode'", SecurityCodeView.class);
    target.viewSetPwd = Utils.findRequiredViewAsType(source, R.id.view_set_pwd, "field 'viewSetPwd'", TextInputLayout.class);
    target.etSetPwd = Utils.findRequiredViewAsType(source, R.id.et_set_pwd, "field 'etSetPwd'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_service_pact, "field 'tvServicePact' and method 'onClick'");
    target.tvServicePact = Utils.castView(view, R.id.tv_service_pact, "field 'tvServicePact'", AppCompatTextView.class);
    tvServicePactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Declared as a plain View, so no cast is needed.
    target.passwordLine = Utils.findRequiredView(source, R.id.passwordLine, "field 'passwordLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and then cleared first, so a repeated call fails at the null check.
    LoginDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDialogBack = null;
    target.ivDialogClose = null;
    target.tvDialogTitle = null;
    target.inputEditTextWithDeleteView = null;
    target.viewLoginPwd = null;
    target.etLoginPwd = null;
    target.tvLoginForgetPwd = null;
    target.tvLoginError = null;
    target.btnLogin = null;
    target.viewVerifyCode = null;
    target.tvVerifyPhone = null;
    target.tvVerifyCode = null;
    target.etSecurityCode = null;
    target.viewSetPwd = null;
    target.etSetPwd = null;
    target.tvServicePact = null;
    target.passwordLine = null;

    // Each listener is detached before its reference is dropped, so the view no longer holds the
    // fragment through the forwarding lambda.
    ivDialogBackView.setOnClickListener(null);
    ivDialogBackView = null;
    ivDialogCloseView.setOnClickListener(null);
    ivDialogCloseView = null;
    tvLoginForgetPwdView.setOnClickListener(null);
    tvLoginForgetPwdView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvVerifyCodeView.setOnClickListener(null);
    tvVerifyCodeView = null;
    tvServicePactView.setOnClickListener(null);
    tvServicePactView = null;
  }
}
