/*
 * Binds MarketWarningActivity's seven @BindView fields to views in its layout and clears them
 * again. The one-argument constructor uses the window's decor view as the root, and every lookup
 * is required, so a missing id or wrong view type fails while binding. unbind nulls the fields,
 * which is what makes onData's tvName check return early, then hands off to the parent binding.
 */
package com.zentalia.futures.model.market.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class MarketWarningActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private MarketWarningActivity target;

  @UiThread
  public MarketWarningActivity_ViewBinding(MarketWarningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketWarningActivity_ViewBinding(MarketWarningActivity target, View source) {
    // The parent binding runs first with the same root.
    super(target, source);

    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tvSymbol, "field 'tvSymbol'", TextView.class);
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tvCurrentPrice, "field 'tvCurrentPrice'", TextView.class);
    target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tvProfit, "field 'tvProfit'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.btnRightText = Utils.findRequiredViewAsType(source, R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    MarketWarningActivity target = this.target;
    // A cleared target marks the bindings as released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvSymbol = null;
    target.tvCurrentPrice = null;
    target.tvProfit = null;
    target.recyclerView = null;
    target.nestedScrollView = null;
    target.btnRightText = null;

    super.unbind();
  }
}
