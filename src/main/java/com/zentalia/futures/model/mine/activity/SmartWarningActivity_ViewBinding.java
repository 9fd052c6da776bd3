/*
 * Finds SmartWarningActivity's toolbar button and list by id and type under a root view, after the
 * base class binds its own views. No click listener is attached here because the activity sets its
 * own. unbind clears both fields and throws if it is called a second time.
 */
package com.zentalia.futures.model.mine.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class SmartWarningActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private SmartWarningActivity target;

  @UiThread
  public SmartWarningActivity_ViewBinding(SmartWarningActivity target) {
    // The decor view is the root, so both views must already be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartWarningActivity_ViewBinding(SmartWarningActivity target, View source) {
    super(target, source);

    this.target = target;

    target.btnRightText = Utils.findRequiredViewAsType(source, R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SmartWarningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRightText = null;
    // onData checks this field for null to skip results that arrive late.
    target.recyclerView = null;

    super.unbind();
  }
}
