/*
 * Shows the silk bags already claimed, a page at a time. Pull-down refresh is off and load-more is
 * on: each load-more calls presenter.getData, and the results arrive in fillAdapter. fillAdapter
 * advances presenter.page and creates the adapter or appends to it, and finishLoadMore stops the
 * footer spinner. Tapping a row opens its link in a web view with "?night=1" added, or opens it as
 * a file when a file type is set.
 */
package com.priretor.qizhi.ui.stilkbag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.FileInfo;
import com.priretor.qizhi.bean.SilkBagInfo;
import com.priretor.qizhi.presenter.silkbag.SilkBagBugListPresenter;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.adapter.SilkBagBuyAdapter;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.studio.ReadFileActivity;
import com.priretor.qizhi.view.silkbag.ISilkBagListView;

import java.util.List;

public class SilkBagBugListActivity extends BaseFragmentActivity implements ISilkBagListView{
    ListView listView;
    SilkBagBuyAdapter adapter;
    SilkBagBugListPresenter presenter;
    BGARefreshLayout bgaRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silkbaglist);
        // The list and refresh layout must exist before presenter.getData runs, because its
        // results are pushed into them.
        intiView();
        setListener();
        presenter = new SilkBagBugListPresenter(this,this);
        presenter.getData();
    }
    void intiView(){
        initHeadTopView("已领取的锦囊", "");
        listView = (ListView)getViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(adapter == null)
                    return;
                SilkBagInfo silkBagInfo = adapter.getList().get(position);
                String fileType = silkBagInfo.fileType;
                if(TextUtils.isEmpty(fileType)){
                    // The "?night=1" suffix is appended as plain text to the stored link, both
                    // here and in the "link" branch.
                    WebViewActivity.startActivity(SilkBagBugListActivity.this,adapter.getList().get(position).link+"?night=1");
                }else if(fileType.equals("link")){
                    WebViewActivity.startActivity(SilkBagBugListActivity.this,adapter.getList().get(position).link+"?night=1");
                }else{
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.url = silkBagInfo.link;
                    fileInfo.type = silkBagInfo.fileType;
                    // Only the file branch passes the title; the web view gets just the URL.
                    fileInfo.title=silkBagInfo.title;
                    ReadFileActivity.startActivity(SilkBagBugListActivity.this,fileInfo);
                }
            }
        });
        bgaRefreshLayout = (BGARefreshLayout)getViewById(R.id.refreshLayout);
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        // The true argument enables the load-more footer, which is the only way this screen
        // fetches further pages.
        bgaRefreshLayout.setRefreshViewHolder( new BGANormalRefreshViewHolder(this,true));
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                presenter.getData();
                // Returning true tells the layout that loading has started, so the footer spinner
                // stays until finishLoadMore calls endLoadingMore.
                return true;
            }
        });
    }
    void setListener(){
        findViewById(R.id.back_layout).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only back_layout is registered, so any click here closes the screen.
        finish();
    }

    @Override
    public void fillAdapter(List<SilkBagInfo> list) {
        if(list == null)
            return;

        if(list.isEmpty())
            return;

        // The page counter moves from n to n+1 only after a non-empty result, so a null or empty
        // reply leaves it unchanged.
        presenter.page ++;

        if(adapter == null){
            adapter = new SilkBagBuyAdapter(this,list);
            listView.setAdapter(adapter);
        }else {
            adapter.addItem(list);
        }
    }

    @Override
    public void finishLoadMore() {
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void notifyLoadingFailure(String error) {

    }
}
