/*
 * Binds LiveListFragment's four view fields from the inflated layout and wires the login button's
 * click to onViewClicked, and unbind reverses both. The base binding handles the fields declared
 * by the refresh base class, so super runs first when binding and last when unbinding.
 */
package com.zentalia.futures.model.strategy.fragment;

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

public class LiveListFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private LiveListFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View rtvStrategyLoginView;

  @UiThread
  public LiveListFragment_ViewBinding(final LiveListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlStrategyEmpty = Utils.findRequiredViewAsType(source, R.id.rl_strategy_empty, "field 'rlStrategyEmpty'", RelativeLayout.class);
    target.tvStrategyTvtip = Utils.findRequiredViewAsType(source, R.id.tv_strategy_tvtip, "field 'tvStrategyTvtip'", TextView.class);
    // The login view is looked up once and serves both as the bound field and as the click target.
    view = Utils.findRequiredView(source, R.id.rtv_strategy_login, "field 'rtvStrategyLogin' and method 'onViewClicked'");
    target.rtvStrategyLogin = Utils.castView(view, R.id.rtv_strategy_login, "field 'rtvStrategyLogin'", RoundTextView.class);
    rtvStrategyLoginView = view;
    // The debouncing listener collapses rapid repeated taps, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LiveListFragment target = this.target;
    // A second unbind throws instead of silently clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rlStrategyEmpty = null;
    target.tvStrategyTvtip = null;
    target.rtvStrategyLogin = null;

    rtvStrategyLoginView.setOnClickListener(null);
    rtvStrategyLoginView = null;

    super.unbind();
  }
}
