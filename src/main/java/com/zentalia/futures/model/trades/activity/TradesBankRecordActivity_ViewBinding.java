/*
 * Connects TradesBankRecordActivity's recyclerView field to its view under a root view; unbind
 * clears it once and then clears the base binding.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;

public class TradesBankRecordActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private TradesBankRecordActivity target;

  @UiThread
  public TradesBankRecordActivity_ViewBinding(TradesBankRecordActivity target) {
    // The window's decor view is the root, so the whole layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradesBankRecordActivity_ViewBinding(TradesBankRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TradesBankRecordActivity target = this.target;
    // A second unbind fails here instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
