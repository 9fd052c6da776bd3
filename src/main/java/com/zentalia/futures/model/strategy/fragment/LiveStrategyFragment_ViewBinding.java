/*
 * Binds LiveStrategyFragment's recyclerView field to the R.id.recyclerView view when constructed
 * and clears it on unbind, chaining to the base refresh-fragment binding for the inherited views.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class LiveStrategyFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private LiveStrategyFragment target;

  @UiThread
  public LiveStrategyFragment_ViewBinding(LiveStrategyFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LiveStrategyFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Own fields are cleared before the base binding releases the inherited views.
    super.unbind();
  }
}
