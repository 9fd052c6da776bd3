/*
 * Shows past VIP strategies in a list that grows page by page. onCreate builds the list and the
 * refresh layout, then asks the presenter for the first page. Pulling up for more asks for the
 * next page, and the presenter answers through setStrategyList and endRefresh.
 */
package com.priretor.qizhi.ui.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.presenter.vip.VipStrategyHistroyPresenter;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.adapter.VipStrategyHistroyAdapter;
import com.priretor.qizhi.view.vip.IVipStrategyHistroyView;

import java.util.List;

// vip 往日策略
public class VipStrategyHistroyActivity extends BaseFragmentActivity implements IVipStrategyHistroyView {


    /**
     * presenter.page is advanced by this activity, not by the presenter, each time a non-empty
     * page arrives.
     */
    VipStrategyHistroyPresenter presenter;
    VipStrategyHistroyAdapter adapter;
    ListView listView;
    BGARefreshLayout bgaRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_strategy_histroy);

        presenter = new VipStrategyHistroyPresenter(this, this);
        initView();
        setListener();
        // false asks for the first page; the load-more path passes true.
        presenter.getData(false);

    }



    void initView(){
        listView = (ListView)this.findViewById(R.id.history_listview);
        bgaRefreshLayout = (BGARefreshLayout)this.findViewById(R.id.refreshLayout);
        // Only load-more is used, and pull-down refresh is off, so the refresh callback below does
        // nothing.
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate(){
            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning true keeps the loading footer shown until endRefresh calls
                // endLoadingMore.
                presenter.getData(true);
                return true;
            }

            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

            }
        });

    }



    void setListener() {
        this.findViewById(R.id.back_layout).setOnClickListener(this);
        this.findViewById(R.id.right_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.back_layout:
                this.finish();
                break;

        }
    }


    @Override
    public void setStrategyList(List<QuantitativeStrategyInfo> listQ, boolean is_more) {
        // The page number advances only when items came back, so after an empty reply the next
        // load-more asks for the same page again.
        if(null != listQ && listQ.size()>0){
            presenter.page ++;
        }


        // The first reply creates the adapter with its list, and later replies are appended to it.
        if(null==adapter){
            adapter= new VipStrategyHistroyAdapter(this,listQ);
            listView.setAdapter(adapter);
        }else{
            adapter.addItem(listQ);
        }

    }

    @Override
    public void endRefresh() {
        // Hides the load-more footer after each reply.
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void showTip(String msg) {

    }

    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void notifyLoadingFailure(String message) {

    }

}
