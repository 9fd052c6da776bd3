/*
 * Binds FuturesFirmEditActivity's views from a root view: the list, the select-all checkbox, the
 * delete label and the right-hand text button. Checked-state changes on select-all are forwarded
 * to onCheckedChanged(CompoundButton, boolean). Delete clicks reach onClick through a debouncing
 * listener. unbind sets the four fields to null, detaches both listeners, and throws if called a
 * second time.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class FuturesFirmEditActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private FuturesFirmEditActivity target;

  /**
   * The select-all checkbox is kept so unbind can remove its checked-change listener.
   */
  private View view2131296544;

  /**
   * The delete label is kept so unbind can remove its click listener.
   */
  private View view2131298144;

  @UiThread
  public FuturesFirmEditActivity_ViewBinding(FuturesFirmEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FuturesFirmEditActivity_ViewBinding(final FuturesFirmEditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The description string goes into the exception that findRequiredView throws when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.cb_check_all, "field 'cbCheckAll' and method 'onCheckedChanged'");
    target.cbCheckAll = Utils.castView(view, R.id.cb_check_all, "field 'cbCheckAll'", CheckBox.class);
    view2131296544 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Every state change reaches this call, including the activity's own setChecked from a row
        // change, which is why the activity guards the handler with mBroadcasting.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view2131298144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is set on this button here, because initRightBtn in the activity attaches its
    // click handler.
    target.btnRightText = Utils.findRequiredViewAsType(source, R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    FuturesFirmEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.cbCheckAll = null;
    target.tvDelete = null;
    target.btnRightText = null;

    ((CompoundButton) view2131296544).setOnCheckedChangeListener(null);
    // The listeners are removed before the references are cleared, so the views no longer call
    // back into the unbound activity.
    view2131296544 = null;
    view2131298144.setOnClickListener(null);
    view2131298144 = null;

    // The base toolbar binding is released last.
    super.unbind();
  }
}
