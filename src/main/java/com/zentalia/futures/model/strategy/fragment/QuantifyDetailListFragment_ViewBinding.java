/*
 * Binds QuantifyDetailListFragment's list, empty panel, login button and tip text, and routes
 * login-button clicks to onViewClicked through a debounced listener. unbind nulls each bound
 * field, detaches that listener and then defers to the base refresh-fragment binding.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class QuantifyDetailListFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private QuantifyDetailListFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View loginView;

  @UiThread
  public QuantifyDetailListFragment_ViewBinding(final QuantifyDetailListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyRootView = Utils.findRequiredViewAsType(source, R.id.emptyRootView, "field 'emptyRootView'", ConstraintLayout.class);
    View view;
    // The view is looked up once, then cast for the field and reused for the click handler.
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", RoundTextView.class);
    loginView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so the login dialog is not opened
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    QuantifyDetailListFragment target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyRootView = null;
    target.tvLogin = null;
    target.tvTip = null;

    // Detaching the listener stops the view from calling back into the unbound fragment.
    loginView.setOnClickListener(null);
    loginView = null;

    super.unbind();
  }
}
