/*
 * Drives the personal center screen with three requests that share the current user, read once in
 * the constructor. loadUserInfo fetches the profile with a GET. uploadImage posts a file name to
 * the upload endpoint. When that reply has package code 200 and a non-empty url, the upload
 * handler chains straight into updateHeadImage, which posts the url and the user id. Each request
 * gets its own handler, which first closes the progress dialog and then routes exceptions to the
 * view and listener. Successful replies go to the listener, tagged with a RequestType.
 */
package com.priretor.qizhi.presenter.usercenterpresenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.UpLoadHeadInfo;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.biz.impl.usercenterbizimpl.PersonalCenterListenerImpl;
import com.priretor.qizhi.biz.usercenterbiz.IPersonalCenterListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.IPersonalCenterView;

public class PersonalCenterPressenter extends BasePresenter {

    private IPersonalCenterListener iListener;
    private IPersonalCenterView iPersonalCenterView;
    /**
     * Fetched once at construction and cached, so a later change of login is not seen until a new
     * presenter is created. It must be non-null before loadUserInfo or updateHeadImage is called,
     * because both call getUserId on it.
     */
    private User user;

    public PersonalCenterPressenter(Context context,IPersonalCenterView iPersonalCenterView) {
        super(context);
        this.iPersonalCenterView = iPersonalCenterView;
        iListener = new PersonalCenterListenerImpl();
        user = ConfigureManager.getInstance().getCurrentUser(context);
    }

    public void loadUserInfo(){
        showProgress(mContext,mContext.getString(R.string.msg_loading),true);
        new CustomAsyncTask(CustomAsyncTask.GET,mContext,getHandler()).execute(getUserParams(user.getUserId()));
    }

