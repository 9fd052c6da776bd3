/*
 * Binds the history-signal RecyclerView into a StrategyHistorySignFragment after the parent
 * binding class has bound its own fields. unbind clears that field first and then hands over to
 * the parent.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class StrategyHistorySignFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private StrategyHistorySignFragment target;

  @UiThread
  public StrategyHistorySignFragment_ViewBinding(StrategyHistorySignFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StrategyHistorySignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the held target first makes a second unbind throw here, before it reaches the
    // parent's unbind.
    this.target = null;

    target.recyclerView = null;

    // The parent's bindings are released last, after this class's own field.
    super.unbind();
  }
}
