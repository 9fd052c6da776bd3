/*
 * Runs the question list, question posting, password check and room detail requests for a public
 * or private live room. Each request is a CustomAsyncTask with its own Handler that forwards the
 * reply code and body to an IPublicLiveRoomListener. Callers set publicLiveRoom or
 * privateLiveRoom, videoId and page on the public fields before starting a request, because the
 * URL and form builders read them at call time. getRoomId decides which room supplies the id. Most
 * handlers close the progress dialog before dispatching, and the detail handler also marks the
 * view as loaded on every reply.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.PublicLiveRoom;
import com.priretor.qizhi.biz.impl.studio.PublicLiveRoomListenerImpl;
import com.priretor.qizhi.biz.studio.IPublicLiveRoomListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.IPublicLiveRoomView;

public class PublicLiveRoomPresenter extends BasePresenter {
    IPublicLiveRoomView view;
    IPublicLiveRoomListener listener;
    public PublicLiveRoom publicLiveRoom;
    public PrivateLiveRoom privateLiveRoom;
    public int videoId;
    /**
     * Page number of the question list, starting at 1. getQuestionParams reads it when the request
     * is built, so callers change it before calling getQuestionList.
     */
    public int page = 1;

    public PublicLiveRoomPresenter(Context mContext, IPublicLiveRoomView view) {
        super(mContext);
        this.view = view;
        this.listener = new PublicLiveRoomListenerImpl();
    }

    public void getQuestionList() {
        CustomAsyncTask asyncTask = new CustomAsyncTask(CustomAsyncTask.GET, mContext, getQuestionHandler());
        asyncTask.execute(getQuestionParams());
    }

    public void ask() {
        CustomAsyncTask asyncTask = new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getAskHandler());
        asyncTask.execute(getAskParams());
    }

    public void getDetail() {
        CustomAsyncTask asyncTask = new CustomAsyncTask(CustomAsyncTask.GET, mContext, getDetailHandler());
        asyncTask.execute(getDetailParams());
    }

    String getQuestionParams() {
        // For example, roomId "12", videoId 3 and page 2 give
        // room-question-list?roomId=12&videoId=3&page=2. With neither room set, the id part reads
        // roomId=null.
        return "http://www1.live-studio.example/api/v3/room/room-question-list" + "?roomId=" + getRoomId() + "&videoId=" + videoId + "&page=" + page;
    }

    Object[] getAskParams() {
        // The question text is read from the view when the parameters are built, so it is the
        // field's content at the moment ask is called.
        return new Object[]{"http://www1.live-studio.example/api/v3/room/post-question", Util.generateParams(new String[]{"roomId", "question", "videoId"}, getRoomId(), view.getQuestion(), String.valueOf(videoId))};
    }

    Object[] getcheckParams(String psw) {
        return new Object[]{"https://www1.live-studio.example/api/v3/room/check-live-passwd", Util.generateParams(new String[]{"roomId", "livePasswd"}, getRoomId(), psw)};
    }

    String getDetailParams() {
        return "http://www1.live-studio.example/api/v3/room/communal-detail" + "?roomId=" + getRoomId();
    }

    /**
     * 获取问题列表的 handler
     */
    Handler getQuestionHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The progress dialog is closed before the reply is inspected, so it goes away on
                // failure as well as on success.
                dismissProgress();
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String content = okHttpResponse.getBody();
                        listener.onQuestionSuccessListener(code, content, view);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        listener.onFailureListener(e);
                        break;
                }
            }
        };
    }

    public void checkPwd(String psw) {
        // The value 1001 passed to the task is the same value checkHandler switches on, so the two
        // must be changed together.
        CustomAsyncTask asyncTask = new CustomAsyncTask(1001, mContext, checkHandler());
        asyncTask.execute(getcheckParams(psw));
    }

    Handler checkHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Unlike the other handlers, this one does not call dismissProgress. A reply with
                // what 1001 carries an OkHttpResponse, and one with 9999 carries an Exception.
                switch (msg.what) {
                    case 1001:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String content = okHttpResponse.getBody();
                        listener.onCheckSuccessListener(code, content, view);
                        break;
                    case 9999:
                        Exception e = (Exception) msg.obj;
                        listener.onFailureListener(e);
                        break;
                }
            }
        };
    }

    Handler getAskHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String content = okHttpResponse.getBody();
                        listener.onAskSuccessListener(code, content, view);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        listener.onFailureListener(e);
                        break;
                }
            }
        };
    }

    Handler getDetailHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                // notifyLoadingSuccess runs before the switch, so the view is marked as loaded on
                // a failure reply as well as on success.
                view.notifyLoadingSuccess();
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String content = okHttpResponse.getBody();
                        listener.onDetailSuccessListener(code, content, view);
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
     * publicLiveRoom wins when both rooms are set. When neither is set the result is null, and
     * string concatenation in the GET URLs then writes the text null.
     */
    public String getRoomId() {
        if (publicLiveRoom != null)
            return String.valueOf(publicLiveRoom.roomId);
        else if (privateLiveRoom != null)
            return String.valueOf(privateLiveRoom.roomId);
        return null;
    }
}
