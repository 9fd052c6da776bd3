/*
 * Declares the trading, account and bank-transfer endpoints as a Retrofit interface. Each method
 * POSTs a RequestContext as the request body to a path relative to the base URL. It returns an
 * RxJava Observable that sends the request on subscription and emits the reply converted to the
 * declared bean. Calls annotated with the Domain-Name: trade header send that extra header and the
 * rest go out without it; that header is the only per-call routing information declared here. The
 * interface holds no state, and login, heartbeat, queries, order entry and logout are separate
 * calls whose order is left to the callers.
 */
package com.zentalia.futures.data.remote;

import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.data.bean.BankCardBean;
import com.zentalia.futures.data.bean.ConditionSheetBean;
import com.zentalia.futures.data.bean.ConditionSheetOrderBean;
import com.zentalia.futures.data.bean.CounterBean;
import com.zentalia.futures.data.bean.EntrusTradeBean;
import com.zentalia.futures.data.bean.EntrustTradeConfigBean;
import com.zentalia.futures.data.bean.FutureGuideBean;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.bean.OrderBean;
import com.zentalia.futures.data.bean.ResultBean;
import com.zentalia.futures.data.bean.TradeFundDetailsBean;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.bean.TradesLogBean;
import com.zentalia.futures.data.bean.TradesQueryAccoutBean;
import com.zentalia.futures.network.RequestContext;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Some paths are shared by methods that read the reply into different types. qryasset.ashx feeds
 * both qryAsset and queryfundDetails, and account/qrylogin.ashx feeds both qryLoginWithPhone and
 * qryLogin, so the chosen method decides which bean the same JSON is parsed into. Each
 * subscription to a returned Observable sends a fresh request, so subscribing twice submits an
 * order, cancel or transfer twice.
 */
public interface TradeHttpService {
    /**
     * 获取柜台
     *
     * @return 返回期货公司的信息列表
     */
    @POST("allbroker/qrycounterapi.ashx")
    Observable<CounterBean> qryCounterApi(@Body RequestContext requestContext);

    /**
     * 登录
     *
     * @return 返回期货账号信息
     */
    @Headers("Domain-Name: trade")
    @POST("login.ashx")
    Observable<FuturesAccountBean> login(@Body RequestContext requestContext);

    /**
     * 保持在线
     *
     * @return 返回期货账号信息
     */
    @POST("system/onheart.ashx")
    Observable<FuturesAccountBean> onHeart(@Body RequestContext requestContext);

    /**
     * 获取盘面订单数据
     *
     * @return
     */
    @Headers("Domain-Name: trade")
    @POST("orderpage.ashx")
    Observable<OrderBean> orderPage(@Body RequestContext requestContext);

    /**
     * 退出登录
     */
    @Headers("Domain-Name: trade")
    @POST("logout.ashx")
    Observable<FuturesAccountBean> logout(@Body RequestContext requestContext);


    /**
     * 逆向委托
     *
     * @return
     */
    @Headers("Domain-Name: trade")
    @POST("reverseorder.ashx")
    Observable<BaseBean> reverseOrder(@Body RequestContext requestContext);


    /**
     * 修改资金密码
     *
     * @return
     */
    @Headers("Domain-Name: trade")
    @POST("setpassword.ashx")
    Observable<FuturesAccountBean> updatePwd(@Body RequestContext requestContext);

    /**
     * 柜台展示银行列表
     * @return
     */
    @Headers("Domain-Name: trade")
    @POST("bank/contractbanklist.ashx")
    Observable<BankCardBean> contractBank(@Body RequestContext requestContext);

    /**
     * 柜台银转证
     * @return
     */
    @Headers("Domain-Name: trade")
    @POST("bank/banktobroker.ashx")
    Observable<BankCardBean> bankToBroker(@Body RequestContext requestContext);

    /**
     * 柜台银转证基本页面
     * @return
     */
    @Headers("Domain-Name: trade")
    @POST("bank/banktobrokerpage.ashx")
    Observable<BankCardBean> bankToBrokerPage(@Body RequestContext requestContext);

    /**
     * 柜台证转银
     * @return
     */
    @Headers("Domain-Name: trade")
    @POST("bank/brokertobank.ashx")
    Observable<BankCardBean> brokerToBank(@Body RequestContext requestContext);

    /**
     * 柜台证转银基本页面
     * @return
     */
    @Headers("Domain-Name: trade")
    @POST("bank/brokertobankpage.ashx")
    Observable<BankCardBean> brokertoBankPage(@Body RequestContext requestContext);

    /**
     * 设置止盈止损价
     * @param requestContext
     * @return
     */
    @POST("option/setstopprice.ashx")
    Observable<TradesBean> setStopPrice(@Body RequestContext requestContext);

    /**
     * 查询止盈止损价
     * @return
     */
    @POST("option/qrystopprice.ashx")
    Observable<TradesBean> qryStopPrice(@Body RequestContext requestContext);

    /**
     * 买入期权行权询问
     * @return
     */
   @Headers("Domain-Name: trade")
    @POST("more/tradeexplanation.ashx")
    Observable<EntrusTradeBean> entrusTradeDetial(@Body RequestContext requestContext);

