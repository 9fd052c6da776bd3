/*
 * Loads the VIP main data, polls for newer items, and marks a trend item as read. getData and
 * loopData share getHandler, which forwards each GET reply with its mode to IVipListener. After
 * every message, the Handler also calls vipView.loop for the init_data and loop_data modes. The
 * mode value passed in is captured by the Handler and compared by value against the static
 * constants.
 */
package com.priretor.qizhi.presenter.vip;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.biz.impl.vip.VipListenerImpl;
import com.priretor.qizhi.biz.vip.IVipListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.vip.IVipView;

/**
 * vip
 *
 */

public class VipPresenter extends BasePresenter {

    IVipView vipView;
    IVipListener vipListener;
    /**
     * These are the mode values 0, 1 and 2. They are static but not final, and getHandler reads
     * them when each message arrives.
     */
    public static int init_data = 0;
    public static int Refresh_data = 1;
    public static int loop_data = 2;
    /**
     * Appended to the poll URL each time loopData runs. Nothing in this class assigns it after its
     * initial 0.
     */
    public int sinceTime = 0;

    //0表示初始化数据 1表示刷新数据 2表示增量数据
    public VipPresenter(Context mContext, IVipView vipView) {
        super(mContext);
        this.vipView = vipView;
        vipListener = new VipListenerImpl();
    }

    /**
     * refreshData is not part of the request. It only travels to the listener and decides whether
     * vipView.loop is called afterwards.
     */
    public void getData(final int refreshData) {
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler(refreshData))
                .execute("http://api.example/api/v3/vip/main");
    }

    public void loopData(int refreshData) {
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler(refreshData))
                .execute("http://api.example/api/v3/vip/last" + "?sinceTime=" + sinceTime);
    }


    public void setReadVipTrent(String id) {
        Object[] objects = new Object[]{"http://api.example/api/v3/vip/readtrend",
                        Util.generateParams(
                                new String[]{"id"},
                                id
                        )};

        // No Handler is given, so nothing in this presenter reacts to the reply of this request.
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, null).execute(objects);

    }

    /**
     * The lock is held only while the Handler is built. handleMessage itself runs later on the
     * looper thread without it.
     */
    public synchronized Handler getHandler(final int refreshData) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String body = okHttpResponse.getBody();
                        try {
                            vipView.notifyLoadingSuccess();
                            vipListener.onSuccessListener(code, body, vipView, refreshData);
                        } catch (JsonSyntaxException e) {
                            vipView.showTip(e.toString());
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception ex = (Exception) msg.obj;
                        String errorMsg = ExceptionUtil.convertToString(ex);
                        vipView.showTip(errorMsg);
                        break;
                }
                // This runs after the switch for every message. For example, with refreshData 2
                // the view's loop(2) is called even after an EXCEPTION. With 1, it is never
                // called.
                if (refreshData == init_data || refreshData == loop_data){
                    //0表示初始化数据 1表示刷新数据 2表示增量数据
                    vipView.loop(refreshData);
                }
            }
        };
    }

}
