/*
 * Binds the overview RecyclerView into a StrategySurveryFragment after the parent binding class
 * has bound its own fields. unbind clears that field before the parent clears the rest.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class StrategySurveryFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private StrategySurveryFragment target;

  @UiThread
  public StrategySurveryFragment_ViewBinding(StrategySurveryFragment target, View source) {
    super(target, source);

    this.target = target;

    target.surveryRecyclerView = Utils.findRequiredViewAsType(source, R.id.surveryRecyclerView, "field 'surveryRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StrategySurveryFragment target = this.target;
    // A second unbind throws here, before it reaches the parent's unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surveryRecyclerView = null;

    // The parent runs last, after this class's own field has been released.
    super.unbind();
  }
}
