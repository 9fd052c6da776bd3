/*
 * Declares the news endpoints as a Retrofit interface: two GET calls for hourly news and a paged
 * news list, and one POST that sends a RequestContext body for trading-calendar details. Unlike
 * most market calls, none of these replies is wrapped in ResultBean.
 */
package com.zentalia.futures.data.remote;

import com.zentalia.futures.data.bean.NewsCalendarDateBean;
import com.zentalia.futures.data.bean.NewsListBean;
import com.zentalia.futures.network.RequestContext;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NewsHttpService {
    /**
     * The reply is mapped straight onto a list, so the server has to answer with a top-level JSON
     * array.
     */
    @GET("info/news/GetHoursNews")
    Observable<List<NewsListBean>> getHoursNews(@Query("id") int id);

    @GET("info/news/GetPager")
    Observable<NewsListBean> getPager(@Query("num") int num, @Query("t") long t);


    /**
     * 交易行事历
     * @param requestContext
     * @return
     */
    @POST("newsfut/Api//GetTradingCalendarDetail.ashx")
    Observable<NewsCalendarDateBean> getCalendarNews(@Body RequestContext requestContext);
}
