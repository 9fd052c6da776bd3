/*
 * Connects TradesBankTadPageActivity's btnRightText field to its view under a root view; unbind
 * clears it once and then clears the base binding.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseTadPageActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class TradesBankTadPageActivity_ViewBinding extends BaseTadPageActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private TradesBankTadPageActivity target;

  @UiThread
  public TradesBankTadPageActivity_ViewBinding(TradesBankTadPageActivity target) {
    // The window's decor view is the root, so the whole layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradesBankTadPageActivity_ViewBinding(TradesBankTadPageActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view is not a RoundTextView.
    target.btnRightText = Utils.findRequiredViewAsType(source, R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    TradesBankTadPageActivity target = this.target;
    // A second unbind fails here instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRightText = null;

    super.unbind();
  }
}
