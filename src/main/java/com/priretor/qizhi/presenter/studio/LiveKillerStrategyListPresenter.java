/*
 * Loads pages of a room's strategy list and reports the loading state to the view.
 * loadKillerStrategy and loadNewKillerStrategy build the same GET URL but attach different
 * handlers: the first passes the body to onSuccessListener, the second to onNewMsgSuccessListener.
 * Both handlers log the body, signal success to the view and then let the listener handle the
 * body. A JsonSyntaxException from that step becomes a failure notice carrying the exception text.
 * For transport errors, the first path shows a toast and tells both view and listener, while the
 * second tells only the view.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.biz.impl.studio.LiveKillerStrategryListListenerImpl;
import com.priretor.qizhi.biz.studio.ILiveKillerStrategryListListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.ILiveKillerStrategryListView;

public class LiveKillerStrategyListPresenter extends BasePresenter {

    private ILiveKillerStrategryListListener mLiveKillerStrategryListListener;
    private ILiveKillerStrategryListView mLiveKillerStrategryListView;

    public LiveKillerStrategyListPresenter(Context mContext, ILiveKillerStrategryListView liveKillerStrategryListView) {
        super(mContext);
        this.mLiveKillerStrategryListListener = new LiveKillerStrategryListListenerImpl();
        mLiveKillerStrategryListView = liveKillerStrategryListView;
    }

    public void loadKillerStrategy(int roomId,int page) {
        StringBuffer stringBuffer = new StringBuffer("http://www1.api-host.example/api/v1/strategy/strategies");
        // requestId takes System.nanoTime(), so repeated requests for the same page get distinct
        // URLs. For example, roomId 12 and page 2 give "...strategies?roomId=12&page=2&requestId="
        // followed by the current nano time.
        stringBuffer.append("?roomId=").append(roomId).append("&page=").append(page).append("&requestId=").append(System.nanoTime());
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getKillerStrategyHandler()).execute(stringBuffer.toString());
    }

    private Handler getKillerStrategyHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse r = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = r.getCode();
                        String res = r.getBody();
                        LogUtil.json(res);
                        try {
                            // The view is told of success before the listener runs. If parsing
                            // then fails, the view receives notifyLoadingSuccess and then
                            // notifyLoadingFailure.
                            mLiveKillerStrategryListView.notifyLoadingSuccess();
                            mLiveKillerStrategryListListener.onSuccessListener(code, res, mLiveKillerStrategryListView);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            String convertToString = ExceptionUtil.convertToString(e);
                            mLiveKillerStrategryListView.notifyLoadingFailure(convertToString);
                            mLiveKillerStrategryListListener.onFailureListener(e);
                        }

                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception ex = (Exception) msg.obj;

                        // The full exception text from ExceptionUtil is shown both as a toast and
                        // on the view.
                        String convertToString = ExceptionUtil.convertToString(ex);
                        Util.toast(mContext, convertToString);
                        mLiveKillerStrategryListView.notifyLoadingFailure(convertToString);
                        mLiveKillerStrategryListListener.onFailureListener(ex);
                        break;
                }

            }
        };
    }


    public void loadNewKillerStrategy(int roomId, int page) {
        StringBuffer stringBuffer = new StringBuffer("http://www1.api-host.example/api/v1/strategy/strategies");
        // The URL matches loadKillerStrategy; only the handler, and so the listener callback,
        // differs.
        stringBuffer.append("?roomId=").append(roomId).append("&page=").append(page).append("&requestId=").append(System.nanoTime());
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getNewKillerStrategyHandler()).execute(stringBuffer.toString());
    }

    private Handler getNewKillerStrategyHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse r = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = r.getCode();
                        String res = r.getBody();
                        LogUtil.json(res);
                        try {
                            mLiveKillerStrategryListView.notifyLoadingSuccess();
                            mLiveKillerStrategryListListener.onNewMsgSuccessListener(code, res, mLiveKillerStrategryListView);
                        } catch (JsonSyntaxException e) {
                            // This path reports parse failures to the view only; the listener's
                            // onFailureListener is not called.
                            e.printStackTrace();
                            String convertToString = ExceptionUtil.convertToString(e);
                            mLiveKillerStrategryListView.notifyLoadingFailure(convertToString);
                        }

                        break;
                    // A transport exception here reaches only the view, with no toast and no
                    // listener call.
                    case CustomAsyncTask.EXCEPTION:
                        Exception ex = (Exception) msg.obj;
                        String convertToString = ExceptionUtil.convertToString(ex);
                        mLiveKillerStrategryListView.notifyLoadingFailure(convertToString);
                        break;
                }

            }
        };
    }
}
