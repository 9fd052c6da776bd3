/*
 * Connects the floating window's views to the service's fields and its close button to onClick,
 * and later clears those references. The constructor runs from ButterKnife.bind in
 * FloatingViewService, and the service calls unbind from onDestroy. unbind may succeed only once.
 */
package com.zentalia.futures.model.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class FloatingViewService_ViewBinding implements Unbinder {
  private FloatingViewService target;

  private View ivFloatingCloseView;

  @UiThread
  public FloatingViewService_ViewBinding(FloatingViewService target, View source) {
    this.target = target;

    View view;
    // Each view must exist in the layout and have the expected type. ButterKnife's Utils throws
    // otherwise, and the quoted description names the field and method involved.
    view = Utils.findRequiredView(source, R.id.iv_floating_close, "field 'ivFloatingClose' and method 'onClick'");
    target.ivFloatingClose = Utils.castView(view, R.id.iv_floating_close, "field 'ivFloatingClose'", ImageView.class);
    // The close view is kept so that unbind can detach its click listener.
    ivFloatingCloseView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding to the
    // service's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvFloatingName = Utils.findRequiredViewAsType(source, R.id.tv_floating_name, "field 'tvFloatingName'", TextView.class);
    target.tvFloatingType = Utils.findRequiredViewAsType(source, R.id.tv_floating_type, "field 'tvFloatingType'", TextView.class);
    target.tvFloatingPrice = Utils.findRequiredViewAsType(source, R.id.tv_floating_price, "field 'tvFloatingPrice'", TextView.class);
    target.tvFloatingCang = Utils.findRequiredViewAsType(source, R.id.tv_floating_cang, "field 'tvFloatingCang'", TextView.class);
    target.tvFloatingSide = Utils.findRequiredViewAsType(source, R.id.tv_floating_side, "field 'tvFloatingSide'", TextView.class);
    target.tvFloatingSide1 = Utils.findRequiredViewAsType(source, R.id.tv_floating_side1, "field 'tvFloatingSide1'", TextView.class);
    target.tvFloatingOffset = Utils.findRequiredViewAsType(source, R.id.tv_floating_offset, "field 'tvFloatingOffset'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatingViewService target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFloatingClose = null;
    target.tvFloatingName = null;
    target.tvFloatingType = null;
    target.tvFloatingPrice = null;
    target.tvFloatingCang = null;
    target.tvFloatingSide = null;
    target.tvFloatingSide1 = null;
    target.tvFloatingOffset = null;

    // Clearing the listener drops the anonymous listener's reference to the service.
    ivFloatingCloseView.setOnClickListener(null);
    ivFloatingCloseView = null;
  }
}
