/*
 * Connects StrategyDialogFragment's annotated view fields to views in the inflated dialog layout,
 * and routes four clickable views to its single onClick method. The constructor looks up each id
 * in source, casting to TextView where the field requires it, and keeps the four click views so
 * their listeners can be removed later. unbind nulls every field on the fragment and on itself,
 * and refuses a second call.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class StrategyDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it
   * already ran.
   */
  private StrategyDialogFragment target;

  /**
   * The click views are held only so unbind can detach their listeners.
   */
  private View btnStrategyTradeView;

  private View ivDialogCloseView;

  private View btnStrategyQuoteView;

  private View btnStrategyMinimumView;

  @UiThread
  public StrategyDialogFragment_ViewBinding(final StrategyDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, when
    // the id is absent from source or the view is not a TextView.
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogStrategyTime = Utils.findRequiredViewAsType(source, R.id.tv_dialog_strategy_time, "field 'tvDialogStrategyTime'", TextView.class);
    target.tvDialogStrategyInfo = Utils.findRequiredViewAsType(source, R.id.tv_dialog_strategy_info, "field 'tvDialogStrategyInfo'", TextView.class);
    // The trade button is both a field and a click source, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.btn_strategy_trade, "field 'btnStrategyTrade' and method 'onClick'");
    target.btnStrategyTrade = Utils.castView(view, R.id.btn_strategy_trade, "field 'btnStrategyTrade'", TextView.class);
    btnStrategyTradeView = view;
    // DebouncingOnClickListener instances share one enabled flag that is reset by a post to the
    // main thread. A second tap landing before that reset is dropped, so onClick is not triggered
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewlayout = Utils.findRequiredView(source, R.id.view_layout, "field 'viewlayout'");
    target.tvDialogStrategyContract = Utils.findRequiredViewAsType(source, R.id.tv_dialog_strategy_contract, "field 'tvDialogStrategyContract'", TextView.class);
    target.tvDialogStrategySide = Utils.findRequiredViewAsType(source, R.id.tv_dialog_strategy_side, "field 'tvDialogStrategySide'", TextView.class);
    target.tvDialogStrategySide1 = Utils.findRequiredViewAsType(source, R.id.tv_dialog_strategy_side1, "field 'tvDialogStrategySide1'", TextView.class);
    target.tvDialogStrategyOffset = Utils.findRequiredViewAsType(source, R.id.tv_dialog_strategy_offset, "field 'tvDialogStrategyOffset'", TextView.class);
    target.tvDialogStrategyPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_dialog_strategy_price1, "field 'tvDialogStrategyPrice1'", TextView.class);
    target.tvDialogStrategyPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_dialog_strategy_price2, "field 'tvDialogStrategyPrice2'", TextView.class);
    target.tvDialogStrategyPrice3 = Utils.findRequiredViewAsType(source, R.id.tv_dialog_strategy_price3, "field 'tvDialogStrategyPrice3'", TextView.class);
    // The close, quote and minimise views have no field; they are looked up only to receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.iv_dialog_close, "method 'onClick'");
    ivDialogCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_strategy_quote, "method 'onClick'");
    btnStrategyQuoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_strategy_minimum, "method 'onClick'");
    btnStrategyMinimumView = view;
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
    StrategyDialogFragment target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.tvDialogStrategyTime = null;
    target.tvDialogStrategyInfo = null;
    target.btnStrategyTrade = null;
    target.viewlayout = null;
    target.tvDialogStrategyContract = null;
    target.tvDialogStrategySide = null;
    target.tvDialogStrategySide1 = null;
    target.tvDialogStrategyOffset = null;
    target.tvDialogStrategyPrice1 = null;
    target.tvDialogStrategyPrice2 = null;
    target.tvDialogStrategyPrice3 = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // listener classes.
    btnStrategyTradeView.setOnClickListener(null);
    btnStrategyTradeView = null;
    ivDialogCloseView.setOnClickListener(null);
    ivDialogCloseView = null;
    btnStrategyQuoteView.setOnClickListener(null);
    btnStrategyQuoteView = null;
    btnStrategyMinimumView.setOnClickListener(null);
    btnStrategyMinimumView = null;
  }
}
