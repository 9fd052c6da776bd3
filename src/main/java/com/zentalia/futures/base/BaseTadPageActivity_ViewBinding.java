/*
 * Binds tabLayout and viewPager for BaseTadPageActivity on top of the parent class's toolbar
 * bindings, and nulls them on unbind before the parent unbinds. Both lookups are required, so a
 * layout missing R.id.tab_layout or R.id.view_pager fails at bind time rather than leaving a null
 * field. The one-argument constructor searches the window's decor view.
 */
package com.zentalia.futures.base;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

public class BaseTadPageActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private BaseTadPageActivity target;

  @UiThread
  public BaseTadPageActivity_ViewBinding(BaseTadPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseTadPageActivity_ViewBinding(BaseTadPageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BaseTadPageActivity target = this.target;
    // target is cleared on the first unbind, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}
