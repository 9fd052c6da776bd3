/*
 * Drives a chat room screen through three network requests: polling for the latest messages,
 * loading history, and posting a message. Each public entry point starts a CustomAsyncTask with
 * its own Handler. Every handler sends its replies to handleResult, tagged with an InteractType so
 * InteractListenerImpl can tell the three apart, and sends EXCEPTION messages to handleError.
 * Query strings and form fields are read from the IInteractView when a request is built, so the
 * view's room id, times and chat fields must be current before each call.
 */
package com.priretor.qizhi.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.biz.IInteractListener;
import com.priretor.qizhi.biz.impl.InteractListenerImpl;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.IInteractView;

public class InteractPresenter extends BasePresenter {
    private IInteractView iInteractView;
    private IInteractListener interactListener;

    public InteractPresenter(Context context, IInteractView iInteractView) {
        super(context);
        this.iInteractView = iInteractView;
        interactListener = new InteractListenerImpl();
    }

    /**
     * Sends the GET built by getLoadParams; none of the three requests here shows a progress
     * dialog.
     */
    public void loadData() {
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHandler()).execute(getLoadParams());
    }

    public void postMsg() {
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getPostHandler()).execute(getPostParams());
    }

    public void loadHistory() {
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getHistoryHandler()).execute(getLoadHistoryParams());
    }

    private Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int code = msg.what;
                switch (code) {
                    case CustomAsyncTask.GET:
                        handleResult(msg, InteractType.Load);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        handleError(msg);
                        break;
                }
            }
        };
    }

    /**
     * Shared by all three handlers; the tag is passed through unchanged, so one parse path serves
     * load, post and history replies. A JsonSyntaxException from the listener becomes a failure
     * notice carrying the exception text.
     */
    private void handleResult(Message msg, InteractType interactType) {
        iInteractView.notifyLoadingSuccess();
        HttpUtil.OkHttpResponse response = (HttpUtil.OkHttpResponse) msg.obj;
        int status = response.getCode();
        String result = response.getBody();
        try {
            iInteractView.notifyLoadingSuccess();
            interactListener.onSuccessListener(status, result, iInteractView, interactType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            String errMsg = ExceptionUtil.convertToString(e);
            iInteractView.notifyLoadingFailure(errMsg);
            interactListener.onFailureListener(e);
        }
    }

    /**
     * msg.obj is cast to Exception, so this is only called for EXCEPTION messages.
     */
    private void handleError(Message msg) {
        Exception exception = (Exception) msg.obj;
        String ex = ExceptionUtil.convertToString(exception);
        iInteractView.notifyLoadingFailure(ex);
        interactListener.onFailureListener(exception);
    }

    /**
     * Same shape as getHandler but matches the POST code, because postMsg sends its request
     * form-encoded.
     */
    private Handler getPostHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int code = msg.what;
                switch (code) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        handleResult(msg, InteractType.PostMsg);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        handleError(msg);
                        break;
                }
            }
        };
    }

    /**
     * Matches GET just as getHandler does but tags results HISTORY, which is why history needs its
     * own handler instead of reusing the load one.
     */
    private Handler getHistoryHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int code = msg.what;
                switch (code) {
                    case CustomAsyncTask.GET:
                        handleResult(msg, InteractType.HISTORY);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        handleError(msg);
                        break;
                }

            }
        };
    }

    /**
     * Tag passed to the listener so it knows which request a reply belongs to.
     */
    public enum InteractType {
        Load, PostMsg, HISTORY;
    }

    /**
     * Returns a bare URL string rather than an Object array. sinceTime comes from the server time
     * while isAddInit is true, otherwise from the add-since time. Example: room 7, isAddInit true
     * and server time 1000 give the query roomId=7&sinceTime=1000&sort=asc.
     */
    public String getLoadParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://www1.backend.example/api/v1/feedchat/latest");
        sb.append("?");
        sb.append("roomId=");
        sb.append(String.valueOf(iInteractView.getRoomId()));
        if (iInteractView.isAddInit()) {
            sb.append("&sinceTime=");
            sb.append(String.valueOf(iInteractView.getServerTime()));
        } else {
            sb.append("&sinceTime=");
            sb.append(String.valueOf(iInteractView.getAddSinceTime()));
        }
        sb.append("&sort=asc");
        return sb.toString();
    }

    public String getLoadHistoryParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://www1.backend.example/api/v1/feedchat/history");
        sb.append("?");
        sb.append("roomId=");
        sb.append(String.valueOf(iInteractView.getRoomId()));
        // sinceTime is left out while isHistoryInit is true, so such a request carries only roomId
        // and sort.
        if (!iInteractView.isHistoryInit()) {
            sb.append("&sinceTime=");
            sb.append(String.valueOf(iInteractView.getHistorySinceTime()));
        }
        sb.append("&sort=asc");
        return sb.toString();
    }

    /**
     * Element 0 is the post endpoint and element 1 is the form fields from Util.generateParams,
     * whose values are given in the same order as the keys.
     */
    public Object[] getPostParams() {
        Object[] params = new Object[2];
        params[0] = "http://www1.backend.example/api/v1/chat/post";
        // A negative chatIdTo leaves that field out, so chatIdTo -1 sends only roomId and
        // chatContent, while 42 adds chatIdTo=42 as a third field.
        if (iInteractView.getChatIdTo() < 0) {
            String[] keys = {"roomId", "chatContent"};
            params[1] = Util.generateParams(keys, String.valueOf(iInteractView.getRoomId()),
                    iInteractView.getChatContent());
        } else {
            String[] keys = {"roomId", "chatContent",
                    "chatIdTo"};
            params[1] = Util.generateParams(keys, String.valueOf(iInteractView.getRoomId()),
                    iInteractView.getChatContent(), String.valueOf(iInteractView.getChatIdTo()));
        }
        return params;
    }
}
