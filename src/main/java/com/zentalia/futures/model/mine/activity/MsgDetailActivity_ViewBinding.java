/*
 * Binds MsgDetailActivity's recycler view from the layout on construction and clears it in unbind,
 * after which the base refresh bindings are released.
 */
package com.zentalia.futures.model.mine.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;

public class MsgDetailActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private MsgDetailActivity target;

  @UiThread
  public MsgDetailActivity_ViewBinding(MsgDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgDetailActivity_ViewBinding(MsgDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MsgDetailActivity target = this.target;
    // Calling unbind twice throws here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
