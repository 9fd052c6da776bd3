/*
 * Shows one futures trading account's figures and its order and position pages, with a
 * cloud-account mode (accountType 1) and a follow-account mode (accountType 0). start packs
 * followAccount, key, accountType and the task flag into the intent. initView reads them back,
 * looks the account up in TradesManager by key, and builds the tab pages once. requestData sends
 * the account-detail request through the presenter. onData, given the resulting CloudHostingBean,
 * fills the text views and then makes the child pages reload through refreshChildData, so onData
 * must only run after initView has set up the pager.
 */
package com.zentalia.futures.model.strategy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priretor.qizhi.ActivityManager;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.base.ViewPageFragmentAdapter;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.strategy.fragment.CloseStrategyDialogFragment;
import com.zentalia.futures.model.strategy.fragment.CloudAccountOperateFragment;
import com.zentalia.futures.model.strategy.presenter.CloudAccountDetailsPresenter;
import com.zentalia.futures.model.trades.fragment.ConditionSheetFragment;
import com.zentalia.futures.model.trades.fragment.TradesPageChildFragment;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.futures.widgets.AutofitViewPager;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

/**
 * 云账户信息及过程
 */
@RequiresPresenter(CloudAccountDetailsPresenter.class)
public class CloudAccountDetailsActivity extends BaseRefreshActivity<CloudAccountDetailsPresenter> {

    /**
     * Each view field is filled by CloudAccountDetailsActivity_ViewBinding from the layout ids
     * given here, and is null again after unbind.
     */
    @BindView(R.id.tv_trades_price)
    TextView tvTradesPrice;
    @BindView(R.id.tv_today_profit_loss_str)
    TextView tvTodayProfitLossStr;
    @BindView(R.id.tv_today_profit_loss)
    TextView tvTodayProfitLoss;
    @BindView(R.id.tv_available_price)
    TextView tvAvailablePrice;
    @BindView(R.id.tv_margin_price)
    TextView tvMarginPrice;
    @BindView(R.id.tv_risk_rate_price)
    TextView tvRiskRatePrice;
    @BindView(R.id.tv_stop_loss)
    TextView tvStopLoss;
    @BindView(R.id.tv_cloud_copies)
    TextView tvCloudCopies;
    @BindView(R.id.view_cloud_layout)
    LinearLayout viewCloudLayout;
    @BindView(R.id.tab_layout)
    CustomTabLayout tabLayout;
    @BindView(R.id.view_pager)
    AutofitViewPager viewPager;
    @BindView(R.id.llBottom)
    ConstraintLayout llBottom;

    public TipDialog tipDialog;
    /**
     * Static, so it is shared by every instance and overwritten by each start call.
     */
    private static boolean setLocalFlag;

    /**
     * Null until onData runs, so a tap on strategy specifics before the details arrive passes null
     * to StrategySpecificsActivity.
     */
    private String strategyID;
    private String followAccount;
    private String key;
    /**
     * Tab title strings from resources, chosen by accountType. The first two are format strings
     * whose placeholder setTabText fills with a count.
     */
    private String[] assets;
    private MenuItem menuItem;
    private int accountType;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    /**
     * Null when TradesManager holds no account for key. Detail requests are then skipped and the
     * change-strategy button does nothing.
     */
    private TradesManager.AccountBean accountBean;
    private CloseStrategyDialogFragment dialogFragment;
    /**
     * Latest details from onData; closing the strategy is refused while it is null.
     */
    private CloudHostingBean cloudHostingBean;

    /**
     * 启动该页面
     *
     * @param context       Context
     * @param followAccount 云账户登陆的followAccount
     * @param key           期货公司登陆成功的key
     * @param accountType   0:跟随账户过程 1:云账户过程
     */
    public static void start(Context context, String followAccount, String key, int accountType) {
        // Passes false, so no new task is started and onBackPressed adds no splash-screen step.
        start(context, followAccount, key, accountType, false);
    }

