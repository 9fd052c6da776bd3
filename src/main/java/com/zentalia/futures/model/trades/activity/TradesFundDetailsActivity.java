/*
 * Shows the fund details of one trade account and refreshes them on demand. The screen is opened
 * through start with an account key. onCreate hands that key to the presenter and calls
 * requestAsset, which looks up the account in TradesManager and sends an asset request through the
 * presenter. The refresh menu item repeats the same request. onData fills the bound views from a
 * TradeFundDetailsBean and, depending on AppContext.isQiHuoTao(), shows one of two sets of rows.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.TradeFundDetailsBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.presenter.TradesFundDetailsPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;

/**
 * 交易的资金详情
 */
@RequiresPresenter(TradesFundDetailsPresenter.class)
public class TradesFundDetailsActivity extends BaseToolbarActivity<TradesFundDetailsPresenter> {

    /**
     * 日期
     */
    @BindView(R.id.rlDate)
    RelativeLayout rlDate;
    /**
     * 日期
     */
    @BindView(R.id.fund_date)
    TextView dateView;
    /**
     * 币种
     */
    @BindView(R.id.fund_currency)
    TextView currencyView;
    /**
     * 期初权益
     */
    @BindView(R.id.initialRights)
    TextView initialRightsView;
    /**
     * 当前权益
     */
    @BindView(R.id.curRights)
    TextView curRightsView;
    /**
     * 可用资金
     */
    @BindView(R.id.availableFunds)
    TextView availableFundsView;
    /**
     * 可取资金
     */
    @BindView(R.id.preferredFunds)
    TextView preferredFundsView;
    /**
     * 平仓盈亏
     */
    @BindView(R.id.fundProfit)
    TextView fundProfitView;
    /**
     * 浮动盈亏
     */
    @BindView(R.id.floatingProfit)
    TextView floatingProfitView;
    /**
     * 风险度
     */
    @BindView(R.id.riskDegree)
    TextView riskDegreeView;
    /**
     * 保证金
     */
    @BindView(R.id.cashDeposit)
    TextView cashDepositView;
    /**
     * 追保金
     */
    @BindView(R.id.marginCall)
    TextView marginCallView;
    /**
     * 冻结资金
     */
    @BindView(R.id.frozenFund)
    TextView frozenFundView;
    /**
     * 冻结手续费
     */
    @BindView(R.id.frozenCharge)
    TextView frozenChargeView;
    /**
     * 入账金额
     */
    @BindView(R.id.deposit)
    TextView depositView;
    /**
     * 出账金额
     */
    @BindView(R.id.withdraw)
    TextView withdrawView;

    /**
     * 行情权益
     */
    @BindView(R.id.tvMarketRights)
    TextView tvMarketRights;
    /**
     * Row holding tvMarketRights; onData shows it only when AppContext.isQiHuoTao() is true and
     * hides it otherwise.
     */
    @BindView(R.id.rlMarketRights)
    RelativeLayout rlMarketRights;
    /**
     * 风险度
     */
    @BindView(R.id.rlRiskDegree)
    RelativeLayout rlRiskDegree;
    /**
     * 权利金
     */
    @BindView(R.id.tvPowerFund)
    TextView tvPowerFund;
    /**
     * Row holding tvPowerFund; it is visible only in the isQiHuoTao branch of onData.
     */
    @BindView(R.id.rlPowerFund)
    RelativeLayout rlPowerFund;
    /**
     * 服务费
     */
    @BindView(R.id.tvPoundage)
    TextView tvPoundage;
    /**
     * Row holding tvPoundage; it is visible only in the isQiHuoTao branch of onData.
     */
    @BindView(R.id.rlPoundage)
    RelativeLayout rlPoundage;
    /**
     * 质押金入金
     */
    @BindView(R.id.tvMonetaryQualityIn)
    TextView tvMonetaryQualityIn;
    /**
     * Row holding tvMonetaryQualityIn; it is visible only in the isQiHuoTao branch of onData.
     */
    @BindView(R.id.rlMonetaryQualityIn)
    RelativeLayout rlMonetaryQualityIn;
    /**
     * 质押金出金
     */
    @BindView(R.id.tvMonetaryQualityOut)
    TextView tvMonetaryQualityOut;
    /**
     * Row holding tvMonetaryQualityOut; it is visible only in the isQiHuoTao branch of onData.
     */
    @BindView(R.id.rlMonetaryQualityOut)
    RelativeLayout rlMonetaryQualityOut;
    /**
     * 质押金余额
     */
    @BindView(R.id.tvPledgeBalance)
    TextView tvPledgeBalance;
    /**
     * Row holding tvPledgeBalance; it is visible only in the isQiHuoTao branch of onData.
     */
    @BindView(R.id.rlPledgeBalance)
    RelativeLayout rlPledgeBalance;
    /**
     * 可质押金额
     */
    @BindView(R.id.tvAmountOfPledge)
    TextView tvAmountOfPledge;
    /**
     * Row holding tvAmountOfPledge; it is visible only in the isQiHuoTao branch of onData.
     */
    @BindView(R.id.rlAmountOfPledge)
    RelativeLayout rlAmountOfPledge;

    /**
     * Account key taken from the "key" intent extra in onCreate; requestAsset uses it for the
     * TradesManager lookup on every request, so it must be set before the first request.
     */
    private String key;

