/*
 * Connects the activity's recyclerView field to the R.id.recyclerView view under the given root,
 * or under the window's decor view when only the activity is passed. Lookup fails if that view is
 * missing, and unbind clears the field before the base class unbinds.
 */
package com.zentalia.futures.model.market.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;

public class MarketTargetSettingActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private MarketTargetSettingActivity target;

  @UiThread
  public MarketTargetSettingActivity_ViewBinding(MarketTargetSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketTargetSettingActivity_ViewBinding(MarketTargetSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MarketTargetSettingActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