    /**
     * 取材资金流水列表
     * @param requestContext
     * @return
     */
    @Headers("Domain-Name: trade")
    @POST("bank/qrytransferserial.ashx")
    Observable<BankCardBean> qrytransferserial(@Body RequestContext requestContext);


    /**
     * 查询银行余额
     * @param requestContext
     * @return
     */
    @Headers("Domain-Name: trade")
    @POST("bank/qrybankbalance.ashx")
    Observable<BankCardBean> qryBankBalance(@Body RequestContext requestContext);

    /**
     * Sends the trade header and reads the asset reply as a TradesBean. queryfundDetails posts to
     * the same qryasset.ashx path with the same header but parses the reply as
     * TradeFundDetailsBean, so both beans have to match the fields of that one reply.
     */
    @Headers("Domain-Name: trade")
    @POST("qryasset.ashx")
    Observable<TradesBean> qryAsset(@Body RequestContext requestContext);

    /**
     * Current orders come back as a list inside ResultBean. queryEntrustHistory, by contrast,
     * parses its history reply into a single TradesBean. VirHttpService posts to the same
     * qryorder.ashx path without the trade header.
     */
    @Headers("Domain-Name: trade")
    @POST("qryorder.ashx")
    Observable< ResultBean< List<TradesBean> > > qryOrder(@Body RequestContext requestContext);

    /**
     * Trade fills use the same ResultBean list shape as qryOrder and qryPosition and differ from
     * them only in path, so all three rely on the same TradesBean fields.
     */
    @Headers("Domain-Name: trade")
    @POST("qrytrade.ashx")
    Observable< ResultBean<List<TradesBean>> > qryTrade(@Body RequestContext requestContext);

    /**
     * Open positions also arrive as a ResultBean list of TradesBean and are requested with the
     * trade header; an empty or missing list is left for the caller to handle.
     */
    @Headers("Domain-Name: trade")
    @POST("qryposition.ashx")
    Observable< ResultBean<List<TradesBean>>> qryPosition(@Body RequestContext requestContext);


    /**
     * 查询经纪公司信息（账号登录）
     */
    @POST("qrybrokerinfo.ashx")
    Observable<FuturesFirmBean> qryBrokerInfo(@Body RequestContext requestContext);

    /**
     * 查询经纪公司信息（手机登录）
     */
    @POST("account/qrylogin.ashx")
    Observable<FuturesFirmBean> qryLoginWithPhone(@Body RequestContext requestContext);

    /**
     * 云账户登录时查询全部账户信息
     */
    @POST("account/qrylogin.ashx")
    Observable<ResultBean<List<FuturesFirmBean>>> qryLogin(@Body RequestContext requestContext);

    /**
     * 获取全部期货公司信息
     */
    @POST("allbroker/qrybrokerinfo.ashx")
    Observable<FuturesFirmBean> qryAllBrokerInfo(@Body RequestContext requestContext);

    /**
     * 云账户新增绑定账户
     */
    @POST("account/addlogin.ashx")
    Observable<FuturesAccountBean> addLogin(@Body RequestContext requestContext);

    /**
     * 更新云账户登录排序
     */
    @POST("account/loginsort.ashx")
    Observable<FuturesFirmBean> sortLogin(@Body RequestContext requestContext);

    /**
     * 删除云账户绑定的期货账号
     */
    @POST("account/dellogin.ashx")
    Observable<FuturesFirmBean> delLogin(@Body RequestContext requestContext);

    /**
     * Posted without the trade header and read as FuturesAccountBean; it pairs with setLoginLength
     * below, which posts to more/setloginlength.ashx and reads the same bean type.
     */
    @POST("more/qryloginlength.ashx")
    Observable<FuturesAccountBean> qryLoginLength(@Body RequestContext requestContext);

    /**
     * Returns the same FuturesAccountBean type as qryLoginLength, so the reply to a set is read
     * the same way as the reply to a query.
     */
    @POST("more/setloginlength.ashx")
    Observable<FuturesAccountBean> setLoginLength(@Body RequestContext requestContext);

    /**
     * Posts to a user/ path with no trade header and maps the reply straight onto FutureGuideBean
     * rather than through ResultBean.
     */
    @POST("user/getUseNav.ashx")
    Observable<FutureGuideBean> getFutureGuide(@Body RequestContext requestContext);

    /**
     * 查询期货交易结算页面
     */
    @Headers("Domain-Name: trade")
    @POST("more/qrysettlementinfo.ashx")
    Observable<TradesQueryAccoutBean> queryAccoutLog(@Body RequestContext requestContext);

    /**
     * Sends the trade header and parses the morepage.ashx reply into FuturesAccountBean. Login,
     * logout, onHeart, updatePwd and addLogin return that same type, so the bean has to cover the
     * fields of all of these replies.
     */
    @Headers("Domain-Name: trade")
    @POST("morepage.ashx")
    Observable<FuturesAccountBean> qryMore(@Body RequestContext requestContext);

