/*
 * Wires MarketInfoActivity to its layout: each view found under a root view is cast to the
 * expected type and stored in a field of the activity, and twelve of those views get a click
 * listener that forwards to the activity's single onClick method. Construction runs the base
 * binding first and then looks up every view, so a view missing from the layout or of the wrong
 * type fails the whole bind at once rather than leaving a half-filled activity. unbind clears the
 * activity's view fields, detaches every listener and then hands off to the base unbind. Construct
 * once and call unbind at most once; a second call throws.
 */
package com.zentalia.futures.model.market.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.InfoView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;
import com.zentalia.futures.widgets.AutofitViewPager;
import com.zentalia.futures.widgets.StickyScrollView;
import com.zentalia.library.widget.round.RoundFrameLayout;
import com.zentalia.library.widget.round.RoundLinearLayout;
import com.zentalia.library.widget.round.RoundTextView;

public class MarketInfoActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  /**
   * Activity being bound; set in the constructor and nulled by unbind, which also uses it to
   * detect a repeated unbind.
   */
  private MarketInfoActivity target;

  /**
   * Each of the twelve fields from here down holds a view that received a click listener, kept
   * only so unbind can remove that listener later.
   */
  private View btnRightTextListenerView;
  private View frameLayoutListenerView;
  private View btnMarketTradeListenerView;
  private View btnMarketWarningListenerView;
  private View ivTitleLeftListenerView;
  private View ivTitleRightListenerView;
  private View clMarketInfoSpotgoodsBasisListenerView;
  /**
   * From this field down, the views are bound for their clicks alone, with no activity field, so
   * this reference is the only way unbind can reach them to detach the listener.
   */
  private View btnCloseView;
  private View btnIndexSettingView;
  private View btnMarketConditionSheetView;
  private View flTitleRightView;
  private View flTitleLeftView;

  /**
   * Convenience constructor for binding straight to an activity: the window's decor view is the
   * root of the window's view tree, so every lookup below searches the whole screen.
   */
  @UiThread
  public MarketInfoActivity_ViewBinding(MarketInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Main constructor; source is the root view under which every id below is looked up.
   */
  @UiThread
  public MarketInfoActivity_ViewBinding(final MarketInfoActivity target, View source) {
    // The base binding runs before any lookup here, so the superclass's views and listeners are in
    // place before this class's are added.
    super(target, source);

    this.target = target;

    // Reused for each view that needs both a field and a listener: the raw view is found once,
    // then cast for the field and kept for the listener.
    View view;
    // Each findRequiredViewAsType throws if the id is absent under source or the view is not of
    // the given class; the quoted text only names the field in that error message.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", StickyScrollView.class);
    target.viewPrice = Utils.findRequiredViewAsType(source, R.id.viewPrice, "field 'viewPrice'", RelativeLayout.class);
    target.viewMarket = Utils.findRequiredViewAsType(source, R.id.view_market, "field 'viewMarket'", LinearLayout.class);
    // Found as a plain View first because the same object serves two roles: castView gives the
    // typed field, and the untyped reference receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_right_text, "field 'btnRightText' and method 'onClick'");
    target.btnRightText = Utils.castView(view, R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
    // Stored so unbind can call setOnClickListener(null) on this exact view even after the
    // activity's field has been nulled.
    btnRightTextListenerView = view;
    // Every listener in this class forwards to the same target.onClick, so that method has to tell
    // the sources apart, for example by the clicked view's id; the debouncing base class filters
    // rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.viewMarketShort = Utils.findRequiredViewAsType(source, R.id.view_market_short, "field 'viewMarketShort'", TextView.class);
    target.viewMarketMain = Utils.findRequiredViewAsType(source, R.id.view_market_main, "field 'viewMarketMain'", TextView.class);
    target.viewMarketTime = Utils.findRequiredViewAsType(source, R.id.view_market_time, "field 'viewMarketTime'", TextView.class);
    target.viewMarketPrice = Utils.findRequiredViewAsType(source, R.id.view_market_price, "field 'viewMarketPrice'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tvMarketPrice'", TextView.class);
    target.tvMarketUpdown = Utils.findRequiredViewAsType(source, R.id.tv_market_updown, "field 'tvMarketUpdown'", TextView.class);
    target.viewProgressBar = Utils.findRequiredViewAsType(source, R.id.viewProgressBar, "field 'viewProgressBar'", RelativeLayout.class);
    target.tvMarketUpdownRate = Utils.findRequiredViewAsType(source, R.id.tv_market_updown_rate, "field 'tvMarketUpdownRate'", TextView.class);
    target.tvMarketOpenInterest = Utils.findRequiredViewAsType(source, R.id.tv_market_openInterest, "field 'tvMarketOpenInterest'", TextView.class);
    target.tvMarketMasukura = Utils.findRequiredViewAsType(source, R.id.tv_market_masukura, "field 'tvMarketMasukura'", TextView.class);
    target.tvMarketUpPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_up_price, "field 'tvMarketUpPrice'", TextView.class);
    target.tvMarketUpMasukura = Utils.findRequiredViewAsType(source, R.id.tv_market_up_masukura, "field 'tvMarketUpMasukura'", TextView.class);
    target.tvMarketDownMasukura = Utils.findRequiredViewAsType(source, R.id.tv_market_down_masukura, "field 'tvMarketDownMasukura'", TextView.class);
    target.tvMarketDownPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_down_price, "field 'tvMarketDownPrice'", TextView.class);
    target.progressbarUpdown = Utils.findRequiredViewAsType(source, R.id.progressbar_updown, "field 'progressbarUpdown'", ProgressBar.class);
    target.tvMarketUpRate = Utils.findRequiredViewAsType(source, R.id.tv_market_up_rate, "field 'tvMarketUpRate'", TextView.class);
    target.tvMarketDownRate = Utils.findRequiredViewAsType(source, R.id.tv_market_down_rate, "field 'tvMarketDownRate'", TextView.class);
    target.tabLayoutChart = Utils.findRequiredViewAsType(source, R.id.tab_layout_chart, "field 'tabLayoutChart'", TabLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", AutofitViewPager.class);
    // The frame layout is bound both as a field and as a click source, in the same find, cast,
    // keep, listen order as the button above.
    view = Utils.findRequiredView(source, R.id.frame_layout, "field 'frameLayout' and method 'onClick'");
    target.frameLayout = Utils.castView(view, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    frameLayoutListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.waterLineView = Utils.findRequiredViewAsType(source, R.id.waterLineView, "field 'waterLineView'", WaterLineView.class);
    target.timeImageView = Utils.findRequiredViewAsType(source, R.id.timeImageView, "field 'timeImageView'", TimeImageView.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.indexView, "field 'indexView'", IndexView.class);
    target.quoteInfoView = Utils.findRequiredViewAsType(source, R.id.quoteInfoView, "field 'quoteInfoView'", InfoView.class);
    // The trade button follows the same pattern; its click reaches onClick with the
    // RoundFrameLayout itself as the argument.
    view = Utils.findRequiredView(source, R.id.btn_market_trade, "field 'btnMarketTrade' and method 'onClick'");
    target.btnMarketTrade = Utils.castView(view, R.id.btn_market_trade, "field 'btnMarketTrade'", RoundFrameLayout.class);
    btnMarketTradeListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.viewMarketLandscape = Utils.findRequiredViewAsType(source, R.id.viewMarketLandscape, "field 'viewMarketLandscape'", ConstraintLayout.class);
    target.tvLsMarketName = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_name, "field 'tvLsMarketName'", TextView.class);
    target.tvLsMarketShort = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_short, "field 'tvLsMarketShort'", TextView.class);
    target.tvLsMarketMain = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_main, "field 'tvLsMarketMain'", TextView.class);
    target.tvLsMarketTime = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_time, "field 'tvLsMarketTime'", TextView.class);
    target.tvLsMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_price, "field 'tvLsMarketPrice'", TextView.class);
    target.tvLsMarketUpdown = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_updown, "field 'tvLsMarketUpdown'", TextView.class);
    target.tvLsMarketUpdownRate = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_updownRate, "field 'tvLsMarketUpdownRate'", TextView.class);
    target.tvLsMarketBuy = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_buy, "field 'tvLsMarketBuy'", TextView.class);
    target.tvLsMarketSell = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_sell, "field 'tvLsMarketSell'", TextView.class);
    target.tvLsMarketToday = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_today, "field 'tvLsMarketToday'", TextView.class);
    target.tvLsMarketYesterday = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_yesterday, "field 'tvLsMarketYesterday'", TextView.class);
    target.tvLsMarketInterest = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_interest, "field 'tvLsMarketInterest'", TextView.class);
    target.tvLsMarketMasukura = Utils.findRequiredViewAsType(source, R.id.tv_ls_market_masukura, "field 'tvLsMarketMasukura'", TextView.class);
    // A layout that lacks any of these views fails the bind outright, because every lookup here is
    // a required one.
    target.scrollLsSetting = Utils.findRequiredViewAsType(source, R.id.scroll_ls_setting, "field 'scrollLsSetting'", NestedScrollView.class);
    target.llScrollSetting = Utils.findRequiredViewAsType(source, R.id.llScrollSetting, "field 'llScrollSetting'", LinearLayoutCompat.class);
    target.rgMarketIndexMain = Utils.findRequiredViewAsType(source, R.id.rg_market_index_main, "field 'rgMarketIndexMain'", RadioGroup.class);
    target.rgMarketIndexVice = Utils.findRequiredViewAsType(source, R.id.rg_market_index_vice, "field 'rgMarketIndexVice'", RadioGroup.class);
    // The warning button is another field-plus-listener view; its listener reference is kept in
    // btnMarketWarningListenerView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_market_warning, "field 'btnMarketWarning' and method 'onClick'");
    target.btnMarketWarning = Utils.castView(view, R.id.btn_market_warning, "field 'btnMarketWarning'", RoundFrameLayout.class);
    btnMarketWarningListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.cl_bottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'cl_bottom'", RoundLinearLayout.class);
    target.tvMarketBottomWarning = Utils.findRequiredViewAsType(source, R.id.tvMarketBottomWarning, "field 'tvMarketBottomWarning'", TextView.class);
    // Both title images are bound as fields and as click sources; the frame layouts flTitleLeft
    // and flTitleRight further down get listeners only, so a click on either area still reaches
    // onClick, with a different view passed in.
    view = Utils.findRequiredView(source, R.id.ivTitleLeft, "field 'ivTitleLeft' and method 'onClick'");
    target.ivTitleLeft = Utils.castView(view, R.id.ivTitleLeft, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTitleRight, "field 'ivTitleRight' and method 'onClick'");
    target.ivTitleRight = Utils.castView(view, R.id.ivTitleRight, "field 'ivTitleRight'", ImageView.class);
    ivTitleRightListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvSpotGoods = Utils.findRequiredViewAsType(source, R.id.tvSpotGoods, "field 'tvSpotGoods'", TextView.class);
    target.tvBasis = Utils.findRequiredViewAsType(source, R.id.tvBasis, "field 'tvBasis'", TextView.class);
    target.tvBasisRate = Utils.findRequiredViewAsType(source, R.id.tvBasisRate, "field 'tvBasisRate'", TextView.class);
    // The whole ConstraintLayout is the click source here, so a tap anywhere inside it that no
    // child consumes reaches onClick with this layout as the clicked view.
    view = Utils.findRequiredView(source, R.id.clMarketInfoSpotgoodsBasis, "field 'clMarketInfoSpotgoodsBasis' and method 'onClick'");
    target.clMarketInfoSpotgoodsBasis = Utils.castView(view, R.id.clMarketInfoSpotgoodsBasis, "field 'clMarketInfoSpotgoodsBasis'", ConstraintLayout.class);
    clMarketInfoSpotgoodsBasisListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    // No field is assigned for this view; the activity never holds it, and only btnCloseView keeps
    // it reachable so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Listener-only binding like the one above; the activity sees this view solely as the argument
    // passed to onClick.
    view = Utils.findRequiredView(source, R.id.btn_index_setting, "method 'onClick'");
    btnIndexSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Listener-only binding; a missing id still throws, since findRequiredView is used here as
    // well.
    view = Utils.findRequiredView(source, R.id.btn_market_condition_sheet, "method 'onClick'");
    btnMarketConditionSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Listener-only binding on the right title frame, which sits alongside the ivTitleRight image
    // bound earlier.
    view = Utils.findRequiredView(source, R.id.flTitleRight, "method 'onClick'");
    flTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Last listener-only binding; after this, all twelve listener references are set, which unbind
    // relies on when it dereferences them without null checks.
    view = Utils.findRequiredView(source, R.id.flTitleLeft, "method 'onClick'");
    flTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Tears down in reverse of construction: this class's fields and listeners first, then the base
   * binding.
   */
  @Override
  public void unbind() {
    // The field is read into a local and then cleared, so the rest of the method still has the
    // activity while any later call sees null and throws.
    MarketInfoActivity target = this.target;
    // A second unbind, or one after the field was cleared, ends here with IllegalStateException
    // before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views; any activity code that
    // uses one after unbind gets a NullPointerException instead of working on a stale view.
    target.nestedScrollView = null;
    target.viewPrice = null;
    target.viewMarket = null;
    target.btnRightText = null;
    target.viewMarketShort = null;
    target.viewMarketMain = null;
    target.viewMarketTime = null;
    target.viewMarketPrice = null;
    target.tvMarketPrice = null;
    target.tvMarketUpdown = null;
    target.viewProgressBar = null;
    target.tvMarketUpdownRate = null;
    target.tvMarketOpenInterest = null;
    target.tvMarketMasukura = null;
    target.tvMarketUpPrice = null;
    target.tvMarketUpMasukura = null;
    target.tvMarketDownMasukura = null;
    target.tvMarketDownPrice = null;
    target.progressbarUpdown = null;
    target.tvMarketUpRate = null;
    target.tvMarketDownRate = null;
    target.tabLayoutChart = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.frameLayout = null;
    target.waterLineView = null;
    target.timeImageView = null;
    target.indexView = null;
    target.quoteInfoView = null;
    target.btnMarketTrade = null;
    target.viewMarketLandscape = null;
    target.tvLsMarketName = null;
    target.tvLsMarketShort = null;
    target.tvLsMarketMain = null;
    target.tvLsMarketTime = null;
    target.tvLsMarketPrice = null;
    target.tvLsMarketUpdown = null;
    target.tvLsMarketUpdownRate = null;
    target.tvLsMarketBuy = null;
    target.tvLsMarketSell = null;
    target.tvLsMarketToday = null;
    target.tvLsMarketYesterday = null;
    target.tvLsMarketInterest = null;
    target.tvLsMarketMasukura = null;
    target.scrollLsSetting = null;
    target.llScrollSetting = null;
    target.rgMarketIndexMain = null;
    target.rgMarketIndexVice = null;
    target.btnMarketWarning = null;
    target.cl_bottom = null;
    target.tvMarketBottomWarning = null;
    target.ivTitleLeft = null;
    target.ivTitleRight = null;
    target.tvSpotGoods = null;
    target.tvBasis = null;
    target.tvBasisRate = null;
    target.clMarketInfoSpotgoodsBasis = null;
    target.line3 = null;

    // Removing each listener stops the views from calling back into the activity after unbind, and
    // nulling the stored reference drops this binding's hold on the view.
    btnRightTextListenerView.setOnClickListener(null);
    btnRightTextListenerView = null;
    frameLayoutListenerView.setOnClickListener(null);
    frameLayoutListenerView = null;
    btnMarketTradeListenerView.setOnClickListener(null);
    btnMarketTradeListenerView = null;
    btnMarketWarningListenerView.setOnClickListener(null);
    btnMarketWarningListenerView = null;
    ivTitleLeftListenerView.setOnClickListener(null);
    ivTitleLeftListenerView = null;
    ivTitleRightListenerView.setOnClickListener(null);
    ivTitleRightListenerView = null;
    clMarketInfoSpotgoodsBasisListenerView.setOnClickListener(null);
    clMarketInfoSpotgoodsBasisListenerView = null;
    // The listener-only views are detached the same way; their fields were the last references
    // this class had to them.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnIndexSettingView.setOnClickListener(null);
    btnIndexSettingView = null;
    btnMarketConditionSheetView.setOnClickListener(null);
    btnMarketConditionSheetView = null;
    flTitleRightView.setOnClickListener(null);
    flTitleRightView = null;
    flTitleLeftView.setOnClickListener(null);
    flTitleLeftView = null;

    // Runs after every field and listener of this class is cleared, letting the base binding
    // release its own state last, the mirror of super running first in the constructor.
    super.unbind();
  }
}
