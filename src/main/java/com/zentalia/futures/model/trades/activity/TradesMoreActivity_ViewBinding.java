/*
 * Wires TradesMoreActivity to its layout: each annotated field is looked up by id and cast to
 * TextView, and each clickable view gets a debounced listener that forwards to the activity's
 * single onClick. Twelve views are kept in fields so unbind can detach their listeners; the
 * password, service-tel and login-valid-time rows are click targets only, and the two labels and
 * valid-time text are fields only. unbind clears the activity's fields and listeners, then
 * delegates to the base binding, and may run only once.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;

public class TradesMoreActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Non-null while bound; unbind uses a null value to detect a second call.
   */
  private TradesMoreActivity target;

  /**
   * Each of these holds one clicked view so unbind can remove its listener; the names are used as
   * they stand.
   */
  private View view7f090196;

  private View view7f0901c9;

  private View view7f090201;

  private View view7f090505;

  private View view7f090539;

  private View view7f0904ec;

  private View view7f090519;

  private View view7f090476;

  private View view7f0904f6;

  private View view7f090766;

  private View view7f09019b;

  private View view7f09018a;

  /**
   * With no root given, the window's decor view is used, so all ids are searched across the whole
   * activity window.
   */
  @UiThread
  public TradesMoreActivity_ViewBinding(TradesMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradesMoreActivity_ViewBinding(final TradesMoreActivity target, View source) {
    // The base binding runs first, so its own views are bound before this class assigns its
    // fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_margin_inquiry, "field 'btnMarginInquiry' and method 'onClick'");
    target.btnMarginInquiry = Utils.castView(view, R.id.btn_margin_inquiry, "field 'btnMarginInquiry'", TextView.class);
    view7f090196 = view;
    // The debouncing listener filters rapid repeat taps before forwarding the view to onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two labels are only written to by onData, so they get no listener.
    target.tvServiceTelTitle = Utils.findRequiredViewAsType(source, R.id.tv_service_tel_title, "field 'tvServiceTelTitle'", TextView.class);
    target.tvServiceTelPhone = Utils.findRequiredViewAsType(source, R.id.tv_service_tel_phone, "field 'tvServiceTelPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_trades_logout, "field 'btnTradesLogout' and method 'onClick'");
    target.btnTradesLogout = Utils.castView(view, R.id.btn_trades_logout, "field 'btnTradesLogout'", TextView.class);
    view7f09018a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUpdateTradesPwd = Utils.findRequiredViewAsType(source, R.id.tv_update_trades_pwd, "field 'tvUpdateTradesPwd'", TextView.class);
    target.tvUpdateAssetPwd = Utils.findRequiredViewAsType(source, R.id.tv_update_asset_pwd, "field 'tvUpdateAssetPwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_history_cloud, "field 'btnHistoryCloud' and method 'onClick'");
    target.btnHistoryCloud = Utils.castView(view, R.id.btn_history_cloud, "field 'btnHistoryCloud'", TextView.class);
    view7f0901c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_statement_search, "field 'btnSearchStatement' and method 'onClick'");
    target.btnSearchStatement = Utils.castView(view, R.id.btn_statement_search, "field 'btnSearchStatement'", TextView.class);
    view7f09019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvServiceLoginValidTime = Utils.findRequiredViewAsType(source, R.id.tvServiceLoginValidTime, "field 'tvServiceLoginValidTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_fund_details, "field 'btnFundDetails' and method 'onClick'");
    target.btnFundDetails = Utils.castView(view, R.id.btn_fund_details, "field 'btnFundDetails'", TextView.class);
    view7f090201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_trade_log, "field 'btnTradeLog' and method 'onClick'");
    target.btnTradeLog = Utils.castView(view, R.id.btn_trade_log, "field 'btnTradeLog'", TextView.class);
    view7f090505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history_entrustrade, "field 'btnHistoryEntrustrade' and method 'onClick'");
    target.btnHistoryEntrustrade = Utils.castView(view, R.id.btn_history_entrustrade, "field 'btnHistoryEntrustrade'", TextView.class);
    view7f090539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_entrustrade_config, "field 'btnEntrustradeConfig' and method 'onClick'");
    target.btnEntrustradeConfig = Utils.castView(view, R.id.btn_entrustrade_config, "field 'btnEntrustradeConfig'", TextView.class);
    view7f0904ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view and the three after it are click targets only: the activity has no field for them,
    // so only the listener reference is kept.
    view = Utils.findRequiredView(source, R.id.btn_update_trades_pwd, "method 'onClick'");
    view7f090519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_asset_pwd, "method 'onClick'");
    view7f090476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_service_tel, "method 'onClick'");
    view7f0904f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The valid-time row forwards its taps to onClick, which opens the time dialog only when the
    // adapter holds data.
    view = Utils.findRequiredView(source, R.id.rlLoginValidTime, "method 'onClick'");
    view7f090766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TradesMoreActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these is what makes the activity's null checks, such as the one in onValidTimeData,
    // skip work after teardown.
    target.btnMarginInquiry = null;
    target.tvServiceTelTitle = null;
    target.tvServiceTelPhone = null;
    target.btnTradesLogout = null;
    target.tvUpdateTradesPwd = null;
    target.tvUpdateAssetPwd = null;
    target.btnHistoryCloud = null;
    target.btnSearchStatement = null;
    target.tvServiceLoginValidTime = null;
    target.btnFundDetails = null;
    target.btnTradeLog = null;
    target.btnHistoryEntrustrade = null;
    target.btnEntrustradeConfig = null;

    // Removing each listener drops its reference to the activity so the views no longer forward
    // taps after unbind.
    view7f090196.setOnClickListener(null);
    view7f090196 = null;
    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
    view7f0901c9.setOnClickListener(null);
    view7f0901c9 = null;
    view7f09019b.setOnClickListener(null);
    view7f09019b = null;
    view7f090201.setOnClickListener(null);
    view7f090201 = null;
    view7f090505.setOnClickListener(null);
    view7f090505 = null;
    view7f090539.setOnClickListener(null);
    view7f090539 = null;
    view7f0904ec.setOnClickListener(null);
    view7f0904ec = null;
    view7f090519.setOnClickListener(null);
    view7f090519 = null;
    view7f090476.setOnClickListener(null);
    view7f090476 = null;
    view7f0904f6.setOnClickListener(null);
    view7f0904f6 = null;
    view7f090766.setOnClickListener(null);
    view7f090766 = null;

    // Called last so the base binding clears its own views after this class has finished with the
    // activity.
    super.unbind();
  }
}
