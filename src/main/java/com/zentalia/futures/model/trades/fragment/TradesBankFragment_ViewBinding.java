/*
 * Connects TradesBankFragment's bound fields to views in its layout, and its onClick to the card
 * label, the query-balance button and the confirm button. The constructor looks up each view by
 * id, fails at once if a view is missing or of the wrong type, and wraps clicks in debouncing
 * listeners that forward to onClick. unbind nulls the fragment's fields and detaches those
 * listeners, and may run only once. The dialog's password fields are not bound here.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.round.RoundLinearLayout;

/**
 * The three clickable views are held in their own fields so unbind can detach their listeners
 * after the fragment's references are cleared.
 */
public class TradesBankFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which throws if it finds it already null.
   */
  private TradesBankFragment target;

  private View tvBankView;

  private View btnQueryBalanceView;

  private View btnOkView;

  @UiThread
  public TradesBankFragment_ViewBinding(final TradesBankFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bank, "field 'tvBank' and method 'onClick'");
    // castView checks that the found view is a TextView and throws if it is not.
    target.tvBank = Utils.castView(view, R.id.tv_bank, "field 'tvBank'", TextView.class);
    tvBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBalanceStr = Utils.findRequiredViewAsType(source, R.id.tv_balance_str, "field 'tvBalanceStr'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_query_balance, "field 'btnQueryBalance' and method 'onClick'");
    target.btnQueryBalance = Utils.castView(view, R.id.btn_query_balance, "field 'btnQueryBalance'", AppCompatTextView.class);
    btnQueryBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBankTip1 = Utils.findRequiredViewAsType(source, R.id.tv_bank_tip1, "field 'tvBankTip1'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", TextInputEditText.class);
    target.viewBankPwd = Utils.findRequiredViewAsType(source, R.id.view_bank_pwd, "field 'viewBankPwd'", RoundLinearLayout.class);
    target.etBankPwd = Utils.findRequiredViewAsType(source, R.id.et_bank_pwd, "field 'etBankPwd'", EditText.class);
    target.viewFundPwd = Utils.findRequiredViewAsType(source, R.id.view_fund_pwd, "field 'viewFundPwd'", RoundLinearLayout.class);
    target.etFundPwd = Utils.findRequiredViewAsType(source, R.id.et_fund_pwd, "field 'etFundPwd'", EditText.class);
    target.tvBankTip2 = Utils.findRequiredViewAsType(source, R.id.tv_bank_tip2, "field 'tvBankTip2'", TextView.class);
    // btn_ok has no field on the fragment, so only its view is kept here, for unbind to detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TradesBankFragment target = this.target;
    // Stops a second unbind, which would otherwise fail on the already nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBank = null;
    target.tvBalanceStr = null;
    target.tvBalance = null;
    target.btnQueryBalance = null;
    target.tvBankTip1 = null;
    target.etPrice = null;
    target.viewBankPwd = null;
    target.etBankPwd = null;
    target.viewFundPwd = null;
    target.etFundPwd = null;
    target.tvBankTip2 = null;

    // Listeners are removed through the views kept by this binding, because the fragment's own
    // references were nulled just above.
    tvBankView.setOnClickListener(null);
    tvBankView = null;
    btnQueryBalanceView.setOnClickListener(null);
    btnQueryBalanceView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
