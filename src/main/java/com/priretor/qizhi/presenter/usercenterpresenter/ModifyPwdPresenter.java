/*
 * Changes the user's password. modifyPwd posts the old and new password as form fields, and the
 * handler decodes the reply itself with Gson into a ResponsePackage<String>; no listener object is
 * involved. The view is told of success only when the package code is 200. Any other package code
 * passes the server's msg to the view. Transport errors and unparseable or empty bodies pass
 * converted exception text instead.
 */
package com.priretor.qizhi.presenter.usercenterpresenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.LogUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.usercenterview.IModifyPwdView;

public class ModifyPwdPresenter extends BasePresenter {

    IModifyPwdView modifyPwdView;

    public ModifyPwdPresenter(Context context,IModifyPwdView modifyPwdView) {
        super(context);
        this.modifyPwdView = modifyPwdView;
    }

    /**
     * Both strings are sent as given; no emptiness or equality check happens in this method.
     */
    public void modifyPwd(String oldPwd,String pwd){

        showProgress(mContext,mContext.getString(R.string.msg_loading),true);
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED,mContext,getHandler()).execute(getParams(oldPwd,pwd));
    }



    /**
     * Returns [url, form params]. oldPwd goes in "passwordOri" and pwd goes in "password", paired
     * by position.
     */
    private Object[] getParams(String oldPwd,String pwd){
        Object[] params = new Object[2];
        params[0] = "http://api.server.example/api/v1/user/updpass";
        params[1] = Util.generateParams(new String[]{"passwordOri","password"},oldPwd,pwd);
        return params;
    }

    private Handler getHandler(){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Runs before the switch, so the dialog from modifyPwd closes on both the success
                // path and the failure path.
                dismissProgress();

                switch (msg.what){
                    case CustomAsyncTask.EXCEPTION:

                        Exception e = (Exception) msg.obj;
                        String message = ExceptionUtil.convertToString(e);
                        modifyPwdView.notifyLoadingFailure(message);
                        break;

                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        HttpUtil.OkHttpResponse response = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = response.getCode();
                        String body = response.getBody();
                        response.getHeaders();

                        // The raw body is logged before parsing, so it is visible even when Gson
                        // later rejects it.
                        LogUtil.json(body);
                        try{

                            // The anonymous TypeToken subclass keeps the generic argument, so Gson
                            // builds a ResponsePackage<String> rather than a raw map. Gson returns
                            // null for an empty body.
                            ResponsePackage<String> rp = Util.gson.fromJson(body,new TypeToken<ResponsePackage<String>>(){}.getType());
                            // Turns a null result into a JsonSyntaxException so the single catch
                            // below reports it, for example "Empty response body, code 500".
                            if(rp == null){
                                throw new JsonSyntaxException("Empty response body, code " + code);
                            }
                            // This checks the package code inside the JSON, not the HTTP code. An
                            // HTTP 200 whose package code is 401 still goes to the failure branch
                            // with the server's msg.
                            if(rp.getCode() == 200){
                                modifyPwdView.notifyLoadingSuccess();
                            }else{
                                modifyPwdView.notifyLoadingFailure(rp.getMsg());
                            }

                        }catch (JsonSyntaxException ex){
                            ex.printStackTrace();
                            String temp = ExceptionUtil.convertToString(ex);
                            modifyPwdView.notifyLoadingFailure(temp);
                        }
                        break;
                }
            }
        };
    }


}
