/*
 * Uses ButterKnife to bind MarketNewsFragment's recyclerView field to its view by id, on top of
 * the base refresh-fragment bindings. unbind clears the field, then the base bindings.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class MarketNewsFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private MarketNewsFragment target;

  @UiThread
  public MarketNewsFragment_ViewBinding(MarketNewsFragment target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MarketNewsFragment target = this.target;
    // unbind works only once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
