/*
 * ButterKnife binding for EntrusTradeConfigActivity. The constructors find the RecyclerView in the
 * window's decor view, or in the given source view, and assign it to the activity field. unbind
 * clears that field and throws if called a second time.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;

public class EntrusTradeConfigActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private EntrusTradeConfigActivity target;

  @UiThread
  public EntrusTradeConfigActivity_ViewBinding(EntrusTradeConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntrusTradeConfigActivity_ViewBinding(EntrusTradeConfigActivity target, View source) {
    super(target, source);

    this.target = target;

    // This lookup fails at bind time if the id is missing from the layout or is not a
    // RecyclerView.
    target.rvEntrustTradeConfig = Utils.findRequiredViewAsType(source, R.id.rv_entrusttrade_config, "field 'rvEntrustTradeConfig'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EntrusTradeConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEntrustTradeConfig = null;

    super.unbind();
  }
}
