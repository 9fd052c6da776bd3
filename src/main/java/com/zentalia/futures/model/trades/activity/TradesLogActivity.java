/*
 * Shows a paged list of trade log entries for one account, which can be filtered by a date range.
 * The base refresh activity calls onRefreshing and onLoadMore. Both call requestData, which sends
 * page, page size, token and dates through the presenter. onData then replaces or extends the
 * adapter's list and advances the page counter. The filter dialog stores a new range and restarts
 * from page 1.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.TradesLogBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.adapter.TradeLogListAdapter;
import com.zentalia.futures.model.trades.presenter.TradesLogPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.widgets.GrayTextActionProvider;
import com.zentalia.futures.widgets.SelectTimeDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.ListUtils;

import java.util.List;

/**
 * 交易日志
 */
@RequiresPresenter(TradesLogPresenter.class)
public class TradesLogActivity extends BaseRefreshActivity<TradesLogPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String key;
    private TradeLogListAdapter tradeLogListAdapter;

    //记录日期选择

    private SelectTimeDialog selectTimeDialog;
    /**
     * Chosen date range; it stays null until the dialog confirms one and is sent as-is with each
     * request.
     */
    private Integer beginDate = null;
    private Integer endDate = null;

    /**
     * Page number that the next request will ask for; onRefreshing resets it to 1, and onData
     * increments it after each response.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Count of itemType 0 entries in the last response; it starts at 0, so load-more ends at once
     * if nothing has been loaded yet.
     */
    private int lastRequestSize = 0;

    public static void start(Context context, String key) {
        Intent intent = new Intent(context, TradesLogActivity.class);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }


    @Override
    protected void onRefreshing() {
        page = 1;
        getPresenter().resetTimeTitle();
        requestData();
    }

    /**
     * If the last response had at least 20 counted entries, another page may exist and is
     * requested; with 13, loading more is ended.
     */
    @Override
    protected void onLoadMore() {
        if (lastRequestSize >= pageSize) {
            requestData();
        } else {
            tradeLogListAdapter.loadMoreEnd();
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_trades_log;
    }



    @Override
    protected boolean isBack() {
        return true;
    }

    /**
     * The adapter starts with no data; onData fills it later.
     */
    @Override
    protected void initView() {
        setTitle("交易日志");
        getKey();
        tradeLogListAdapter = new TradeLogListAdapter(null);
        initRecyclerView(recyclerView, new LinearLayoutManager(this), tradeLogListAdapter);
    }

    /***
     * 获取携带参数
     */
    private void getKey() {
        Intent intent = getIntent();
        if (intent != null) {
            key = intent.getStringExtra("key");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_fliter);
        GrayTextActionProvider menuCompat = (GrayTextActionProvider) MenuItemCompat.getActionProvider(menuItem);
        // The dialog is created once and reused. show runs before setTime, which loads the current
        // range (null on first use).
        menuCompat.setOnClickMeniListener(new GrayTextActionProvider.OnClickMeniListener() {
            @Override
            public void clickMenu() {
                if (selectTimeDialog == null) {
                    selectTimeDialog = new SelectTimeDialog(TradesLogActivity.this);
                    selectTimeDialog.setCall(new SelectTimeDialog.SelectDialogCall() {
                        @Override
                        public void onSureClick(int fromStr, int toStr) {
                            beginDate = fromStr;
                            endDate = toStr;
                            onRefreshing();
                        }
                    });
                }
                selectTimeDialog.show();
                selectTimeDialog.setTime(beginDate, endDate);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * When no account matches the key, the request is still sent, but without a trade token.
     */
    @Override
    protected void requestData() {
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_TRADES_LOG_LIST);
        requestContext.setPage(page);
        requestContext.setPageSize(pageSize);
        TradesManager.AccountBean tradeAccount = TradesManager.getTradeAccount(key);
        if (tradeAccount != null){
            requestContext.setTradeToken(tradeAccount.getTradeToken());
        }
        requestContext.setBeginDate(beginDate);
        requestContext.setEndDate(endDate);
        getPresenter().request(requestContext);
    }

    /**
     * The page counter advances only when the adapter exists. With page 1, the list is replaced
     * and load-more is switched off if it is short; later pages are appended.
     */
    public void onData(List<TradesLogBean> tradesLogBeans) {
        lastRequestSize = getListSize(tradesLogBeans);
        if (tradeLogListAdapter != null) {
            if (1 == page) {
                tradeLogListAdapter.setNewData(tradesLogBeans);
                tradeLogListAdapter.disableLoadMoreIfNotFullPage();
            } else {
                tradeLogListAdapter.addData(tradesLogBeans);
            }
            ++page;
        }
    }

    /**
     * Only entries with itemType 0 count; for example, 22 entries of which 2 have another type
     * give 20.
     */
    private int getListSize(List<TradesLogBean> data) {
        if (ListUtils.isEmpty(data)) {
            return 0;
        }
        int size = 0;
        for (TradesLogBean bean : data) {
            if (bean.getItemType() == 0) {
                ++size;
            }
        }
        return size;
    }

    /**
     * Returns the page the next request will use, which is one past the last page loaded.
     */
    public int getPage() {
        return page;
    }

    @Override
    public String getTDTag() {
        return "trader_record";
    }
}
