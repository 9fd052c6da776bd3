/*
 * Binds CloudAccountActivity's fields to their views by id after the superclass binding has run,
 * and wires five clickable views to the activity's single onClick. Each lookup is required, so a
 * missing id or a view of the wrong type fails at bind time with a message naming the field. The
 * clickable views are also kept in this object so that unbind can detach their listeners. unbind
 * must run at most once, because a second call throws.
 */
package com.zentalia.futures.model.strategy.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class CloudAccountActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Cleared by unbind and checked there to detect a second call.
   */
  private CloudAccountActivity target;

  /**
   * These five are kept only so unbind can remove the click listeners after the target's fields
   * are nulled.
   */
  private View btnCloudNumSubView;
  private View btnCloudNumAddView;
  private View tvProtocolView;
  private View tvOkView;
  private View tvAgreeView;

  @UiThread
  public CloudAccountActivity_ViewBinding(CloudAccountActivity target) {
    // Uses the window's decor view as the root to search for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudAccountActivity_ViewBinding(final CloudAccountActivity target, View source) {
    // The superclass binding runs before any of this class's lookups.
    super(target, source);

    this.target = target;

    View view;
    target.tvStrategyName = Utils.findRequiredViewAsType(source, R.id.tvStrategyName, "field 'tvStrategyName'", TextView.class);
    target.tvTrusteepPrice = Utils.findRequiredViewAsType(source, R.id.tvTrusteepPrice, "field 'tvTrusteepPrice'", TextView.class);
    target.tvFirmName = Utils.findRequiredViewAsType(source, R.id.tvFirmName, "field 'tvFirmName'", TextView.class);
    target.tvCloudPrice = Utils.findRequiredViewAsType(source, R.id.tv_cloud_price, "field 'tvCloudPrice'", TextView.class);
    target.etCloudNum = Utils.findRequiredViewAsType(source, R.id.et_cloud_num, "field 'etCloudNum'", EditText.class);
    // findRequiredView followed by castView splits the lookup from the cast, so the raw view can
    // also be kept for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_cloud_num_sub, "field 'btnCloudNumSub' and method 'onClick'");
    target.btnCloudNumSub = Utils.castView(view, R.id.btn_cloud_num_sub, "field 'btnCloudNumSub'", RoundTextView.class);
    btnCloudNumSubView = view;
    // DebouncingOnClickListener suppresses a repeat click arriving right after the first, then
    // forwards to the shared onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cloud_num_add, "field 'btnCloudNumAdd' and method 'onClick'");
    target.btnCloudNumAdd = Utils.castView(view, R.id.btn_cloud_num_add, "field 'btnCloudNumAdd'", RoundTextView.class);
    btnCloudNumAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCloudNum = Utils.findRequiredViewAsType(source, R.id.tv_cloud_num, "field 'tvCloudNum'", TextView.class);
    target.tvCloudAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_cloud_all_price, "field 'tvCloudAllPrice'", TextView.class);
    target.etStopLoss = Utils.findRequiredViewAsType(source, R.id.et_stop_loss, "field 'etStopLoss'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvProtocol, "field 'tvProtocol' and method 'onClick'");
    target.tvProtocol = Utils.castView(view, R.id.tvProtocol, "field 'tvProtocol'", TextView.class);
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'onClick'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", RoundTextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
    target.llProtocol = Utils.findRequiredViewAsType(source, R.id.llProtocol, "field 'llProtocol'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvAgree, "field 'tvAgree' and method 'onClick'");
    target.tvAgree = Utils.castView(view, R.id.tvAgree, "field 'tvAgree'", TextView.class);
    tvAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CloudAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes any later unbind call throw.
    this.target = null;

    target.tvStrategyName = null;
    target.tvTrusteepPrice = null;
    target.tvFirmName = null;
    target.tvCloudPrice = null;
    target.etCloudNum = null;
    target.btnCloudNumSub = null;
    target.btnCloudNumAdd = null;
    target.tvCloudNum = null;
    target.tvCloudAllPrice = null;
    target.etStopLoss = null;
    target.tvProtocol = null;
    target.tvOk = null;
    target.viewLayout = null;
    target.llProtocol = null;
    target.tvAgree = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    btnCloudNumSubView.setOnClickListener(null);
    btnCloudNumSubView = null;
    btnCloudNumAddView.setOnClickListener(null);
    btnCloudNumAddView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;

    // The superclass unbinds its own fields last, the reverse of the order used in construction.
    super.unbind();
  }
}
