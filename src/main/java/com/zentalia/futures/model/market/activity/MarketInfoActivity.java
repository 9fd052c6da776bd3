/*
 * Shows one futures contract in detail: a price header, a chart area drawn through the shared
 * NorsaTraManager, and a pager of detail fragments below it. Results come in through the public
 * methods onData, onOptionData, setVipStatus, goJump and showWaringText. Live quotes arrive as
 * RxBus code 99 messages once onResume has subscribed the socket. The chart period is kept in the
 * fields type and time; tab selection, the popup period menu and rotation update them before
 * requestData builds a minute or k-line request. The arrows step through contracts passed in the
 * intent as "&&&"-joined strings, moving the socket subscription to each new contract.
 */
package com.zentalia.futures.model.market.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priretor.qizhi.ActivityManager;
import com.norsatra.base.common.NorsaTraManager;
import com.norsatra.base.common.TargetManager;
import com.norsatra.base.data.IElementData;
import com.norsatra.base.data.IEntityData;
import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.InfoView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.norsatra.base.viewinteface.QuoteInfo;
import com.norsatra.base.viewinteface.QuoteKLine;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.base.ViewPageFragmentAdapter;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.bean.InterestAContractBean;
import com.zentalia.futures.data.bean.MarketInfoBean;
import com.zentalia.futures.data.bean.MarketSettingIndicatorBean;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.manager.OptionManager;
import com.zentalia.futures.data.manager.SocketDataParseManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.data.remote.AsyncSocketService;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.market.fragment.MarketDetailsFragment;
import com.zentalia.futures.model.market.fragment.MarketDishFragment;
import com.zentalia.futures.model.market.fragment.MarketF10Fragment;
import com.zentalia.futures.model.market.fragment.MarketNewsFragment;
import com.zentalia.futures.model.market.presenter.MarketInfoPresenter;
import com.zentalia.futures.model.mine.fragment.LoginDialogFragment;
import com.zentalia.futures.model.trades.activity.CreateConditionSheetActivity;
import com.zentalia.futures.model.trades.activity.FuturesFirmLoginActivity;
import com.zentalia.futures.model.trades.activity.TradesOrderActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.util.AnimUtils;
import com.zentalia.futures.util.DargonLogUtils;
import com.zentalia.futures.util.IntentUtils;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.SpannerUtils;
import com.zentalia.futures.widgets.AutofitViewPager;
import com.zentalia.futures.widgets.StickyScrollView;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Message;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.widget.CustomPopWindow;
import com.zentalia.library.widget.round.RoundFrameLayout;
import com.zentalia.library.widget.round.RoundLinearLayout;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情详情页
 */
