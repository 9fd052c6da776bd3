/*
 * Binds BaseRefreshActivity's refreshLayout from the view tree on top of the parent class's
 * toolbar bindings, and clears it on unbind before the parent unbinds. The lookup is optional, so
 * a layout without R.id.refreshLayout leaves the field null instead of failing. The one-argument
 * constructor searches the window's decor view.
 */
package com.zentalia.futures.base;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.refresh.RefreshLayout;

public class BaseRefreshActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private BaseRefreshActivity target;

  @UiThread
  public BaseRefreshActivity_ViewBinding(BaseRefreshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRefreshActivity_ViewBinding(BaseRefreshActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseRefreshActivity target = this.target;
    // target is nulled on the first unbind, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;

    super.unbind();
  }
}
