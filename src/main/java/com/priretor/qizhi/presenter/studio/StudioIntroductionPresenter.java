/*
 * Drives a studio introduction screen. Each public action builds a request URL (plus a form body
 * for POSTs) and runs it on a CustomAsyncTask, paired with a Handler made for that action. The
 * task reports back through that handler: msg.what names either the request method that completed
 * or CustomAsyncTask.EXCEPTION. Successful responses are logged and handed, together with the
 * view, to a StudioInfoImpl listener. A JsonSyntaxException escaping that hand-off is caught and
 * shown as a toast. Only the detail load reports failures to the view and the listener. The apply
 * action wraps its request in a progress dialog.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.R;
import com.priretor.qizhi.biz.impl.studio.StudioInfoImpl;
import com.priretor.qizhi.biz.studio.IStudioInfoListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.IStudioIntroductionView;

public class StudioIntroductionPresenter extends BasePresenter {

    /**
     * Created in the constructor as a StudioInfoImpl. The response handlers below pass it the
     * status code, the body and the view.
     */
    IStudioInfoListener mStudioInfoListener;

    /**
     * Supplied by the creator of this presenter. Handlers call notifyLoadingSuccess on it before
     * the listener runs.
     */
    IStudioIntroductionView mStudioIntroductionView;


    public StudioIntroductionPresenter(Context context, IStudioIntroductionView view) {
        super(context);
        mStudioInfoListener = new StudioInfoImpl();
        this.mStudioIntroductionView = view;
    }

    /**
     * 根据工作室编号来获取工作室详情
     * @param ID
     */
    public void pullData(int ID) {
        // getParams puts the detail URL with its roomId query in slot 0 and leaves slot 1 null,
        // because a GET carries no body. For example, ID 7 gives .../room/detail?roomId=7.
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler()).execute(getParams(Integer.valueOf(ID)));
    }

    /**
     * 设置账号类型
     * @param investType
     */
    public void setInvestType(int investType) {
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, investHandler()).execute(getInvestTypeParams(investType));
    }


    Handler investHandler() {
        return new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }

        };
    }

    /**
     * Returns {url, form body} for a POST: slot 0 is the endpoint and slot 1 is what
     * Util.generateParams builds from the field names and the matching string values. Here the
     * single field investType gets the passed int as text, e.g. 2 becomes "2".
     */
    public Object[] getInvestTypeParams(int sourceRoomID) {
        Object[] params = new Object[2];
        String url = "http://api.studio-service.example/api/v3/user/setinvest-type";
        Object body = Util.generateParams(new String[]{"investType"}, String.valueOf(sourceRoomID));
        params[0] = url;
        params[1] = body;
        return params;
    }


    private Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // msg.what is the request method constant when a response came back, or EXCEPTION
                // when the task failed. Any other code falls through the switch untouched.
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse res = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = res.getCode();
                        String body = res.getBody();
                        res.getHeaders();
                        LogUtil.json(body);
                        try {
                            // The view is told loading succeeded before the listener handles the
                            // body. So if the listener then throws a JsonSyntaxException, the view
                            // gets notifyLoadingFailure as well.
                            mStudioIntroductionView.notifyLoadingSuccess();
                            mStudioInfoListener.onSuccessListener(code,body, mStudioIntroductionView);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            String exceString = ExceptionUtil.convertToString(e);
                            Util.toast(mContext, exceString);
                            mStudioIntroductionView.notifyLoadingFailure(exceString);
                            mStudioInfoListener.onFailureListener(e);
                        }
                        break;
                    // A failed request is reported the same way as a parse error, using the
                    // exception carried in msg.obj.
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        String exceString = ExceptionUtil.convertToString(e);
                        Util.toast(mContext, exceString);
                        mStudioIntroductionView.notifyLoadingFailure(exceString);
                        mStudioInfoListener.onFailureListener(e);
                        break;
                }
            }

        };
    }

    /**
     * Only objs[0] is read, as the roomId query value. Further arguments are ignored and slot 1
     * stays null.
     */
    public Object[] getParams(Object... objs) {
        Object[] params = new Object[2];
        String url = "http://api.studio-service.example/api/v1/room/detail" + "?roomId=" + objs[0];
        params[0] = url;
        return params;
    }

    /**
     * 申请加入工作室
     * @param id
     */
    public void apply(int id) {
        // The dialog opened here is closed first thing in getApplyHandler, whichever message
        // arrives, so it cannot stay up after the task reports.
        showProgress(mContext,mContext.getString(R.string.msg_loading),true);
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getApplyHandler()).execute(getApplyParams(id));
    }

    private Handler getApplyHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                // Unlike the detail load, neither failure path here notifies the view or the
                // listener; the user only sees a toast.
                switch (msg.what) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        HttpUtil.OkHttpResponse res = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = res.getCode();
                        String body = res.getBody();
                        res.getHeaders();
                        LogUtil.json(body);
                        try {
                            mStudioIntroductionView.notifyLoadingSuccess();
                            mStudioInfoListener.onApplySuccessListener(code,body,mStudioIntroductionView);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            String exceString = ExceptionUtil.convertToString(e);
                            Util.toast(mContext, exceString);
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        String exceString = ExceptionUtil.convertToString(e);
                        Util.toast(mContext, exceString);
                        break;
                }
            }

        };
    }

    private Object[] getApplyParams(int sourceRoomID) {
        Object[] params = new Object[2];
        String url = "http://api.studio-service.example/api/v1/room/apply";
        Object body = Util.generateParams(new String[]{"roomId"}, String.valueOf(sourceRoomID));
        params[0] = url;
        params[1] = body;
        return params;
    }

    /**
     * soundType is sent in the form body and is also captured by the handler, so
     * onSubscribeSuccessListener receives the value that was requested.
     */
    public void subscribe(int roomId,int soundType) {
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getSubscribeHandler(soundType)).execute(getSubscribeParams(roomId,soundType));
    }


    /**
     * For example, roomId 12 and soundType 1 post the fields roomId="12" and soundType="1" to
     * setfeedsound.
     */
    private Object[] getSubscribeParams(int sourceRoomID,int soundType) {
        Object[] params = new Object[2];
        String url = "http://api.studio-service.example/api/v3/room/setfeedsound";
        Object body = Util.generateParams(new String[]{"roomId", "soundType"}, String.valueOf(sourceRoomID), String.valueOf(soundType));
        params[0] = url;
        params[1] = body;
        return params;
    }

    /**
     * type is final so the anonymous Handler can capture it and forward it when the reply arrives.
     */
    private Handler getSubscribeHandler(final int type) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        HttpUtil.OkHttpResponse res = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = res.getCode();
                        String body = res.getBody();
                        res.getHeaders();
                        LogUtil.json(body);
                        try {
                            mStudioIntroductionView.notifyLoadingSuccess();
                            mStudioInfoListener.onSubscribeSuccessListener(code,body,mStudioIntroductionView,type);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            String exceString = ExceptionUtil.convertToString(e);
                            Util.toast(mContext, exceString);
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        String exceString = ExceptionUtil.convertToString(e);
                        Util.toast(mContext, exceString);
                        break;
                }
            }

        };
    }

    private Object[] getUnsubscribeParams(int sourceRoomID) {
        Object[] params = new Object[2];
        String url = "http://api.studio-service.example/api/v1/room/sub-no";
        Object body = Util.generateParams(new String[]{"roomId"}, String.valueOf(sourceRoomID));
        params[0] = url;
        params[1] = body;
        return params;
    }

    /**
     * 请求语音订阅的具体值
     */
    public void getfeedsound(int roomId) {
        // Here the URL string itself is passed to execute, instead of the {url, body} array the
        // other requests use.
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getSoundHandler())
                .execute("http://api.studio-service.example/api/v3/room/getfeedsound"+"?roomId="+roomId);
    }

    Handler getSoundHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what) {
                    // Headers are not read and the body is not logged on this path; parse errors
                    // are still caught and toasted.
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse res = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = res.getCode();
                        String body = res.getBody();
                        try {
                            mStudioIntroductionView.notifyLoadingSuccess();
                            mStudioInfoListener.onSoundSuccessListener(code,body,mStudioIntroductionView);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            String exceString = ExceptionUtil.convertToString(e);
                            Util.toast(mContext, exceString);
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        String exceString = ExceptionUtil.convertToString(e);
                        Util.toast(mContext, exceString);
                        break;
                }
            }

        };
    }
}
