/*
 * Connects EntrustHistoryFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it into the fragment's field and routes clicks on the search, start and end
 * views to the fragment's onClick through debouncing listeners. It keeps those three clickable
 * views so that unbind can detach their listeners and then null every bound field. unbind may run
 * only once.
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

public class EntrustHistoryFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private EntrustHistoryFragment target;

  private View view2131298163;

  private View view2131298164;

  private View view2131298162;

  @UiThread
  public EntrustHistoryFragment_ViewBinding(final EntrustHistoryFragment target, View source) {
    // The base binding runs first, so the inherited fields are bound before this class binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // If an id is missing from the layout, the Utils lookups throw with the quoted field
    // description, so the layout must contain every one of these views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_entrust_trade_search, "field 'tvEntrusTradeSearch' and method 'onClick'");
    target.tvEntrusTradeSearch = Utils.castView(view, R.id.tv_entrust_trade_search, "field 'tvEntrusTradeSearch'", RoundTextView.class);
    view2131298163 = view;
    // The debouncing listener drops repeat taps that come too quickly, then calls onClick with the
    // tapped view so the fragment's switch can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_entrust_trade_start, "field 'tvEntrusTradeStart' and method 'onClick'");
    target.tvEntrusTradeStart = Utils.castView(view, R.id.tv_entrust_trade_start, "field 'tvEntrusTradeStart'", TextView.class);
    view2131298164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_entrust_trade_end, "field 'tvEntrusTradeEnd' and method 'onClick'");
    target.tvEntrusTradeEnd = Utils.castView(view, R.id.tv_entrust_trade_end, "field 'tvEntrusTradeEnd'", TextView.class);
    view2131298162 = view;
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
    EntrustHistoryFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEntrusTradeSearch = null;
    target.tvEntrusTradeStart = null;
    target.tvEntrusTradeEnd = null;
    target.rlResultNo = null;
    target.tvResultNo = null;

    // Removing the listeners drops their reference to the fragment, so the views no longer keep it
    // reachable after unbind.
    view2131298163.setOnClickListener(null);
    view2131298163 = null;
    view2131298164.setOnClickListener(null);
    view2131298164 = null;
    view2131298162.setOnClickListener(null);
    view2131298162 = null;

    super.unbind();
  }
}
