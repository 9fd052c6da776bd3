/*
 * Loads news pages using the page size and page index from requestContext and feeds the items to
 * the sign news fragment. requestContext.getPages() is the paging cursor: zero or less is a first
 * load, and anything higher is a follow-up page. The callbacks use it to decide whether an empty
 * or failed response ends paging or is shown to the user.
 */
package com.zentalia.futures.model.news.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.NewsListBean;
import com.zentalia.futures.model.news.fragment.NewsSignFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class NewsSignPresenter extends BaseRequestPresenter<NewsSignFragment> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(RequestCommand.REQUEST_NEWS_SIGN, new Function0<Observable<NewsListBean>>() {
            @Override
            public Observable<NewsListBean> apply() {
                return HttpRetrofitClient.getInstance("https://quote-api.example/").createNewsHttpApi().getPager(requestContext.getPageSize(), requestContext.getPages())
                        .compose(HttpRetrofitClient.<NewsListBean>toTransformers());
            }
        }, new BiConsumer<NewsSignFragment, NewsListBean>() {
            @Override
            public void accept(NewsSignFragment newsSignFragment, NewsListBean newsListBean) throws Exception {
                newsSignFragment.requestComplete();
                // Data is shown whenever items is non-empty. An empty list on the first page shows
                // the empty tip. A null items list, or an empty list on a later page, ends paging.
                // For example, pages 0 with [] shows the tip, pages 3 with [] calls requestEnd,
                // and a null list calls requestEnd even on page 0.
                if (newsListBean.items != null && (!newsListBean.items.isEmpty() || requestContext.getPages() <= 0)) {
                    if (newsListBean.items != null && !newsListBean.items.isEmpty())
                        newsSignFragment.onData(newsListBean.items);
                    else
                        newsSignFragment.getTipsHelper().showEmpty("当前暂无数据");
                } else {
                    newsSignFragment.requestEnd();
                }
            }
        }, new BiConsumer<NewsSignFragment, ResponseThrowable>() {
            @Override
            public void accept(NewsSignFragment newsSignFragment, ResponseThrowable responseThrowable) throws Exception {
                newsSignFragment.requestComplete();
                // A failed later page goes to the pager's failure state. A failed first page uses
                // the tip view only while the adapter is empty, and otherwise a toast.
                if (requestContext.getPages() > 0) {
                    newsSignFragment.requestFailure();
                } else if (newsSignFragment.getOriginAdapter().getItemCount() <= 0) {
                    newsSignFragment.getTipsHelper().showEmpty(responseThrowable.message);
                } else {
                    ToastUtils.failToast(responseThrowable.message);
                }
            }
        });
    }
}
