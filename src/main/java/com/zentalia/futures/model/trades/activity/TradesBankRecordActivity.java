/*
 * Shows the paged list of bank transfer records for one trade account and bank. initView reads key
 * and bankID from the intent, looks up the account and sets up the adapter. requestData sends the
 * credentials, bankID, the current page and a page size of 20. page is the shared state: refresh
 * sets it back to 1, onData uses it to choose between replacing and appending, then advances it.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.BankCardBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.adapter.TradesBankRecordAdapter;
import com.zentalia.futures.model.trades.presenter.TradesBankRecordPresenter;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;

import java.util.List;

/**
 * 银期转账-转账记录
 */
@RequiresPresenter(TradesBankRecordPresenter.class)
public class TradesBankRecordActivity extends BaseRefreshActivity<TradesBankRecordPresenter> {

    /**
     * Account key from the intent; also passed to the presenter.
     */
    private String key;
    private String bankID;
    /**
     * Looked up once in initView and reused by every request; null if no account matches the key.
     */
    private TradesManager.AccountBean accountBean;
    /**
     * One-based number of the next page to request.
     */
    private int page = 1;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TradesBankRecordAdapter tradesBankRecordAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_trades_bank_record;
    }

    @Override
    protected void requestData() {

        RequestContext request = new RequestContext(101);

        // Without an account the request goes out without token or password.
        if(accountBean != null){
            request.setTradeToken(accountBean.getTradeToken());
            request.setPassword(accountBean.getPassWord());
        }
        request.setBankID(bankID);
        request.setPage(page);
        request.setPageSize(20);
        getPresenter().request(request);
    }

    public static void start(Context context,String key,String bankID) {
        Intent intent = new Intent(context, TradesBankRecordActivity.class);
        intent.putExtra("key",key);
        intent.putExtra("bankID",bankID);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

        setTitle(R.string.transfer_record);
        key = getIntent().getStringExtra("key");
        accountBean = TradesManager.getTradeAccount(key);
        bankID = getIntent().getStringExtra("bankID");

        // The null check keeps the recycler view from being set up again if initView runs more
        // than once.
        if (tradesBankRecordAdapter == null) {
            tradesBankRecordAdapter = new TradesBankRecordAdapter();
            initRecyclerView(recyclerView, new LinearLayoutManager(this), tradesBankRecordAdapter);
        }

        getPresenter().setKey(key);
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void onRefreshing() {
        // Back to the first page, so the response replaces the list instead of being appended.
        page = 1;
        requestData();
    }

    @Override
    protected void onLoadMore() {
        // page is not changed here; the previous onData already advanced it, so this asks for the
        // next page.
        requestData();
    }

    /**
     * Example: a refresh loads page 1, the list is replaced and page becomes 2; load-more then
     * asks for page 2, appends it and page becomes 3.
     */
    public void onData(List<BankCardBean> data){
        if (page == 1) {
            tradesBankRecordAdapter.setNewData(data);
            // Stops load-more when the first page does not fill the list.
            tradesBankRecordAdapter.disableLoadMoreIfNotFullPage();
        } else {
            tradesBankRecordAdapter.addData(data);
        }
        // Advanced after every response, including an empty one.
        page++;
    }

}
