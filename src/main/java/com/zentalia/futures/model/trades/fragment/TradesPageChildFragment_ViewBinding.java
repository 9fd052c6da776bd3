/*
 * ButterKnife binding for TradesPageChildFragment's list. The constructor requires a RecyclerView
 * with id recyclerView in source and stores it on the fragment, and unbind clears it, once.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class TradesPageChildFragment_ViewBinding implements Unbinder {
  private TradesPageChildFragment target;

  @UiThread
  public TradesPageChildFragment_ViewBinding(TradesPageChildFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradesPageChildFragment target = this.target;
    // Guards against unbinding twice; the second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
