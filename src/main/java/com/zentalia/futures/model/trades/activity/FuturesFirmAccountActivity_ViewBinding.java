/*
 * Binds FuturesFirmAccountActivity's views. It finds the required RecyclerView and guidance button
 * in a root view, sends button clicks to onClick through a debouncing listener, and unbind clears
 * both again.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;

public class FuturesFirmAccountActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private FuturesFirmAccountActivity target;

  /**
   * The guidance button is kept here so unbind can detach its click listener.
   */
  private View view2131296437;

  @UiThread
  public FuturesFirmAccountActivity_ViewBinding(FuturesFirmAccountActivity target) {
    // The one-argument constructor searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FuturesFirmAccountActivity_ViewBinding(final FuturesFirmAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_guidance, "method 'onClick'");
    view2131296437 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so one
    // burst of taps opens the guide once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FuturesFirmAccountActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131296437.setOnClickListener(null);
    view2131296437 = null;

    // The base binding is released only after this class's own fields and listener are cleared.
    super.unbind();
  }
}
