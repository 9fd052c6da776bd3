/*
 * Posts a question to a teacher as a file upload, with an optional image. post builds an argument
 * array of URL, text fields and file map and runs it as a POSTFILE task. The handler closes the
 * progress indicator and sends the response or the exception to the listener. teacherId must be
 * set before post, and the question text is read from the view when the arguments are built.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priretor.qizhi.biz.impl.studio.AskToTeacherListenerImpl;
import com.priretor.qizhi.biz.studio.IAskToteacherListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.IAskToTeacherView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AskToTeacherPresenter extends BasePresenter {
    IAskToTeacherView view;
    IAskToteacherListener listener;
    /**
     * Sent as the "tid" field; if it is left unset, it goes out as "0".
     */
    public int teacherId;
    public AskToTeacherPresenter(Context mContext,IAskToTeacherView view) {
        super(mContext);
        this.view = view;
        listener = new AskToTeacherListenerImpl();
    }
    public void post(String imgPath){
        new CustomAsyncTask(CustomAsyncTask.POSTFILE,mContext,getAskHandler()).execute(getAskParams(imgPath));
    }
    Handler getAskHandler(){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what){
                    case CustomAsyncTask.POSTFILE:
                        HttpUtil.OkHttpResponse r = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = r.getCode();
                        String res = r.getBody();
                        listener.onSuccessListener(code,res,view);
                        break;
                    case CustomAsyncTask.EXCEPTION:
                        Exception ex = (Exception)msg.obj;
                        listener.onFailureListener(ex);
                        break;
                }
            }
        };
    }
    /**
     * The array order is URL, then string fields, then files.
     */
    Object[] getAskParams(String imgPath){
        Object[] p = new Object[3];
        p[0] = "http://www1.api-host.example/api/v3/ask/post";
        Map<String,String> params =  Util.generateParams(new String[]{"tid","content"},String.valueOf(teacherId),view.getContent());
        p[1] = params;
        Map<String,File> fileMap = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so with no image the file map is still sent,
        // but empty.
        if(!TextUtils.isEmpty(imgPath)){
            fileMap.put("img",new File(imgPath));
        }
        p[2] = fileMap;
        return p;
    }
}
