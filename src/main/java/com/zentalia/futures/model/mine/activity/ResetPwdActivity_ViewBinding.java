/*
 * Binds seven ResetPwdActivity fields to views under a root view, and routes clicks on the
 * send-code and next buttons to its onClick through DebouncingOnClickListener, which ignores
 * too-rapid repeat clicks. unbind clears the same fields and detaches the two listeners.
 */
package com.zentalia.futures.model.mine.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundRelativeLayout;
import com.zentalia.library.widget.round.RoundTextView;

public class ResetPwdActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private ResetPwdActivity target;

  /**
   * The two button views are held so unbind can remove their listeners.
   */
  private View btnSendCodeView;

  private View btnResetNextView;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and names
    // the field in the error.
    target.tvResetPwdPhone = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwd_phone, "field 'tvResetPwdPhone'", TextView.class);
    target.etResetCode = Utils.findRequiredViewAsType(source, R.id.et_reset_code, "field 'etResetCode'", AppCompatEditText.class);
    // Each button is looked up once, then cast for the field and stored for listener setup and
    // removal.
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'onClick'");
    target.btnSendCode = Utils.castView(view, R.id.btn_send_code, "field 'btnSendCode'", AppCompatTextView.class);
    btnSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_next, "field 'btnResetNext' and method 'onClick'");
    target.btnResetNext = Utils.castView(view, R.id.btn_reset_next, "field 'btnResetNext'", RoundTextView.class);
    btnResetNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two step containers are bound so onClick and onSuccessCheckCode can read and swap their
    // visibility.
    target.viewResetCode = Utils.findRequiredViewAsType(source, R.id.view_reset_code, "field 'viewResetCode'", RoundRelativeLayout.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.viewNewPwd = Utils.findRequiredViewAsType(source, R.id.view_new_pwd, "field 'viewNewPwd'", RoundRelativeLayout.class);
  }

  @Override
  public void unbind() {
    ResetPwdActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResetPwdPhone = null;
    target.etResetCode = null;
    target.btnSendCode = null;
    target.btnResetNext = null;
    target.viewResetCode = null;
    target.etNewPwd = null;
    target.viewNewPwd = null;

    // Detaching the listeners drops the views' references back to the activity.
    btnSendCodeView.setOnClickListener(null);
    btnSendCodeView = null;
    btnResetNextView.setOnClickListener(null);
    btnResetNextView = null;

    // The base class clears the toolbar bindings after this class's own.
    super.unbind();
  }
}
