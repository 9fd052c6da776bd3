/*
 * Declares the market-data HTTP endpoints as a Retrofit interface. They cover quotes, contract
 * details, minute and K-line chart data, the order book and trade ticks, news and F10 text, and
 * arbitrage, basis and spot statistics. Every method is a GET whose arguments become @Query
 * parameters on a path relative to the Retrofit base URL. Each returns an RxJava Observable that
 * sends its request when subscribed and converts the JSON body into the declared bean. Most
 * replies are wrapped in ResultBean; ClientContractPrice, getMarketNews and getMarketF10 map the
 * body straight onto their own bean. No state is kept here, so calls may be made in any order.
 */
package com.zentalia.futures.data.remote;

import com.zentalia.futures.data.bean.ArbitrageBean;
import com.zentalia.futures.data.bean.InterestArbitrageBean;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.data.bean.MarketIndexBean;
import com.zentalia.futures.data.bean.MarketInfoBean;
import com.zentalia.futures.data.bean.MarketNewsBean;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.data.bean.ResultBean;
import com.zentalia.futures.data.bean.SpotGoodsCountBean;
import com.zentalia.futures.data.bean.SpotGoodsDetailBean;
import com.zentalia.futures.data.bean.TradeMarketBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The two contract-price methods hit the same contractPrice.ashx path and differ only in the query
 * name, symbols or contractIDs, so the caller picks the lookup key by choosing the method.
 * Primitive int parameters such as count, ba, page, size and type are always written into the
 * query string, even when zero. A null String query value is left out of the URL by Retrofit, so
 * the server sees that parameter as absent rather than empty.
 */
public interface MarketHttpService {
    /**
     * 盘面行情
     * @param type
     * @param skin
     * @return
     */
    @GET("arbitrage/futureSpotApi/clientContractDataList.ashx")
    Observable<ResultBean<List<ArbitrageBean>>> arbitrageDataList(@Query("type") String type,
                                                                  @Query("skin") String skin);

    /**
     * 盘面行情
     * @param type
     * @param varietyID
     * @return
     */
    @GET("hqfut/MktData/clientcontractDataList.ashx")
    Observable<ResultBean<List<MarketBean>>> clientcontractDataList(@Query("type") String type,
                                                                    @Query("varietyID") String varietyID);

    /**
     * 合约详情
     * @param symbol
     * @return
     */
    @GET("hqfut/MktData/contractDetailed.ashx")
    Observable<ResultBean<MarketBean>> contractDetailed(@Query("symbol") String symbol);

    /**
     * 获取左侧列表合约价格
     * @param contractIDs
     * @return
     */
    @GET("hqfut/MktData/contractPrice.ashx")
    Observable<ResultBean<List<TradeMarketBean>>> qryContractPriceBySymbol(@Query("symbols") String contractIDs);

    /**
     * 获取右侧侧滑账号/订单的合约价格
     * @param contractID
     * @return
     */
    @GET("hqfut/MktData/contractPrice.ashx")
    Observable<ResultBean<List<TradeMarketBean>>> qryContractPriceByContractId(@Query("contractIDs") String contractID);

    /**
     * 盘面
     */
    @GET("hqfut/MktData/varietiesInfos.ashx")
    Observable<ResultBean<List<MarketBean>>> varietiesInfos(@Query("type") String type);

    /**
     * 获取期权价格
     * @param key
     * @return
     */
    @GET("hqfut/MktData/ClientContractPrice.ashx")
    Observable<OptionBean> ClientContractPrice(@Query("contractIDs") String key);

    /**
     * 获取分时图
     * @param key
     * @param version
     * @return
     */
    @GET("hqfut/MktData/share.ashx")
    Observable<ResultBean<MarketInfoBean>> getChartMinute(@Query("contractID") String key,
                                                          @Query("version") String version);

    /**
     * 获取行情k线图
     * @param size
     * @param key
     * @param type
     * @param time
     * @param ba
     * @param version
     * @param usertoken
     * @return
     */
    @GET("hqfut/MktData/kLine.ashx")
    Observable<ResultBean<MarketInfoBean>> getChartKLine(@Query("count") int size,
                                                         @Query("contractID") String key,
                                                         @Query("type") String type,
                                                         @Query("time") String time,
                                                         @Query("ba") int ba,
                                                         @Query("version") String version,
                                                         @Query("userToken") String usertoken);

    /**
     * 获取行情买卖单
     * @param key
     * @return
     */
    @GET("hqfut/MktData/handicap.ashx")
    Observable<ResultBean<MarketBean>> getMarketDish(@Query("contractID") String key);

    /**
     * 获取行情现价表
     * @param key
     * @param size
     * @return
     */
    @GET("hqfut/MktData/transactionDetail.ashx")
    Observable<ResultBean<List<MarketBean>>> getMarketDetail(@Query("contractID") String key,
                                                             @Query("count") int size);

    /**
     * 新闻咨询
     * @param id
     * @param page
     * @param size
     * @return
     */
    @GET("newsfut/Api/GetNewsList.ashx")
    Observable<MarketNewsBean> getMarketNews(@Query("contractId") String id,
                                             @Query("page") int page,
                                             @Query("size") int size);

    /**
     * 行情F10行情

     * @param key
     * @return
     */
    @GET("newsfut/Api/GetVarietyInfo.ashx")
    Observable<MarketNewsBean> getMarketF10(@Query("contractId") String key);

    /**
     * 利率套利
     * @param key
     * @param type
     * @return
     */
    @GET("arbitrage/futureSpotApi/futureSpotDetails.ashx")
    Observable<ResultBean<InterestArbitrageBean>> getClientContractDataList(@Query("contractid") String key,
                                                                            @Query("type") int type);

    /**
     * 利率套利分时图
     * @return
     */
    @GET("hqfut/mktdata/clientIndexContractDataList.ashx")
    Observable<ResultBean<MarketIndexBean>> getMarketIndex();

    /**
     * 基差变动
     * @param marketId
     * @return
     */
    @GET("arbitrage/futureSpotApi/baseDifferenceStatistics.ashx?")
    Observable<ResultBean<List<SpotGoodsCountBean>>> getBaseDifferenceStatistics(@Query("contractid") int marketId );

    /**
     * 商品购货比
     * @param id
     * @return
     */
    @GET("arbitrage/futureSpotApi/spotDetails.ashx?")
    Observable<ResultBean<SpotGoodsDetailBean>> getSpotDetails(@Query("contractid") String id,
                                                @Query("type") int type  );

    /**
     * 商品购货比分时
     * @param id
     * @return
     */
    @GET("arbitrage/futureSpotApi/spotStatistics.ashx?")
    Observable<ResultBean<List<SpotGoodsCountBean>>> getSpotStatistics(@Query("contractid") String id  );

}
