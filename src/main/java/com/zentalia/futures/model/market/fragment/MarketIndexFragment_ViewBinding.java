/*
 * Binds MarketIndexFragment's list and sort header to views found by id, on top of the
 * refresh-fragment binding, and clears them on unbind. A second unbind throws before anything is
 * cleared.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;
import com.zentalia.futures.model.market.view.ChooseHeadView;

public class MarketIndexFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private MarketIndexFragment target;

  @UiThread
  public MarketIndexFragment_ViewBinding(MarketIndexFragment target, View source) {
    // The parent binding runs before this class sets its own two fields.
    super(target, source);
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewChooseHead = Utils.findRequiredViewAsType(source, R.id.view_choose_head, "field 'viewChooseHead'", ChooseHeadView.class);
  }

  @Override
  public void unbind() {
    MarketIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.viewChooseHead = null;

    // This class's fields are cleared before the parent's unbind runs last.
    super.unbind();
  }
}
