/*
 * ButterKnife binding that assigns the fragment's recyclerView from the layout's recyclerView id
 * in the constructor, and clears both that field and its own fragment reference in unbind. A
 * missing view, or a view of a different type, throws during binding.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

/**
 * Binds CloudAccountOperateFragment's list from the inflated layout; unbind() nulls it again.
 */
public class CloudAccountOperateFragment_ViewBinding implements Unbinder {
  private CloudAccountOperateFragment target;

  @UiThread
  public CloudAccountOperateFragment_ViewBinding(CloudAccountOperateFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudAccountOperateFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
