/*
 * Fills the three view fields of a FooterTipView from a source view and clears them again on
 * unbind; each lookup fails with an exception if the id is missing or the view has the wrong type.
 */
package com.zentalia.futures.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class FooterTipView_ViewBinding implements Unbinder {
  private FooterTipView target;

  @UiThread
  public FooterTipView_ViewBinding(FooterTipView target) {
    // Looks up the views inside the target itself.
    this(target, target);
  }

  @UiThread
  public FooterTipView_ViewBinding(FooterTipView target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.tvFooterTip = Utils.findRequiredViewAsType(source, R.id.tv_footer_tip, "field 'tvFooterTip'", AppCompatTextView.class);
    target.tvFooterRisk = Utils.findRequiredViewAsType(source, R.id.tv_footer_risk, "field 'tvFooterRisk'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FooterTipView target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes that second call fail.
    this.target = null;

    target.relativeLayout = null;
    target.tvFooterTip = null;
    target.tvFooterRisk = null;
  }
}