    /**
     * 查询当前委托
     */
    @Headers("Domain-Name: trade")
    @POST("qryopenorder.ashx")
    Observable<ResultBean<List<TradesBean>>> qryOpenOrder(@Body RequestContext requestContext);

    /**
     * 查询委托历史
     */
    @Headers("Domain-Name: trade")
    @POST("more/qryhisorder.ashx")
    Observable<TradesBean> queryEntrustHistory(@Body RequestContext requestContext);

    /**
     * 查询成交历史
     */
    @Headers("Domain-Name: trade")
    @POST("more/qryhistrade.ashx")
    Observable<TradesBean> queryTradeHistory(@Body RequestContext requestContext);

    /**
     * 委托交易费用公式
     */
    @POST("more/qryorderconfig.ashx")
    Observable<EntrustTradeConfigBean> queryEntrustTradeConfig(@Body RequestContext requestContext);

    /**
     * 设置委托交易费用公式
     */
    @POST("more/setordertype.ashx")
    Observable<BaseBean> queryEntrustTradeConfigSet(@Body RequestContext requestContext);

    /**
     * 查询委托交易费用公式
     */
    @POST("more/qryordertype.ashx")
    Observable<EntrustTradeConfigBean> queryEntrustTradeConfigType(@Body RequestContext requestContext);

    /**
     * 柜台资金明细
     */
    @Headers("Domain-Name: trade")
    @POST("qryasset.ashx")
    Observable<TradeFundDetailsBean> queryfundDetails(@Body RequestContext requestContext);

    /**
     * 查询成交或委托或期权委托历史
     */
    @POST("more/qrytradelog.ashx")
    Observable<ResultBean<List<TradesLogBean>>> queryTradesLog(@Body RequestContext requestContext);

    /**
     * 取消委托
     */
    @Headers("Domain-Name: trade")
    @POST("cancelorder.ashx")
    Observable<TradesBean> cancelOrder(@Body RequestContext requestContext);

    /**
     * 快速下单_老版
     * @param requestContext
     * @return
     */
    @POST("quickclose.ashx")
    Observable<TradesBean> quickClose(@Body RequestContext requestContext);

    /**
     * 快速下单_新版
     * @param requestContext
     * @return
     */
    @Headers("Domain-Name: trade")
    @POST("quickclosev1.ashx")
    Observable<TradesBean> quickClosev1(@Body RequestContext requestContext);

    /***
     * 实盘期权
     * @param requestContext
     * @return
     */
    @Headers("Domain-Name: trade")
    @POST("sendorder.ashx")
    Observable<OrderBean> sendOrder(@Body RequestContext requestContext);

    /**
     * Stop orders not yet triggered come back as a ResultBean list; this call and the two below
     * use option/ paths and send no trade header.
     */
    @POST("option/stopordernottrigger.ashx")
    Observable<ResultBean<List<TradesBean>>> stopOrderNottrigger(@Body RequestContext requestContext);

    /**
     * Triggered stop orders take the same request body and return the same list shape as
     * stopOrderNottrigger.
     */
    @POST("option/stoporderhastrigger.ashx")
    Observable<ResultBean<List<TradesBean>>> stopOrderHasttrigger(@Body RequestContext requestContext);

    /**
     * Unlike the two list calls above, the reply is parsed as a single TradesBean inside
     * ResultBean.
     */
    @POST("option/stopordertriggerdetail.ashx")
    Observable<ResultBean<TradesBean>> stopOrderHastTriggerDetails(@Body RequestContext requestContext);

    /**
     * 条件单排序
     * @param requestContext
     * @return
     */
    @POST("condition/orderpage.ashx")
    Observable<ConditionSheetOrderBean> qryConditionOrderPage(@Body RequestContext requestContext);

    /**
     * 查询单个条件单
     * @param requestContext
     * @return
     */
    @POST("condition/qryorder.ashx")
    Observable<ConditionSheetBean> qryConditionOrder(@Body RequestContext requestContext);

    /**
     * 查询条件触发信息
     * @param requestContext
     * @return
     */
    @POST("condition/qrytrigger.ashx")
    Observable<ConditionSheetBean> qryTrigger(@Body RequestContext requestContext);

    /**
     * 更改条件单状态
     * @param requestContext
     * @return
     */
    @POST("condition/changestatus.ashx")
    Observable<BaseBean> changeConditionSheetStatus(@Body RequestContext requestContext);

    /**
     * 创建条件单
     * @param requestContext
     * @return
     */
    @POST("condition/createorder.ashx")
    Observable<BaseBean> createCondtionSheet(@Body RequestContext requestContext);

    /**
     * 删除条件单
     * @param requestContext
     * @return
     */
    @POST("condition/deleteorder.ashx")
    Observable<BaseBean> deleteConditionSheet(@Body RequestContext requestContext);

    /**
     * 编辑更改条件单状态
     * @param requestContext
     * @return
     */
    @POST("condition/modifyorder.ashx")
    Observable<BaseBean> modifyConditionSheet(@Body RequestContext requestContext);
}
