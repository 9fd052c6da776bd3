/*
 * Binds LiveFragment's toolbar, title, no-login layout, service-number text and content frame into
 * its fields. It routes clicks on four views to the fragment's single onClick through debouncing
 * listeners that suppress rapid repeat clicks. The constructor sets up every binding, and unbind
 * clears the fields and listeners, after which it cannot be called again.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  private View tvServiceTelView;

  private View btnRightTextView;

  private View btnOpenAccountView;

  private View btnAddAccountView;

  /**
   * Each required lookup throws if its id is absent from the source view, so a layout missing any
   * of the nine ids fails here.
   */
  @UiThread
  public LiveFragment_ViewBinding(final LiveFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewLiveNologin = Utils.findRequiredViewAsType(source, R.id.view_live_nologin, "field 'viewLiveNologin'", LinearLayout.class);
    // The service-number text is both a field and a click target, so one lookup feeds the cast
    // field and the stored view used to detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_service_tel, "field 'tvServiceTel' and method 'onClick'");
    target.tvServiceTel = Utils.castView(view, R.id.tv_service_tel, "field 'tvServiceTel'", TextView.class);
    tvServiceTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.contentFrame, "field 'contentFrame'", FrameLayout.class);
    // This view and the open-account and add-account buttons get only click listeners, with no
    // fragment fields. Each view is kept here just to remove its listener in unbind.
    view = Utils.findRequiredView(source, R.id.btn_right_text, "method 'onClick'");
    btnRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_account, "method 'onClick'");
    btnOpenAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_account, "method 'onClick'");
    btnAddAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragment target = this.target;
    // Nulling target before clearing makes a repeated unbind throw rather than touch
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.viewLiveNologin = null;
    target.tvServiceTel = null;
    target.contentFrame = null;

    // Removing the four listeners stops the views from calling back into a fragment whose bindings
    // are gone.
    tvServiceTelView.setOnClickListener(null);
    tvServiceTelView = null;
    btnRightTextView.setOnClickListener(null);
    btnRightTextView = null;
    btnOpenAccountView.setOnClickListener(null);
    btnOpenAccountView = null;
    btnAddAccountView.setOnClickListener(null);
    btnAddAccountView = null;
  }
}
