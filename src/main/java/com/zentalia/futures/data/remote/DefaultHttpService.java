/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation. Each method
 * maps to a server path and returns an RxJava Observable that emits the parsed bean. Most calls
 * are POSTs whose RequestContext is serialized as the request body. A few are GETs with query
 * parameters, and upLoadHeadPic sends multipart parts. Paths are resolved against the base URL: a
 * path starting with "/" replaces the base URL's path, while one without it is appended. Two calls
 * to the same-looking path family can therefore reach different URLs.
 */
package com.zentalia.futures.data.remote;

import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.data.bean.AboutBean;
import com.zentalia.futures.data.bean.AdvertiseBean;
import com.zentalia.futures.data.bean.AppUpdateBean;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.data.bean.FindBean;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.bean.GranarySectionBean;
import com.zentalia.futures.data.bean.HeadImageBean;
import com.zentalia.futures.data.bean.LiveLoginBean;
import com.zentalia.futures.data.bean.MarketInfoWarningBean;
import com.zentalia.futures.data.bean.MarketSettingIndicatorBean;
import com.zentalia.futures.data.bean.MineBean;
import com.zentalia.futures.data.bean.MsgCenterBean;
import com.zentalia.futures.data.bean.MsgPushSettingBean;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.data.bean.PreWarningBean;
import com.zentalia.futures.data.bean.QZCSmsGetBean;
import com.zentalia.futures.data.bean.QZCSmsSetBean;
import com.zentalia.futures.data.bean.QuantifyStrategyBean;
import com.zentalia.futures.data.bean.ResultBean;
import com.zentalia.futures.data.bean.SearchBean;
import com.zentalia.futures.data.bean.SmartWarningBean;
import com.zentalia.futures.data.bean.StrategyBean;
import com.zentalia.futures.data.bean.StrategyDetailBean;
import com.zentalia.futures.data.bean.StrategyIncomeChartBean;
import com.zentalia.futures.data.bean.StrategyPositionBean;
import com.zentalia.futures.data.bean.StrategyProfitBean;
import com.zentalia.futures.data.bean.StrategySignalListBean;
import com.zentalia.futures.data.bean.StrategySingnalBean;
import com.zentalia.futures.data.bean.TestConnectBean;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.bean.UnReadCountBean;
import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.network.RequestContext;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 数据服务接口
 */
public interface DefaultHttpService {

    //检测服务器是否连通
    @GET("system/testconnect.ashx")
    Observable<TestConnectBean> testConnect(@Query("deviceid")String deviceId);

    //检测是否强制更新
    @GET("userfut/phone/qryupdateinfo.ashx")
    Observable<AppUpdateBean> isFroceUpdate();

    /**
     * 获取开屏广告接口
     */
    @GET("userfut/phone/qrystartupad.ashx")
    Observable<AdvertiseBean> getAdvertise(@Query("packType") String packType,
                                           @Query("version") String verison,
                                           @Query("width") int width,
                                           @Query("height") int height);


    /**
     * 设置头像接口
     */
    @Multipart
    @POST("userfut/client/setheadpic.ashx")
    Observable<HeadImageBean> upLoadHeadPic(@Part List<MultipartBody.Part> part);

    /**
     * 设置用户名接口
     */
    @POST("userfut/client/setusername.ashx")
    Observable<UserBean> setUserName(@Body RequestContext context);


    /**
     *   绑定设置接口
     */
    @POST("userfut/phone/deviceSync.ashx")
    Observable<UserBean> deviceSync(@Body RequestContext context);


    /**
     * 注册获取短信验证码接口
     */
    @POST("userfut/client/getverifycode.ashx")
    Observable<UserBean> getVerifyCode(@Body RequestContext context);



    /**
     * 注册监测短信验证码接口
     */
    @POST("userfut/client/checkverifycode.ashx")
    Observable<UserBean> checkVerifyCode(@Body RequestContext context);


    /**
     * 设置用户密码接口(注册)
     */
    @POST("userfut/client/setpwd.ashx")
    Observable<UserBean> setPwd(@Body RequestContext context);


    /**
     * 模拟交易注册接口
     */
    @POST("/userfut/client/showvirtrade.ashx")
    Observable<UserBean> showVirTrade(@Body RequestContext context);



    /**
     * 登录接口
     */
    @POST("userfut/client/login.ashx")
    Observable<UserBean> login(@Body RequestContext context);


    /**
     * 退出接口
     */
    @POST("userfut/client/logout.ashx")
    Observable<UserBean> logout(@Body RequestContext context);


    /**
     * 验证用户是否在别的设备上重复登录接口
     */
    @POST("userfut/client/checklogininfo.ashx")
    Observable<UserBean> checkLoginInfo(@Body RequestContext context);

