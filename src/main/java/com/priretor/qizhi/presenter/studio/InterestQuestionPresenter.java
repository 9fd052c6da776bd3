/*
 * Drives a room's interest question: loading its detail, submitting an answer and buying it. Each
 * action runs its own CustomAsyncTask with its own Handler, and all three handlers forward results
 * to the same listener along with the view. The detail request uses code 2000 and a plain URL.
 * Answer and buy both use code 1001, which does not mix them up, because each task reports only to
 * the handler built for it. The getParams overloads and getBuyParams shape the task arguments as a
 * bare URL string or as a URL plus a form map.
 */
package com.priretor.qizhi.presenter.studio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priretor.qizhi.biz.impl.studio.InterestQuestListenerImpl;
import com.priretor.qizhi.biz.studio.IInterestQuestListener;
import com.priretor.qizhi.presenter.BasePresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.IInterestQuestionView;

import java.util.Map;

public class InterestQuestionPresenter extends BasePresenter {
    IInterestQuestionView view;
    IInterestQuestListener listener;
    public InterestQuestionPresenter(Context mContext,IInterestQuestionView view){
        super(mContext);
        this.view = view;
        listener = new InterestQuestListenerImpl();
    }
    public void getInterestQuestionDetail(String roomId){
        new CustomAsyncTask(2000,mContext,getHandler()).execute(getParams(roomId));
    }

    /**
     * opid is passed to the handler so that the listener learns which option was chosen when the
     * reply arrives.
     */
    public void answer(String roomId,final String opid){
        new CustomAsyncTask(1001,mContext,getAnswerHandler(opid))
                .execute(getParams(roomId, opid));
    }
    public void buy(String roomId){
        new CustomAsyncTask(1001,mContext,getBuyHander())
                .execute(getBuyParams(roomId));
    }
    /**
     * Handles 2000 for the detail response and 9999 for an exception; any other code is dropped.
     */
    Handler getHandler(){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 2000:
                        HttpUtil.OkHttpResponse r = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = r.getCode();
                        String res = r.getBody();
                        listener.onSuccessListener(code,res,view);
                        break;
                    case 9999:
                        Exception ex = (Exception)msg.obj;
                        listener.onFailureListener(ex);
                        break;
                }
            }
        };
    }
    /**
     * Uses the four-argument onSuccessListener so the chosen opid travels with the response.
     */
    Handler getAnswerHandler(final String opid){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1001:
                        HttpUtil.OkHttpResponse r = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = r.getCode();
                        String res = r.getBody();
                        listener.onSuccessListener(code,res,view,opid);
                        break;
                    case 9999:
                        Exception ex = (Exception)msg.obj;
                        listener.onFailureListener(ex);
                        break;
                }
            }
        };
    }
    /**
     * Same shape as the answer handler, but it calls the three-argument onSuccessListener, with no
     * option id.
     */
    Handler getBuyHander(){
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1001:
                        HttpUtil.OkHttpResponse r = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = r.getCode();
                        String res = r.getBody();
                        listener.onSuccessListener(code,res,view);
                        break;
                    case 9999:
                        Exception ex = (Exception)msg.obj;
                        listener.onFailureListener(ex);
                        break;
                }
            }
        };
    }
    /**
     * roomId "5" gives "...fun/index?id=5"; the value is joined to the URL without encoding.
     */
    public String getParams(String roomId){
        return "http://www1.api-host.example/api/v3/fun/index?id="+roomId;
    }
    /**
     * The room id goes in the "id" field and the option in "oid", so roomId "5" with opid "2"
     * gives {id=5, oid=2}.
     */
    public Object[] getParams(String roomId,String opid){
        Object[] p = new Object[2];
        p[0] = "http://www1.api-host.example/api/v3/fun/answer";
        Map<String,String> params = Util.generateParams(new String[]{"id","oid"},roomId,opid);
        p[1] = params;
        return p;
    }
    /**
     * Unlike the answer request, this one sends the room id under the key "roomId".
     */
    public Object[] getBuyParams(String roomId){
        Object[] p = new Object[2];
        p[0] = "http://www1.api-host.example/api/v3/fun/buy";
        Map<String,String> params = Util.generateParams(new String[]{"roomId"},roomId);
        p[1] = params;
        return p;
    }
}
