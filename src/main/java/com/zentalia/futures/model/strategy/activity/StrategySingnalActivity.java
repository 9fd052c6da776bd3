/*
 * Shows a strategy's signals as a paged list grouped under one header per date prefix of their
 * trade time. requestData builds a request from the strategy id, type and current page; the
 * presenter answers through onData, which appends sections and refreshes the adapter. Refresh
 * resets the page, the seen-date map and the list before asking again, while load-more only
 * advances the page, so both the list and the map carry over between pages.
 */
package com.zentalia.futures.model.strategy.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.StrategySingnalBean;
import com.zentalia.futures.data.bean.StrategySingnalSection;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.model.strategy.adapter.StrategySingnalAdapter;
import com.zentalia.futures.model.strategy.presenter.StrategySingnalPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.TimeUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;
import com.zentalia.library.widget.recyclerview.sticky.StickyHeadContainer;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(StrategySingnalPresenter.class)
public class StrategySingnalActivity extends BaseRefreshActivity<StrategySingnalPresenter> implements BaseQuickAdapter.OnItemClickListener, StickyHeadContainer.DataCallback {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.stickyHead)
    StickyHeadContainer stickyHead;
    @BindView(R.id.tv_signal_time)
    TextView tvSignalTime;

    private String strategyID;
    private int strategyType;

    /**
     * Keys are the first eight characters of trade times already given a header; the values are
     * only markers. Kept across load-more so a date that spans two pages gets one header.
     */
    private SimpleArrayMap<String,Object> map = new SimpleArrayMap<>();

    private List<StrategySingnalSection> strategySingnalSections = new ArrayList<>();
    private StrategySingnalAdapter strategySingnalAdapter;

    /**
     * One-based page number sent with each request; reset to 1 by onRefreshing and raised by
     * onLoadMore.
     */
    private int page = 1;

    public static void start(Context context, String strategyID, int strategyType) {
        Intent intent = new Intent(context, StrategySingnalActivity.class);
        intent.putExtra("strategyID", strategyID);
        intent.putExtra("strategyType", strategyType);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("策略信号");

        strategyID = getIntent().getStringExtra("strategyID");
        strategyType = getIntent().getIntExtra("strategyType", 0);

        strategySingnalAdapter = new StrategySingnalAdapter(strategySingnalSections);
        strategySingnalAdapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paintProvider(strategySingnalAdapter)
                .showReverseItem()
                .showLastDivider()
                .build());
        initRecyclerView(recyclerView, new LinearLayoutManager(this), strategySingnalAdapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_strategy_singnal;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void requestData() {
        RequestContext requestContext = new RequestContext();
        // Only types 1 and 99 pick a request id; any other type, including the default 0 when the
        // extra is absent, sends the request without one.
        if (strategyType == 1) {
            requestContext.setRequestID(RequestCommand.REQUEST_STRATEGY_CLOUD_SINGNAL);
        } else if (strategyType == 99) {
            requestContext.setRequestID(73);
            requestContext.setLiveToken(LiveManager.liveToken());
        }
        requestContext.setStrategyID(strategyID);
        requestContext.setPage(page);
        // With 20 rows per page, page 3 asks for the third block of 20 signals.
        requestContext.setPageSize(20);
        getPresenter().request(requestContext);
    }

    @Override
    protected void onRefreshing() {
        page = 1;
        // Clearing the map with the list lets the first signal of each date get its header again
        // on reload.
        map.clear();
        strategySingnalSections.clear();
        strategySingnalAdapter.notifyDataSetChanged();
        requestData();
    }

    @Override
    protected void onLoadMore() {
        page++;
        requestData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onDataChange(int pos) {

    }

    public void onData(List<StrategySingnalBean> strategySingnalBeans) {
        for (StrategySingnalBean strategySingnalBean : strategySingnalBeans){
            // group signals by the date part of the trade time, adding a header for each new date
            String data = strategySingnalBean.tradeTime.substring(0,8);
            // Example: a page of three signals, the first two sharing their eight-character prefix
            // and the third not, yields five sections: header, signal, signal, header, signal.
            // Trade times shorter than eight characters make substring throw.
            if (map.containsKey(data)) {
                strategySingnalSections.add(new StrategySingnalSection(strategySingnalBean));
            }else {
                map.put(data,1);
                // The header title is the full trade time parsed with DEFAULT_SDF4 and formatted
                // again by TimeUtils, while grouping uses only the prefix.
                strategySingnalSections.add(new StrategySingnalSection(true,
                        TimeUtils.milliseconds2String(TimeUtils.string2Milliseconds(strategySingnalBean.tradeTime, TimeUtils.DEFAULT_SDF4))));
                strategySingnalSections.add(new StrategySingnalSection(strategySingnalBean));
            }
        }
        strategySingnalAdapter.notifyDataSetChanged();
        // Called after every page is appended, so the adapter judges from the current list whether
        // load-more stays enabled.
        strategySingnalAdapter.disableLoadMoreIfNotFullPage();
    }
}
