/*
 * Binds MarketFragment's toolbar, radio group and two rounded text buttons to views looked up by
 * id in a given root view, and nulls them again on unbind. The target reference doubles as the
 * flag that tells whether the binding is still live.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.round.RoundTextView;

public class MarketFragment_ViewBinding implements Unbinder {
  private MarketFragment target;

  /**
   * Each lookup throws if its id is absent from source or names a view of another type, so the
   * root view must hold all four ids.
   */
  @UiThread
  public MarketFragment_ViewBinding(MarketFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.btn_left_text = Utils.findRequiredViewAsType(source, R.id.btn_left_text, "field 'btn_left_text'", RoundTextView.class);
    target.btn_right_text = Utils.findRequiredViewAsType(source, R.id.btn_right_text, "field 'btn_right_text'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFragment target = this.target;
    // A second unbind throws instead of repeating, because the first one already nulled the target
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.radioGroup = null;
    target.btn_left_text = null;
    target.btn_right_text = null;
  }
}
