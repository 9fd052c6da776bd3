/*
 * Connects TradesOrderActivity's radioGroup field to the R.id.radioGroup view under a root view,
 * and sets the field back to null on unbind.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;

public class TradesOrderActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private TradesOrderActivity target;

  @UiThread
  public TradesOrderActivity_ViewBinding(TradesOrderActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradesOrderActivity_ViewBinding(TradesOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails at bind time if the view is absent or is not a RadioGroup.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    TradesOrderActivity target = this.target;
    // Unbinding works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;

    super.unbind();
  }
}
