/*
 * Pages through the VIP strategy history with GET requests built from the public page and pageSize
 * fields. Those fields are read at the moment getData builds the URL. The reply goes to
 * IVipStrategyHistroyListener along with the isLoadMore flag. A JSON parse error or a task
 * exception only shows a tip. When isLoadMore is set, the view's refresh indicator is ended after
 * every message.
 */
package com.priretor.qizhi.presenter.vip;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.biz.impl.vip.VipStrategyHistroyListenerImpl;
import com.priretor.qizhi.biz.vip.IVipStrategyHistroyListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.view.vip.IVipStrategyHistroyView;

/**
 * VIP历史策略
 *
 */

public class VipStrategyHistroyPresenter extends BasePresenter {

    IVipStrategyHistroyView view;
    IVipStrategyHistroyListener listener;
    /**
     * The page starts at 1, and this class never advances it. Callers change page before calling
     * getData, for example to 2 to request rows 11 to 20 with the default pageSize of 10.
     */
    public int page = 1;
    public int pageSize = 10;
    public VipStrategyHistroyPresenter(Context mContext,IVipStrategyHistroyView view) {
        super(mContext);
        this.view = view;
        listener = new VipStrategyHistroyListenerImpl();
    }

    /**
     * Each call starts a separate task with its own Handler, which captures isLoadMore.
     */
    public void getData(final boolean isLoadMore){
        new CustomAsyncTask(CustomAsyncTask.GET,mContext,getHandler(isLoadMore))
                .execute("http://api.example/api/v3/vip/history"+"?page="+page+"&pageSize="+pageSize);
    }

    public Handler getHandler(final boolean isLoadMore){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String body = okHttpResponse.getBody();
                        try{
                            view.notifyLoadingSuccess();
                            // isLoadMore is passed through unchanged for the listener to use.
                            listener.onSuccessListener(code,body,view,isLoadMore);
                        }catch (JsonSyntaxException e){
                            view.showTip(e.toString());
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception ex = (Exception) msg.obj;
                        String errorMsg = ExceptionUtil.convertToString(ex);
                        // For EXCEPTION, obj must be an Exception. Only the view's tip reports it.
                        view.showTip(errorMsg);
                        break;
                }
                // This runs after both success and failure, so a load-more indicator also ends
                // when the request fails.
                if (isLoadMore)view.endRefresh();
            }
        };
    }
}
