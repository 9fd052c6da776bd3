package com.priretor.qizhi.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.UserVo;
import com.priretor.qizhi.biz.INewMainListener;
import com.priretor.qizhi.biz.impl.NewMainListenerImpl;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.OpenScreenCacheTool;
import com.priretor.qizhi.tool.SharedPreferencesUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.INewsMainView;

import java.util.List;

/**
 * The live home: its data (rooms, banner, skills, silk bags, VIP state) through NewMainListenerImpl,
 * the user and unread-message count, the invest type, and today's shown open-screen dialogs.
 * Answers reach the view between onStart and onDestory.
 */
public class NewMainPresenter extends BasePresenter {

    private static final String HOME = "http://www1.api-host.example/api/v3/home/index";
    private static final String USER_INFO = "http://api.service.example/api/v1/user/userinfo";
    private static final String INVEST_TYPE = "http://api.studio-service.example/api/v3/user/setinvest-type";

    private final INewsMainView view;
    private final INewMainListener listener = new NewMainListenerImpl();
    private boolean active = true;

    public NewMainPresenter(Context context, INewsMainView view) {
        super(context);
        this.view = view;
    }

    public void onStart() {
        active = true;
    }

    public void onDestory() {
        active = false;
        dismissProgress();
    }

    /** Loads the home data, with the loading dialog when showProgress. */
    public void loadData(boolean showProgress) {
        if (showProgress) {
            showProgress(mContext, mContext.getString(R.string.msg_loading), true);
        }
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgress();
                if (!active) return;
                if (msg.what == CustomAsyncTask.GET) {
                    HttpUtil.OkHttpResponse response = (HttpUtil.OkHttpResponse) msg.obj;
                    try {
                        listener.onSuccessListener(response.getCode(), response.getBody(), view);
                        view.notifyLoadingSuccess();
                    } catch (Exception e) {
                        view.notifyLoadingFailure(ExceptionUtil.convertToString(e));
                    }
                } else if (msg.what == CustomAsyncTask.EXCEPTION) {
                    listener.onFailureListener((Exception) msg.obj);
                    view.notifyLoadingFailure(ExceptionUtil.convertToString((Exception) msg.obj));
                }
            }
        }).execute(HOME, null);
    }

    /** Takes back today's list of open/close dialogs already shown, so none shows twice. */
    public void loadDialogData() {
        String json = SharedPreferencesUtil.getPreference(mContext, SharedPreferencesUtil.dialogKey());
        if (TextUtils.isEmpty(json)) return;
        List<String> shown = Util.gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        for (String key : shown) {
            OpenScreenCacheTool.add(key);
        }
    }

    /** Refreshes the stored user and shows the count of unread system messages. */
    public void pullUserInfo() {
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!active || msg.what != CustomAsyncTask.GET) return;
                try {
                    ResponsePackage<UserVo> pack = Util.gson.fromJson(((HttpUtil.OkHttpResponse) msg.obj).getBody(),
                            new TypeToken<ResponsePackage<UserVo>>() {
                            }.getType());
                    if (pack.getCode() != 200 || pack.getData() == null) return;
                    ConfigureManager.getInstance().setCurrentUser(pack.getData().getUserinfo());
                    ConfigureManager.getInstance().persistentUser(mContext.getApplicationContext(),
                            ConfigureManager.getInstance().getCurrentUser(mContext));
                    view.updateUnReadMsg((int) Util.doubleParse(pack.getData().getSysMsgNum()));
                } catch (Exception e) {
                    Util.toast(mContext, ExceptionUtil.convertToString(e));
                }
            }
        }).execute(USER_INFO, null);
    }

    /** Saves the user's invest type on the server. */
    public void setInvestType(int investType) {
        new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, null).execute(INVEST_TYPE,
                Util.generateParams(new String[]{"investType"}, investType));
    }
}
