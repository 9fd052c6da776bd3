/*
 * Loads a room's strategy list page by page for an IStrategyLiveView. The GET URL is built from
 * roomId, the requested page and, on a refresh, sinceTime. Each reply goes to an
 * IStrategyLiveListener along with the load type, and the view's loop is called with that type
 * after every reply, success or failure.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priretor.qizhi.biz.impl.studio.StrategyLiveListenerImpl;
import com.priretor.qizhi.biz.studio.IStrategyLiveListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.ui.fragment.StrategyLiveFragment;
import com.priretor.qizhi.view.studio.IStrategyLiveView;

public class StrategyLivePresenter extends BasePresenter {
    IStrategyLiveView view;
    IStrategyLiveListener liveListener;
    /**
     * Sent only when the load type equals StrategyLiveFragment.refresh_data, so callers set it
     * before such a load.
     */
    public long sinceTime;//刷新，刷新时间
    public int page = 1;
    public int lastPage = 1;
    public int roomId;

    public StrategyLivePresenter(Context mContext, IStrategyLiveView view) {
        super(mContext);
        this.view = view;
        this.liveListener = new StrategyLiveListenerImpl();
    }

    /**
     * The page argument goes into the URL, not the page field.
     */
    public void loadData(final int type, int page) {
        CustomAsyncTask task = new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler(type));
        task.execute(getParams(type, page));
    }

    Handler getHandler(final int type) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.notifyLoadingSuccess();
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String content = okHttpResponse.getBody();
                        liveListener.onSuccessListener(code, content, view, type);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        String error = ExceptionUtil.convertToString(e);
                        liveListener.onFailureListener(e);
                        view.notifyLoadingFailure(error);
                        break;
                }
                // Runs after either branch and also for any other what value, so the view's loop
                // step follows every reply.
                view.loop(type);
            }
        };
    }

    String getParams(int type, int page) {
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append("http://www1.live-studio.example/api/v3/strategy/strategys");
        sbUrl.append("?");
        sbUrl.append("roomId").append("=");
        sbUrl.append(roomId);
        sbUrl.append("&");
        sbUrl.append("page").append("=");
        sbUrl.append(page);
        // For example, roomId 8, page 2 and a refresh with sinceTime 1500 give
        // strategys?roomId=8&page=2&sinceTime=1500. Any other type leaves sinceTime off.
        if (type == StrategyLiveFragment.refresh_data) {
            sbUrl.append("&sinceTime=" + sinceTime);
        }
        return sbUrl.toString();
    }
}
