/*
 * Loads the calendar data described by requestContext and hands it to the calendar fragment. Both
 * the success path and the error path first end the fragment's refresh, then try to dismiss the
 * host activity's loading dialog, so the dialog is closed whichever way the request ends.
 */
package com.zentalia.futures.model.news.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.NewsCalendarDateBean;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.news.fragment.NewsCalendarFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class NewsCalendarPresenter extends BaseRequestPresenter<NewsCalendarFragment> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(RequestCommand.REQUEST_NEWS_CALENDAR, new Function0<Observable<NewsCalendarDateBean>>() {
            @Override
            public Observable<NewsCalendarDateBean> apply() {
                // Unlike the other news requests, this one passes the whole requestContext object
                // to the API, and it builds the client with the extra true flag.
                return HttpRetrofitClient.getInstance("https://quote-api.example/", true)
                        .createNewsHttpApi()
                        .getCalendarNews(requestContext)
                        .compose(HttpRetrofitClient.<NewsCalendarDateBean>toTransformers());
            }
        }, new BiConsumer<NewsCalendarFragment, NewsCalendarDateBean>() {
            @Override
            public void accept(NewsCalendarFragment newsCalendarFragment, NewsCalendarDateBean dateBean) throws Exception {
                newsCalendarFragment.requestComplete();
                // The cast fails when the fragment has no activity or is not hosted by
                // MainActivity. The exception is dropped, so the data still reaches the fragment.
                try {
                    ((MainActivity)newsCalendarFragment.getActivity()).hideLoadingDialog();
                } catch (Exception e) {

                }
                // A null bean skips onData and leaves the fragment as it was. The error path below
                // calls onData(null), so the fragment must accept null.
                if (dateBean != null)
                    newsCalendarFragment.onData(dateBean.data);
            }
        }, new BiConsumer<NewsCalendarFragment, ResponseThrowable>() {
            @Override
            public void accept(NewsCalendarFragment newsCalendarFragment, ResponseThrowable responseThrowable) throws Exception {
                newsCalendarFragment.requestComplete();
                try {
                    ((MainActivity)newsCalendarFragment.getActivity()).hideLoadingDialog();
                } catch (Exception e) {

                }
                newsCalendarFragment.onData(null);
            }
        });
    }
}
