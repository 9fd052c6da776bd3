/*
 * Connects the detail activity's fields to views found by id under a root view; each lookup fails
 * with a message naming the field if the view is missing or of the wrong type. Three clickable
 * views get debouncing listeners that forward to the activity's onClick, and those views are kept
 * so unbind can detach them. unbind clears every field and listener and can run only once.
 */
package com.zentalia.futures.model.strategy.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;
import com.zentalia.futures.widgets.StickyScrollView;
import com.zentalia.library.widget.round.RoundFrameLayout;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

public class StrategySpecificsActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private StrategySpecificsActivity target;

  private View tvClickSureView;
  private View tvSubscribeView;
  private View flSubscribeView;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  @UiThread public StrategySpecificsActivity_ViewBinding(StrategySpecificsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public StrategySpecificsActivity_ViewBinding(final StrategySpecificsActivity target,
      View source) {
    // The base binding runs first, so the inherited fields are bound before this class's fields.
    super(target, source);

    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'",
        CustomTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'",
        ViewPager.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'",
        TextView.class);
    View view;
    // The view is looked up once, stored as the field, and given the click listener, so the field
    // and the click source are the same view.
    view = Utils.findRequiredView(source, R.id.tvClickSure, "field 'tvClickSure' and method 'onClick'");
    target.tvClickSure = Utils.castView(view, R.id.tvClickSure, "field 'tvClickSure'", TextView.class);
    tvClickSureView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding a click to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlCloudStrategy =
        Utils.findRequiredViewAsType(source, R.id.rlCloudStrategy, "field 'rlCloudStrategy'",
            RelativeLayout.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'",
        TextView.class);
    target.tvTrusteeship = Utils.findRequiredViewAsType(source, R.id.tvTrusteeship, "field 'tvTrusteeship'",
        TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSubscribe, "field 'tvSubscribe' and method 'onClick'");
    target.tvSubscribe = Utils.castView(view, R.id.tvSubscribe, "field 'tvSubscribe'", TextView.class);
    tvSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flSubscribe, "field 'flSubscribe' and method 'onClick'");
    target.flSubscribe = Utils.castView(view, R.id.flSubscribe, "field 'flSubscribe'",
        RoundFrameLayout.class);
    flSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appbarLayout =
        Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'",
            AppBarLayout.class);
    target.nestedScrollView =
        Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'",
            StickyScrollView.class);
  }

  @Override public void unbind() {
    StrategySpecificsActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.tvPrice = null;
    target.tvClickSure = null;
    target.rlCloudStrategy = null;
    target.tvDescription = null;
    target.tvTrusteeship = null;
    target.tvSubscribe = null;
    target.flSubscribe = null;
    target.appbarLayout = null;
    target.nestedScrollView = null;

    // The listeners are removed through the kept views, because the activity's fields were already
    // set to null above.
    tvClickSureView.setOnClickListener(null);
    tvClickSureView = null;
    tvSubscribeView.setOnClickListener(null);
    tvSubscribeView = null;
    flSubscribeView.setOnClickListener(null);
    flSubscribeView = null;

    // The base class unbinds last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
