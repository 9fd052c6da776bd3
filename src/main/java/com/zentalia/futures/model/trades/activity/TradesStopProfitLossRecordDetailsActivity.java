/*
 * Shows the details of one triggered stop-profit/stop-loss order. initView sets the scroll view's
 * skin color and calls requestData, which shows loading and asks the presenter for the order ID
 * held in the intent. onData then fills the bound views from the returned TradesBean. onNewIntent
 * swaps in the new intent and requests again, so a reused instance shows the newer order. When the
 * flag is set, the screen opens in a new task and its back press can start the splash screen
 * first.
 */
package com.zentalia.futures.model.trades.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.priretor.qizhi.ActivityManager;
import com.priretor.qizhi.tool.LYSPUtils;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.trades.presenter.TradesStopProfitLossRecordDetailsPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.round.RoundTextView;

@RequiresPresenter(TradesStopProfitLossRecordDetailsPresenter.class)
public class TradesStopProfitLossRecordDetailsActivity extends BaseToolbarActivity<TradesStopProfitLossRecordDetailsPresenter> {

    /**
     * This is static, so it holds the value from the most recent start call and is shared by every
     * instance. Each instance's back press reads the flag from its own intent instead.
     */
    private static boolean setLocalFlag;

    /**
     * Short form that passes an empty account ID and no new-task flag, so it depends on a
     * non-empty token for the request.
     */
    public static void start(Context context, String tradeToken, String orderID) {
        start(context, tradeToken, orderID, "", false);
    }
    public static void start(Context context, String tradeToken, String orderID, String accountID, boolean setFLAG) {
        setLocalFlag = setFLAG;
        Intent activity = new Intent(context, TradesStopProfitLossRecordDetailsActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an activity. The same flag is also stored as the "setFLAG" extra so onBackPressed
        // can read it.
        if (setLocalFlag){
            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.putExtra("tradeToken", tradeToken);
        activity.putExtra("orderID", orderID);
        activity.putExtra("accountID", accountID);
        activity.putExtra("setFLAG", setFLAG);

        context.startActivity(activity);
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // With the flag set and no MainActivity known to ActivityManager, the splash screen is
        // started before the normal back handling closes this screen. Otherwise back behaves as
        // usual.
        if (getIntent().getBooleanExtra("setFLAG", false)){
            Activity activity = ActivityManager.getAppManager().getActivity(MainActivity.class);
            if (activity == null) {
                SplashActivity.start(this);
            }
        }
        super.onBackPressed();
    }

    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tv_futures_name)
    TextView tvFuturesName;
    @BindView(R.id.tv_futures_side)
    TextView tvFuturesSide;
    @BindView(R.id.tv_trades_state)
    RoundTextView tvTradesState;
    @BindView(R.id.tv_trades_stop_profit)
    TextView tvTradesStopProfit;
    @BindView(R.id.tv_trades_stop_loss)
    TextView tvTradesStopLoss;
    @BindView(R.id.tv_order_stop_profit)
    TextView tvOrderStopProfit;
    @BindView(R.id.tv_order_stop_loss)
    TextView tvOrderStopLoss;
    @BindView(R.id.tv_trades_time_update)
    TextView tvTradesTimeUpdate;
    @BindView(R.id.tv_trades_time)
    TextView tvTradesTime;
    @BindView(R.id.tv_trades_order_result)
    TextView tvTradesOrderResult;
    @BindView(R.id.tv_trades_order_count_str)
    TextView tvTradesOrderCountStr;
    @BindView(R.id.tv_trades_order_count)
    TextView tvTradesOrderCount;
    @BindView(R.id.tv_trades_order_price_str)
    TextView tvTradesOrderPriceStr;
    @BindView(R.id.tv_trades_order_price)
    TextView tvTradesOrderPrice;

    @Override
    protected void initView() {
        setTitle("止盈止损触发详情");
        setLineVisibility(View.VISIBLE);
        setTipView(nestedScrollView);
        nestedScrollView.setBackgroundColor(ContextCompat.getColor(this, SkinUtils.isLightSkin() ? R.color.color_e5e5e5 : R.color.color_c2));
        requestData();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_trades_stop_profit_loss_record_details;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because requestData reads every extra through getIntent(); without
        // it the previous order would be requested again.
        setIntent(intent);
        requestData();
    }

    @Override
    protected void requestData() {
        getTipsHelper().showLoading(true);
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_TRADES_STOP_PRICE_RECORD_TRIGGER_DETAILS);
        // A non-empty token extra wins. Otherwise the token comes from LYSPUtils under "es" plus
        // the account ID, and a missing entry gives an empty token.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("tradeToken")))
            requestContext.setTradeToken(getIntent().getStringExtra("tradeToken"));
        else {
            LYSPUtils spUtils = new LYSPUtils(AppContext.getContext());
            requestContext.setTradeToken(spUtils.getString("es" + getIntent().getStringExtra("accountID"), ""));
        }
        requestContext.setOrderID(getIntent().getStringExtra("orderID"));
        getPresenter().request(requestContext);
    }

    /**
     * The bean's texts are set as given. posSide and stopType go through QuoteUtils to get labels
     * and colors, and the stop type color is used for both the state text and its rounded border.
     */
    public void onData(TradesBean bean) {
        tvFuturesName.setText(bean.name);
        tvFuturesSide.setText(QuoteUtils.getOrderSide(bean.posSide));
        tvFuturesSide.setBackgroundColor(QuoteUtils.getOrderSideColor(bean.posSide));
        tvTradesState.setText(QuoteUtils.getStopTypeStr(bean.stopType));
        tvTradesState.setTextColor(QuoteUtils.getStopTypeColor(bean.stopType));
        tvTradesState.getDelegate().setStrokeColor(QuoteUtils.getStopTypeColor(bean.stopType));
        tvTradesStopProfit.setText(bean.stopProfitPx);
        tvTradesStopLoss.setText(bean.stopLossPx);
        tvOrderStopProfit.setText(bean.stopProfitType);
        tvOrderStopLoss.setText(bean.stopLossType);
        tvTradesTimeUpdate.setText(bean.lastUpdateTime);
        tvTradesTime.setText(bean.triggerTime);
        tvTradesOrderResult.setText(bean.result);
        // The count and price rows are made visible only when errorNo is 0. Otherwise they are
        // hidden.
        if (bean.errorNo==0){
            tvTradesOrderCountStr.setVisibility(View.VISIBLE);
            tvTradesOrderCount.setVisibility(View.VISIBLE);
            tvTradesOrderPriceStr.setVisibility(View.VISIBLE);
            tvTradesOrderPrice.setVisibility(View.VISIBLE);
            // quantity and orderPrice are read only on this branch, so their values in an error
            // response never reach the screen.
            tvTradesOrderCount.setText(bean.quantity);
            tvTradesOrderPrice.setText(bean.orderPrice);
        } else {
            tvTradesOrderCountStr.setVisibility(View.GONE);
            tvTradesOrderCount.setVisibility(View.GONE);
            tvTradesOrderPriceStr.setVisibility(View.GONE);
            tvTradesOrderPrice.setVisibility(View.GONE);
        }

    }
}
