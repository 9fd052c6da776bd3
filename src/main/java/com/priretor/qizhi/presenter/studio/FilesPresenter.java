/*
 * Fetches a room's file list by id and passes it to a files listener. loadData runs a GET task for
 * the URL from getParams. The handler closes the progress indicator and sends the response code
 * and body, or the exception, to the listener along with the view.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priretor.qizhi.biz.impl.studio.FilesListenerImpl;
import com.priretor.qizhi.biz.studio.IFilesListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.view.studio.IFilesView;

public class FilesPresenter extends BasePresenter {
    IFilesView view;
    IFilesListener listener;
    /**
     * This is the room id used in the query. Set it before loadData, since the default 0 requests
     * roomId=0.
     */
    public int id;
    public FilesPresenter(Context mContext,IFilesView view) {
        super(mContext);
        this.view = view;
        listener = new FilesListenerImpl();
    }
    public void loadData(){
        new CustomAsyncTask(CustomAsyncTask.GET,mContext,getHandler()).execute(getParams());
    }
    Handler getHandler(){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what){
                    case CustomAsyncTask.GET:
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
     * With id 15 this gives "...room-file-list?roomId=15".
     */
    String getParams(){
        return "http://www1.api-host.example/api/v3/room/room-file-list?roomId="+id;
    }
}
