/*
 * Connects CloudAccountSelectActivity to its layout, storing the root layout and the list in the
 * activity's fields. unbind sets them back to null, and the base binding handles the inherited
 * views.
 */
package com.zentalia.futures.model.strategy.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;

public class CloudAccountSelectActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Null after unbind, so a second unbind call throws.
   */
  private CloudAccountSelectActivity target;

  @UiThread
  public CloudAccountSelectActivity_ViewBinding(CloudAccountSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudAccountSelectActivity_ViewBinding(CloudAccountSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type.
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CloudAccountSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLayout = null;
    target.recyclerView = null;

    // Inherited bindings are cleared after this class's own fields.
    super.unbind();
  }
}
