/*
 * Connects AboutActivity's annotated fields and click handler to the views of its layout, using
 * ButterKnife's helpers. The constructor looks up each view and assigns it to the activity. It
 * also gives both buttons a debouncing listener that forwards to AboutActivity.onClick. unbind
 * reverses this and may be called only once.
 */
package com.zentalia.futures.model.mine.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private AboutActivity target;

  /**
   * Kept so unbind can detach the listener set on the user protocol button; the next field does
   * the same for the risk tips button.
   */
  private View view2131296415;

  private View view2131296414;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    // Base toolbar views are bound first, before this class binds its own fields.
    super(target, source);

    this.target = target;

    View view;
    target.ivAboutLogo = Utils.findRequiredViewAsType(source, R.id.iv_about_logo, "field 'ivAboutLogo'", ImageView.class);
    target.tvAboutVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tvAboutVersion'", TextView.class);
    target.tvAboutFirm = Utils.findRequiredViewAsType(source, R.id.tv_about_firm, "field 'tvAboutFirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_about_user_protocol, "field 'btnAboutUserProtocol' and method 'onClick'");
    target.btnAboutUserProtocol = Utils.castView(view, R.id.btn_about_user_protocol, "field 'btnAboutUserProtocol'", TextView.class);
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about_risk_tips, "field 'btnAboutRiskTips' and method 'onClick'");
    target.btnAboutRiskTips = Utils.castView(view, R.id.btn_about_risk_tips, "field 'btnAboutRiskTips'", TextView.class);
    view2131296414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAboutLogo = null;
    target.tvAboutVersion = null;
    target.tvAboutFirm = null;
    target.btnAboutUserProtocol = null;
    target.btnAboutRiskTips = null;

    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131296414.setOnClickListener(null);
    view2131296414 = null;

    // The base bindings are released last, mirroring the constructor order.
    super.unbind();
  }
}
