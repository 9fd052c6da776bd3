/*
 * Loads a teacher's question list one page at a time, either answered or unanswered. Callers set
 * teacherId, type and the page counter that matches type, then call getAskList. The URL is read
 * from these fields at call time. The response or exception goes to a TeacherInfoListenerImpl
 * along with the current type. Afterwards the view's load-more or refresh indicator is ended.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priretor.qizhi.biz.impl.studio.TeacherInfoListenerImpl;
import com.priretor.qizhi.biz.studio.ITeacherInfoListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.view.studio.ITeacherInfoView;

public class TeacherInfoPresenter extends BasePresenter {

    ITeacherInfoListener listener;
    ITeacherInfoView view;

    public static final int unreply_type = 0;
    public static final int reply_type = 1;
    /**
     * Chooses both the answer query value and the page counter used; it starts as reply_type.
     */
    public int type = reply_type;

    /**
     * Both counters start at 1. This class only reads them, so callers advance or reset them
     * between loads.
     */
    public int replyPage = 1;
    public int unReplyPage = 1;

    public int teacherId;
    public String name;


    public TeacherInfoPresenter(Context context,ITeacherInfoView view) {
        super(context);
        this.view = view;
        listener=new TeacherInfoListenerImpl();
    }

    public void getAskList(boolean isLoadMore) {
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler(isLoadMore)).execute(getParams());
    }

    Handler getHandler(final boolean isLoadMore) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse res = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = res.getCode();
                        String body = res.getBody();
                        listener.onSuccessListener(code,body,view,type);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        listener.onFailureListener(e);
                        break;
                }
                // Runs after every message, including unknown codes, so the loading indicator
                // stops even when the request failed.
                if (isLoadMore) {
                    view.finishLoadMore(0);
                }else {
                    view.endRefresh();
                }
            }

        };
    }

    /**
     * For example, teacherId 5 with type reply_type and replyPage 2 gives
     * .../ask/list?tid=5&answer=1&page=2.
     */
    String getParams() {
        return "http://api.studio-service.example/api/v3/ask/list"+"?tid="+String.valueOf(teacherId)+"&answer="+String.valueOf(type)+"&page="+
                    getCurrentPage();
    }

    int getCurrentPage() {
        return TeacherInfoPresenter.this.type==TeacherInfoPresenter.reply_type?
                TeacherInfoPresenter.this.replyPage:TeacherInfoPresenter.this.unReplyPage;
    }


}