    /**
     * 重置密码接口（忘记登录密码）
     */
    @POST("userfut/client/resetpwd.ashx")
    Observable<UserBean> resetPwd(@Body RequestContext context);


    /**
     * 修改密码接口
     */
    @POST("userfut/client/persionalprofile.ashx")
    Observable<UserBean> persionalProfile(@Body RequestContext context);


    /**
     * 查询用户的自选股列表接口
     */
    @POST("userfut/userstock/getuserstock.ashx")
    Observable<OptionBean> getUserStock(@Body RequestContext context);


    /**
     * 添加一个自选股接口
     */
    @POST("userfut/userstock/adduserstock.ashx")
    Observable<OptionBean> addOption(@Body RequestContext context);


    /**
     * 删除一个自选股接口
     */
    @POST("userfut/userstock/deluserstock.ashx")
    Observable<OptionBean> removeOption(@Body RequestContext context);


    /**
     * 查询一个品种是否在用户自选股列表中接口
     */
    @POST("userfut/userstock/isuserstock.ashx")
    Observable<OptionBean> isUserStock(@Body RequestContext context);


    /**
     * 获取市场默认的用户自选股列表接口
     */
    @POST("userfut/userstock/getanonhots.ashx")
    Observable<OptionBean> getAnonHots(@Body RequestContext context);


    /**
     * 自选股排序
     */
    @POST("userfut/userstock/setuserstockseq.ashx")
    Observable<OptionBean> updataOptionSort(@Body RequestContext context);


    /**
     * 获取推送设置列表接口
     */
    @POST("msgcenter/msg/msgsettinglist.ashx")
    Observable<ResultBean<List<MsgPushSettingBean>>> getMsgPushSettingList(@Body RequestContext context);


    /**
     * 消息设置接口
     */
    @POST("msgcenter/msg/msgsetting.ashx")
    Observable<BaseBean> setMsgSetting(@Body RequestContext context);


    /**
     * 获取消息未读数目接口
     */
    @POST("msgcenter/msg/getunreadtotalcount.ashx")
    Observable<UnReadCountBean> getUnReadTotalCount(@Body RequestContext context);


    /**
     * 刷新消息未读数目接口
     */
    @POST("msgcenter/msg/refreshunreadcount.ashx")
    Observable<BaseBean> refreshUnReadCount(@Body RequestContext context);


    /**
     * 获取消息列表数据接口
     */
    @POST("msgcenter/msg/getmessagelist.ashx")
    Observable<ResultBean<List<MsgCenterBean>>> getMsgList(@Body RequestContext context);


    /**
     * 获取消息明细数据接口
     */
    @POST("msgcenter/msg/getmsgdetail.ashx")
    Observable<ResultBean<List<MsgCenterBean>>> getMsgDetailList(@Body RequestContext context);


    /**
     * 期货登录接口
     */
    @POST("userfut/qizhichan/qzclogin.ashx")
    Observable<FuturesAccountBean> qzclogin(@Body RequestContext context);


    /**
     * 策略首页接口
     */
    @POST("strategy/homepage.ashx")
    Observable<FindBean> homePage(@Body RequestContext context);

    /**
     * 查询策略详情接口
     */
    @POST("/strategy/quantv1/qrystgydetail.ashx")
    Observable<StrategyDetailBean> queryStrategyDetail(@Body RequestContext context);

    /**
     * 关注策略
     */
    @POST("strategy/quantv1/subscribe.ashx")
    Observable<StrategyBean> takeStrategy(@Body RequestContext context);

    /**
     * 取消关注策略
     */
    @POST("strategy/quantv1/unsubscribe.ashx")
    Observable<StrategyBean> unTakeStrategy(@Body RequestContext context);

    /**
     * 判断策略是否关注接口
     */
    @POST("strategy/userissubstrategy.ashx")
    Observable<StrategyBean> userissubstrategy(@Body RequestContext context);

    /**
     * 关注/取消关注的策略
     */
    @POST("strategy/usersubstrategy.ashx")
    Observable<StrategyBean> userSubStrategy(@Body RequestContext context);

    /**
     * 查询策略广场策略列表接口
     */
    @POST("/strategy/quantv1/qrystgylist.ashx")
    Observable<StrategyBean> queryStrategyList(@Body RequestContext context);

    /**
     * 查询策略信号（全部）接口
     */
    @POST("/strategy/quantv1/qrystgysignal.ashx")
    Observable<StrategySignalListBean> queryStrategySignal(@Body RequestContext context);


    /**
     * 搜索关键字接口
     */
    @POST("userfut/search/searchentry.ashx")
    Observable<SearchBean> searchentry(@Body RequestContext context);

    /**
     * 清除搜索记录接口
     */
    @POST("userfut/search/clearsearchhis.ashx")
    Observable<SearchBean> clearsearchhis(@Body RequestContext context);


