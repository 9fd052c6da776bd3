/*
 * Shows the paged 7x24 news feed as a date-grouped list with a sticky date header. requestData
 * sends a REQUEST_NEWS_7x24 request carrying id. onData receives each response's date groups and
 * turns them into header and item sections. A refresh resets id to 0 and rebuilds the list, while
 * load-more sets id to the last item's id and appends. A skin-change event triggers a refresh so
 * rows pick up the new colors.
 */
package com.zentalia.futures.model.news.fragment;

import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment;
import com.zentalia.futures.data.bean.NewsListBean;
import com.zentalia.futures.data.bean.NewsListSection;
import com.zentalia.futures.model.news.adapter.News7x24Adapter;
import com.zentalia.futures.model.news.presenter.News7x24Presenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.widget.recyclerview.adapter.BaseSectionQuickAdapter;
import com.zentalia.library.widget.recyclerview.sticky.StickyHeadContainer;
import com.zentalia.library.widget.recyclerview.sticky.StickyItemDecoration;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(News7x24Presenter.class)
public class News7x24Fragment extends BaseRefreshFragment<News7x24Presenter> implements StickyHeadContainer.DataCallback {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.stickyHead)
    StickyHeadContainer stickyHead;
    @BindView(R.id.tv_header_name)
    TextView tvHeaderName;
    private News7x24Adapter news7x24Adapter;
    /**
     * Records dates that already have a header. Only the keys are checked; the stored value 1 is
     * never read here.
     */
    private SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
    /**
     * Backing list shared with the adapter, so it is changed in place rather than replaced.
     */
    private List<NewsListSection> newsListSections = new ArrayList<>();

    /**
     * 0:刷新
     * 其他:加载更多，值为已加载的最后一条资讯的id
     */
    private int id = 0;

    @Override
    protected void initView(View view) {
        // Guarded so a repeated initView with an existing adapter adds no second decoration or
        // adapter.
        if (news7x24Adapter == null) {
            news7x24Adapter = new News7x24Adapter(newsListSections);
            stickyHead.setDataCallback(this);
            // The decoration is given the section header view type and stickyHead. stickyHead
            // calls back into onDataChange for the header text.
            recyclerView.addItemDecoration(new StickyItemDecoration(stickyHead,
                    BaseSectionQuickAdapter.SECTION_HEADER_VIEW));
            initRecyclerView(recyclerView, new LinearLayoutManager(view.getContext()),
                    news7x24Adapter);
        }
    }

    @Override
    protected void requestData() {
        if (news7x24Adapter != null) {
            // The skin is read on every request, so rows bound after the response use the current
            // colors.
            news7x24Adapter.setLightSkin(SkinUtils.isLightSkin());
        }
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_NEWS_7x24);
        requestContext.setId(id);
        getPresenter().request(requestContext);
    }

    @Override
    protected void onRefreshing() {
        id = 0;
        requestData();
    }

    @Override
    protected void onLoadMore() {
        // Reads the last section's bean. Load-more goes ahead only when that bean is non-null, and
        // its id becomes the paging cursor.
        NewsListBean newsListBean = newsListSections.get(newsListSections.size() - 1).t;
        if (newsListBean != null) {
            id = newsListBean.id;
            requestData();
        }
    }

    /**
     * 按日期分组，每个新日期前插入一个头部
     *
     * @param list
     */
    public void onData(List<NewsListBean> list) {
        if (map == null || news7x24Adapter == null) {
            return;
        }
        // A zero id means refresh, so headers and sections are rebuilt from scratch. Any other id
        // appends to the existing list.
        if (id == 0) {
            map.clear();
            newsListSections.clear();
        }
        for (NewsListBean newsListBean : list) {
            String date = newsListBean.date;
            // A date already seen gets no second header. For example, a first page with dates A
            // and B, followed by a page with B and C, appends B's items after the existing entries
            // and adds a header only for C.
            if (map.containsKey(date)) {
                for (NewsListBean item : newsListBean.items) {
                    newsListSections.add(new NewsListSection(item));
                }
            } else {
                map.put(date, 1);
                newsListSections.add(new NewsListSection(true, date));
                for (NewsListBean item : newsListBean.items) {
                    newsListSections.add(new NewsListSection(item));
                }
            }
        }
        news7x24Adapter.notifyDataSetChanged();
        news7x24Adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onDataChange(int position) {
        // Sets the sticky header text to the header field of the section at position.
        tvHeaderName.setText(news7x24Adapter.getData().get(position).header);
    }

    @Subscribe
    public void onRxBusEvent(String str) {
        // Other string events are ignored. A skin change resets id and reloads, and the reload
        // also updates the adapter's skin flag.
        if (str.equals("com.zentalia.futures.SKIN_CHANGE")) {
            onRefreshing();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_7x24;
    }

    @Override
    public String getTDTag() {
        return "news_list_7mult24";
    }
}
