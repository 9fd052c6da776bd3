/*
 * Binds the fragment's four view fields from the inflated layout and sends clicks on the
 * add-futures, open-account and add-account buttons to target.onClick through debouncing
 * listeners. unbind reverses both and may run only once.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

public class TradesTadPageFragment_ViewBinding implements Unbinder {
  private TradesTadPageFragment target;

  /**
   * The three button views are kept so unbind can detach their listeners.
   */
  private View view2131296417;

  private View view2131296457;

  private View view2131296416;

  @UiThread
  public TradesTadPageFragment_ViewBinding(final TradesTadPageFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the text names the
    // field in that error.
    target.ivTradesImg = Utils.findRequiredViewAsType(source, R.id.iv_trades_img, "field 'ivTradesImg'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewOpenAccount = Utils.findRequiredViewAsType(source, R.id.view_open_account, "field 'viewOpenAccount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_futures, "method 'onClick'");
    view2131296417 = view;
    // The debouncing listener drops a click that comes too soon after the one before, so the same
    // handler is not run twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_account, "method 'onClick'");
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_account, "method 'onClick'");
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TradesTadPageFragment target = this.target;
    // A second unbind throws instead of failing on the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields null, the fragment's checks on viewOpenAccount and viewPager treat the
    // views as gone.
    target.ivTradesImg = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.viewOpenAccount = null;

    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
  }
}