    /**
     * 添加搜索历史接口
     */
    @POST("userfut/search/addsearchhis.ashx")
    Observable<SearchBean> addSearchhis(@Body RequestContext context);

    /**
     * 搜索记录接口
     */
    @POST("userfut/search/search.ashx")
    Observable<SearchBean> search(@Body RequestContext context);

    /**
     * 交易搜索接口
     */
    @POST("userfut/search/tradesearchentry.ashx")
    Observable<OptionBean> tradeSearchEntry(@Body RequestContext context);

    /**
     * 获取用户风险预警设置选项接口
     */
    @POST("userfut/prewarning/getallsettings.ashx")
    Observable<SmartWarningBean> getMineSettings(@Body RequestContext context);



    // 行情页面接口 start
    /**
     * 查询一个品种是否需要预警接口
     */
    @POST("userfut/prewarning/isPrewarning.ashx")
    Observable<PreWarningBean> isPreWarningck(@Body RequestContext context);

    /**
     * 删除用户的预警接口
     */
    @POST("userfut/prewarning/delusersetting.ashx")
    Observable<BaseBean> deleteUserWarningSetting(@Body RequestContext context);


    /**
     * 获取用户的预警设置接口
     */
    @POST("userfut/prewarning/getSettingDetail.ashx")
    Observable<MarketInfoWarningBean> getUserSetting(@Body RequestContext context);


    /**
     * 用户预警设置接口
     */
    @POST("userfut/prewarning/setUserSetting.ashx")
    Observable<BaseBean> setUserSetting(@Body RequestContext context);

    /**
     * 获取用户指标提醒状态的接口
     */
    @POST("indicator/checkindicatorstatus.ashx")
    Observable<ResultBean<MarketSettingIndicatorBean>> checkIndicatorStatus(@Body RequestContext context);


    /**
     * 获取我的页面信息接口
     */
    @POST("userfut/phone/getmineinfo.ashx")
    Observable<MineBean> getMineInfo(@Body RequestContext context);


    /**
     * 关于我们接口
     */
    @POST("userfut/phone/aboutus.ashx")
    Observable<AboutBean> about(@Body RequestContext context);


    /**
     * 检测更新接口
     */
    @GET("apps/latest/YOUR_APP_ID")
    Observable<AppUpdateBean> latest(@Query("api_token") String  APIToken);


    /**
     * 添加更新日志接口
     */
    @POST("userfut/clientv1/addupdatelog.ashx")
    Observable<BaseBean> addUpDateLog(@Body RequestContext context);

    /**
     * 获取短信状态
     */
    @POST("qizhichan/strategysetting/getstgsmssetting.ashx")
    Observable<QZCSmsGetBean> getSmsStatus(@Body RequestContext context);

    /**
     * 设置短信状态
     */
    @POST("qizhichan/strategysetting/setstagsmssetting.ashx")
    Observable<QZCSmsSetBean> setSmsStatus(@Body RequestContext context);

    //  直播相关 start
    /**
     * 获取直播登录token
     */
    @POST("userfut/live/livelogin.ashx")
    Observable<LiveLoginBean> liveLogin(@Body RequestContext context);

    // 查询交易执行页面信息接口
    /**
     * 查询持仓信息
     */
    @POST("/strategy/follow/qrypositions.ashx")
    Observable<TradesBean> qrypositions(@Body RequestContext context);

    /**
     * 查询持仓委托
     */
    @POST("/strategy/follow/qryorders.ashx")
    Observable<TradesBean> qryorders(@Body RequestContext context);

    /**
     * 设置止损
     */
    @POST("/strategy/follow/setstoploss.ashx")
    Observable<CloudHostingBean> setstoploss(@Body RequestContext context);


    /**
     * 查询已发信号接口
     */
    @POST("strategy/livetrade/qrystrategysignal.ashx")
    Observable<StrategySingnalBean> qryStrategySignal(@Body RequestContext context);

    /**
     * 查询仓位接口
     */
    @POST("strategy/livetrade/qrystrategypos.ashx")
    Observable<StrategyPositionBean> qryStrategyPos(@Body RequestContext context);


    /**
     * 最新信号接口
     */
    @POST("strategy/livetrade/qryroomsignal.ashx")
    Observable<StrategySingnalBean> qryRoomSignal(@Body RequestContext context);


    /**
     * 策略列表接口
     */
    @POST("strategy/livetrade/qrystrategylist.ashx")
    Observable<StrategyBean> qryStrategyList(@Body RequestContext context);


    /**
     * 策略详情接口
     */
    @POST("strategy/qrystrategydetail.ashx")
    Observable<StrategyBean> qryStrategyDetail(@Body RequestContext context);


