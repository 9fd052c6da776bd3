/*
 * Wires FuturesFirmLoginActivity to its layout with ButterKnife. It finds the required recycler
 * view for the activity's field and sends clicks on the open-account button to onClick through a
 * debouncing listener. unbind clears the field and the listener, and it may run only once per
 * binding.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;

public class FuturesFirmLoginActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private FuturesFirmLoginActivity target;

  /**
   * Keeps the button so unbind can detach its listener later.
   */
  private View view2131296457;

  @UiThread
  public FuturesFirmLoginActivity_ViewBinding(FuturesFirmLoginActivity target) {
    // Binds against the window's decor view, so the content view must already be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FuturesFirmLoginActivity_ViewBinding(final FuturesFirmLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView fails if the layout lacks btn_open_account; the string names the target in
    // that error.
    view2131296457 = Utils.findRequiredView(source, R.id.btn_open_account, "method 'onClick'");
    view2131296457.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FuturesFirmLoginActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131296457.setOnClickListener(null);
    view2131296457 = null;

    super.unbind();
  }
}