    /**
     * 启动该页面
     *
     * @param context       Context
     * @param followAccount 云账户登陆的followAccount
     * @param key           期货公司登陆成功的key
     * @param accountType   0:跟随账户过程 1:云账户过程
     * @param setLocalFlag  是否以新任务启动，返回时若主界面不存在则启动闪屏页
     */
    public static void start(Context context, String followAccount, String key, int accountType, boolean setLocalFlag) {
        // The flag is also put in the intent, so onBackPressed reads the value this page was
        // started with.
        CloudAccountDetailsActivity.setLocalFlag = setLocalFlag;
        final Intent intent = new Intent(context, CloudAccountDetailsActivity.class);
        if (CloudAccountDetailsActivity.setLocalFlag) {
            // NEW_TASK lets this page be started from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("followAccount", followAccount);
        intent.putExtra("key", key);
        intent.putExtra("accountType", accountType);
        intent.putExtra("setLocalFlag", setLocalFlag);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Only for pages started with the flag: if ActivityManager has no MainActivity recorded,
        // the splash page is started before this one closes, so going back does not leave the app
        // empty.
        if (getIntent().getBooleanExtra("setLocalFlag", false)) {
            if (ActivityManager.getAppManager().getActivity(MainActivity.class) == null) {
                SplashActivity.start(this);
            }
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cloud_account_details;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        followAccount = getIntent().getStringExtra("followAccount");
        key = getIntent().getStringExtra("key");
        accountType = getIntent().getIntExtra("accountType", 0);
        // The key is the lookup key for the logged-in trade account whose token and password go
        // with each request.
        accountBean = TradesManager.getTradeAccount(key);

        setLineVisibility(View.VISIBLE);

        //仅云账户过程显示这些控件
        viewCloudLayout.setVisibility(accountType == 1 ? View.VISIBLE : View.GONE);
        tvTodayProfitLossStr.setVisibility(accountType == 1 ? View.VISIBLE : View.GONE);
        tvTodayProfitLoss.setVisibility(accountType == 1 ? View.VISIBLE : View.GONE);
        llBottom.setVisibility(accountType == 1 ? View.VISIBLE : View.GONE);

        // The cast assumes refreshLayout sits in a LinearLayout. The 50dp bottom margin in cloud
        // mode leaves room for the llBottom bar shown above.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.bottomMargin = accountType == 1 ? UIUtils.dp2px(50) : 0;
        refreshLayout.setLayoutParams(layoutParams);
        // Tabs are built only once; a later initView reuses the adapter and the assets array
        // already set.
        if (viewPageFragmentAdapter == null) {
            viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), this);
            if (accountType == 1) {
                assets = getResources().getStringArray(R.array.trades_asset_cloud_arrays);
            } else {
                assets = getResources().getStringArray(R.array.trades_asset_arrays);
            }
            for (int i = 0; i < assets.length; i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_KEY_INDEX", i);
                bundle.putInt("BUNDLE_KEY_STATE", 0);
                bundle.putString("BUNDLE_KEY_TYPE", key);
                //跟随账户过程的第三页为条件单
                if (i < 2) {
                    // Until a count is known the title shows "-"; setTabText later formats the
                    // same string with the real count.
                    viewPageFragmentAdapter.addTab(String.format(assets[i], "-"), TradesPageChildFragment.class, bundle);
                } else if (i == 2 && accountType == 0) {
                    // The index bundle is replaced, so the condition-order page gets only key, tab
                    // 1 and counterID 0.
                    bundle = new Bundle();
                    bundle.putString("key", key);
                    bundle.putInt("tab", 1);
                    bundle.putInt("counterID", 0);
                    viewPageFragmentAdapter.addTab(assets[i], ConditionSheetFragment.class, bundle);
                } else {
                    // Reached at index 2 in cloud mode and for every index above 2 in either mode.
                    viewPageFragmentAdapter.addTab(assets[i], CloudAccountOperateFragment.class, bundle);
                }
            }
        }
        // All pages stay alive, so instantiateItem in refreshChildData finds the existing
        // fragments instead of pages that were dropped.
        viewPager.setOffscreenPageLimit(assets.length);
        viewPager.setAdapter(viewPageFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void requestData() {
        if (accountBean == null) return;//token等数据不完整，不允许请求
        // The detail request carries the account's trade token and password plus the follow
        // account.
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL);
        requestContext.setTradeToken(accountBean.getTradeToken());
        requestContext.setPassword(accountBean.getPassWord());
        requestContext.setFollowAccount(followAccount);
        getPresenter().request(requestContext);
    }

    /**
     * A pull to refresh reruns the detail request, and its onData in turn reloads the child pages.
     */
    @Override
    protected void onRefreshing() {
        requestData();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * All three buttons are wired through the view binding and told apart by view id below.
     */
    @OnClick({R.id.tvCloseCloudStrategy, R.id.tvChangeCloudStrategy, R.id.tvStrategySpecifics})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCloseCloudStrategy:
                onClickCloseCloudStrategy();//停止策略
                break;
            case R.id.tvChangeCloudStrategy:
                if (accountBean == null) return;
                // Opens the strategy-change page with type 1, an empty strategy ID, the follow
                // account and the key.
                CloudAccountActivity.start(view.getContext(), 1, followAccount, "", key);//云账户更换策略
                break;
            case R.id.tvStrategySpecifics:
                StrategySpecificsActivity.start(this, strategyID, 1);//策略详情
                break;
        }
    }

