/*
 * Sets a BaseRefreshFragment's refreshLayout from a given root view and nulls it again on unbind.
 * The lookup is optional, so the field stays null when R.id.refreshLayout is absent. No
 * constructor finds the root on its own, and a second unbind throws IllegalStateException because
 * the first one clears target.
 */
package com.zentalia.futures.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.refresh.RefreshLayout;

public class BaseRefreshFragment_ViewBinding implements Unbinder {
  private BaseRefreshFragment target;

  @UiThread
  public BaseRefreshFragment_ViewBinding(BaseRefreshFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRefreshFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
  }
}
