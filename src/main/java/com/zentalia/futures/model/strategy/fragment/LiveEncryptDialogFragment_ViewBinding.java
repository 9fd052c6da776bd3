/*
 * Binds the encrypted-login dialog's views into the fragment's fields and routes clicks on the
 * close icon and the login button to onViewClicked through debouncing listeners that suppress
 * rapid repeat clicks. The constructor fills everything in; unbind reverses it.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class LiveEncryptDialogFragment_ViewBinding implements Unbinder {
  private LiveEncryptDialogFragment target;

  private View ivDialogCloseView;

  private View btnLoginView;

  /**
   * Each lookup throws if its id is missing from the source view, so the layout must contain all
   * six ids.
   */
  @UiThread
  public LiveEncryptDialogFragment_ViewBinding(final LiveEncryptDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", TextInputEditText.class);
    target.viewLoginPhone = Utils.findRequiredViewAsType(source, R.id.view_login_phone, "field 'viewLoginPhone'", TextInputLayout.class);
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tvFailReason, "field 'tvFailReason'", TextView.class);
    // The close icon is looked up once, then cast into the field and also kept here so its
    // listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.iv_dialog_close, "field 'ivDialogClose' and method 'onViewClicked'");
    target.ivDialogClose = Utils.castView(view, R.id.iv_dialog_close, "field 'ivDialogClose'", ImageView.class);
    ivDialogCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login button has no field in the fragment; its view is kept only so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveEncryptDialogFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.etLoginPhone = null;
    target.viewLoginPhone = null;
    target.tvFailReason = null;
    target.ivDialogClose = null;

    // Listeners are removed so the views no longer hold references to the fragment.
    ivDialogCloseView.setOnClickListener(null);
    ivDialogCloseView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