    /**
     * 停止策略
     */
    private void onClickCloseCloudStrategy() {
        // Until the first details arrive there is nothing to describe in the dialog, so the tap is
        // ignored.
        if (cloudHostingBean == null) return;
        // The lot count comes from page 0, which initView always creates as a
        // TradesPageChildFragment.
        CloseStrategyDialogFragment.show(getSupportFragmentManager(), cloudHostingBean, getTradesChildFragment(0).getLots(), new CloseStrategyDialogFragment.CloseStrategyListener() {
            @Override
            public void onClickSure() {
                showLoadingDialog();
                RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_CLOSE);
                requestContext.setFollowAccount(followAccount);
                // The follow account is always sent; the token and password are added only when
                // the account is known.
                if(accountBean != null){
                    requestContext.setTradeToken(accountBean.getTradeToken());
                    requestContext.setPassword(accountBean.getPassWord());
                }
                getPresenter().request(requestContext);
            }
        });
    }

    /**
     * There is no null check, so the caller must pass a bean. Every field is shown as received,
     * except profit, which QuoteUtils formats and colours.
     */
    public void onData(CloudHostingBean cloudHostingBean) {
        this.cloudHostingBean = cloudHostingBean;
        setTitle(cloudHostingBean.accountName);
        this.strategyID = cloudHostingBean.strategyID;
        tvTradesPrice.setText(cloudHostingBean.total);
        tvTodayProfitLoss.setText(QuoteUtils.removeAddValue(cloudHostingBean.profit));
        tvTodayProfitLoss.setTextColor(QuoteUtils.getValueColor(cloudHostingBean.profit));
        tvAvailablePrice.setText(cloudHostingBean.available);
        tvMarginPrice.setText(cloudHostingBean.margin);
        tvRiskRatePrice.setText(cloudHostingBean.riskRate);
        tvStopLoss.setText(cloudHostingBean.stopLosss);
        tvCloudCopies.setText(String.valueOf(cloudHostingBean.copies));
        // Children reload only after the parent figures are set, so each pull refresh updates the
        // whole screen.
        refreshChildData();
    }

    /**
     * Pages 0 and 1 exist in both modes. It needs viewPageFragmentAdapter to be set, because
     * getTradesChildFragment does not check it for null.
     */
    public void refreshChildData() {
        getTradesChildFragment(0).requestData();
        getTradesChildFragment(1).requestData();
        if (accountType == 0) {
            //跟单过程下查询条件单
            if (viewPageFragmentAdapter != null) {
                // Page 2 is a ConditionSheetFragment only in follow mode; in cloud mode this cast
                // would fail, hence the accountType check.
                ConditionSheetFragment conditionSheetFragment = (ConditionSheetFragment) viewPageFragmentAdapter.instantiateItem(viewPager, 2);
                conditionSheetFragment.requestData();
            }
        }
    }

    private TradesPageChildFragment getTradesChildFragment(int position) {
        // instantiateItem returns the page's fragment, creating it if needed. The cast fails for a
        // position that holds another fragment type.
        return (TradesPageChildFragment) viewPageFragmentAdapter.instantiateItem(viewPager, position);
    }

    /**
     * When no tab exists at item, nothing happens; otherwise the title's placeholder is formatted
     * with count, replacing the "-" set in initView.
     */
    public void setTabText(int item, int count) {
        TabLayout.Tab tab = tabLayout.getTabAt(item);
        if (tab != null) {
            tab.setText(String.format(assets[item], count));
        }
    }

    /**
     * Returns the trade-account key read from the intent in initView, or null before that.
     */
    public String getKey() {
        return key;
    }
}
