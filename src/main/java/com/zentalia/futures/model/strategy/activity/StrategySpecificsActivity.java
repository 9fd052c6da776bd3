/*
 * Shows one strategy's detail screen: a sticky scroll view over three tabbed fragments, with
 * subscribe and unsubscribe actions confirmed through a dialog and sent as a request through the
 * presenter. The presenter holds the subscription state; onData fills the header from a detail
 * bean, and setSudText keeps that state, the in-page button and the toolbar menu button in step.
 * Intent extras carry the strategy id, type, starting tab and a new-task flag; initView reads them
 * before building the pager, because the fragments' shared bundle is filled from them. Scrolling
 * fades in the toolbar and shows the menu button once the header has scrolled away. A
 * float-permission callback is registered in initView and cleared in onDestroy.
 */
package com.zentalia.futures.model.strategy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priretor.qizhi.ActivityManager;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.base.ViewPageFragmentAdapter;
import com.zentalia.futures.data.bean.StrategyDetailBean;
import com.zentalia.futures.data.bean.StrategySingnalBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.strategy.fragment.StrategyChildFragment;
import com.zentalia.futures.model.strategy.fragment.StrategyHistorySignFragment;
import com.zentalia.futures.model.strategy.fragment.StrategyIncomeChartFragment;
import com.zentalia.futures.model.strategy.fragment.StrategySurveryFragment;
import com.zentalia.futures.model.strategy.presenter.StrategySpecificsPresenter;
import com.zentalia.futures.model.trades.activity.TradesOrderActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.StickyScrollView;
import com.zentalia.futures.widgets.TextActionProvider;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.futures.widgets.floatingview.permission.FloatPermissionManager;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.widget.round.RoundFrameLayout;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

/**
 * 策略详情
 */
