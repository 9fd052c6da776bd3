/*
 * Loads the disclaimer text. loadData shows a progress dialog and issues a GET, and the handler
 * closes that dialog before looking at the message. On an exception message, the converted text
 * goes to the view and the exception goes to the listener. On a response, the code and body go to
 * the listener together with the view. A JsonSyntaxException thrown from the listener is reported
 * the same way as a transport failure.
 */
package com.priretor.qizhi.presenter.usercenterpresenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.R;
import com.priretor.qizhi.biz.impl.usercenterbizimpl.DisclaimerListenerImpl;
import com.priretor.qizhi.biz.usercenterbiz.IDisclaimeListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.view.usercenterview.IDisclaimerView;

public class DisclaimerPresenter extends BasePresenter {

    private IDisclaimeListener iDisclaimeListener;
    private IDisclaimerView disclaimerView;

    public DisclaimerPresenter(Context context,IDisclaimerView disclaimerView) {
        super(context);
        this.disclaimerView = disclaimerView;
        iDisclaimeListener = new DisclaimerListenerImpl();
    }


    public void loadData(){

        // This dialog is closed by dismissProgress at the top of the handler, whatever the message
        // type, so both the success path and the failure path clear it.
        showProgress(mContext,mContext.getString(R.string.msg_loading),true);
        new CustomAsyncTask(CustomAsyncTask.GET,mContext,getHandler()).execute("http://api.server.example/api/v1/user/disclaimer");

    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that called
     * loadData. EXCEPTION messages hold an Exception; GET messages hold an OkHttpResponse.
     */
    private Handler getHandler() {
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                dismissProgress();

                switch (msg.what){
                    case CustomAsyncTask.EXCEPTION:
                        Exception e = (Exception) msg.obj;
                        // The view gets readable text, while the listener gets the raw exception
                        // for its own handling.
                        String message = ExceptionUtil.convertToString(e);
                        disclaimerView.notifyLoadingFailure(message);
                        iDisclaimeListener.onFailureListener(e);
                        break;
                    case CustomAsyncTask.GET:
                        disclaimerView.notifyLoadingSuccess();
                        HttpUtil.OkHttpResponse response = (HttpUtil.OkHttpResponse)msg.obj;
                        int code = response.getCode();
                        String body = response.getBody();
                        // The catch only covers JsonSyntaxException escaping from
                        // onSuccessListener. It turns a bad body into the same view and listener
                        // failure calls used for network errors. Other runtime exceptions are not
                        // caught here.
                        try{
                            disclaimerView.notifyLoadingSuccess();
                            iDisclaimeListener.onSuccessListener(code,body,disclaimerView);
                        }catch(JsonSyntaxException ex){
                            ex.printStackTrace();
                            String errorMessage = ExceptionUtil.convertToString(ex);
                            disclaimerView.notifyLoadingFailure(errorMessage);
                            iDisclaimeListener.onFailureListener(ex);
                        }
                        break;
                }
            }
        };
    }
}
