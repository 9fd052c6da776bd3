/*
 * Looks up five views of the strategy screen inside a given root view and stores them in the
 * matching fields of a StrategyFragment. unbind sets the same five fields back to null. The
 * constructor and unbind must be paired once: the held target is dropped on the first unbind, and
 * a second call throws.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class StrategyFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and the first unbind; null afterwards means the
   * bindings are already cleared.
   */
  private StrategyFragment target;

  @UiThread
  public StrategyFragment_ViewBinding(StrategyFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source with the given type and fails otherwise; the
    // quoted text names the field in that error.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.viewToolbarLine = Utils.findRequiredView(source, R.id.view_toolbar_line, "field 'viewToolbarLine'");
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so any
    // later unbind hits the null check and throws.
    StrategyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.viewToolbarLine = null;
    target.coordinatorLayout = null;
    target.toolbar = null;
    target.appbarLayout = null;
  }
}
