/*
 * Binds PushSettingActivity's recyclerView field to its view under the given root and clears it on
 * unbind, and the base class does the same for its own views.
 */
package com.zentalia.futures.model.mine.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;

public class PushSettingActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private PushSettingActivity target;

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target) {
    // Uses the window's decor view as the root, so it needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PushSettingActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
