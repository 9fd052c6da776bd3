/*
 * Binds MsgCenterActivity's recycler view and its right-hand text button from the layout. The
 * button's click handler is set in the activity itself, so no listener is attached or removed
 * here. unbind clears both fields once, then releases the base refresh bindings.
 */
package com.zentalia.futures.model.mine.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class MsgCenterActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private MsgCenterActivity target;

  @UiThread
  public MsgCenterActivity_ViewBinding(MsgCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgCenterActivity_ViewBinding(MsgCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnRightText = Utils.findRequiredViewAsType(source, R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    MsgCenterActivity target = this.target;
    // A repeat unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnRightText = null;

    super.unbind();
  }
}
