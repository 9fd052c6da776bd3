/*
 * Binds AccoutCenterActivity's fields and its onClick handler to the layout's views with
 * ButterKnife's helpers. The constructor assigns the avatar, phone, name, name row and logout
 * views. It gives the name row and the logout text a debouncing listener that forwards to the
 * activity's onClick. unbind clears those listeners and fields and can run only once.
 */
package com.zentalia.futures.model.mine.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;

public class AccoutCenterActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private AccoutCenterActivity target;

  /**
   * Holds the name row so unbind can remove its click listener; the following field holds the
   * logout text for the same purpose.
   */
  private View view2131298535;

  private View view2131298272;

  @UiThread
  public AccoutCenterActivity_ViewBinding(AccoutCenterActivity target) {
    // With no explicit root, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccoutCenterActivity_ViewBinding(final AccoutCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivDataAvatar = Utils.findRequiredViewAsType(source, R.id.iv_data_avatar, "field 'ivDataAvatar'", ImageView.class);
    target.tvDataPhone = Utils.findRequiredViewAsType(source, R.id.tv_data_phone, "field 'tvDataPhone'", TextView.class);
    target.tvDataName = Utils.findRequiredViewAsType(source, R.id.tv_data_name, "field 'tvDataName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_name, "field 'viewName' and method 'onClick'");
    target.viewName = Utils.castView(view, R.id.view_name, "field 'viewName'", RelativeLayout.class);
    view2131298535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_logout, "field 'tvMineLogout' and method 'onClick'");
    target.tvMineLogout = Utils.castView(view, R.id.tv_mine_logout, "field 'tvMineLogout'", TextView.class);
    view2131298272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccoutCenterActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDataAvatar = null;
    target.tvDataPhone = null;
    target.tvDataName = null;
    target.viewName = null;
    target.tvMineLogout = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    view2131298535.setOnClickListener(null);
    view2131298535 = null;
    view2131298272.setOnClickListener(null);
    view2131298272 = null;

    super.unbind();
  }
}
