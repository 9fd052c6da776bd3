/*
 * Binds the tab layout, pager and open-account panel into TradesOrderTadPageFragment's fields and
 * routes clicks on its three buttons to its onClick. unbind reverses all of this, and it can run
 * only once.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

public class TradesOrderTadPageFragment_ViewBinding implements Unbinder {
  private TradesOrderTadPageFragment target;

  /**
   * Each button view is kept so that unbind can clear its click listener.
   */
  private View view2131296417;

  private View view2131296457;

  private View view2131296416;

  @UiThread
  public TradesOrderTadPageFragment_ViewBinding(final TradesOrderTadPageFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
    // contain every one of these IDs.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewOpenAccount = Utils.findRequiredViewAsType(source, R.id.view_open_account, "field 'viewOpenAccount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_futures, "method 'onClick'");
    view2131296417 = view;
    // DebouncingOnClickListener ignores quick repeat clicks before passing the clicked view to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_account, "method 'onClick'");
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_account, "method 'onClick'");
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TradesOrderTadPageFragment target = this.target;
    // Because target is cleared below, a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, initViewPager sees viewOpenAccount as null and returns early.
    target.tabLayout = null;
    target.viewPager = null;
    target.viewOpenAccount = null;

    // Removing the listeners stops clicks from reaching the fragment after unbind.
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
  }
}
