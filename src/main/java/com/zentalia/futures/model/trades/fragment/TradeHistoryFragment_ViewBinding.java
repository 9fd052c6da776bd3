/*
 * Binds a TradeHistoryFragment's list, three clickable text views and empty-result views, on top
 * of the binding its base refresh fragment class provides. The constructor looks each view up in
 * the source view, stores it on the fragment, and sends clicks on the three clickable views to the
 * fragment's onClick through debouncing listeners. unbind undoes this in reverse: it clears the
 * fragment's fields and the listeners, then delegates to the base binding's unbind. It may run
 * only once per binding.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class TradeHistoryFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  /**
   * Set from construction until unbind; null marks the binding as cleared, so a second unbind
   * throws instead of repeating the cleanup.
   */
  private TradeHistoryFragment target;

  /**
   * The clickable views are also kept here, apart from the fragment's fields, so unbind can still
   * detach their listeners after those fields are nulled.
   */
  private View tvEntrusTradeSearchView;

  private View tvEntrusTradeStartView;

  private View tvEntrusTradeEndView;

  @UiThread
  public TradeHistoryFragment_ViewBinding(final TradeHistoryFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_entrust_trade_search, "field 'tvEntrusTradeSearch' and method 'onClick'");
    target.tvEntrusTradeSearch = Utils.castView(view, R.id.tv_entrust_trade_search, "field 'tvEntrusTradeSearch'", RoundTextView.class);
    tvEntrusTradeSearchView = view;
    // The debouncing listener ignores a click that comes right after one it has just handled, so
    // rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views share the fragment's single onClick, which receives the clicked view so
        // it can tell them apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_entrust_trade_start, "field 'tvEntrusTradeStart' and method 'onClick'");
    target.tvEntrusTradeStart = Utils.castView(view, R.id.tv_entrust_trade_start, "field 'tvEntrusTradeStart'", TextView.class);
    tvEntrusTradeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_entrust_trade_end, "field 'tvEntrusTradeEnd' and method 'onClick'");
    target.tvEntrusTradeEnd = Utils.castView(view, R.id.tv_entrust_trade_end, "field 'tvEntrusTradeEnd'", TextView.class);
    tvEntrusTradeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlResultNo = Utils.findRequiredViewAsType(source, R.id.rl_result_no, "field 'rlResultNo'", RelativeLayout.class);
    target.tvResultNo = Utils.findRequiredViewAsType(source, R.id.tv_result_no, "field 'tvResultNo'", TextView.class);
  }

  @Override
  public void unbind() {
    TradeHistoryFragment target = this.target;
    // Without this guard, a second call would fail later on the already nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEntrusTradeSearch = null;
    target.tvEntrusTradeStart = null;
    target.tvEntrusTradeEnd = null;
    target.rlResultNo = null;
    target.tvResultNo = null;

    // Listeners are detached only after the fragment's fields are cleared, through the views held
    // by this binding.
    tvEntrusTradeSearchView.setOnClickListener(null);
    tvEntrusTradeSearchView = null;
    tvEntrusTradeStartView.setOnClickListener(null);
    tvEntrusTradeStartView = null;
    tvEntrusTradeEndView.setOnClickListener(null);
    tvEntrusTradeEndView = null;

    // The base binding is released last, after this class has let go of its own views.
    super.unbind();
  }
}
