/*
 * Shows a paged list of wealth skill items. onCreate builds the views, then creates a
 * WealthSkillPresenter and asks it for the first batch. Pull-down refresh is disabled; pulling up
 * to load more asks the presenter for data again. Results arrive through setWealthSkillView, which
 * advances presenter.page only for non-empty pages, creates the adapter on the first page and
 * appends to it after that. finishLoadMore stops the load-more footer.
 */
package com.priretor.qizhi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.WealthSkillInfo;
import com.priretor.qizhi.presenter.WealthSkillPresenter;
import com.priretor.qizhi.ui.adapter.WealthSkillAdapter;
import com.priretor.qizhi.view.IWealthSkillView;

import java.util.List;

public class WealthSkillActivity extends BaseFragmentActivity implements IWealthSkillView {

    ListView wealthSkillView;
    WealthSkillAdapter adapter;
    BGARefreshLayout bgaRefreshLayout;
    WealthSkillPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wealthskill);
        initView();
        setListener();

        // Created after initView, so the presenter already exists by the time the load-more
        // delegate, which reads this field, can be triggered.
        presenter = new WealthSkillPresenter(this,this);
        presenter.getData();

    }

    void initView(){
        initHeadTopView("财富技能列表","");
        wealthSkillView = getViewById(R.id.wealthskill_view);
        bgaRefreshLayout = getViewById(R.id.refreshLayout);

        // Only load-more is used; the begin-refreshing callback below is empty.
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
                presenter.getData();
                // Returning true tells BGARefreshLayout that a load has started, so the footer
                // keeps showing until finishLoadMore calls endLoadingMore.
                return true;
            }
        });
    }

    void setListener(){
        findViewById(R.id.back_layout).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void setWealthSkillView(List<WealthSkillInfo> list) {
        // A null or empty page leaves presenter.page unchanged. For example, after two non-empty
        // pages it has been incremented twice, and an empty third result does not move it.
        if(list==null||list.isEmpty())
            return;
        presenter.page++;
        // The first non-empty page creates the adapter with that list; later pages are appended
        // through addItem rather than replacing it.
        if(adapter==null){
            adapter = new WealthSkillAdapter(this,list);
            wealthSkillView.setAdapter(adapter);
        }
        else{
            adapter.addItem(list);
        }
    }

    @Override
    public void finishLoadMore() {
        // Stops the load-more footer that was kept showing by returning true from the delegate.
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void notifyLoadingFailure(String message) {

    }
}