    /**
     * Puts the key under the extra name "key", which onCreate reads back, so the two names must
     * stay equal.
     */
    public static void start(Context context, String key) {
        Intent intent = new Intent(context, TradesFundDetailsActivity.class);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    /**
     * Left empty because loading is driven by requestAsset, which onCreate and the refresh menu
     * item call.
     */
    @Override
    protected void requestData() {
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    /**
     * Sets a provisional title; onData replaces it with one that includes the account ID.
     */
    @Override
    protected void initView() {
        setTitle("资金详情");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    /**
     * A tap on the refresh item sends a new asset request, and every item, refresh included, is
     * still passed to super so the base class can handle the rest.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            requestAsset();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_trades_fund_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is read and passed to the presenter before requestAsset, which depends on it.
        key = getIntent().getStringExtra("key");
        getPresenter().setKey(key);
        requestAsset();
    }

    /**
     * Sends nothing when TradesManager has no account for the key, so the screen then stays
     * unfilled and refresh has no effect; otherwise the request carries the account's trade token
     * and password.
     */
    private void requestAsset() {
        TradesManager.AccountBean tradeAccount = TradesManager.getTradeAccount(key);
        if (tradeAccount != null) {
            RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_TRADES_ASSET);
            requestContext.setTradeToken(tradeAccount.getTradeToken());
            requestContext.setPassword(tradeAccount.getPassWord());
            getPresenter().request(requestContext);
        }
    }

    /**
     * Each branch sets the visibility of all nine toggled rows, so a repeated call never keeps
     * rows from an earlier call. The date and risk degree texts are filled only in the branch
     * where their rows are shown.
     */
    public void onData(TradeFundDetailsBean fundDetailsBean) {
        boolean isQiHuoTao = AppContext.isQiHuoTao();
        if (isQiHuoTao) {
            //期货套
            setTitle("资金详情-" + fundDetailsBean.getAccountID());
            //日期
            rlDate.setVisibility(View.GONE);

            //行情权益
            rlMarketRights.setVisibility(View.VISIBLE);
            tvMarketRights.setText(fundDetailsBean.getMarketBalance());
            //风险度
            rlRiskDegree.setVisibility(View.GONE);

            //权利金
            rlPowerFund.setVisibility(View.VISIBLE);
            tvPowerFund.setText(fundDetailsBean.getPremium());
            //服务费
            rlPoundage.setVisibility(View.VISIBLE);
            tvPoundage.setText(fundDetailsBean.getCommission());
            //质押金入金
            rlMonetaryQualityIn.setVisibility(View.VISIBLE);
            tvMonetaryQualityIn.setText(fundDetailsBean.getMortgageIn());
            //质押金出金
            rlMonetaryQualityOut.setVisibility(View.VISIBLE);
            tvMonetaryQualityOut.setText(fundDetailsBean.getMortgageOut());
            //质押金余额
            rlPledgeBalance.setVisibility(View.VISIBLE);
            tvPledgeBalance.setText(fundDetailsBean.getMortgageAvailable());
            //可质押金额
            rlAmountOfPledge.setVisibility(View.VISIBLE);
            tvAmountOfPledge.setText(fundDetailsBean.getMortgageableFund());

        } else {
            //期货
            setTitle("资金详情-" + fundDetailsBean.getBrokerShortName() + fundDetailsBean.getAccountID());
            rlDate.setVisibility(View.VISIBLE);
            dateView.setText(fundDetailsBean.getTradeDate());

            rlMarketRights.setVisibility(View.GONE);
            rlRiskDegree.setVisibility(View.VISIBLE);
            rlPowerFund.setVisibility(View.GONE);
            rlPoundage.setVisibility(View.GONE);
            rlMonetaryQualityIn.setVisibility(View.GONE);
            rlMonetaryQualityOut.setVisibility(View.GONE);
            rlPledgeBalance.setVisibility(View.GONE);
            rlAmountOfPledge.setVisibility(View.GONE);
            riskDegreeView.setText(fundDetailsBean.getRiskRate());
        }

        // These fields are filled in both branches. Some view and getter names differ:
        // preferredFundsView shows getWithdraw, floatingProfitView shows getDropIncome, and
        // marginCallView shows getFrozenMargin.
        currencyView.setText(fundDetailsBean.getCurrency());
        initialRightsView.setText(fundDetailsBean.getBeginBalance());
        curRightsView.setText(fundDetailsBean.getTotal());
        availableFundsView.setText(fundDetailsBean.getAvailable());
        preferredFundsView.setText(fundDetailsBean.getWithdraw());
        fundProfitView.setText(fundDetailsBean.getCloseProfit());
        floatingProfitView.setText(fundDetailsBean.getDropIncome());
        cashDepositView.setText(fundDetailsBean.getMargin());
        marginCallView.setText(fundDetailsBean.getFrozenMargin());
        frozenFundView.setText(fundDetailsBean.getFrozenBalance());
        frozenChargeView.setText(fundDetailsBean.getFrozenCommission());
        depositView.setText(fundDetailsBean.getInBalance());
        withdrawView.setText(fundDetailsBean.getOutBalance());
    }

    /**
     * Tag string handed to the base class through getTDTag.
     */
    @Override
    public String getTDTag() {
        return "fund_detail";
    }
}
