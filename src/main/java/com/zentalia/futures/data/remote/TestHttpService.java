/*
 * Declares one Retrofit POST that sends a RequestContext body to check indicator status and reads
 * back a ResultBean holding a MarketSettingIndicatorBean.
 */
package com.zentalia.futures.data.remote;

import com.zentalia.futures.data.bean.MarketSettingIndicatorBean;
import com.zentalia.futures.data.bean.ResultBean;
import com.zentalia.futures.network.RequestContext;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TestHttpService {

    /**
     * 获取指标状态
     */
    @POST("indicator/checkindicatorstatus.ashx")
    Observable<ResultBean<MarketSettingIndicatorBean>> checkIndicatorStatus(@Body RequestContext requestContext);

}
