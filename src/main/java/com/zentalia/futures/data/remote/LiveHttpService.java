/*
 * Declares the live-room endpoints for Retrofit: login and token lookup, room lists, online
 * counts, replay, chat history and sending messages. Three request styles are mixed. Some calls
 * send a RequestContext as a JSON body, others pass the live token as a GET query parameter, and
 * the chat calls post form-encoded fields. Each call returns an Observable of the parsed bean.
 */
package com.zentalia.futures.data.remote;

import com.talrevel.stock.live.model.entity.CustomMessage;
import com.zentalia.futures.data.bean.PrireTorSendBean;
import com.zentalia.futures.data.bean.LiveBean;
import com.zentalia.futures.data.bean.LiveListEncryptBean;
import com.zentalia.futures.data.bean.LiveLoginBean;
import com.zentalia.futures.data.bean.LiveRoomBeen;
import com.zentalia.futures.data.bean.LiveTeacherBean;
import com.zentalia.futures.data.bean.QuotationListBean;
import com.zentalia.futures.data.bean.ResultBean;
import com.zentalia.futures.network.RequestContext;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 数据服务接口
 */
public interface LiveHttpService {

    /**
     * 直播登录接口
     */
    @POST("chatroom/user/yklogin")
    Observable<LiveListEncryptBean> encryptLiveLogin(@Body RequestContext context);

    /**
     * 判断是否是加密直播
     */
    @POST("chatroom/user/IsNeedEncrypt")
    Observable<LiveListEncryptBean> isNeedEncrypt(@Body RequestContext context);


    /**
     * 获取直播登录Token
     */
    @GET("chatroom/chartRoom/GetliveToken")
    Observable<LiveLoginBean> GetliveToken(@Query("userToken") String userToken);


    /**
     * 获取直播回播
     */
    @GET("video/videolist/AppPlayLive")
    Observable<ResultBean<LiveRoomBeen>> getAppPlayLive(@Query("livetoken") String livetoken,
                                                        @Query("roomId") String roomId);

    /**
     * 获取直播信息
     */
    @GET("chatroom/chartroom/getuserinfo")
    Observable<LiveRoomBeen> getUserInfo(@Query("livetoken") String livetoken);

    /**
     * 获取直播列表
     */
    @GET("video/videolist/livelistv2")
    Observable<ResultBean<List<LiveBean>>> getLiveList(@Query("livetoken") String livetoken,
                                                       @Query("skin") int skin);

    /**
     * 获取在线人数
     */
    @GET("chatroom/chartRoom/OnlineCount")
    Observable<ResultBean<List<LiveLoginBean>>> OnlineCount(@Query("roomIds") String roomIds);

    /**
     * 获取直播教授公告+和导航
     */
    @GET("video/videolist/GetListTeacherList")
    Observable<LiveTeacherBean> getLiveTeacherApi(@Query("id") String id,
                                                  @Query("roomid") String roomid);

    @FormUrlEncoded
    @POST("chatroom/chartroom/sendmsg")
    Observable<ResultBean<CustomMessage>> SendMsg(@Field("livetoken") String livetoken,
                                                  @Field("roomId") String roomId,
                                                  @Field("content") String content);

    /**
     * 获取历史直播信息
     */
    @FormUrlEncoded
    @POST("chatroom/chartroom/detail")
    Observable<ResultBean<List<CustomMessage>>> getHistoryMessage(@Field("livetoken") String livetoken,
                                                                  @Field("direction") String direction,
                                                                  @Field("order") String order,
                                                                  @Field("id") String id,
                                                                  @Field("roomId") String roomId);


    /**
     * Sends a RequestContext body to an .ashx path under more/, unlike the form and query style of
     * the chat calls above.
     */
    @POST("more/focuslist.ashx")
    Observable<QuotationListBean> QuotationList(@Body RequestContext context);

    /**
     * 猜涨跌
     */
    @POST("more/todayprofit.ashx")
    Observable<PrireTorSendBean> PrireTorSend(@Body RequestContext context);

}
