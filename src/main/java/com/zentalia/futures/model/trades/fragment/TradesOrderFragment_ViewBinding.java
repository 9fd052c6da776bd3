/*
 * Binds TradesOrderFragment's views from its root view and wires each tappable view to the
 * fragment's single onClick method. The constructor first lets the superclass binding run on the
 * same source view, then looks up each field by id. Views given a click listener are also kept in
 * private fields so that unbind can detach those listeners. unbind reverses this: it clears the
 * fragment's fields, removes and drops the listeners, and calls the superclass unbind last.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class TradesOrderFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  /**
   * Kept so unbind can reach the fragment, and set to null there to mark the binding as cleared.
   */
  private TradesOrderFragment target;

  /**
   * References to views holding a click listener; unbind needs them because the two contract
   * buttons have no field on the fragment.
   */
  private View btnOrderTypeView;
  private View btnPriceSubView;
  private View btnPriceAddView;
  private View btnSumSubView;
  private View btnSumAddView;
  private View btnContractSearchView;
  private View btnContractDetailsView;

  @UiThread
  public TradesOrderFragment_ViewBinding(final TradesOrderFragment target, View source) {
    // The superclass binding runs first on the same source, so its fields are set before this
    // class's own.
    super(target, source);

    this.target = target;

    // Reused for each clickable view, which is looked up once, cast to its field type and given a
    // listener.
    View view;
    target.frameLayoutOrder = Utils.findRequiredViewAsType(source, R.id.frame_layout_order, "field 'frameLayoutOrder'", FrameLayout.class);
    target.tvContractName = Utils.findRequiredViewAsType(source, R.id.tv_contract_name, "field 'tvContractName'", TextView.class);
    target.tvTradesLastPX = Utils.findRequiredViewAsType(source, R.id.tv_trades_lastPX, "field 'tvTradesLastPX'", TextView.class);
    target.tvTradesUpDownRate = Utils.findRequiredViewAsType(source, R.id.tv_trades_upDownRate, "field 'tvTradesUpDownRate'", TextView.class);
    target.tvTradesUpLimitPx = Utils.findRequiredViewAsType(source, R.id.tv_trades_upLimitPx, "field 'tvTradesUpLimitPx'", TextView.class);
    target.tvTradesLowLimitPx = Utils.findRequiredViewAsType(source, R.id.tv_trades_lowLimitPx, "field 'tvTradesLowLimitPx'", TextView.class);
    target.tvMarketUpPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_up_price, "field 'tvMarketUpPrice'", TextView.class);
    target.tvMarketUpMasukura = Utils.findRequiredViewAsType(source, R.id.tv_market_up_masukura, "field 'tvMarketUpMasukura'", TextView.class);
    target.tvMarketDownMasukura = Utils.findRequiredViewAsType(source, R.id.tv_market_down_masukura, "field 'tvMarketDownMasukura'", TextView.class);
    target.tvMarketDownPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_down_price, "field 'tvMarketDownPrice'", TextView.class);
    target.progressbarUpdown = Utils.findRequiredViewAsType(source, R.id.progressbar_updown, "field 'progressbarUpdown'", ProgressBar.class);
    target.tvMarketUpRate = Utils.findRequiredViewAsType(source, R.id.tv_market_up_rate, "field 'tvMarketUpRate'", TextView.class);
    target.tvMarketDownRate = Utils.findRequiredViewAsType(source, R.id.tv_market_down_rate, "field 'tvMarketDownRate'", TextView.class);
    // A clickable view with a field is found untyped first, so the same view object can receive
    // both the cast field and the listener.
    view = Utils.findRequiredView(source, R.id.btn_order_type, "field 'btnOrderType' and method 'onClick'");
    target.btnOrderType = Utils.castView(view, R.id.btn_order_type, "field 'btnOrderType'", TextView.class);
    btnOrderTypeView = view;
    // A debounced listener, so rapid repeated taps reach onClick once; every clickable view
    // forwards to the same onClick, which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etOrderType = Utils.findRequiredViewAsType(source, R.id.et_order_type, "field 'etOrderType'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_price_sub, "field 'btnPriceSub' and method 'onClick'");
    target.btnPriceSub = Utils.castView(view, R.id.btn_price_sub, "field 'btnPriceSub'", RoundTextView.class);
    btnPriceSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_price_add, "field 'btnPriceAdd' and method 'onClick'");
    target.btnPriceAdd = Utils.castView(view, R.id.btn_price_add, "field 'btnPriceAdd'", RoundTextView.class);
    btnPriceAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Edit texts and labels are bound without listeners; only the buttons forward clicks.
    target.etHandNum = Utils.findRequiredViewAsType(source, R.id.et_hand_num, "field 'etHandNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sum_sub, "field 'btnSumSub' and method 'onClick'");
    target.btnSumSub = Utils.castView(view, R.id.btn_sum_sub, "field 'btnSumSub'", RoundTextView.class);
    btnSumSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sum_add, "field 'btnSumAdd' and method 'onClick'");
    target.btnSumAdd = Utils.castView(view, R.id.btn_sum_add, "field 'btnSumAdd'", RoundTextView.class);
    btnSumAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    target.tvUsableFund = Utils.findRequiredViewAsType(source, R.id.tv_usable_fund, "field 'tvUsableFund'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.tvFooterTip = Utils.findRequiredViewAsType(source, R.id.tv_footer_tip, "field 'tvFooterTip'", TextView.class);
    // The search and details buttons only forward clicks, and the fragment keeps no field for
    // them.
    view = Utils.findRequiredView(source, R.id.btn_contract_search, "method 'onClick'");
    btnContractSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contract_details, "method 'onClick'");
    btnContractDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TradesOrderFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayoutOrder = null;
    target.tvContractName = null;
    target.tvTradesLastPX = null;
    target.tvTradesUpDownRate = null;
    target.tvTradesUpLimitPx = null;
    target.tvTradesLowLimitPx = null;
    target.tvMarketUpPrice = null;
    target.tvMarketUpMasukura = null;
    target.tvMarketDownMasukura = null;
    target.tvMarketDownPrice = null;
    target.progressbarUpdown = null;
    target.tvMarketUpRate = null;
    target.tvMarketDownRate = null;
    target.btnOrderType = null;
    target.etOrderType = null;
    target.btnPriceSub = null;
    target.btnPriceAdd = null;
    target.etHandNum = null;
    target.btnSumSub = null;
    target.btnSumAdd = null;
    target.tvOrderMoney = null;
    target.tvUsableFund = null;
    target.recyclerView = null;
    target.relativeLayout = null;
    target.tvFooterTip = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    btnOrderTypeView.setOnClickListener(null);
    btnOrderTypeView = null;
    btnPriceSubView.setOnClickListener(null);
    btnPriceSubView = null;
    btnPriceAddView.setOnClickListener(null);
    btnPriceAddView = null;
    btnSumSubView.setOnClickListener(null);
    btnSumSubView = null;
    btnSumAddView.setOnClickListener(null);
    btnSumAddView = null;
    btnContractSearchView.setOnClickListener(null);
    btnContractSearchView = null;
    btnContractDetailsView.setOnClickListener(null);
    btnContractDetailsView = null;

    // The superclass unbind runs last, reversing the constructor's order.
    super.unbind();
  }
}
