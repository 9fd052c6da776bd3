/*
 * Lists trade records for the account identified by the "key" extra, with the "state" extra
 * choosing the source. State 0 requests the day's orders for a stored trade account and sends its
 * token and password. Any other state requests orders of type "1" without account credentials.
 * Tapping a row opens its detail screen, and tapping the futures name opens that contract's market
 * page. Pull-to-refresh repeats the same request.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.trades.adapter.TradesRecordAdapter;
import com.zentalia.futures.model.trades.presenter.TradesRecordPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;

import java.util.List;

@RequiresPresenter(TradesRecordPresenter.class)
public class TradesRecordActivity extends BaseRefreshActivity<TradesRecordPresenter>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TradesRecordAdapter tradesRecordAdapter;
    /**
     * 0 means today's orders; any other value means the trade record list, which also changes the
     * title and the request.
     */
    private int state;
    private String key;

    public static void start(Context context, String key, int state) {
        Intent intent = new Intent(context, TradesRecordActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_trades_record;
    }

    @Override
    public String getTDTag() {
        return "today_order";
    }

    @Override
    protected void initView() {
        key = getIntent().getStringExtra("key");
        state = getIntent().getIntExtra("state", 0);
        setTitle(state == 0 ? "当日委托" : "交易记录");
        // The presenter gets the key before any request is made.
        getPresenter().setKey(key);
        tradesRecordAdapter = new TradesRecordAdapter(false);
        tradesRecordAdapter.setOnItemClickListener(this);
        tradesRecordAdapter.setOnItemChildClickListener(this);
        // 10dp gaps drawn in color 0, which is fully transparent, so only spacing shows, including
        // after the last item.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(UIUtils.dp2px(10))
                .color(0)
                .showLastDivider()
                .build());
        initRecyclerView(recyclerView, new LinearLayoutManager(this), tradesRecordAdapter, false);
    }

    @Override
    protected void requestData() {
        RequestContext requestContext = new RequestContext();
        if (state == 0) {
            // If no account is stored for the key, the request still goes out, just without a
            // token or password.
            TradesManager.AccountBean mAccountBean = TradesManager.getTradeAccount(key);
            requestContext.setRequestID(RequestCommand.REQUEST_TRADES_ORDER_RECORD);
            if (mAccountBean != null) {
                requestContext.setTradeToken(mAccountBean.getTradeToken());
                requestContext.setPassword(mAccountBean.getPassWord());
            }
        } else {
            requestContext.setRequestID(RequestCommand.REQUEST_VIR_TRADES_ORDER);
            // The non-zero state always sends type "1" and ignores the account key.
            requestContext.setType("1");
        }
        getPresenter().request(requestContext);
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void onRefreshing() {
        requestData();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TradesBean tradesBean = tradesRecordAdapter.getItem(position);
        if (tradesBean != null) {
            // Key and state are passed on so the detail screen uses the same account and mode.
            TradesRecordDetailActivity.start(this, key, state, tradesBean);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TradesBean tradesBean = tradesRecordAdapter.getItem(position);
        if (tradesBean == null) {
            return;
        }
        // Only a tap on the futures name opens market info; taps on other child views are ignored.
        if (view.getId() == R.id.tv_futures_name) {
            MarketInfoActivity.start(this, tradesBean.contractID, tradesBean.symbol);
        }
    }

    /**
     * Replaces the whole list, so a refresh does not append to old rows.
     */
    public void onData(List<TradesBean> data) {
        tradesRecordAdapter.setNewData(data);
    }
}
