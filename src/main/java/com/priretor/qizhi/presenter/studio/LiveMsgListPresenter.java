/*
 * Loads a room's chat history and posts chat messages, each by starting a CustomAsyncTask whose
 * result comes back through a Handler built for that request. loadLiveHistory builds a GET query
 * from optional filters. It pairs the query with a handler that keeps plusVal and isP, so the
 * listener can tell a latest-messages fetch from a paged one when the reply arrives. postMsg sends
 * the form parameters from getPostParams, and its handler passes the reply to the listener. Both
 * handlers mark the view as loaded before parsing, and switch it to failure if parsing throws a
 * JsonSyntaxException or the task reports an exception.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.biz.impl.studio.LiveMsgListListenerImpl;
import com.priretor.qizhi.biz.studio.ILiveMsgListListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.ILiveMsgListView;

public class LiveMsgListPresenter extends BasePresenter {
    private ILiveMsgListView mLiveMsgListView;
    private ILiveMsgListListener mLiveMsgListListener;

    public LiveMsgListPresenter(Context mContext, ILiveMsgListView liveMsgListView) {
        super(mContext);
        mLiveMsgListListener = new LiveMsgListListenerImpl();
        mLiveMsgListView = liveMsgListView;
    }

    /**
     * 加载在线聊天记录
     *
     * @param roomId
     * @param sinceTime
     * @param numVal
     * @param teacherId   指定老师 id，-1 时不传
     * @param plusVal     为 1 时只请求最新消息
     * @param onlyTeacher 是否只显示老师端
     * @param isP
     */
    public void loadLiveHistory(int roomId, long sinceTime, int numVal, int teacherId, int plusVal, int onlyTeacher, final boolean isP) {
        // The URL is built in a fixed order, and each optional filter is left out at its sentinel
        // value. For example, roomId 5, sinceTime 0, plusVal 0, teacherId -1, onlyTeacher 1 and
        // numVal 20 give history?roomId=5&onlyTeacher=1&num=20&requestId=<nanoTime>&sort=asc.
        final StringBuffer sbUrl = new StringBuffer("http://www1.live-studio.example/api/v3/feedchat/history");
        sbUrl.append("?roomId=").append(roomId);
        // sinceTime 上一页最早消息时间
        if (0 != sinceTime) {
            sbUrl.append("&sinceTime=").append(sinceTime);
        }

        // 本房间的最新消息（未读消息请求，+)
        if (plusVal == 1) {
            sbUrl.append("&latest=").append(plusVal);
        }

        // teacher_id 可查看指定老师的的在线聊天信息
        if (teacherId != -1) {
            sbUrl.append("&teacher_id=").append(teacherId);
        }

        // onlyTeacher 为 -1 时不传
        if (onlyTeacher != -1) {
            sbUrl.append("&onlyTeacher=").append(onlyTeacher);
        }

        // 条数、请求 id 与排序
        sbUrl.append("&num=").append(numVal).append("&requestId=").append(System.nanoTime()).append("&sort=asc");

        // 开始异步
        CustomAsyncTask asyncTask = new CustomAsyncTask(CustomAsyncTask.GET, mContext, getLiveHistoryHandler(plusVal, isP));
        // The finished URL is the task's only argument. Its requestId comes from
        // System.nanoTime(), so two calls with the same filters still produce different URLs.
        asyncTask.execute(sbUrl.toString());
    }

    /**
     * 处理直播间历史信息的 handler
     */
    private Handler getLiveHistoryHandler(final int plusVal, final boolean isP) {
        // plusVal and isP are captured so the listener gets the values of the request that
        // produced this reply. The no-argument Handler constructor binds to the calling thread's
        // Looper, so loadLiveHistory must run on a thread that has one, normally the main thread.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String content = okHttpResponse.getBody();
                        try {
                            // Success is reported before parsing, so if the listener throws a
                            // JsonSyntaxException the view gets notifyLoadingFailure right after
                            // notifyLoadingSuccess. Other exception types from the listener are
                            // not caught here.
                            mLiveMsgListView.notifyLoadingSuccess();
                            mLiveMsgListListener.onGetFeedSuccessListener(mContext, code, content, plusVal, mLiveMsgListView, isP);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            String error = ExceptionUtil.convertToString(e);
                            mLiveMsgListView.notifyLoadingFailure(error);
                            mLiveMsgListListener.onFailureListener(e);
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        String error = ExceptionUtil.convertToString(e);
                        // Task-level exceptions are also shown as a toast, while parse errors
                        // above only reach the view and the listener.
                        Util.toast(mContext, error);
                        mLiveMsgListView.notifyLoadingFailure(error);
                        mLiveMsgListListener.onFailureListener(e);
                        break;
                }
            }
        };
    }

    /**
     * 发布聊天消息
     *
     * @param roomId
     * @param chatIdTo
     * @param content
     */
    public void postMsg(int roomId, int chatIdTo, String content) {
        // The two-element array from getPostParams is handed to execute as its argument list.
        CustomAsyncTask asyncTask = new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getPostHandler());
        asyncTask.execute(getPostParams(roomId, chatIdTo, content));
    }

    /**
     * 获取发布消息的请求参数
     *
     * @param roomId
     * @param chatIdTo
     * @param content
     */
    public Object[] getPostParams(int roomId, int chatIdTo, String content) {
        // Index 0 holds the post URL and index 1 the form parameters. A negative chatIdTo sends
        // only roomId and chatContent; zero or above also sends chatIdTo as the reply target, so
        // roomId 7 with chatIdTo 42 sends roomId=7, chatContent and chatIdTo=42.
        Object params = null;
        Object[] obj = new Object[2];
        obj[0] = "http://www1.live-studio.example/api/v1/chat/post";
        if (chatIdTo < 0) {
            // 常规发言
            params = Util.generateParams(new String[]{"roomId", "chatContent"},
                    String.valueOf(roomId), content);

        } else {
            // 回复发言
            params = Util.generateParams(new String[]{"roomId", "chatContent", "chatIdTo"},
                    String.valueOf(roomId), content, String.valueOf(chatIdTo));
        }
        obj[1] = params;
        return obj;
    }

    /**
     * 处理发布消息的异步—handler
     */
    private Handler getPostHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String content = okHttpResponse.getBody();
                        try {
                            mLiveMsgListView.notifyLoadingSuccess();
                            // On a JsonSyntaxException this handler only switches the view to
                            // failure and does not call onFailureListener, unlike the EXCEPTION
                            // branch below.
                            mLiveMsgListListener.onGetSendFeedSuccessListener(mContext, code, content, mLiveMsgListView);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            String error = ExceptionUtil.convertToString(e);
                            mLiveMsgListView.notifyLoadingFailure(error);
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        String error = ExceptionUtil.convertToString(e);
                        Util.toast(mContext, error);
                        mLiveMsgListView.notifyLoadingFailure(error);
                        mLiveMsgListListener.onFailureListener(e);
                        break;
                }
            }
        };
    }
}
