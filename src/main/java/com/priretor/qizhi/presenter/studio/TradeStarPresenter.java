/*
 * Fetches a room's trade-star data with two independent GET requests: one for the record rate and
 * one for a ranked list limited to ten entries. roomId must be set on the public field before
 * either call, because it is read when the URL is built. Each request has its own Handler. On
 * success the handler passes the status code, body and view to a TradeStarListenerImpl method; on
 * EXCEPTION it passes the exception to onFailureListener.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priretor.qizhi.bean.RecordRate;
import com.priretor.qizhi.biz.impl.studio.TradeStarListenerImpl;
import com.priretor.qizhi.biz.studio.ITradeStarListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.view.studio.ITradeStarView;

public class TradeStarPresenter extends BasePresenter {

    ITradeStarView view;
    ITradeStarListener listener;

    /**
     * Read into both request URLs at call time. With the int default of 0, the query sent is
     * roomId=0.
     */
    public int roomId;

    public RecordRate recordRate;


    public TradeStarPresenter(Context context,ITradeStarView view) {
        super(context);
        this.view = view;
        listener = new TradeStarListenerImpl();
    }

    public void getRecordRateData() {
        // The response goes to getHandler, which reports through onSuccessListener.
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler())
                .execute("http://api.studio-service.example/api/v3/star/record-rate-get"+ "?roomId=" + roomId);
    }

    public void getRankList() {
        // The rank list goes to a separate handler, so its result reaches onStarSuccessListener
        // rather than onSuccessListener.
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getRankHandler())
                .execute("http://api.studio-service.example/api/v3/star/record-rate-get-list"+ "?roomId=" + roomId+"&limit=10");
    }

    Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                // Progress is dismissed and loading marked done before the switch, so this also
                // happens when the request failed.
                view.notifyLoadingSuccess();
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse res = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = res.getCode();
                        String body = res.getBody();
                        listener.onSuccessListener(code, body, view);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        listener.onFailureListener(e);
                        break;
                }
            }

        };
    }

    /**
     * Unlike getHandler, this neither dismisses progress nor notifies the view; the listener alone
     * deals with the result.
     */
    Handler getRankHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse res = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = res.getCode();
                        String body = res.getBody();
                        listener.onStarSuccessListener(code,body,view);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        listener.onFailureListener(e);
                        break;
                }
            }

        };
    }


}
