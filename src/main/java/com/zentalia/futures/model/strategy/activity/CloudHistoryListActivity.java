/*
 * Lists past cloud-hosting records for one trade token, with refresh and load-more driven by the
 * refresh base class. requestData sends the current page at 20 rows per page. onData, called by
 * the presenter, replaces the list on page 1 or appends otherwise, then advances the page. Tapping
 * a row opens the detail screen for that record.
 */
package com.zentalia.futures.model.strategy.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.model.strategy.adapter.CloudHistoryListAdapter;
import com.zentalia.futures.model.strategy.presenter.CloudHistoryListPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;

import java.util.List;

@RequiresPresenter(CloudHistoryListPresenter.class)
public class CloudHistoryListActivity extends BaseRefreshActivity<CloudHistoryListPresenter>
        implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)        RecyclerView    recyclerView;

    private CloudHistoryListAdapter cloudHistoryListAdapter;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented only in onData, so a
     * request that never delivers data asks for the same page again.
     */
    private int page = 1;

    public static void start(Context context, String param) {
        Intent intent = new Intent(context, CloudHistoryListActivity.class);
        intent.putExtra("tradeToken", param);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cloud_history_list;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("历史云托管");

        cloudHistoryListAdapter = new CloudHistoryListAdapter();
        cloudHistoryListAdapter.setOnItemClickListener(this);
        // The divider colour depends on the current skin, and a divider is also drawn after the
        // last row.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(SkinUtils.isLightSkin() ? R.color.color_e5e5e5 : R.color.divider)
                .showLastDivider().build());

        initRecyclerView(recyclerView,new LinearLayoutManager(this),cloudHistoryListAdapter);
    }

    @Override
    protected void requestData() {
        RequestContext context = new RequestContext(RequestCommand.REQUEST_STRATEGY_CLOUD_HISTROY_LIST);
        context.setTradeToken(getIntent().getStringExtra("tradeToken"));
        context.setPage(page);
        context.setPageSize(20);
        getPresenter().request(context);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item is skipped without opening anything.
        CloudHostingBean bean = cloudHistoryListAdapter.getItem(position);
        if (bean != null){
            // Passes false, so the detail screen opens without NEW_TASK and without the splash
            // fallback on back.
            CloudHistoryDetailActivity.start(this,getIntent().getStringExtra("tradeToken"),bean.followAccount,bean.strategyID, false);

        }
    }

    @Override
    protected void onRefreshing() {
        page = 1;
        requestData();
    }

    @Override
    protected void onLoadMore() {
        requestData();
    }

    public void onData(List<CloudHostingBean> beanList) {
        // Example: the first load with page 1 replaces the data and page becomes 2; a load-more
        // then requests page 2, appends it, and page becomes 3. On page 1, paging is also turned
        // off when that page is not full.
        if (page == 1){
            cloudHistoryListAdapter.setNewData(beanList);
            cloudHistoryListAdapter.disableLoadMoreIfNotFullPage();
        }else {
            cloudHistoryListAdapter.addData(beanList);
        }
        page++;
    }
}
