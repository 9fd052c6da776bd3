package com.zentalia.futures.data.remote;

import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.bean.ResultBean;
import com.zentalia.futures.network.RequestContext;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 数据服务接口
 */
public interface FuturesHttpService {

    // 期货开户相关接口

    /**
     * 获取接入开户接口
     */
    @POST("DfCooperateAPI/cooperate/checkIsSigned.ashx")
    Observable<ResultBean<FuturesAccountBean>> checkIsSigned(@Body RequestContext context);


    /**
     * 获取期货公司接口
     */
    @POST("fcCompany/getFcComListByPhone.ashx")
    Observable<ResultBean<List<FuturesFirmBean>>> getfcCompanyList(@Body RequestContext context);


    /**
     * 判断是否开户接口
     */
    @POST("user/checkIsOpenAccount.ashx")
    Observable<FuturesAccountBean> checkIsOpenAccount(@Body RequestContext context);


    /**
     * 提交开户申请接口
     */
    @POST("user/submitkhreq.ashx")
    Observable<FuturesAccountBean> submitkhReg(@Body RequestContext context);

}
