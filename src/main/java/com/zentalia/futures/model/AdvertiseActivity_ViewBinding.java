/*
 * Wires AdvertiseActivity's two annotated views to its fields and routes clicks on both views to
 * its single onClick handler. The one-argument constructor binds against the activity's decor
 * view. The two-argument constructor looks up each view by id, fails if the view is missing, casts
 * it into the target field and installs a debouncing click listener. unbind reverses this by
 * clearing the fields and listeners, and it may be called only once.
 */
package com.zentalia.futures.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class AdvertiseActivity_ViewBinding implements Unbinder {
  private AdvertiseActivity target;

  /**
   * Kept so unbind can detach the listener from this exact view.
   */
  private View view2131298105;

  private View view2131297038;

  @UiThread
  public AdvertiseActivity_ViewBinding(AdvertiseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertiseActivity_ViewBinding(final AdvertiseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_adverise_time, "field 'tvAdveriseTime' and method 'onClick'");
    target.tvAdveriseTime = Utils.castView(view, R.id.tv_adverise_time, "field 'tvAdveriseTime'", TextView.class);
    view2131298105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_adverise, "field 'ivAdverise' and method 'onClick'");
    target.ivAdverise = Utils.castView(view, R.id.iv_adverise, "field 'ivAdverise'", ImageView.class);
    view2131297038 = view;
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
    AdvertiseActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdveriseTime = null;
    target.ivAdverise = null;

    view2131298105.setOnClickListener(null);
    view2131298105 = null;
    view2131297038.setOnClickListener(null);
    view2131297038 = null;
  }
}
