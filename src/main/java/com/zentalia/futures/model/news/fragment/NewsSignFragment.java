/*
 * Shows a paged list of news items, and tapping one opens its detail page in WebActivity. page is
 * a cursor shared by the refresh and load-more paths. Refresh resets it to 0, and load-more sets
 * it to the t value of the last loaded row. onData uses it to decide whether to replace or append
 * the presenter's answer, and each request asks for 20 rows.
 */
package com.zentalia.futures.model.news.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment;
import com.zentalia.futures.data.bean.NewsListBean;
import com.zentalia.futures.model.news.adapter.NewsSignAdapter;
import com.zentalia.futures.model.news.presenter.NewsSignPresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.List;

@RequiresPresenter(NewsSignPresenter.class)
public class NewsSignFragment extends BaseRefreshFragment<NewsSignPresenter> implements BaseQuickAdapter.OnItemClickListener {


    private NewsSignAdapter newsSignAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * 0 means the first page; any other value comes from the last loaded row's t.
     */
    private long page = 0;


    @Override
    protected void initView(View view) {
        if (newsSignAdapter == null) {
            newsSignAdapter = new NewsSignAdapter();
            newsSignAdapter.setOnItemClickListener(this);
            initRecyclerView(recyclerView, new LinearLayoutManager(view.getContext()), newsSignAdapter);

        }

    }

    @Override
    protected void requestData() {
        RequestContext context = new RequestContext(RequestCommand.REQUEST_NEWS_SIGN);
        context.setPages(page);
        context.setPageSize(20);
        getPresenter().request(context);
    }

    @Override
    protected void onRefreshing() {
        page = 0;
        requestData();
    }

    @Override
    protected void onLoadMore() {
        // The null check skips the request when no last row comes back.
        NewsListBean row = newsSignAdapter.getItem(newsSignAdapter.getData().size() - 1);
        if (row != null) {
            page = row.t;
            requestData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        NewsListBean row = newsSignAdapter.getItem(position);
        if (row != null) {
            // 文章详情
            WebActivity.start(view.getContext(), row.detailurl, "要闻详情", row.summary, true, true, true, true, false);
        }
    }

    public void onData(List<NewsListBean> newsSigns) {
        // A first page replaces the list and is the only case that runs
        // disableLoadMoreIfNotFullPage. Later pages are appended to what is already shown.
        if (page == 0) {
            newsSignAdapter.setNewData(newsSigns);
            newsSignAdapter.disableLoadMoreIfNotFullPage();
        } else {
            newsSignAdapter.addData(newsSigns);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_sign;
    }

    @Override
    public String getTDTag() {
        return "news_list_sign";
    }
}
