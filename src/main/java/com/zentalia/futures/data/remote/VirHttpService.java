/*
 * Declares a set of Retrofit POST endpoints for opening an account, checking whether it is open,
 * and trading. The trading calls cover order page, asset, order, position and trade queries, plus
 * quick close, cancel and send order. Each sends a RequestContext body and returns an Observable
 * that posts when subscribed. Several paths match ones in TradeHttpService, but none here carries
 * the Domain-Name header, so the target host is whatever base URL the Retrofit instance built from
 * this interface uses.
 */
package com.zentalia.futures.data.remote;

import com.zentalia.futures.data.bean.OrderBean;
import com.zentalia.futures.data.bean.ResultBean;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.bean.VirAccountBean;
import com.zentalia.futures.network.RequestContext;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * openTades and openState both read VirAccountBean, while the query calls keep the same ResultBean
 * list shapes as their TradeHttpService counterparts.
 */
public interface VirHttpService {
    /**
     * 手机端开户
     */
    @POST("open.ashx")
    Observable<VirAccountBean> openTades(@Body RequestContext requestContext);


    /**
     * 手机端开户校验
     */
    @POST("openstate.ashx")
    Observable<VirAccountBean> openState(@Body RequestContext requestContext);

    /**
     * 手机端获取盘面订单数据
     *
     * @return
     */
    @POST("orderpage.ashx")
    Observable<OrderBean> orderPage(@Body RequestContext requestContext);

    /**
     * 手机端获取账号
     *
     * @return
     */
    @POST("qryasset.ashx")
    Observable<TradesBean> qryAsset(@Body RequestContext requestContext);

    /**
     * 手机端获取订单
     *
     * @return
     */
    @POST("qryorder.ashx")
    Observable<ResultBean<List<TradesBean>>> qryOrder(@Body RequestContext requestContext);

    /**
     * 手机端获取持仓
     *
     * @return
     */
    @POST("qryposition.ashx")
    Observable<ResultBean<List<TradesBean>>> qryPosition(@Body RequestContext requestContext);

    /**
     * 手机端获取成交
     *
     * @return
     */
    @POST("qrytrade.ashx")
    Observable<ResultBean<List<TradesBean>>> qryTrade(@Body RequestContext requestContext);

    /**
     * 手机端快速下单
     * @param requestContext
     * @return
     */
    @POST("quickclose.ashx")
    Observable<TradesBean> quickClose(@Body RequestContext requestContext);

    /**
     * 手机端取消订单
     *
     * @param requestContext
     * @return
     */
    @POST("cancelorder.ashx")
    Observable<TradesBean> cancelOrder(@Body RequestContext requestContext);

    /***
     * 实盘期权
     * @param requestContext
     * @return
     */
    @POST("sendorder.ashx")
    Observable<OrderBean> sendOrder(@Body RequestContext requestContext);
}
