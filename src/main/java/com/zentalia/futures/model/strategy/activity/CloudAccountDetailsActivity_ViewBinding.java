/*
 * Connects CloudAccountDetailsActivity to its layout by storing each found view in the activity's
 * fields. It routes taps on the three strategy buttons to the activity's onClick. unbind reverses
 * both steps, and the base binding handles the inherited views.
 */
package com.zentalia.futures.model.strategy.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;
import com.zentalia.futures.widgets.AutofitViewPager;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

public class CloudAccountDetailsActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CloudAccountDetailsActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View closeCloudStrategyView;
  private View changeCloudStrategyView;
  private View strategySpecificsView;

  @UiThread
  public CloudAccountDetailsActivity_ViewBinding(CloudAccountDetailsActivity target) {
    // Searches from the window's decor view, so every view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudAccountDetailsActivity_ViewBinding(final CloudAccountDetailsActivity target,
      View source) {
    // The parent binding fills the inherited fields before this class fills its own.
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.tvTradesPrice = Utils.findRequiredViewAsType(source, R.id.tv_trades_price, "field 'tvTradesPrice'", TextView.class);
    target.tvTodayProfitLossStr = Utils.findRequiredViewAsType(source, R.id.tv_today_profit_loss_str, "field 'tvTodayProfitLossStr'", TextView.class);
    target.tvTodayProfitLoss = Utils.findRequiredViewAsType(source, R.id.tv_today_profit_loss, "field 'tvTodayProfitLoss'", TextView.class);
    target.tvAvailablePrice = Utils.findRequiredViewAsType(source, R.id.tv_available_price, "field 'tvAvailablePrice'", TextView.class);
    target.tvMarginPrice = Utils.findRequiredViewAsType(source, R.id.tv_margin_price, "field 'tvMarginPrice'", TextView.class);
    target.tvRiskRatePrice = Utils.findRequiredViewAsType(source, R.id.tv_risk_rate_price, "field 'tvRiskRatePrice'", TextView.class);
    target.tvStopLoss = Utils.findRequiredViewAsType(source, R.id.tv_stop_loss, "field 'tvStopLoss'", TextView.class);
    target.tvCloudCopies = Utils.findRequiredViewAsType(source, R.id.tv_cloud_copies, "field 'tvCloudCopies'", TextView.class);
    target.viewCloudLayout = Utils.findRequiredViewAsType(source, R.id.view_cloud_layout, "field 'viewCloudLayout'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", AutofitViewPager.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", ConstraintLayout.class);
    View view;
    // Click targets are required too, so a layout without one of these buttons fails here at bind
    // time.
    view = Utils.findRequiredView(source, R.id.tvCloseCloudStrategy, "method 'onClick'");
    closeCloudStrategyView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap cannot start two
    // requests or pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each of the three listeners calls the same onClick, which then switches on the view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChangeCloudStrategy, "method 'onClick'");
    changeCloudStrategyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStrategySpecifics, "method 'onClick'");
    strategySpecificsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CloudAccountDetailsActivity target = this.target;
    // Unbinding twice throws instead of failing on the null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTradesPrice = null;
    target.tvTodayProfitLossStr = null;
    target.tvTodayProfitLoss = null;
    target.tvAvailablePrice = null;
    target.tvMarginPrice = null;
    target.tvRiskRatePrice = null;
    target.tvStopLoss = null;
    target.tvCloudCopies = null;
    target.viewCloudLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.llBottom = null;

    // Detaching the listeners stops the buttons from keeping the activity reachable after unbind.
    closeCloudStrategyView.setOnClickListener(null);
    closeCloudStrategyView = null;
    changeCloudStrategyView.setOnClickListener(null);
    changeCloudStrategyView = null;
    strategySpecificsView.setOnClickListener(null);
    strategySpecificsView = null;

    // The parent binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