    /**
     * Shows an "uploading" dialog. If the upload succeeds, the handler dismisses it and
     * updateHeadImage immediately shows a fresh "loading" dialog, so the user sees two dialogs in
     * sequence.
     */
    public void uploadImage(String fileName){
        showProgress(mContext,mContext.getString(R.string.msg_uploading),true);
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED,mContext,getUploadHandler()).execute(getFileParams(fileName));
    }

    public void updateHeadImage(String url){
        showProgress(mContext,mContext.getString(R.string.msg_loading),true);
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED,mContext,getUpdateHeadHandler()).execute(getHeadParams(url,user.getUserId()));
    }

    /**
     * Handles the profile GET. EXCEPTION messages carry an Exception, and GET messages carry an
     * OkHttpResponse.
     */
    private Handler getHandler(){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what){
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        String message = ExceptionUtil.convertToString(e);
                        iPersonalCenterView.notifyLoadingFailure(message);
                        iListener.onFailureListener(e);
                        break;
                    case CustomAsyncTask.GET:
                        iPersonalCenterView.notifyLoadingSuccess();
                        HttpUtil.OkHttpResponse response = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = response.getCode();
                        String body = response.getBody();
                        try{
                            iPersonalCenterView.notifyLoadingSuccess();
                            // The USERINFO tag tells the shared listener which reply it is
                            // parsing. A JsonSyntaxException thrown while it parses is caught and
                            // reported like a network failure.
                            iListener.onSuccessListener(code,body,iPersonalCenterView, RequestType.USERINFO);
                        }catch(JsonSyntaxException ex){
                            ex.printStackTrace();
                            String errorMessage = ExceptionUtil.convertToString(ex);
                            iPersonalCenterView.notifyLoadingFailure(errorMessage);
                            iListener.onFailureListener(ex);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Unlike the other handlers, this one parses the body itself, because it needs the uploaded
     * url to start the next request.
     */
    private Handler getUploadHandler(){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what){
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        String message = ExceptionUtil.convertToString(e);
                        iPersonalCenterView.notifyLoadingFailure(message);
                        iListener.onFailureListener(e);
                        break;
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        HttpUtil.OkHttpResponse response = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = response.getCode();
                        String body = response.getBody();
                        try{
                            // The TypeToken keeps the generic argument so that rp.getData() yields
                            // an UpLoadHeadInfo. Gson returns null for an empty body, which the
                            // next check covers.
                            ResponsePackage<UpLoadHeadInfo> rp = Util.gson.fromJson(body,new TypeToken<ResponsePackage<UpLoadHeadInfo>>(){}.getType());
                            // Both checks are needed: rp is null on an empty body, and getCode is
                            // the package code inside the JSON, not the HTTP status.
                            if(rp != null && rp.getCode() == 200){
                                UpLoadHeadInfo info = rp.getData();
                                if(info != null && !TextUtils.isEmpty(info.getUrl())){
                                    iPersonalCenterView.notifyLoadingSuccess();
                                    // This break leaves the switch from inside the try, skipping
                                    // the failure call below. The follow-up request runs on this
                                    // same thread while the upload message is still being handled.
                                    updateHeadImage(info.getUrl());
                                    break;
                                }
                            }
                            // Reached when rp is null, the package code is not 200, data is null,
                            // or the url is empty. The message carries the HTTP code, so it can
                            // read "Unexpected upload response: 200" even though HTTP succeeded.
                            notifyUploadFailure(new IllegalStateException("Unexpected upload response: " + code));
                        }catch(JsonSyntaxException ex){
                            ex.printStackTrace();
                            notifyUploadFailure(ex);
                        }

                        break;
                }
            }
        };
    }

    /**
     * Shared by both upload failure paths so the view text and the listener callback stay the same
     * for a parse error and for an unexpected reply.
     */
    private void notifyUploadFailure(Exception e){
        iPersonalCenterView.notifyLoadingFailure(ExceptionUtil.convertToString(e));
        iListener.onFailureListener(e);
    }

    /**
     * Handles the reply to the head-image update that the upload handler starts. Its reply goes to
     * the listener tagged IPDATEHEAD.
     */
    private Handler getUpdateHeadHandler(){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what){
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        String message = ExceptionUtil.convertToString(e);
                        iPersonalCenterView.notifyLoadingFailure(message);
                        iListener.onFailureListener(e);
                        break;
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        iPersonalCenterView.notifyLoadingSuccess();
                        HttpUtil.OkHttpResponse response = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = response.getCode();
                        String body = response.getBody();
                        try{
                            iPersonalCenterView.notifyLoadingSuccess();
                            iListener.onSuccessListener(code,body,iPersonalCenterView, RequestType.IPDATEHEAD);
                        }catch(JsonSyntaxException ex){
                            ex.printStackTrace();
                            String errorMessage = ExceptionUtil.convertToString(ex);
                            iPersonalCenterView.notifyLoadingFailure(errorMessage);
                            iListener.onFailureListener(ex);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Array layout matches the other builders: element 0 is the URL, and element 1 is the form
     * parameters.
     */
    public Object[] getUserParams(int userId){
        Object[] params = new Object[2];
        params[0] = "http://api.server.example/api/v1/user/userinfo";
        return params;
    }

    /**
     * The "filedata" field carries the fileName string exactly as passed in.
     */
    public Object[] getFileParams(String fileName){
        Object[] params = new Object[2];
        params[0] = "http://api.server.example/api/v1/user/upload";
        params[1] = Util.generateParams(new String[]{"filedata"},fileName);
        return params;
    }


    /**
     * String.valueOf turns the numeric id into text so that both form values are strings; for
     * example, userId 42 is sent as "42" under "uid".
     */
    public Object[] getHeadParams(String url,int userId){
        Object[] params = new Object[2];
        params[0] = "http://api.server.example/api/v1/user/uphead";
        params[1] = Util.generateParams(new String[]{"imagehead","uid"},url,String.valueOf(userId));
        return  params;
    }

    /**
     * Passed to onSuccessListener so the single listener instance can tell which endpoint's body
     * it has received.
     */
    public enum RequestType{
        USERINFO,
        UPLOAD,
        IPDATEHEAD;
    }
}