@SuppressWarnings("FieldCanBeLocal")
@RequiresPresenter(StrategySpecificsPresenter.class)
public class StrategySpecificsActivity extends BaseRefreshActivity<StrategySpecificsPresenter>
    implements View.OnClickListener, FloatPermissionManager.OnConfirmResult {
  /**
   * Fields filled by the binding class and set to null by its unbind, which is why onData and
   * setSudText check tvSubscribe before touching views.
   */
  @BindView(R.id.tab_layout) CustomTabLayout tabLayout;
  @BindView(R.id.viewPager) ViewPager viewPager;
  @BindView(R.id.tvPrice) TextView tvPrice;
  @BindView(R.id.tvClickSure) TextView tvClickSure;
  @BindView(R.id.rlCloudStrategy) RelativeLayout rlCloudStrategy;
  @BindView(R.id.tvDescription) TextView tvDescription;
  @BindView(R.id.tvTrusteeship) TextView tvTrusteeship;
  @BindView(R.id.tvSubscribe) TextView tvSubscribe;
  @BindView(R.id.flSubscribe) RoundFrameLayout flSubscribe;
  @BindView(R.id.appbar_layout) AppBarLayout appbarLayout;
  @BindView(R.id.nested_scroll_view) StickyScrollView nestedScrollView;

  private boolean isPermission = false;
  private String strategyID;
  private StrategySingnalBean signalBean;
  private ViewPageFragmentAdapter viewPageFragmentAdapter;
  private boolean isLightSkin;

  /**
   * Assigned in onCreateOptionsMenu; until then provider is null, which initProviderText checks
   * before styling it.
   */
  private MenuItem mMenuItem;
  private TextActionProvider provider;
  /**
   * This is static, so every open instance shares it; back reads the flag from each instance's
   * own intent instead.
   */
  private static boolean setLocalFlag = false;
  /**
   * Tab to select after the first data load; onData resets it to 0 so later reloads do not jump
   * back to it.
   */
  private int tabIndex;
  /**
   * Passed to every fragment in their shared bundle; requestData reloads only when it is 1.
   */
  private int strategyType;

  /**
   * Opens on the first tab, in the caller's task.
   */
  public static void start(Context context, String strategyID, int strategyType) {
    start(context, strategyID, strategyType, 0, false);
  }

  /**
   * The flag goes both into the static field and into the intent extra. When it is true, the
   * activity starts as a new task, which also lets a non-Activity context start it.
   */
  public static void start(Context context, String strategyID, int strategyType, int tabIndex,
      boolean setLocalF) {
    setLocalFlag = setLocalF;
    Intent intent = new Intent(context, StrategySpecificsActivity.class);
    if (setLocalFlag) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra("setLocalFlag", setLocalF);
    intent.putExtra("tabIndex", tabIndex);
    intent.putExtra("strategyID", strategyID);
    intent.putExtra("strategyType", strategyType);
    context.startActivity(intent);
  }

  // Started in a new task without a main screen: go back through the splash screen
  @Override
  public void onBackPressed() {
    // Reads the flag from this instance's own intent. The splash screen starts only when no
    // MainActivity is tracked, and super still runs, so this screen closes either way.
    if (getIntent().getBooleanExtra("setLocalFlag", false)
        && ActivityManager.getAppManager().getActivity(MainActivity.class) == null) {
      SplashActivity.start(this);
    }
    super.onBackPressed();
  }

  /**
   * getIntentData must run before initViewpager, because the tab bundle is filled from strategyID
   * and strategyType. isLightSkin is read first because the scroll listener and the button colours
   * use it.
   */
  @Override
  protected void initView() {
    isLightSkin = SkinUtils.isLightSkin();
    initScrollView();
    setTipView(findViewById(R.id.coordinatorLayout));
    getIntentData();
    initViewpager();
    FloatPermissionManager.getInstance().setOnConfirmResult(this);
  }

  private void initScrollView() {
    nestedScrollView.setMODE(StickyScrollView.MODE_STICKY);
    nestedScrollView.setOnScrollListener(
        new StickyScrollView.OnScrollChangedListener() {
          @Override
          public void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (toolbar != null) {
              // The background alpha is min(t − 40, 255). At t = 100 the alpha is 60 and the menu
              // stays hidden; at t = 295 or more it is 255, so the menu item shows and its label
              // is refreshed from the presenter's current state.
              if (t > 40) {
                toolbar.setBackgroundColor(
                    ContextCompat.getColor(StrategySpecificsActivity.this, isLightSkin ? R.color.color_c5 : R.color.colorPrimary));
                Drawable d = toolbar.getBackground();
                int i = t - 40 > 255 ? 255 : t - 40;
                d.setAlpha(i);
                mMenuItem.setVisible(i >= 255);
                if (mMenuItem.isVisible()) {
                  initProviderText(getPresenter().isSub() ? R.string.cancel_subscribe : R.string.add_subscribe);
                }
              } else {
                // At an offset of 40 or less, the toolbar is transparent and the menu button is
                // hidden.
                mMenuItem.setVisible(false);
                toolbar.setBackground(null);
              }
            }

            // Past an offset of 450 the tab bar gets a solid, skin-dependent colour; otherwise its
            // background is removed.
            if (t > 450) {
              tabLayout.setBackgroundColor(getResources().getColor(isLightSkin ? R.color.color_c5 : R.color.color_c1));
            } else {
              tabLayout.setBackground(null);
            }
          }
        });
  }

  //获取intent值
  private void getIntentData() {
    // If an extra is missing, strategyID stays null and the type and tab fall back to 0.
    Intent intent = getIntent();
    if (intent != null) {
      strategyID = intent.getStringExtra("strategyID");
      strategyType = intent.getIntExtra("strategyType", 0);
      tabIndex = intent.getIntExtra("tabIndex", 0);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The menu's action provider must be a TextActionProvider or the cast fails. Its click is
    // routed to flSubscribe, so the menu button follows the same confirm-dialog path.
    getMenuInflater().inflate(R.menu.menu_text, menu);
    mMenuItem = menu.findItem(R.id.menu_roundtext);
    provider = (TextActionProvider) MenuItemCompat.getActionProvider(mMenuItem);
    provider.setOnClickMeniListener(new TextActionProvider.OnClickMeniListener() {
      @Override
      public void clickMenu() {
        flSubscribe.performClick();
      }
    });
    return true;
  }

  private void initViewpager() {
    // 设置adapter
    viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), this);
    // Titles and fragment classes are paired by index, so the title array may hold at most three
    // entries. The same Bundle instance is given to every tab.
    String[] array = getResources().getStringArray(R.array.strategy_detail_viewpage_arrays);
    Class[] classes = {
        StrategySurveryFragment.class,//信号概况
        StrategyHistorySignFragment.class,//历史信号
        StrategyIncomeChartFragment.class//收益图表
    };

    Bundle bundle = new Bundle();
    bundle.putString("strategyID", strategyID);
    bundle.putInt("strategyType", strategyType);
    for (int i = 0; i < array.length; i++) {
      viewPageFragmentAdapter.addTab(array[i], classes[i], bundle);
    }
    viewPager.setAdapter(viewPageFragmentAdapter);
    // Keeping as many offscreen pages as there are tabs stops any tab fragment from being
    // destroyed while the user switches tabs.
    viewPager.setOffscreenPageLimit(array.length);
    //将TabLayout与ViewPager绑定在一起
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  public void confirmResult(boolean granted) {
    // Acts only when permission was denied and a signal is present. It opens the order screen at
    // the open price when openClose is 1, and at the close price otherwise.
    if (!granted && signalBean != null) {
      TradesOrderActivity.start(this, signalBean.contractID, signalBean.symbol,
          signalBean.openClose == 1 ? signalBean.openPrice : signalBean.closePrice);
    }
  }

  @Override
  protected void onDestroy() {
    // Unregisters so the singleton manager no longer calls back into this destroyed activity.
    FloatPermissionManager.getInstance().setOnConfirmResult(null);
    super.onDestroy();
  }

  @OnClick({ R.id.tvClickSure, R.id.tvSubscribe, R.id.flSubscribe})
  @Override
  public void onClick(View v) {
    // Both subscribe views share one path. tvClickSure requires a login before opening account
    // selection. The three bound ids never reach the default branch; it runs only if another view
    // is passed in.
    switch (v.getId()) {
      case R.id.flSubscribe:
      case R.id.tvSubscribe:
        if (validatePermission()) {
          final TipDialog dialog = new TipDialog(this);
          dialog.show();
          // The dialog wording follows the presenter's current state, asking to confirm either
          // cancelling or subscribing.
          dialog.initContent(getPresenter().isSub() ? "确认取消订阅吗？" : "确认订阅吗？");
          dialog.setTip(getPresenter().isSub() ? "*取消后将不再收到策略信号" : "*请注意手机通知，以免错过策略信号");
          dialog.setCall(new TipDialog.DialogCall() {
            @Override
            public void resultDialog(boolean isSure) {
              if (isSure) {
                showLoadingDialog();
                // The command is chosen from isSub at the moment of confirming. Auto-order is
                // always sent as "0", and the token, broker and account come from LiveManager.
                RequestContext context =
                    new RequestContext(getPresenter().isSub() ? RequestCommand.REQUEST_STRATEGY_UNSUBSCRIPTION_NEW : RequestCommand.REQUEST_STRATEGY_SUBSCRIPTION_NEW);
                context.setLiveToken(LiveManager.liveToken());
                context.setStrategyID(strategyID);
                context.setIsAutoOrder("0");
                context.setBrokerType(LiveManager.brokerType());
                context.setAccountID(LiveManager.accountID());
                getPresenter().request(context);
              }
            }
          });
        }
        break;
      case R.id.tvClickSure:
        // When isToLogin returns true the user is not logged in, so the click does nothing
        // further.
        if (UserManager.isToLogin(getSupportFragmentManager())) return;
        CloudAccountSelectActivity.start(v.getContext(), strategyID);
        break;
      default:
        StrategySingnalActivity.start(v.getContext(), strategyID, strategyType);
        break;
    }
  }

  @Override
  public void requestData() {
    // Only strategy type 1 reloads, and only the visible fragment. The history tab is reset to
    // page 1 first, so its reload starts from the beginning.
    if (strategyType == 1) {
      StrategyChildFragment childFragment = (StrategyChildFragment) viewPageFragmentAdapter.getCurrentFragment();
      if (childFragment instanceof StrategyHistorySignFragment) {
        childFragment.setPage(1);
      }
      if (childFragment != null) {
        childFragment.requestData();
      }
    }
  }

  @Override
  protected void onLoadMore() {
  }

  @Override
  public boolean allowPullToRefresh() {
    return false;
  }

  //下拉刷新
  @Override
  protected void onRefreshing() {
    requestData();
  }

  @Override
  protected boolean isBack() {
    return true;
  }

  @Override
  protected int getLayout() {
    return R.layout.activity_strategy_specifics;
  }

  /**
   * Returns early once the views are unbound. A subStatus of 0 means not subscribed, which shows
   * the subscribe label; through setSudText, the label choice also sets the presenter's state.
   */
  public void onData(StrategyDetailBean strategyDetailBean) {
    if (tvSubscribe == null) return;
    setTitle(strategyDetailBean.getStrategyName());
    setSudText(strategyDetailBean.getSubStatus() == 0 ? R.string.add_subscribe : R.string.cancel_subscribe);
    tvDescription.setText(strategyDetailBean.getStrategyDesc());
    // The hosting block runs only when followUnits is non-empty. With units "1000", the text's
    // amount spans indices 5 to 8 and "元" is at 9, so only "1000" is coloured and sized at 18dp.
    if (!TextUtils.isEmpty(strategyDetailBean.getFollowUnits())) {
      String indexS = "托管金额：" + strategyDetailBean.getFollowUnits() + "元/份";
      SpannableString span = new SpannableString(indexS);
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_c9));
      AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
      span.setSpan(colorSpan, indexS.indexOf(strategyDetailBean.getFollowUnits()), indexS.indexOf("元"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      span.setSpan(sizeSpan, indexS.indexOf(strategyDetailBean.getFollowUnits()), indexS.indexOf("元"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      tvTrusteeship.setText(span);
      // The cloud-strategy row shows when followRight is non-zero. The price shows the styled
      // amount when followStatus is 0, and a hosted-status message otherwise.
      rlCloudStrategy.setVisibility(strategyDetailBean.getFollowRight() != 0 ? View.VISIBLE : View.GONE);

      if (strategyDetailBean.getFollowStatus() == 0) {
        tvPrice.setText(span);
      } else {
        tvPrice.setText("托管中，可在交易页查看");
      }
    }
    // Applies the requested starting tab once, after the first data arrives, then clears it.
    if (viewPager != null && tabIndex != 0) {
      viewPager.setCurrentItem(tabIndex);
      tabIndex = 0;
    }
  }

  /**
   * The label decides the state: any resource other than add_subscribe counts as subscribed. The
   * presenter is updated even when the views are already unbound.
   */
  public void setSudText(@StringRes int stringRes) {
    getPresenter().setSub(stringRes != R.string.add_subscribe);
    if (tvSubscribe != null) {
      initProviderText(stringRes);
      tvSubscribe.setText(stringRes);
      // Colour, tick icon and stroke use the same rules as initProviderText, so the page button
      // and the menu button always look alike.
      tvSubscribe.setTextColor(getResources().getColor(stringRes != R.string.add_subscribe ? R.color.color_c9
          : (isLightSkin ? R.color.colorPrimary : R.color.color_c5)));
      tvSubscribe.setCompoundDrawablesWithIntrinsicBounds(stringRes != R.string.add_subscribe ? R.drawable.ic_tick_orange : 0, 0, 0, 0);
      flSubscribe.getDelegate().setStrokeColor(getResources().getColor(stringRes == R.string.add_subscribe ? R.color.color_c14 : R.color.color_c9));
    }
  }

  /**
   * Does nothing until the menu exists and its provider has a text view.
   */
  private void initProviderText(@StringRes int stringRes) {
    if (provider != null && provider.getTvActiconText() != null) {
      provider.setText(stringRes);
      provider.getTvActiconText().setTextColor(getResources().getColor(stringRes != R.string.add_subscribe ? R.color.color_c9
          : (isLightSkin ? R.color.colorPrimary : R.color.color_c5)));
      provider.getTvActiconText()
          .setCompoundDrawablesWithIntrinsicBounds(stringRes != R.string.add_subscribe ? R.drawable.ic_tick_orange : 0, 0, 0, 0);
      provider.getTvActiconText()
          .getDelegate()
          .setStrokeColor(getResources().getColor(stringRes == R.string.add_subscribe ? R.color.color_c14 : R.color.color_c9));
    }
  }

  /**
   * 验证是否有该权限
   */
  private boolean validatePermission() {
    // True only when the user is already logged in.
    return !UserManager.isToLogin(getSupportFragmentManager());
  }

  @Subscribe
  public void onRxBusEvent(String action) {
    // A user-change event reloads the visible tab through requestData.
    if (action.equals("com.zentalia.futures.USER_CHANGE")) {
      requestData();
    }
  }

}
