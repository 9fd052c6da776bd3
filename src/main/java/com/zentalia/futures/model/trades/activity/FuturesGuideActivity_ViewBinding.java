/*
 * Wires FuturesGuideActivity to its layout with ButterKnife. It finds the required image view and
 * the up and down text views for the activity's fields, and routes clicks on both buttons to
 * onViewClicked through debouncing listeners, which drop rapid repeat taps. unbind nulls all three
 * fields, detaches both listeners, and may run only once.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;

public class FuturesGuideActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private FuturesGuideActivity target;

  /**
   * Holds the up button so unbind can detach its listener.
   */
  private View view2131296439;

  /**
   * Holds the down button so unbind can detach its listener.
   */
  private View view2131296438;

  @UiThread
  public FuturesGuideActivity_ViewBinding(FuturesGuideActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FuturesGuideActivity_ViewBinding(final FuturesGuideActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivGuideImg = Utils.findRequiredViewAsType(source, R.id.iv_guide_img, "field 'ivGuideImg'", ImageView.class);
    // One local is reused because each button is both a bound field and a click source.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_guide_up, "field 'btnGuideUp' and method 'onViewClicked'");
    // The cast fails if btn_guide_up is not a TextView, which the activity needs to change its
    // color and style.
    target.btnGuideUp = Utils.castView(view, R.id.btn_guide_up, "field 'btnGuideUp'", TextView.class);
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guide_down, "field 'btnGuideDown' and method 'onViewClicked'");
    // The down button is also kept as a field because onViewClicked reads and changes its text.
    target.btnGuideDown = Utils.castView(view, R.id.btn_guide_down, "field 'btnGuideDown'", TextView.class);
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FuturesGuideActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuideImg = null;
    target.btnGuideUp = null;
    target.btnGuideDown = null;

    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;

    super.unbind();
  }
}