    /**
     * 查询仓位接口
     */
    @POST("strategy/qrystrategypos.ashx")
    Observable<GranarySectionBean.GranaryBean> qryStrategyPos1(@Body RequestContext context);


    /**
     * 查询今日仓位变化接口
     */
    @POST("strategy/qrytodayposchange.ashx")
    Observable<GranarySectionBean.GranaryBean>  qryToDayPosChange(@Body RequestContext context);


    /**
     * 查询历史仓位变化接口
     */
    @POST("strategy/qryhisposchange.ashx")
    Observable<GranarySectionBean.GranaryBean> qryHisposhange(@Body RequestContext context);


    /**
     * 订阅策略接口
     */
    @POST("strategy/livev1/subscribe.ashx")
    Observable<StrategyBean> subStrategy(@Body RequestContext context);


    /**
     * 退订策略接口
     */
    @POST("strategy/livev1/unsubscribe.ashx")
    Observable<StrategyBean> unsubStrategy(@Body RequestContext context);


    /**
     * 实时信号接口
     */
    @POST("strategy/qrytradesignal.ashx")
    Observable<GranarySectionBean.GranaryBean>  qryTradeSignal(@Body RequestContext context);

    /**
     * 最盈利记录接口
     */
    @POST("strategy/qryprofitlist.ashx")
    Observable<StrategyProfitBean> qryProfitList(@Body RequestContext context);

    // 查询期货账户接口  start
    /*<!--查询期货公司接口-->*/
    @POST("/strategy/follow/selectaccountpage.ashx")
    Observable<FuturesFirmBean> selectaccountpage(@Body RequestContext context);


    /*<!--查询期货账户实时数据、持仓数据、持仓委托接口-->*/
    @POST("/strategy/follow/qryaccounts.ashx")
    Observable<CloudHostingBean> qryaccounts(@Body RequestContext context);


    /*<!--查询仓位变化接口-->*/
    @POST("/strategy/follow/qryhisaccounts.ashx")
    Observable<CloudHostingBean> qryhisaccounts(@Body RequestContext context);


    /*<!--创建一个跟单期货账户接口-->*/
    @POST("/strategy/follow/createfollowpage.ashx")
    Observable<CloudHostingBean> createfollowpage(@Body RequestContext context);


    /*<!--创建一个跟单期货账户接口-->*/
    @POST("/strategy/follow/createfollow.ashx")
    Observable<CloudHostingBean> createfollow(@Body RequestContext context);


    /*<!--关闭跟单期货账户接口-->*/
    @POST("/strategy/follow/closefollow.ashx")
    Observable<CloudHostingBean> closefollow(@Body RequestContext context);


    /*<!--修改云跟单接口-->*/
    @POST("/strategy/follow/modifyfollow.ashx")
    Observable<CloudHostingBean> modifyfollow(@Body RequestContext context);


    /*<!--账户日资金、仓位盈亏接口-->*/
    @POST("/strategy/follow/qryaccountdetail.ashx")
    Observable<CloudHostingBean> qryaccountdetail(@Body RequestContext context);


    /*<!--历史账户日资金、仓位盈亏接口-->*/
    @POST("/strategy/follow/qryhisaccountdetail.ashx")
    Observable<CloudHostingBean> qryhisaccountdetail(@Body RequestContext context);


    /*<!-->修改跟单品种半选择页面接口-</-->*/
    @POST("/strategy/follow/modifyfollowpage.ashx")
    Observable<CloudHostingBean> modifyfollowpage(@Body RequestContext context);



    //查询期货账户接口  end

    //量化 start
    @POST("/strategy/quant/strategydetails.ashx")
    Observable<QuantifyStrategyBean> strategydetails(@Body RequestContext context);

    /**
     * The leading slash resolves this path from the host root. It returns StrategyBean, as
     * qryStrategyList (livetrade) and queryStrategyList (quantv1) also do. These differ only in
     * path, so callers must pick by the endpoint they need.
     */
    @POST("/strategy/quant/qrystrategylist.ashx")
    Observable<StrategyBean> qrystrategylist(@Body RequestContext context);

    /**
     * Returns StrategySingnalBean, the same type as qryStrategySignal under livetrade, whereas
     * queryStrategySignal under quantv1 returns StrategySignalListBean. Java treats these
     * case-differing method names as distinct.
     */
    @POST("/strategy/quant/qrystrategysignal.ashx")
    Observable<StrategySingnalBean> qrystrategysignal(@Body RequestContext context);

    /**
     * Unlike its neighbours under /strategy/quant, this path has no leading slash, so it is
     * appended to the base URL's path rather than resolved from the host root.
     */
    @POST("strategy/quantv1/qrycurves.ashx")
    Observable<StrategyIncomeChartBean> qrycurves(@Body RequestContext context);

}
