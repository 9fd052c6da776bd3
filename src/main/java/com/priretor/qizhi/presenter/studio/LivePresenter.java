/*
 * Sets up the live room's tabs for an ILiveView through an ILiveListener created in the
 * constructor. loadLiveTags fills the default tags synchronously through the listener and then
 * marks the view as loaded, with no network request. getLiveTagsHandler handles a GET reply by
 * logging the body and handing it to the listener, together with the view's sliding tab, view
 * pager and support fragment manager. It reports parse or transport failures to both the view and
 * the listener.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.biz.impl.studio.LiveListenerImpl;
import com.priretor.qizhi.biz.studio.ILiveListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.view.studio.ILiveView;

public class LivePresenter extends BasePresenter {
    private ILiveView mLiveView;
    private ILiveListener mLiveListener;

    public LivePresenter(Context mContext, ILiveView liveView) {
        super(mContext);
        mLiveListener = new LiveListenerImpl();
        mLiveView = liveView;
    }

    /**
     * 加载直播间默认标签
     */
    public void loadLiveTags() {
        // The listener builds the default tags first, so the view is marked as loaded only after
        // they are in place.
        mLiveListener.onDefaultTagListener(mLiveView);
        mLiveView.notifyLoadingSuccess();
    }

    /**
     * 处理标签请求的 handler
     */
    private Handler getLiveTagsHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        // The view is marked as loaded before the body is parsed, so a
                        // JsonSyntaxException below leads to a failure notice after the success
                        // one.
                        mLiveView.notifyLoadingSuccess();
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String content = okHttpResponse.getBody();
                        LogUtil.json(content);
                        try {
                            mLiveListener.onGetTagSuccessListener(code, content, mLiveView.getSlidingTab(),
                                    mLiveView.getViewPager(), mLiveView.getSupportFragmentManager());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            String error = ExceptionUtil.convertToString(e);
                            mLiveView.notifyLoadingFailure(error);
                            mLiveListener.onFailureListener(e);
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        String error = ExceptionUtil.convertToString(e);
                        mLiveView.notifyLoadingFailure(error);
                        mLiveListener.onFailureListener(e);
                        break;
                }
            }
        };
    }
}
