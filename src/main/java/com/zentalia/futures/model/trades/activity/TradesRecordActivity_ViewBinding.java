/*
 * Connects TradesRecordActivity's recyclerView field to the R.id.recyclerView view under a root
 * view, and sets the field back to null on unbind before the parent clears its own bindings.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;

public class TradesRecordActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private TradesRecordActivity target;

  @UiThread
  public TradesRecordActivity_ViewBinding(TradesRecordActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradesRecordActivity_ViewBinding(TradesRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails at bind time if the view is absent or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TradesRecordActivity target = this.target;
    // Unbinding works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
