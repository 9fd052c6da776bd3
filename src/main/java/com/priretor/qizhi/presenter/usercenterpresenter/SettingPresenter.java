/*
 * Handles the settings actions: the update check, the push switch, logout, and the download URL
 * lookup. Each action starts its own request with its own Handler. Every handler funnels into two
 * shared routines. handResult passes the code and body to the settings listener with a Setting tag
 * naming the action. handError reports the exception text to the view and the exception itself to
 * the listener. checkUpdate is the only action that can skip its progress dialog, and its handler
 * dismisses the dialog only when one was shown.
 */
package com.priretor.qizhi.presenter.usercenterpresenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.R;
import com.priretor.qizhi.biz.impl.usercenterbizimpl.SettingListenerImpl;
import com.priretor.qizhi.biz.usercenterbiz.ISettingListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.ISettingView;

public class SettingPresenter extends BasePresenter {

    private ISettingListener iSettingListener;
    private ISettingView settingView;


    public SettingPresenter(Context context,ISettingView iSettingView) {
        super(context);
        this.settingView = iSettingView;
        iSettingListener = new SettingListenerImpl();
    }

    /**
     * With false, no dialog appears and the handler skips dismissProgress, so the check can run
     * without blocking the screen.
     */
    public void checkUpdate(final boolean isShowProgress){

        if(isShowProgress){
            showProgress(mContext,mContext.getString(R.string.msg_checking),true);
        }

        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED,mContext,getHandler(isShowProgress)).execute(getCheckParams());
    }

    /**
     * This action starts no progress dialog of its own. The request body reads the view's push
     * state again inside getPushParams.
     */
    public void pushState(){

        settingView.getPushState();
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED,mContext,getPushHandler()).execute(getPushParams());
    }

    public void loginOut(){
        showProgress(mContext,mContext.getString(R.string.msg_logout),true);
        // A plain URL string is passed instead of a [url, params] array. The handler therefore
        // matches on the GET constant rather than the POST one.
        new CustomAsyncTask(CustomAsyncTask.GET,mContext,getLoginOutHandler()).execute("http://api.server.example/api/v1/user/logout");
    }

    public void getVersonUrl(){
        showProgress(mContext,mContext.getString(R.string.msg_loading),true);
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED,mContext,getVersionUrlHandler()).execute(getVersionParams());
    }

    private Handler getVersionUrlHandler() {
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                dismissProgress();
                switch (msg.what){
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        handResult(Setting.VERSONURL,msg);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        handError(msg);
                        break;
                }
            }
        };
    }

    /**
     * The parameter is final so the anonymous Handler can capture it. It must match the value
     * given to checkUpdate, or a dialog could be left open or dismissed without ever being shown.
     */
    private Handler getHandler(final boolean isShowProgress){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(isShowProgress)
                    dismissProgress();
                switch(msg.what){
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        handResult(Setting.CHECK,msg);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        handError(msg);
                        break;
                }
            }
        };
    }

    private Handler getLoginOutHandler(){
        return new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what){
                    case CustomAsyncTask.GET:
                        handResult(Setting.LOGINOUT,msg);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                       handError(msg);
                        break;
                }

            }
        };
    }

    private Handler getPushHandler(){
        return new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what){
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        handResult(Setting.PUSH,msg);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        handError(msg);
                        break;
                }

            }
        };
    }

    /**
     * Shared by all four success paths. The Setting tag is the only thing that tells the listener
     * which action's body it is getting. A JsonSyntaxException thrown while the listener parses is
     * converted into the same view and listener failure calls used by handError.
     */
    private void handResult(Setting setting,Message msg){
        settingView.notifyLoadingSuccess();
        HttpUtil.OkHttpResponse response = (HttpUtil.OkHttpResponse) msg.obj;
        int code = response.getCode();
        String body = response.getBody();
        // The body is logged before the listener parses it, so it is still visible when parsing
        // fails.
        LogUtil.json(body);
        try {
            settingView.notifyLoadingSuccess();
            iSettingListener.onSuccessListener(code,body,settingView,setting);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            String errorMessage = ExceptionUtil.convertToString(e);
            settingView.notifyLoadingFailure(errorMessage);
            iSettingListener.onFailureListener(e);
        }
    }

    /**
     * Expects msg.obj to hold the Exception sent with the EXCEPTION message. The view gets
     * readable text, and the listener gets the raw exception.
     */
    private void handError(Message msg){

        Exception e = (Exception) msg.obj;
        String message = ExceptionUtil.convertToString(e);
        settingView.notifyLoadingFailure(message);
        iSettingListener.onFailureListener(e);
    }

    private Object[] getPushParams(){
        String url = "http://api.server.example/api/v1/user/switchmsg";
        Object[] params = new Object[2];
        params[0] = url;
        // String.valueOf turns whatever the view's push state returns into the single "switchmsg"
        // form value.
        params[1] = Util.generateParams(new String[]{"switchmsg"},String.valueOf(settingView.getPushState()));
        return params;
    }

    private Object[] getCheckParams(){
        final String project = "4";
        // The update check goes to a different host from the other settings requests, with a fixed
        // "project" value.
        String url = "http://update.server.example/api_v1/ver/check";
        Object[] objects = new Object[2];
        objects[0] = url;
        objects[1] = Util.generateParams(new String[] { "project" },(project));
        return objects;
    }


    private Object[] getVersionParams(){
        String url = "http://api.server.example/api/v1/version/download";
        Object[] params = new Object[2];
        params[0] = url;
        // Sends the fixed value "ANDROID" in the "pl" field.
        params[1] = Util.generateParams(new String[]{"pl"},"ANDROID");
        return params;
    }

    /**
     * Tags passed through handResult to the listener, one for each settings action this presenter
     * can start.
     */
    public enum Setting{
        CHECK,
        PUSH,
        LOGINOUT,
        VERSONURL
    }
}
