/*
 * Connects the fragment's annotated fields to views in its inflated layout, and routes taps on the
 * open-account button to the fragment's onClick through a debouncing listener. The constructor
 * runs on the UI thread after inflation. unbind then clears every field and the listener, and may
 * be called only once.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.round.RoundTextView;

public class TradesSimulationFragment_ViewBinding implements Unbinder {
  private TradesSimulationFragment target;

  private View btnOpenAccountView;

  @UiThread
  public TradesSimulationFragment_ViewBinding(final TradesSimulationFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has a different type, and
    // the message names the field.
    target.ivTradesImg = Utils.findRequiredViewAsType(source, R.id.iv_trades_img, "field 'ivTradesImg'", ImageView.class);
    target.tvTradesIcon1 = Utils.findRequiredViewAsType(source, R.id.tv_trades_icon1, "field 'tvTradesIcon1'", TextView.class);
    target.tvTradesIcon2 = Utils.findRequiredViewAsType(source, R.id.tv_trades_icon2, "field 'tvTradesIcon2'", TextView.class);
    target.tvTradesIcon3 = Utils.findRequiredViewAsType(source, R.id.tv_trades_icon3, "field 'tvTradesIcon3'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_open_account, "field 'btnOpenAccount' and method 'onClick'");
    target.btnOpenAccount = Utils.castView(view, R.id.btn_open_account, "field 'btnOpenAccount'", RoundTextView.class);
    // The button is kept separately because unbind clears the target's fields but still needs this
    // view to detach its listener.
    btnOpenAccountView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap sends one open request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnAddAccount = Utils.findRequiredViewAsType(source, R.id.btn_add_account, "field 'btnAddAccount'", RoundTextView.class);
    target.tvTradesTip = Utils.findRequiredViewAsType(source, R.id.tv_trades_tip, "field 'tvTradesTip'", TextView.class);
    target.viewOpenAccount = Utils.findRequiredViewAsType(source, R.id.view_open_account, "field 'viewOpenAccount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradesSimulationFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTradesImg = null;
    target.tvTradesIcon1 = null;
    target.tvTradesIcon2 = null;
    target.tvTradesIcon3 = null;
    target.btnOpenAccount = null;
    target.btnAddAccount = null;
    target.tvTradesTip = null;
    target.viewOpenAccount = null;

    // Removing the listener drops its reference to the fragment, so the view no longer reaches it.
    btnOpenAccountView.setOnClickListener(null);
    btnOpenAccountView = null;
  }
}