@RequiresPresenter(MarketInfoPresenter.class)
public class MarketInfoActivity extends BaseRefreshActivity<MarketInfoPresenter>
        implements NestedScrollView.OnScrollChangeListener, TabLayout.OnTabSelectedListener,
        View.OnClickListener, QuoteKLine, QuoteInfo {

    @BindView(R.id.ivTitleLeft)
    ImageView ivTitleLeft;
    @BindView(R.id.ivTitleRight)
    ImageView ivTitleRight;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.nested_scroll_view)
    StickyScrollView nestedScrollView;
    @BindView(R.id.tab_layout_chart)
    TabLayout tabLayoutChart;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    AutofitViewPager viewPager;
    @BindView(R.id.cl_bottom)
    RoundLinearLayout cl_bottom;
    @BindView(R.id.btn_market_warning)
    RoundFrameLayout btnMarketWarning;
    @BindView(R.id.btn_market_trade)
    RoundFrameLayout btnMarketTrade;

    @BindView(R.id.view_market)
    LinearLayout viewMarket;
    @BindView(R.id.view_market_price)
    TextView viewMarketPrice;
    @BindView(R.id.view_market_main)
    TextView viewMarketMain;
    @BindView(R.id.view_market_time)
    TextView viewMarketTime;
    @BindView(R.id.view_market_short)
    TextView viewMarketShort;
    @BindView(R.id.viewPrice)
    RelativeLayout viewPrice;
    @BindView(R.id.viewProgressBar)
    RelativeLayout viewProgressBar;
    @BindView(R.id.clMarketInfoSpotgoodsBasis)
    ConstraintLayout clMarketInfoSpotgoodsBasis;
    @BindView(R.id.tv_market_price)
    TextView tvMarketPrice;
    @BindView(R.id.tv_market_updown)
    TextView tvMarketUpdown;
    @BindView(R.id.tv_market_updown_rate)
    TextView tvMarketUpdownRate;
    @BindView(R.id.tv_market_openInterest)
    TextView tvMarketOpenInterest;
    @BindView(R.id.tv_market_masukura)
    TextView tvMarketMasukura;
    @BindView(R.id.tv_market_up_price)
    TextView tvMarketUpPrice;
    @BindView(R.id.tv_market_up_rate)
    TextView tvMarketUpRate;
    @BindView(R.id.tv_market_up_masukura)
    TextView tvMarketUpMasukura;
    @BindView(R.id.tv_market_down_price)
    TextView tvMarketDownPrice;
    @BindView(R.id.tv_market_down_rate)
    TextView tvMarketDownRate;
    @BindView(R.id.tv_market_down_masukura)
    TextView tvMarketDownMasukura;
    @BindView(R.id.progressbar_updown)
    ProgressBar progressbarUpdown;
    @BindView(R.id.llScrollSetting)
    LinearLayoutCompat llScrollSetting;
    @BindView(R.id.scroll_ls_setting)
    NestedScrollView scrollLsSetting;

    @BindView(R.id.viewMarketLandscape)
    ConstraintLayout viewMarketLandscape;
    @BindView(R.id.tv_ls_market_name)
    TextView tvLsMarketName;
    @BindView(R.id.tv_ls_market_short)
    TextView tvLsMarketShort;
    @BindView(R.id.tv_ls_market_main)
    TextView tvLsMarketMain;
    @BindView(R.id.tv_ls_market_time)
    TextView tvLsMarketTime;
    @BindView(R.id.tv_ls_market_price)
    TextView tvLsMarketPrice;
    @BindView(R.id.tv_ls_market_updown)
    TextView tvLsMarketUpdown;
    @BindView(R.id.tv_ls_market_updownRate)
    TextView tvLsMarketUpdownRate;
    @BindView(R.id.tv_ls_market_buy)
    TextView tvLsMarketBuy;
    @BindView(R.id.tv_ls_market_sell)
    TextView tvLsMarketSell;
    @BindView(R.id.tv_ls_market_today)
    TextView tvLsMarketToday;
    @BindView(R.id.tv_ls_market_yesterday)
    TextView tvLsMarketYesterday;
    @BindView(R.id.tv_ls_market_interest)
    TextView tvLsMarketInterest;
    @BindView(R.id.tv_ls_market_masukura)
    TextView tvLsMarketMasukura;
    /**
     * Id of the contract on screen. scrollActWithInit replaces it. onData and the socket handler
     * drop any data whose contract id differs, so replies still in flight for the old contract are
     * ignored.
     */
    private String contractId;
    /**
     * Pair data from the latest onData. onConfigurationChanged checks its basis diff to decide
     * whether the basis row comes back on returning to portrait.
     */
    private InterestAContractBean futurePriceData;

    @BindView(R.id.tvSpotGoods)
    TextView tvSpotGoods;
    @BindView(R.id.tvBasis)
    TextView tvBasis;
    @BindView(R.id.tvBasisRate)
    TextView tvBasisRate;
    @BindView(R.id.line3)
    View line3;

    @BindView(R.id.waterLineView)
    WaterLineView waterLineView;
    @BindView(R.id.indexView)
    IndexView indexView;
    @BindView(R.id.quoteInfoView)
    InfoView quoteInfoView;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;
    @BindView(R.id.rg_market_index_main)
    RadioGroup rgMarketIndexMain;
    @BindView(R.id.rg_market_index_vice)
    RadioGroup rgMarketIndexVice;

    /**
     * Period tags for the popup menu, index-aligned with menuStr. Each menu TextView carries its
     * tag, and a click copies it into type. The last entry, "99", sits beside the settings label,
     * whose view gets id 99, so onClick sends it to the indicator settings screen instead of
     * loading a period.
     */
    private String[] menuType = {"4", "5", "7", "8", "9", "99"};
    /**
     * Labels for the popup entries. The one shown in the more tab must come from this array at the
     * same index as the chosen tag in menuType.
     */
    private String[] menuStr = {"30分", "60分", "周K", "月K", "年K", "设置"};

    private String mSymbol;
    /**
     * Read from the intent extra "setLocalFlag", which none of the start overloads here put, so
     * for those callers it stays false. onBackPressed uses it to decide whether to open the splash
     * screen.
     */
    private boolean setLocalFlag;
    /**
     * Paging cursor for k-line requests, sent only in the k-line branch of requestData. It is
     * empty for the newest data. Every period change and refresh resets it, and setLastTime sets
     * it before loadMoreKLine asks for an older page.
     */
    private String time = "";
    /**
     * Current chart period as a numeric string. initChart passes it to Integer.parseInt, so it
     * must stay numeric. "0" is the value for which onResume restarts minute polling and landscape
     * hides the settings strip.
     */
    private String type = "0";
    /**
     * Dropdown of extra periods, built once in initChartMenu. requestData treats it being open as
     * a k-line view even when the first tab is selected.
     */
    private CustomPopWindow customPopWindow;

    /**
     * Label and icon of the custom last tab. Only a portrait build in initTabChart assigns them,
     * so they stay null until the tabs have been built in portrait once.
     */
    private TextView tvChartMore;
    private ImageView ivChartMore;
    /**
     * Read once in initView. It picks the light or dark drawables and text colours used across the
     * screen, including the landscape header spans.
     */
    private boolean isLightSkin;
    /**
     * Contract category string from the intent, replaced on every prev/next switch. "2" and "3"
     * hide the bottom bar; "3" also hides the bid/ask progress bar and drops the first pager page.
     */
    private String futureType;
    @BindView(R.id.tvMarketBottomWarning)
    TextView tvMarketBottomWarning;
    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;
    /**
     * Whether the contract is in the watchlist, as last reported to onOptionData. The right title
     * button sends a delete request when true and an add request when false.
     */
    private boolean isOption;
    /**
     * Neighbouring contracts, each "id&&&symbol&&&futureType&&&title". When it is null or empty,
     * the arrows stay hidden and getNearBeanData returns null.
     */
    private ArrayList<String> mBeanStrList;

    /**
     * Entitlement per chart indicator item, keyed 11, 12 and 13. initVipStatus seeds the keys and
     * setVipStatus updates them; checkStatusAndGo reads them.
     */
    private Map<Integer, Boolean> vipStatusMap = new HashMap<>();
    /**
     * The open permission dialog, kept so showPhoneDialog can refuse to stack a second one.
     */
    private TipDialog tipDialog;

    /**
     * Opens the screen with futureType "0" and no neighbour list, so the arrows stay hidden.
     */
    public static void start(Context context, String contractId, String symbol) {
        start(context, contractId, symbol, "0");
    }

    public static void start(Context context, String contractId, String symbol, String futureType) {
        start(context, contractId, symbol, futureType, null);
    }

    /**
     * Puts every argument into the intent under the keys initDataByIntent reads. A null list
     * simply leaves the arrows hidden.
     */
    public static void start(Context context, String contractId, String symbol,
                             String futureType, ArrayList<String> beanStrList) {
        Intent intent = new Intent(context, MarketInfoActivity.class);
        intent.putExtra("contractId", contractId);
        intent.putExtra("symbol", symbol);
        intent.putExtra("futureType", futureType);
        intent.putStringArrayListExtra("beanStrList", beanStrList);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_market_info;
    }

    /**
     * The order matters. Intent data must be read before anything uses contractId. The presenter
     * gets the contract id before any request. The tabs and popup exist before initChart, and
     * initVipStatus seeds the map before requestVipStatus can answer.
     */
    @Override
    protected void initView() {
        isLightSkin = SkinUtils.isLightSkin();
        initDataByIntent();
        viewMarket.setVisibility(View.VISIBLE);
        btnRightText.setVisibility(View.VISIBLE);
        nestedScrollView.setOnScrollChangeListener(this);
        getPresenter().setContractId(contractId);
        initClbottom();
        // The setting strip's border and dividers follow the skin, like the popup menu in
        // initChartMenu.
        scrollLsSetting.setBackground(ContextCompat.getDrawable(this, isLightSkin ?
                R.drawable.shape_scroll_border_e5e5e5 : R.drawable.shape_scroll_border));
        llScrollSetting.setDividerDrawable(ContextCompat.getDrawable(this, isLightSkin ?
                R.drawable.divider_market_setting_dddddd : R.drawable.divider_market_setting_c14));
        // The landscape header is dark on the dark skin, as the colours its values get there need.
        viewMarketLandscape.setBackgroundColor(ContextCompat.getColor(this, isLightSkin ? R.color.white : R.color.color_1F222D));
        setTipView(frameLayout);
        initTab();
        // Seeded first so a tap on a paid indicator before the server replies reads false and does
        // not fail on a missing key.
        initVipStatus();
        requestVipStatus();
        requestIsSetWarningByNet();
        requestIsStock();
        initChart();
    }

    /**
     * When logged in, the server is asked whether the contract is in the watchlist. Otherwise the
     * local list in OptionManager is read and passed straight to onOptionData with isToRemove
     * false, so no broadcast goes out.
     */
    private void requestIsStock() {
        if (UserManager.isLogin()) {
            RequestContext context = new RequestContext(RequestCommand.REQUEST_MARKET_OPTION_ISUSER);
            context.setContractID(contractId);
            getPresenter().request(context);
        } else {
            onOptionData(OptionManager.queryContractId(contractId), false);
        }
    }

    /**
     * Passing true hides both arrows. onData passes true when the neighbour list is empty, so the
     * arrows only appear when there is somewhere to move.
     */
    private void switchTopScrollViewStatus(boolean show) {
        ivTitleLeft.setVisibility(show ? View.GONE : View.VISIBLE);
        ivTitleRight.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * "setLocalFlag" falls back to false when absent. The other extras may be null, which
     * initClbottom and the arrow logic tolerate.
     */
    private void initDataByIntent() {
        contractId = getIntent().getStringExtra("contractId");
        mSymbol = getIntent().getStringExtra("symbol");
        setLocalFlag = getIntent().getBooleanExtra("setLocalFlag", false);
        futureType = getIntent().getStringExtra("futureType");
        mBeanStrList = getIntent().getStringArrayListExtra("beanStrList");
    }

    /**
     * 查询是否设置了预警，仅登录状态下查询
     */
    private void requestIsSetWarningByNet() {
        if (UserManager.isLogin()) {
            RequestContext context = new RequestContext(RequestCommand.REQUEST_MARKET_IS_SET_WARNING);
            context.setContractID(contractId);
            getPresenter().request(context);
        }
    }

    private void initVipStatus() {
        vipStatusMap.put(11, false);
        vipStatusMap.put(12, false);
        vipStatusMap.put(13, false);
    }

    /**
     * Asks for indicators 1, 2 and 3. setVipStatus maps the reply onto the map keys 12, 11 and 13
     * in that order of ids.
     */
    private void requestVipStatus() {
        RequestContext context = new RequestContext(151);
        context.setIndicatorIdList(new int[]{1, 2, 3});
        getPresenter().request(context);
    }

    /**
     * Remembers whether the bottom bar belongs hidden, so onConfigurationChanged can restore the
     * right state when coming back to portrait. initClbottom sets it from the intent string and
     * onData from the bean's integer type.
     */
    private boolean isHideBottom;

    private void initClbottom() {
        // The string comparison puts the constant first, so a null futureType counts as a normal
        // contract and shows the bar.
        if ("2".equals(futureType) || "3".equals(futureType)) {
            isHideBottom = true;
            cl_bottom.setVisibility(View.GONE);
        } else {
            isHideBottom = false;
            cl_bottom.setVisibility(View.VISIBLE);
        }
    }

    private void initTab() {
        initChartMenu();//图表首页的二级tab(menu)
        initTabChart();
        initTabViewPager();
    }

    /**
     * Category "3" starts the pager at index 1, which drops the first page (MarketDetailsFragment)
     * and its tab title, and also hides the progress bar.
     */
    private void initTabViewPager() {
        if ("3".equals(futureType)) {
            viewProgressBar.setVisibility(View.GONE);
            initBottomViewPager(1);
        } else {
            initBottomViewPager(0);
        }
    }

    /**
     * 图表首页的二级tab菜单栏
     */
    private void initChartMenu() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_market_chart, null);
        RoundLinearLayout chartMenuLayout = (RoundLinearLayout) contentView.findViewById(R.id.market_chart_menu);
        if (isLightSkin) {
            chartMenuLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.color_f4f5f7));
            chartMenuLayout.getDelegate().setStrokeColor(ContextCompat.getColor(this, R.color.color_f4f5f7));
        }
        for (int i = 0; i < menuStr.length; i++) {
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(this, 78),
                    DensityUtils.dip2px(this, 36));
            tv.setLayoutParams(params);
            // A fixed id of 99 lets onClick route the settings entry to case 99 instead of
            // treating it as a period.
            if (menuStr[i].equals("设置")) {
                tv.setId(99);
            } else {
                tv.setId(View.generateViewId());
            }
            tv.setText(menuStr[i]);
            tv.setTextColor(ContextCompat.getColor(this, isLightSkin ? R.color.color_4b4e56 : R.color.color_c5));
            tv.setTextSize(14);
            tv.setTag(menuType[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(this);
            chartMenuLayout.addView(tv);
        }
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .create();
    }

    /**
     * Rebuilds the pager from scratch on start and on every prev/next switch, so the pages always
     * carry the current contract id in their bundle. The loop starts at position and indexes both
     * arrays with the same i. market_details_arrays must therefore have no more than four entries,
     * one per fragment class.
     */
    private void initBottomViewPager(int position) {
        viewPager.removeAllViews();
        tabLayout.removeAllTabs();
        if (viewPageFragmentAdapter != null) {
            viewPageFragmentAdapter.clear();
        }
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), this);
        String[] tabStr = getResources().getStringArray(R.array.market_details_arrays);

        Class[] clxFragment = {MarketDetailsFragment.class, MarketDishFragment.class,
                MarketNewsFragment.class, MarketF10Fragment.class};

        // One bundle is shared by every page added below, all carrying the same contract id.
        Bundle bundle = new Bundle();
        bundle.putString("contractId", contractId);
        for (int i = position; i < tabStr.length; i++) {
            viewPageFragmentAdapter.addTab(tabStr[i], clxFragment[i], bundle);
        }
        // The limit is four even when only three pages are added for category "3", so every page
        // stays alive while swiping.
        viewPager.setOffscreenPageLimit(clxFragment.length);
        viewPager.setAdapter(viewPageFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        DensityUtils.setTabIndicator(tabLayout, 25);
    }

    /**
     * Rebuilds the chart tabs for the current orientation and reselects the tab that matches type.
     * The listener is removed first and added back last, so neither adding the tabs nor select()
     * fires onTabSelected and reloads data.
     */
    private void initTabChart() {
        tabLayoutChart.clearOnTabSelectedListeners();
        tabLayoutChart.removeAllTabs();
        int oldPosition = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            String[] tabStr = getResources().getStringArray(R.array.market_chart_arrays);
            String[] tabType = getResources().getStringArray(R.array.market_chart_type_arrays);
            // In portrait the last entry becomes a custom "more" tab whose label and icon are kept
            // in tvChartMore and ivChartMore. The others are plain tabs tagged with their period.
            for (int i = 0; i < tabStr.length; i++) {
                if (i == tabStr.length - 1) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_tab_market, tabLayoutChart, false);
                    tvChartMore = (TextView) view.findViewById(R.id.tv_tab_text);
                    ivChartMore = (ImageView) view.findViewById(R.id.tv_tab_icon);
                    tabLayoutChart.addTab(tabLayoutChart.newTab().setCustomView(view));
                } else {
                    tabLayoutChart.addTab(tabLayoutChart.newTab().setTag(tabType[i]).setText(tabStr[i]));
                }
                if (TextUtils.equals(tabType[i], type)) {
                    oldPosition = i;
                } else {
                    // Index 5 is treated as the more tab, here and in onTabSelected; this matches
                    // the custom tab only when the portrait array has six entries. If type is a
                    // popup period, the more tab shows its label and is reselected. For example,
                    // type "7" matches menuType[2], so the tab reads "周K" and oldPosition becomes
                    // 5.
                    if (i == 5) {
                        for (int j = 0; j < menuType.length; j++) {
                            if (TextUtils.equals(menuType[j], type)) {
                                tvChartMore.setText(menuStr[j]);
                                oldPosition = 5;
                            }
                        }
                    }
                }
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            String[] tabStr = getResources().getStringArray(R.array.market_chart_landscape_arrays);
            String[] tabType = getResources().getStringArray(R.array.market_chart_type_landscape_arrays);
            // In landscape there is no more tab. A type that is not in the landscape list leaves
            // oldPosition at 0.
            for (int i = 0; i < tabStr.length; i++) {
                if (TextUtils.equals(tabType[i], type)) {
                    oldPosition = i;
                }
                tabLayoutChart.addTab(tabLayoutChart.newTab().setTag(tabType[i]).setText(tabStr[i]));
            }
        }
        // Selected while the listener is off, so this only restores the highlight; type and time
        // are left unchanged.
        tabLayoutChart.getTabAt(oldPosition).select();
        tabLayoutChart.addOnTabSelectedListener(this);
        DensityUtils.setTabIndicator(tabLayoutChart, 10);
    }

    /**
     * Back first undoes landscape by forcing portrait and stops there. Only the next back leaves
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // An OPEN_MARKET_TYPE of 1 is reset to 0 so it does not carry over to the next screen that
        // reads it.
        if (AppConstants.OPEN_MARKET_TYPE == 1) {
            AppConstants.OPEN_MARKET_TYPE = 0;
            finish();
        }
        // When opened with setLocalFlag and no MainActivity in ActivityManager's list, the splash
        // screen is started before this screen closes.
        if (setLocalFlag && ActivityManager.getAppManager().getActivity(MainActivity.class) == null) {
            SplashActivity.start(this);
        }
        super.onBackPressed();
    }

    /**
     * Points the NorsaTraManager singleton at this screen's chart views and period, and hooks the
     * indicator radio groups. It runs again on RxBus code 0 to rebuild after a settings change.
     * Items 11 to 13 go through checkStatusAndGo; any other index returns true without a check.
     */
    private void initChart() {//初始化QuoteImageManager,并绘制
        TargetManager.initTargetData(this, false);
        NorsaTraManager.getIntence().setTimeView(timeImageView, waterLineView, indexView, this, this);
        NorsaTraManager.getIntence().initWaterLineView(Integer.parseInt(type), this);
        NorsaTraManager.getIntence().setTargetView(rgMarketIndexMain, rgMarketIndexVice, isLightSkin,
                new NorsaTraManager.OnClickVipItemListener() {
                    @Override
                    public boolean onClickItem(int index) {
                        if (index == 11) {
                            return checkStatusAndGo(11);
                        } else if (index == 12) {
                            return checkStatusAndGo(12);
                        } else if (index == 13) {
                            return checkStatusAndGo(13);
                        }
                        return true;
                    }
                });
    }

    private boolean checkStatusAndGo(int indicatorId) {
        if (!UserManager.isLogin()) {
            LoginDialogFragment.show(getSupportFragmentManager());
            return false;
        }
        // Only keys 11, 12 and 13 are seeded by initVipStatus and setVipStatus, so indicatorId
        // must be one of them or the unboxing below has no value to read. Returns false when
        // logged out or not entitled, true otherwise. The listener hands that result back to
        // NorsaTraManager.
        Boolean vipStatus = vipStatusMap.get(indicatorId);
        // When no service number is known, a request is sent behind a loading dialog.
        // showPhoneDialog stores its number in AppConstants.complainTel, so once it has run, later
        // denials open the dialog straight away.
        if (!vipStatus) {//未开通权限
            if (!TextUtils.isEmpty(AppConstants.complainTel)) {
                showPhoneDialog(AppConstants.complainTel);
            } else {
                showLoadingDialog();
                getPresenter().request(new RequestContext(0));
            }
        }
        return vipStatus;
    }

    /**
     * Caches the number for later denials, then returns early if a dialog is already showing, so
     * repeated taps do not stack dialogs. Only the left button dials; the content is set after
     * show().
     */
    public void showPhoneDialog(final String phone) {
        AppConstants.complainTel = phone;
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        tipDialog = new TipDialog(this);
        tipDialog.setCall(new TipDialog.DialogCall() {
            @Override
            public void resultDialog(boolean isLeft) {
                if (isLeft) {
                    startActivity(IntentUtils.getDialIntent(phone, false));
                }
            }
        });
        tipDialog.show();
        tipDialog.initContent("暂无权限，请联系客服开通\n客服电话：" + AppConstants.complainTel);
    }

    @Override
    @OnClick({R.id.flTitleLeft, R.id.ivTitleLeft, R.id.flTitleRight, R.id.ivTitleRight,
            R.id.frame_layout, R.id.btn_market_condition_sheet, R.id.btn_market_trade, R.id.btn_right_text,
            R.id.clMarketInfoSpotgoodsBasis, R.id.btn_close,R.id.btn_index_setting,R.id.btn_market_warning})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ivTitleLeft:
            case R.id.flTitleLeft:
                scrollActWithInit(true);
                break;
            case R.id.ivTitleRight:
            case R.id.flTitleRight:
                scrollActWithInit(false);
                break;
            case R.id.btn_market_warning:
                // Each trade or warning action returns here when UserManager.isToLogin reports
                // that the user must log in first.
                if (UserManager.isToLogin(getSupportFragmentManager())) return;
                MarketWarningActivity.start(this,contractId);
                break;
            case R.id.btn_market_condition_sheet:
                if (UserManager.isToLogin(getSupportFragmentManager())) return;
                // When the futures account is not fully logged in, a login query is sent with type
                // "0" for a condition sheet and "1" for an order. goJump later branches on that
                // same "0" value, and without the symbol a condition sheet is not opened.
                if (TradesManager.isLoginAll()) {
                    if (!TextUtils.isEmpty(mSymbol))
                        CreateConditionSheetActivity.start(this, 1, contractId, mSymbol);
                } else {
                    showLoadingDialog();
                    RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_QRY_LOGIN);
                    context.setType("0");
                    getPresenter().request(context);
                }
                break;
            case R.id.btn_market_trade:
                if (UserManager.isToLogin(getSupportFragmentManager())) return;
                if (TradesManager.isLoginAll()) {
                    TradesOrderActivity.start(v.getContext(), contractId, mSymbol);
                } else {
                    showLoadingDialog();
                    RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_QRY_LOGIN);
                    context.setType("1");
                    getPresenter().request(context);
                }
                break;
            case R.id.clMarketInfoSpotgoodsBasis:
                InterestArbitrageActivity.start(this, contractId);
                break;
            // Tapping the chart only asks for landscape. onConfigurationChanged then swaps the
            // layout, and btn_close and back return to portrait.
            case R.id.frame_layout:
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.btn_close:
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            // A logged-in user toggles the watchlist on the server, with an analytics event for
            // each direction. Otherwise OptionManager toggles the local list against the button,
            // and MARKET_OPTIONAL is broadcast so other lists refresh.
            case R.id.btn_right_text:
                if (UserManager.isLogin()) {
                    RequestContext context = new RequestContext();
                    if (isOption) {
                        context.setRequestID(RequestCommand.REQUEST_MARKET_OPTION_DELETE);
                        TDUtils.onEvent("del_contract");
                    } else {
                        context.setRequestID(RequestCommand.REQUEST_MARKET_OPTION_ADD);
                        TDUtils.onEvent("add_contract");
                    }
                    context.setContractID(contractId);
                    getPresenter().request(context);
                } else {
                    OptionManager.addDelMyStock(contractId, btnRightText);
                    RxBus.getDefault().post("com.zentalia.futures.MARKET_OPTIONAL");
                }
                break;
            case 99:
            case R.id.btn_index_setting://指标设置页面
                MarketTargetSettingActivity.start(v.getContext());
                break;
            // A period was picked from the popup. Its label moves to the more tab, its tag becomes
            // type and the cursor resets. requestData runs before the popup is dismissed, so it
            // still sees the popup open and takes the k-line branch.
            default://点击更多菜单中的周期
                getTipsHelper().showLoading(true);
                tvChartMore.setText(((TextView) v).getText());
                type = String.valueOf(v.getTag());
                time = "";
                getPresenter().screenChange(type);
                requestData();
                customPopWindow.dissmiss();
                break;
        }
    }

    /**
     * 滑动到其他行情
     */
    private void scrollActWithInit(boolean isPrevious) {
        String[] data = getNearBeanData(isPrevious);
        // Entries with fewer than four "&&&" parts are skipped, because the code below reads
        // indexes 0 to 3.
        if (data == null || data.length < 4) return;
        //1.切换取消之前订阅id
        AsyncSocketService.sendPackage(getApplicationContext(),
                SocketDataParseManager.requestUnsubscribeData(SocketDataParseManager.QUOTE_DETAILS_TYPE, contractId));
        //2.初始化控件，请求数据
        contractId = data[0];
        mSymbol = data[1];
        futureType = data[2];
        setTitle(String.format("%s", data[3]));
        getPresenter().setContractId(contractId);
        initClbottom();
        initTabViewPager();
        requestIsSetWarningByNet();
        requestIsStock();

        //订阅id请求行情数据
        AsyncSocketService.sendPackage(getApplicationContext(),
                SocketDataParseManager.requestSubscriptionData(SocketDataParseManager.QUOTE_DETAILS_TYPE, 1, contractId));
        //获取行情请求数据
        onRefreshing();
    }

    /**
     * Finds the current entry by the prefix contractId plus "&&&", so id "12" does not match an
     * entry for "123". It returns the neighbour with wrap-around: in [A, B, C] with A current,
     * previous gives C and next gives B; with C current, next gives A. It returns null when the
     * current id is absent.
     */
    private String[] getNearBeanData(boolean isPrevious) {
        if (ListUtils.isEmpty(mBeanStrList)) return null;
        for (int i = 0; i < mBeanStrList.size(); i++) {
            if (mBeanStrList.get(i).startsWith(contractId + "&&&")) {
                if (isPrevious) {
                    return i > 0 ? mBeanStrList.get(i - 1).split("&&&") :
                            mBeanStrList.get(mBeanStrList.size() - 1).split("&&&");
                } else {
                    return i != mBeanStrList.size() - 1 ? mBeanStrList.get(i + 1).split("&&&") :
                            mBeanStrList.get(0).split("&&&");
                }
            }
        }
        return null;
    }

    /**
     * The minute chart is requested only when the first tab is selected and the popup is closed.
     * Any other view stops the presenter's minute request and asks for k-line data from the time
     * cursor. Period and contract id go with every request.
     */
    @Override
    protected void requestData() {
        int position = tabLayoutChart.getSelectedTabPosition();
        RequestContext context = new RequestContext();
        if (position == 0 && !customPopWindow.getPopupWindow().isShowing()) {
            context.setRequestID(RequestCommand.REQUEST_MARKET_FUTURES_CHART_MINUTE);
        } else {
            getPresenter().stop(RequestCommand.REQUEST_MARKET_FUTURES_CHART_MINUTE);
            context.setRequestID(RequestCommand.REQUEST_MARKET_FUTURES_CHART_KLINE);
            context.setTime(time);
        }
        context.setType(type);
        context.setContractID(contractId);
        getPresenter().request(context);
    }

    @Override
    protected void onLoadMore() {
    }

    /**
     * Clears the cursor so a refresh always loads the newest data instead of an older page.
     */
    @Override
    protected void onRefreshing() {
        time = "";
        requestData();
    }

    /**
     * Returns without doing anything until a portrait build has assigned ivChartMore. In portrait,
     * tab 5 only opens the popup and leaves type alone; the period changes when an entry is
     * clicked in onClick. Every other tab resets the more label, takes its tag as type, resets the
     * cursor and reloads.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (ivChartMore == null) return;
        if (tab.getPosition() == 5 && getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            ivChartMore.setColorFilter(ContextCompat.getColor(this, R.color.color_c5));
            customPopWindow.showAsDropDown(tab.getCustomView());
        } else {
            getTipsHelper().showLoading(true);
            if (tvChartMore != null) tvChartMore.setText("更多");
            ivChartMore.setColorFilter(ContextCompat.getColor(this, R.color.color_c6));
            type = String.valueOf(tab.getTag());
            time = "";
            // In landscape the indicator setting strip is shown for every period except "0".
            if (scrollLsSetting != null && getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                scrollLsSetting.setVisibility(TextUtils.equals(type, "0") ? View.GONE : View.VISIBLE);
            }
            getPresenter().screenChange(type);
            requestData();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Re-running selection lets a second tap on the more tab reopen the popup, and a tap on the
     * current period reload it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        onTabSelected(tab);
    }

    /**
     * Posted so the price block's position is read after the scroll has been applied. Once its top
     * reaches the top of the screen, the one-line price replaces the header, and the reverse
     * happens when it comes back. The isShown checks start each animation only on the switch
     * itself, not on every scroll event.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        nestedScrollView.post(() -> {
            // The view can be unbound by the time the posted block runs, so it is skipped then.
            if (viewPrice == null) return;
            int[] location = new int[2];
            viewPrice.getLocationOnScreen(location);
            if (location[1] <= 0) {
                if (!viewMarketPrice.isShown()) {
                    AnimUtils.startAnimation(this, viewMarket, R.anim.bottom_out);
                    AnimUtils.startAnimation(this, viewMarketPrice, R.anim.bottom_in);
                }
                viewMarket.setVisibility(View.GONE);
                viewMarketPrice.setVisibility(View.VISIBLE);
            } else {
                if (!viewMarket.isShown()) {
                    AnimUtils.startAnimation(this, viewMarket, R.anim.top_in);
                    AnimUtils.startAnimation(this, viewMarketPrice, R.anim.top_out);
                }
                viewMarket.setVisibility(View.VISIBLE);
                viewMarketPrice.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Chart tabs are rebuilt first so the tab set matches the new orientation, and screenChange
     * runs last once the layout is settled. setScroll disables pull-to-refresh in both
     * orientations; only portrait lets the scroll view take touches.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initTabChart();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setScroll(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
            findViewById(R.id.line3).setVisibility(View.VISIBLE);
            findViewById(R.id.line4).setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            viewPrice.setVisibility(View.VISIBLE);
            // Portrait restores the views landscape hid, but keeps category "3" without the
            // progress bar, a hidden bottom bar hidden, and the basis row only when the last pair
            // data has a basis diff.
            if ("3".equals(futureType)) {
                viewProgressBar.setVisibility(View.GONE);
            } else {
                viewProgressBar.setVisibility(View.VISIBLE);
            }
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            btnMarketTrade.setVisibility(View.VISIBLE);
            btnMarketWarning.setVisibility(View.VISIBLE);
            if (isHideBottom) {
                cl_bottom.setVisibility(View.GONE);
            } else {
                cl_bottom.setVisibility(View.VISIBLE);
            }
            if (futurePriceData != null && futurePriceData.getBasisDiff() != null) {
                line3.setVisibility(View.VISIBLE);
                clMarketInfoSpotgoodsBasis.setVisibility(View.VISIBLE);
            }
            viewMarketLandscape.setVisibility(View.GONE);
            scrollLsSetting.setVisibility(View.GONE);
            NorsaTraManager.getIntence().setHorizontalBoo(false);
            // The chart gets a fixed height of 260 dp in portrait.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtils.dip2px(this, 260), 1f);
            frameLayout.setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setScroll(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.line2).setVisibility(View.GONE);
            findViewById(R.id.line3).setVisibility(View.GONE);
            findViewById(R.id.line4).setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            viewPrice.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            clMarketInfoSpotgoodsBasis.setVisibility(View.GONE);
            cl_bottom.setVisibility(View.GONE);
            viewProgressBar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            btnMarketTrade.setVisibility(View.GONE);
            btnMarketWarning.setVisibility(View.GONE);

            viewMarketLandscape.setVisibility(View.VISIBLE);
            scrollLsSetting.setVisibility(type.equals("0") ? View.GONE : View.VISIBLE);
            NorsaTraManager.getIntence().setHorizontalBoo(true);

            // Landscape fills the screen below the status bar and a 95 dp header band. For
            // example, a 1080 px screen with a 72 px status bar at density 3 gives 1080 - 72 - 285
            // = 723 px.
            int frameLayoutHeight = DensityUtils.getScreenHeight(this) - DensityUtils.getStatusBarHeight(this) - DensityUtils.dip2px(this, 95);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, frameLayoutHeight, 1f);
            frameLayout.setLayoutParams(params);
        }
        getPresenter().screenChange(type);
    }

    /**
     * Beans for any other contract are dropped. The arrows show only when a neighbour list exists,
     * and the title comes from the bean's contract name.
     */
    public void onData(MarketInfoBean bean) {
        if (!TextUtils.equals(contractId, bean.contractID)) return;
        switchTopScrollViewStatus(ListUtils.isEmpty(mBeanStrList));
        setTitle(String.format("%s", bean.contractName));
        viewMarketShort.setVisibility(TextUtils.isEmpty(bean.exShort) ? View.GONE : View.VISIBLE);
        viewMarketShort.setText(bean.exShort);
        viewMarketMain.setVisibility(TextUtils.isEmpty(bean.contractFlag) ? View.GONE : View.VISIBLE);
        viewMarketMain.setText(bean.contractFlag);
        try {
            if (bean.contractFlag != null) {
                // Only the flags "连" and "指" get the color_f3ad00 background; any other flag keeps
                // the background the layout set.
                if (bean.contractFlag.equals("连") || bean.contractFlag.equals("指")) {
                    viewMarketMain.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.color_f3ad00));
                }
            }
        } catch (Exception e) {
        }
        this.futurePriceData = bean.futurePriceData;

        // The basis row appears only in portrait with a basis diff present. Each span starts after
        // its prefix, so only the value is coloured: "基差 " is three characters, so in "基差 12"
        // characters 3 to the end take the colour.
        if (futurePriceData != null && futurePriceData.getBasisDiff() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            line3.setVisibility(View.VISIBLE);
            clMarketInfoSpotgoodsBasis.setVisibility(View.VISIBLE);
            tvSpotGoods.setText(futurePriceData.getContractName());

            String basisStr = String.format("基差 %s", QuoteUtils.removeAddValue(futurePriceData.getBasisDiff()));
            String basisRatioStr = String.format("基差率 %s", futurePriceData.getBasisDiffRate());
            tvBasis.setText(basisStr);
            SpannerUtils.setSpanner(tvBasis, "基差 ".length(), basisStr.length(), 0, QuoteUtils.getValueColor(futurePriceData.getBasisDiff()));
            tvBasisRate.setText(basisRatioStr);
            SpannerUtils.setSpanner(tvBasisRate, "基差率 ".length(), basisRatioStr.length(), 0, QuoteUtils.getValueColor(futurePriceData.getBasisDiffRate()));
        } else {
            line3.setVisibility(View.GONE);
            clMarketInfoSpotgoodsBasis.setVisibility(View.GONE);
        }
        viewMarketTime.setText(bean.tradestatustext);
        viewMarketPrice.setText(String.format("%s %s %s", QuoteUtils.getValue(bean.nowV), bean.upDown, bean.upDownRate));
        tvMarketPrice.setText(QuoteUtils.getValue(bean.nowV));
        tvMarketPrice.setTextColor(QuoteUtils.getValueColor(bean.nowV));
        tvMarketUpdown.setText(bean.upDown);
        tvMarketUpdown.setTextColor(QuoteUtils.getValueColor(bean.upDown));
        tvMarketUpdownRate.setText(bean.upDownRate);
        tvMarketUpdownRate.setTextColor(QuoteUtils.getValueColor(bean.upDownRate));
        tvMarketOpenInterest.setText(bean.openInterest);
        tvMarketMasukura.setText(bean.masukura);
        tvMarketUpPrice.setText(QuoteUtils.getValue(bean.bidP));
        tvMarketUpPrice.setTextColor(QuoteUtils.getValueColor(bean.bidP));
        tvMarketUpMasukura.setText(bean.bids);
        tvMarketUpRate.setText(bean.bidsRatio);
        tvMarketDownPrice.setText(QuoteUtils.getValue(bean.askP));
        tvMarketDownPrice.setTextColor(QuoteUtils.getValueColor(bean.askP));
        tvMarketDownMasukura.setText(bean.asks);
        tvMarketDownRate.setText(bean.asksRatio);
        // The bar's progress comes from the bid ratio string through QuoteUtils.getValueReplace.
        progressbarUpdown.setProgress(QuoteUtils.getValueReplace(bean.bidsRatio));

        // The bottom bar is decided again from the bean's integer type, but only in portrait,
        // since landscape always hides it; isHideBottom keeps the result for rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (2 == bean.futureType || 3 == bean.futureType) {
                isHideBottom = true;
                cl_bottom.setVisibility(View.GONE);
            } else {
                isHideBottom = false;
                cl_bottom.setVisibility(View.VISIBLE);
            }
        }

        //横向赋值
        tvLsMarketName.setText(String.format("%s(%s)", bean.contractName, bean.symbol));
        tvLsMarketShort.setText(bean.exShort);
        tvLsMarketMain.setVisibility(TextUtils.isEmpty(bean.contractFlag) ? View.GONE : View.VISIBLE);
        tvLsMarketMain.setText(bean.contractFlag);
        try {
            if (bean.contractFlag != null) {
                if (bean.contractFlag.equals("连") || bean.contractFlag.equals("指")) {
                    tvLsMarketMain.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.color_f3ad00));
                }
            }
        } catch (Exception e) {
        }
        tvLsMarketTime.setText(bean.tradestatustext);
        tvLsMarketPrice.setText(QuoteUtils.getValue(bean.nowV));
        tvLsMarketPrice.setTextColor(QuoteUtils.getValueColor(bean.nowV));
        tvLsMarketUpdown.setText(bean.upDown);
        tvLsMarketUpdown.setTextColor(QuoteUtils.getValueColor(bean.upDown));
        tvLsMarketUpdownRate.setText(bean.upDownRate);
        tvLsMarketUpdownRate.setTextColor(QuoteUtils.getValueColor(bean.upDownRate));

        // Buy and sell read a label, then the price coloured by QuoteUtils.getValueColor, then the
        // volume in brackets in the skin's neutral text colour.
        tvLsMarketBuy.setText(new SpannableStringBuilder().append("买入 ")
                .append(StringUtils.spannableStringColor(QuoteUtils.getValue(bean.bidP), QuoteUtils.getValueColor(bean.bidP)))
                .append(StringUtils.spannableStringColor("(" + bean.bids + ")",
                        ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5))));

        tvLsMarketSell.setText(new SpannableStringBuilder().append("卖出 ")
                .append(StringUtils.spannableStringColor(QuoteUtils.getValue(bean.askP), QuoteUtils.getValueColor(bean.askP)))
                .append(StringUtils.spannableStringColor("(" + bean.asks + ")",
                        ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5))));

        // spannableStringColor gets the whole line and the part to colour, so only the value after
        // each label is coloured.
        tvLsMarketToday.setText(StringUtils.spannableStringColor("今开 " + QuoteUtils.getValue(bean.openP),
                QuoteUtils.getValue(bean.openP), QuoteUtils.getValueColor(bean.openP)));
        tvLsMarketYesterday.setText(StringUtils.spannableStringColor("昨结 " + bean.preSettlementPrice,
                bean.preSettlementPrice, ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5)));
        tvLsMarketInterest.setText(StringUtils.spannableStringColor("持仓 " + bean.openInterest,
                bean.openInterest, ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5)));
        tvLsMarketMasukura.setText(StringUtils.spannableStringColor("增仓 " + bean.masukura,
                bean.masukura, ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5)));
    }

    /**
     * Code 99 carries a socket quote for the subscribed contract. In portrait it updates the
     * header and passes the quote to the current page, but only when that page is the details or
     * dish fragment. In landscape it updates the landscape header instead. The adapter cast relies
     * on initBottomViewPager having set a ViewPageFragmentAdapter.
     */
    @Subscribe(code = 99)
    public void onRxBusEvent(Message msg) {
        if (msg.getCode() == 99) {
            QuoteFuturesData bean = (QuoteFuturesData) msg.getObject();
            if (!TextUtils.equals(contractId, bean.getContractID())) return;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                viewMarketPrice.setText(String.format("%s %s %s", QuoteUtils.getValue(bean.getLastPx()),
                        bean.getUpDown(), bean.getUpdownRatio()));
                tvMarketPrice.setText(QuoteUtils.getValue(bean.getLastPx()));
                tvMarketPrice.setTextColor(QuoteUtils.getValueColor(bean.getLastPx()));
                tvMarketUpdown.setText(bean.getUpDown());
                tvMarketUpdown.setTextColor(QuoteUtils.getValueColor(bean.getUpDown()));
                tvMarketUpdownRate.setText(bean.getUpdownRatio());
                tvMarketUpdownRate.setTextColor(QuoteUtils.getValueColor(bean.getUpdownRatio()));
                tvMarketOpenInterest.setText(bean.getOpenInterest());
                tvMarketMasukura.setText(bean.getMasukura());
                tvMarketUpPrice.setText(QuoteUtils.getValue(bean.getBidPx1()));
                tvMarketUpPrice.setTextColor(QuoteUtils.getValueColor(bean.getBidPx1()));
                tvMarketUpMasukura.setText(bean.getBidVol1());
                tvMarketUpRate.setText(bean.getBidsRatio());
                tvMarketDownPrice.setText(QuoteUtils.getValue(bean.getAskPx1()));
                tvMarketDownPrice.setTextColor(QuoteUtils.getValueColor(bean.getAskPx1()));
                tvMarketDownMasukura.setText(bean.getAskVol1());
                tvMarketDownRate.setText(bean.getAsksRatio());
                // An empty bid ratio leaves the bar at its last value.
                if (!TextUtils.isEmpty(bean.getBidsRatio())) {
                    progressbarUpdown.setProgress(QuoteUtils.getValueReplace(bean.getBidsRatio()));
                }
                Fragment fragment = ((ViewPageFragmentAdapter) viewPager.getAdapter()).getCurrentFragment();
                if (fragment instanceof MarketDetailsFragment) {
                    ((MarketDetailsFragment) fragment).onSocketData(bean);
                } else if (fragment instanceof MarketDishFragment) {
                    ((MarketDishFragment) fragment).onSocketData(bean);
                }
            } else {
                tvLsMarketPrice.setText(QuoteUtils.getValue(bean.getLastPx()));
                tvLsMarketPrice.setTextColor(QuoteUtils.getValueColor(bean.getLastPx()));
                tvLsMarketUpdown.setText(bean.getUpDown());
                tvLsMarketUpdown.setTextColor(QuoteUtils.getValueColor(bean.getUpDown()));
                tvLsMarketUpdownRate.setText(bean.getUpdownRatio());
                tvLsMarketUpdownRate.setTextColor(QuoteUtils.getValueColor(bean.getUpdownRatio()));
                tvLsMarketInterest.setText(StringUtils.spannableStringColor("持仓 " + bean.getOpenInterest(),
                        bean.getOpenInterest(), ContextCompat.getColor(this, isLightSkin ? R.color
                                .color_1F222D : R.color.color_c5)));
                tvLsMarketMasukura.setText(StringUtils.spannableStringColor("增仓 " + bean.getMasukura(),
                        bean.getMasukura(), ContextCompat.getColor(this, isLightSkin ? R.color
                                .color_1F222D : R.color.color_c5)));

                tvLsMarketBuy.setText(new SpannableStringBuilder().append("买入 ")
                        .append(StringUtils.spannableStringColor(QuoteUtils.getValue(bean.getBidPx1()), QuoteUtils.getValueColor(bean.getBidPx1())))
                        .append(StringUtils.spannableStringColor("(" + bean.getBidVol1() + ")",
                                ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5))));

                tvLsMarketSell.setText(new SpannableStringBuilder().append("卖出 ")
                        .append(StringUtils.spannableStringColor(QuoteUtils.getValue(bean.getAskPx1()), QuoteUtils.getValueColor(bean.getAskPx1())))
                        .append(StringUtils.spannableStringColor("(" + bean.getAskVol1() + ")",
                                ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5))));
            }
        } else if (msg.getCode() == 0) {
            //重新设置TargetView和QuoteImageManager，并重新绘制
            initChart();
            getPresenter().screenChange(type);
            if (tabLayoutChart != null && customPopWindow != null &&
                    (tabLayoutChart.getSelectedTabPosition() != 0 || customPopWindow.getPopupWindow().isShowing())) {
                requestData();//加载当前最新type的数据
            }
        }
    }

    /**
     * RxBus 回调
     */
    @Subscribe
    public void onRxBusEvent(final String str) {
        if (str.equals("com.zentalia.futures.USER_CHANGE")) {
            requestIsSetWarningByNet();
            requestVipStatus();
            requestIsStock();
        } else if (str.equals("com.zentalia.futures.SETTING_WARNING")) {
            requestIsSetWarningByNet();
        }
    }

    /**
     * 图表側滑请求更多
     */
    public void setLastTime(String time) {
        this.time = time;
    }

    /**
     * 是否自选股
     */
    public void onOptionData(boolean isOption, boolean isToRemove) {
        if (btnRightText == null) return;
        btnRightText.setText(OptionManager.getOptionText(isOption));
        this.isOption = isOption;
        if (isToRemove) {
            RxBus.getDefault().post("com.zentalia.futures.MARKET_OPTIONAL");
        }
    }

    /**
     * Fetches the next page with whatever cursor setLastTime last stored.
     */
    @Override
    public void loadMoreKLine() {
        requestData();
    }

    @Override
    public void setCurData(IElementData iElementData, int color, IEntityData iEntityData) {
        tabLayoutChart.setVisibility(View.GONE);
        quoteInfoView.setVisibility(View.VISIBLE);
        quoteInfoView.setQuoteInfoData(iElementData, color, iEntityData);
        refreshLayout.setEnabled(false);
    }

    /**
     * Refresh is re-enabled only in portrait, matching the landscape layout where it stays off.
     */
    @Override
    public void cancelInfoData() {
        tabLayoutChart.setVisibility(View.VISIBLE);
        quoteInfoView.setVisibility(View.GONE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chart manager is shared: a pair screen opened from here points it at its own views.
        NorsaTraManager.getIntence().setIATimeView(timeImageView, waterLineView, indexView);
        // Minute polling restarts only if onPause stopped it and the period is "0". The socket
        // subscription here pairs with the unsubscribe in onPause and in scrollActWithInit.
        if (getPresenter().isUnsubscribed(RequestCommand.REQUEST_MARKET_FUTURES_CHART_MINUTE) && TextUtils.equals("0", type)) {
            getPresenter().start(RequestCommand.REQUEST_MARKET_FUTURES_CHART_MINUTE);
        }
        DargonLogUtils.e("socketData", "marketInfo onResume() called");
        AsyncSocketService.sendPackage(getApplicationContext(),
                SocketDataParseManager.requestSubscriptionData(SocketDataParseManager.QUOTE_DETAILS_TYPE, 1, contractId));
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().stop(RequestCommand.REQUEST_MARKET_FUTURES_CHART_MINUTE);
        DargonLogUtils.e("socketData", "marketInfo onPause() called");
        AsyncSocketService.sendPackage(getApplicationContext(),
                SocketDataParseManager.requestUnsubscribeData(SocketDataParseManager.QUOTE_DETAILS_TYPE, contractId));
    }

    /**
     * Pull-to-refresh is turned off whatever boo is. The touch listener consumes every touch when
     * boo is false, which freezes the scroll view in landscape.
     */
    public void setScroll(boolean boo) {
        refreshLayout.setEnabled(false);
        nestedScrollView.setOnTouchListener((v, event) -> !boo);
    }

    public AutofitViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Given no firm accounts, it opens the firm login screen with 3 when type is "0" and 4
     * otherwise. With accounts, "0" opens a condition sheet and anything else an order, and both
     * need a non-empty symbol.
     */
    public void goJump(List<FuturesFirmBean> list, String type) {
        if (ListUtils.isEmpty(list)) {
            FuturesFirmLoginActivity.start(this, TextUtils.equals("0", type) ? 3 : 4, contractId, mSymbol);
        } else {
            if (!TextUtils.isEmpty(mSymbol))
                if ("0".equals(type)) {
                    CreateConditionSheetActivity.start(this, 1, contractId, mSymbol);
                } else {
                    TradesOrderActivity.start(this, contractId, mSymbol);
                }
        }
    }

    /**
     * A null bean or status list resets all three keys to false. Otherwise statuses are read at
     * the same index as their id, and only a status of 1 grants: ids [1, 2, 3] with statuses [1,
     * 0, 1] give 12 true, 11 false and 13 true. Ids other than 1 to 3 are ignored.
     */
    public void setVipStatus(MarketSettingIndicatorBean bean) {
        if (bean == null || bean.getStatusList() == null) {
            vipStatusMap.put(11, false);
            vipStatusMap.put(12, false);
            vipStatusMap.put(13, false);
            return;
        }
        for (int i = 0; i < bean.getIndicatorIdList().length; i++) {
            int indicatorID = bean.getIndicatorIdList()[i];
            switch (indicatorID) {
                case 1:
                    vipStatusMap.put(12, bean.getStatusList()[i] == 1);
                    break;
                case 2:
                    vipStatusMap.put(11, bean.getStatusList()[i] == 1);
                    break;
                case 3:
                    vipStatusMap.put(13, bean.getStatusList()[i] == 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 0 shows "预警" and any other value "预警中". The label is skipped when the view is not bound.
     */
    public void showWaringText(int text) {
        if (tvMarketBottomWarning != null) {
            tvMarketBottomWarning.setText(text == 0 ? "预警" : "预警中");
        }
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected boolean isNeedFirstLoading() {
        return false;
    }

    /**
     * Analytics tag string for this screen, alongside the TDUtils events sent from onClick.
     */
    @Override
    public String getTDTag() {
        return "contract_detail";
    }
}
