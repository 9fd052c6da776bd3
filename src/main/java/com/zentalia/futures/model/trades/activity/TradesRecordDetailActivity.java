/*
 * Shows the details of one order record and lists its detail rows under the order summary. `start`
 * packs the account key, a `state` flag and the `TradesBean` into the Intent. `initView` reads
 * them back, fills the summary views from the bean and, unless the order status is 6, starts a
 * request through the presenter. The presenter then hands the result list to `onData`. Whether
 * `requestData` uses the account's trade token or a separate request command depends on `state`.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.adapter.TradesRecordDetailAdapter;
import com.zentalia.futures.model.trades.presenter.TradesRecordDetailPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.List;

/**
 * The annotation binds this screen to `TradesRecordDetailPresenter`. `getPresenter()` in
 * `initView` and `requestData` returns that presenter.
 */
@RequiresPresenter(TradesRecordDetailPresenter.class)
public class TradesRecordDetailActivity extends BaseToolbarActivity<TradesRecordDetailPresenter> {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ll_detail)
    LinearLayout llDetail;

    @BindView(R.id.tv_futures_name)
    TextView tvFuturesName;

    @BindView(R.id.tv_futures_side)
    TextView tvFuturesSide;

    @BindView(R.id.tv_futures_offset)
    TextView tvFuturesOffset;

    @BindView(R.id.tv_order_status)
    RoundTextView tvOrderStatus;

    @BindView(R.id.tv_entrust_price)
    TextView tvEntrustPrice;

    @BindView(R.id.tv_entrust_quantity)
    TextView tvEntrustQuantity;

    @BindView(R.id.tv_entrust_time)
    TextView tvEntrustTime;

    @BindView(R.id.tv_entrust_filled)
    TextView tvEntrustFilled;

    @BindView(R.id.tv_trades_defeated_str)
    TextView tvTradesDefeatedStr;

    @BindView(R.id.tv_entrust_cancelnum)
    TextView tvEntrustCancelnum;

    @BindView(R.id.ll_entrust_time)
    LinearLayout llEntrustTime;

    private TradesRecordDetailAdapter tradesRecordDetailAdapter;

    /**
     * Account key; it is passed to the presenter and used to look up the trade account.
     */
    private String key;
    /**
     * `state` 0 selects the account-backed request in `requestData`; any other value selects the
     * other request command.
     */
    private int state;
    /**
     * The order being shown. It must be present in the Intent, because `initView` dereferences it
     * without a null check.
     */
    private TradesBean tradesBean;

    /**
     * Callers must pass a `Serializable` `TradesBean`, because `initView` reads it back with
     * `getSerializableExtra`.
     */
    public static void start(Context context, String key,int state,TradesBean tradesBean) {
        Intent intent = new Intent(context, TradesRecordDetailActivity.class);
        intent.putExtra("key",key);
        intent.putExtra("state",state);
        intent.putExtra("tradesBean",tradesBean);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("成交明细");
        setTipView(recyclerView);

        key = getIntent().getStringExtra("key");
        // A missing `state` extra defaults to 0, which takes the account-backed branch in
        // `requestData`.
        state = getIntent().getIntExtra("state", 0);
        tradesBean = (TradesBean) getIntent().getSerializableExtra("tradesBean");

        // The key is set on the presenter before any request is made from this screen.
        getPresenter().setKey(key);

        tvFuturesName.setText(tradesBean.name);
        tvFuturesOffset.setText(QuoteUtils.getOffset(tradesBean.offset));

        // The offset label is hidden when `QuoteUtils.getOffset` yields an empty string, so no
        // empty badge is drawn.
        tvFuturesOffset.setVisibility(TextUtils.isEmpty(QuoteUtils.getOffset(tradesBean.offset))?View.GONE:View.VISIBLE);

        tvFuturesSide.setText(tradesBean.orderSideStr);

        // Visibility is decided from `getOrderSide(orderSide)`, while the text comes from
        // `orderSideStr`, so the two fields are checked independently.
        tvFuturesSide.setVisibility(TextUtils.isEmpty(QuoteUtils.getOrderSide(tradesBean.orderSide))?View.GONE:View.VISIBLE);


        tvFuturesSide.setBackgroundColor(QuoteUtils.getOrderSideColor(tradesBean.orderSide));

        tvOrderStatus.setText(tradesBean.orderStatusStr);
        tvOrderStatus.setTextColor(QuoteUtils.getOrderStatusColor(tradesBean.orderStatus));
        // The text colour and the border colour both come from the same status colour.
        tvOrderStatus.getDelegate().setStrokeColor(QuoteUtils.getOrderStatusColor(tradesBean.orderStatus));

        //委托价格
        tvEntrustPrice.setText(tradesBean.price);
        tvEntrustQuantity.setText(tradesBean.quantity);

        llEntrustTime.setVisibility(View.VISIBLE);
        tvEntrustTime.setText(tradesBean.orderTimeStr);
        tvEntrustFilled.setText(tradesBean.filled);
        // Concatenating with an empty string passes text to `setText`, so the value is never taken
        // as a resource id.
        tvEntrustCancelnum.setText(tradesBean.canceled+"");
        //失败原因
        if(tradesBean.orderStatus == 6){
            tvTradesDefeatedStr.setVisibility(View.VISIBLE);
            tvTradesDefeatedStr.setText("失败原因："+tradesBean.errorMsg);
        }

        tradesRecordDetailAdapter = new TradesRecordDetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(tradesRecordDetailAdapter);

        // For status 6 no loading indicator is shown and no request is sent, so the detail list
        // stays empty.
        if(tradesBean.orderStatus != 6){
            getTipsHelper().showLoading(true);
            requestData();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_trades_record_detail;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void requestData() {
        // Both branches set the request ID and the order ID. Only the `state` 0 branch adds
        // credentials.
        RequestContext context = new RequestContext();
        if(state == 0){
            TradesManager.AccountBean accountBean = TradesManager.getTradeAccount(key);
            context.setRequestID(RequestCommand.REQUEST_TRADES_ORDER_RECORD_DETAIL);
            // If no account is stored under `key`, the request goes out without a trade token or
            // password.
            if(accountBean != null){
                context.setTradeToken(accountBean.getTradeToken());
                context.setPassword(accountBean.getPassWord());
            }
            context.setOrderID(tradesBean.orderID);
        }else{
            context.setRequestID(RequestCommand.REQUEST_VIR_TRADES_ORDER_RECORD_DETAIL);
            context.setOrderID(tradesBean.orderID);
        }
        getPresenter().request(context);
    }

    /**
     * Called with the request result. A null list hides the detail block; any other list,
     * including an empty one, shows the block and replaces the adapter data.
     */
    public void onData(List<TradesBean> list) {
        if(list == null){
            llDetail.setVisibility(View.GONE);
        }else{
            llDetail.setVisibility(View.VISIBLE);
            tradesRecordDetailAdapter.setNewData(list);
        }
    }

}
