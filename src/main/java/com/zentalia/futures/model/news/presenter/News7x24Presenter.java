/*
 * Registers the 24-hour news request with the presenter base and routes its outcome to the list
 * fragment. The request is rebuilt from requestContext each time it runs. requestContext.getId()
 * acts as the paging cursor: zero means a first load, and a positive id means the fragment is
 * loading further items. Both callbacks split on that cursor to choose between filling the list,
 * ending paging, showing an empty tip or showing a toast.
 */
package com.zentalia.futures.model.news.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.NewsListBean;
import com.zentalia.futures.model.news.fragment.News7x24Fragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.HttpResponseFunc;
import com.zentalia.library.network.RetryWhenNetworkException;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class News7x24Presenter extends BaseRequestPresenter<News7x24Fragment> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(RequestCommand.REQUEST_NEWS_7x24, new Function0<Observable<List<NewsListBean>>>() {
            @Override
            public Observable<List<NewsListBean>> apply() {
                // HttpResponseFunc turns errors into ResponseThrowable first, retryWhen then sees
                // those handled errors, and the thread switch comes last, so both callbacks below
                // receive results on the switched thread.
                return HttpRetrofitClient.getInstance("https://quote-api.example/").createNewsHttpApi().getHoursNews(requestContext.getId())
                        .onErrorResumeNext(new HttpResponseFunc<List<NewsListBean>>())
                        .retryWhen(new RetryWhenNetworkException())
                        .compose(HttpRetrofitClient.<List<NewsListBean>>toThreadSwitch());
            }
        }, new BiConsumer<News7x24Fragment, List<NewsListBean>>() {
            @Override
            public void accept(News7x24Fragment news7x24Fragment, List<NewsListBean> newsListBeans) throws Exception {
                news7x24Fragment.requestComplete();
                // An empty page with a positive cursor ends paging, while an empty first load
                // shows the empty tip instead. For example, id 0 with [] gives the tip, and id 57
                // with [] gives requestEnd.
                if (newsListBeans.isEmpty() && requestContext.getId() > 0) {
                    news7x24Fragment.requestEnd();
                } else if (newsListBeans.isEmpty()) {
                    news7x24Fragment.getTipsHelper().showEmpty("当前暂无数据");
                } else {
                    news7x24Fragment.onData(newsListBeans);
                }
            }
        }, new BiConsumer<News7x24Fragment, ResponseThrowable>() {
            @Override
            public void accept(News7x24Fragment news7x24Fragment, ResponseThrowable responseThrowable) throws Exception {
                news7x24Fragment.requestComplete();
                // A failed follow-up page puts the pager into its failure state. A failed first
                // load shows the message in the tip view only while the list is still empty;
                // otherwise it shows a toast, so items already shown stay visible.
                if (requestContext.getId() > 0) {
                    news7x24Fragment.requestFailure();
                } else if (news7x24Fragment.getOriginAdapter().getItemCount() <= 0) {
                    news7x24Fragment.getTipsHelper().showEmpty(responseThrowable.message);
                } else {
                    ToastUtils.failToast(responseThrowable.message);
                }
            }
        });
    }
}
