/*
 * Wires `TradesSelectGateWayActivity`'s fields to its layout views. The refresh and confirm
 * buttons both forward clicks to the activity's `onClick`, which tells them apart by view ID. The
 * clickable views are kept in fields so that `unbind` can detach their listeners before dropping
 * them.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class TradesSelectGateWayActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private TradesSelectGateWayActivity target;

  /**
   * Kept only so that `unbind` can remove the click listeners from these views.
   */
  private View btnRightRefrshView;
  private View btnApiAddressConfirmView;

  @UiThread
  public TradesSelectGateWayActivity_ViewBinding(TradesSelectGateWayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradesSelectGateWayActivity_ViewBinding(final TradesSelectGateWayActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnRightText = Utils.findRequiredViewAsType(source, R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
    View view;
    // A required-view lookup whose error message names both the field and the `onClick` method,
    // since this ID is needed for both.
    view = Utils.findRequiredView(source, R.id.btn_right_refrsh, "field 'btnRightRefrsh' and method 'onClick'");
    target.btnRightRefrsh = Utils.castView(view, R.id.btn_right_refrsh, "field 'btnRightRefrsh'", TextView.class);
    btnRightRefrshView = view;
    // `DebouncingOnClickListener` drops clicks that arrive right after another handled click.
    // Repeated fast taps on refresh therefore do not start a second round of ping tasks at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apiaddress_confirm, "field 'btnApiAddressConfirm' and method 'onClick'");
    target.btnApiAddressConfirm = Utils.castView(view, R.id.btn_apiaddress_confirm, "field 'btnApiAddressConfirm'", RoundTextView.class);
    btnApiAddressConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TradesSelectGateWayActivity target = this.target;
    // A second `unbind` call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnRightText = null;
    target.btnRightRefrsh = null;
    target.btnApiAddressConfirm = null;

    // The listeners are removed so the views no longer hold on to the activity through the click
    // callbacks.
    btnRightRefrshView.setOnClickListener(null);
    btnRightRefrshView = null;
    btnApiAddressConfirmView.setOnClickListener(null);
    btnApiAddressConfirmView = null;

    super.unbind();
  }
}
