/*
 * ButterKnife binding for BaseTadPageFragment. The constructor finds the tab layout and the view
 * pager inside the inflated layout and assigns them to the fragment's fields, and unbind clears
 * them again. The binding keeps a reference to the fragment until unbind runs, and unbind may run
 * only once.
 */
package com.zentalia.futures.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

/**
 * Both views are required: a missing id or a wrong view type throws during binding.
 */
public class BaseTadPageFragment_ViewBinding implements Unbinder {
  private BaseTadPageFragment target;

  @UiThread
  public BaseTadPageFragment_ViewBinding(BaseTadPageFragment target, View source) {
    this.target = target;

    // Each lookup searches inside source by id; the quoted field name only appears in the error
    // message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTadPageFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding no longer holds the fragment.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
