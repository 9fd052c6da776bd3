/*
 * Connects a TradesPageFragment to its layout. The constructor looks up each required view by ID,
 * stores it in the fragment's field as the expected type, and sends clicks from seven views to the
 * fragment's single onClick through debouncing listeners. The superclass constructor binds the
 * base fields first. unbind reverses this: it clears the fields and detaches the listeners before
 * the superclass clears its own, and a second call throws.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;
import com.zentalia.futures.widgets.AutofitViewPager;

public class TradesPageFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  /**
   * Kept so unbind can clear the fragment's fields; null marks the bindings as already cleared.
   */
  private TradesPageFragment target;

  /**
   * Clickable views are held here so unbind can detach their listeners; the last three have no
   * field on the fragment.
   */
  private View btnTradesRecordView;
  private View btnTradesBankView;
  private View btnTradesMoreView;
  private View btnTradesStopLossView;
  private View btnRiskRateView;
  private View btnTradesOrderView;
  private View btnTradesConditionSheetView;

  @UiThread
  public TradesPageFragment_ViewBinding(final TradesPageFragment target, View source) {
    // Runs first, so base-class views are bound before this class's views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is missing from source, using the quoted
    // description in the message.
    target.frameLayoutTrades = Utils.findRequiredViewAsType(source, R.id.frame_layout_trades, "field 'frameLayoutTrades'", FrameLayout.class);
    target.tvTradesPrice = Utils.findRequiredViewAsType(source, R.id.tv_trades_price, "field 'tvTradesPrice'", TextView.class);
    target.tvTodayProfitLoss = Utils.findRequiredViewAsType(source, R.id.tv_today_profit_loss, "field 'tvTodayProfitLoss'", TextView.class);
    target.tvAvailablePrice = Utils.findRequiredViewAsType(source, R.id.tv_available_price, "field 'tvAvailablePrice'", TextView.class);
    target.tvMarginPrice = Utils.findRequiredViewAsType(source, R.id.tv_margin_price, "field 'tvMarginPrice'", TextView.class);
    target.tvRiskRatePrice = Utils.findRequiredViewAsType(source, R.id.tv_risk_rate_price, "field 'tvRiskRatePrice'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", AutofitViewPager.class);
    // The same view instance is both stored in the fragment field and given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_trades_record, "field 'btnTradesRecord' and method 'onClick'");
    target.btnTradesRecord = Utils.castView(view, R.id.btn_trades_record, "field 'btnTradesRecord'", TextView.class);
    btnTradesRecordView = view;
    // Rapid repeat clicks are filtered out before the fragment's onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_trades_bank, "field 'btnTradesBank' and method 'onClick'");
    target.btnTradesBank = Utils.castView(view, R.id.btn_trades_bank, "field 'btnTradesBank'", TextView.class);
    btnTradesBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_trades_more, "field 'btnTradesMore' and method 'onClick'");
    target.btnTradesMore = Utils.castView(view, R.id.btn_trades_more, "field 'btnTradesMore'", TextView.class);
    btnTradesMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_trades_stop_loss, "field 'btnTradesStopLoss' and method 'onClick'");
    target.btnTradesStopLoss = Utils.castView(view, R.id.btn_trades_stop_loss, "field 'btnTradesStopLoss'", TextView.class);
    btnTradesStopLossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.tvFooterTip = Utils.findRequiredViewAsType(source, R.id.tv_footer_tip, "field 'tvFooterTip'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Only a click handler is bound here; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.btn_risk_rate, "method 'onClick'");
    btnRiskRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_trades_order, "method 'onClick'");
    btnTradesOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_trades_condition_sheet, "method 'onClick'");
    btnTradesConditionSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local first so the field can be nulled before clearing.
    TradesPageFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayoutTrades = null;
    target.tvTradesPrice = null;
    target.tvTodayProfitLoss = null;
    target.tvAvailablePrice = null;
    target.tvMarginPrice = null;
    target.tvRiskRatePrice = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.btnTradesRecord = null;
    target.btnTradesBank = null;
    target.btnTradesMore = null;
    target.btnTradesStopLoss = null;
    target.relativeLayout = null;
    target.tvFooterTip = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from holding the fragment after unbind.
    btnTradesRecordView.setOnClickListener(null);
    btnTradesRecordView = null;
    btnTradesBankView.setOnClickListener(null);
    btnTradesBankView = null;
    btnTradesMoreView.setOnClickListener(null);
    btnTradesMoreView = null;
    btnTradesStopLossView.setOnClickListener(null);
    btnTradesStopLossView = null;
    btnRiskRateView.setOnClickListener(null);
    btnRiskRateView = null;
    btnTradesOrderView.setOnClickListener(null);
    btnTradesOrderView = null;
    btnTradesConditionSheetView.setOnClickListener(null);
    btnTradesConditionSheetView = null;

    // The superclass clears its bindings last, mirroring the constructor's order.
    super.unbind();
  }
}
