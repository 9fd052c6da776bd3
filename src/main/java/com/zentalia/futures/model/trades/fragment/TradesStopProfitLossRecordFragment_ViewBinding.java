/*
 * Binds the record fragment's views on top of the base refresh-fragment binding: the super
 * constructor runs first, then recyclerView is looked up and stored. unbind clears this class's
 * field first and then lets the base clear its own; a second call throws.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class TradesStopProfitLossRecordFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private TradesStopProfitLossRecordFragment target;

  @UiThread
  public TradesStopProfitLossRecordFragment_ViewBinding(TradesStopProfitLossRecordFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TradesStopProfitLossRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
