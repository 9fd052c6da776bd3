/*
 * Binds MarketListFragment's sort header, main list and bottom horizontal list by id, on top of
 * the refresh-fragment binding, and nulls them on unbind. Calling unbind twice throws.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;
import com.zentalia.futures.model.market.view.ChooseHeadView;

public class MarketListFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private MarketListFragment target;

  /**
   * If any of the three ids is missing from source or names a view of another type, the lookup
   * throws, so both lists must exist in the root view.
   */
  @UiThread
  public MarketListFragment_ViewBinding(MarketListFragment target, View source) {
    super(target, source);
    this.target = target;

    target.viewChooseHead = Utils.findRequiredViewAsType(source, R.id.view_choose_head, "field 'viewChooseHead'", ChooseHeadView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewBottom = Utils.findRequiredViewAsType(source, R.id.recyclerViewBottom, "field 'recyclerViewBottom'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MarketListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewChooseHead = null;
    target.recyclerView = null;
    target.recyclerViewBottom = null;

    // The parent's unbind runs last, after this class has nulled its target and its own three
    // fields.
    super.unbind();
  }
}
