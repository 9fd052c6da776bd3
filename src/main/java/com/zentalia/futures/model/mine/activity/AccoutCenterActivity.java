/*
 * Shows the signed-in user's profile (avatar, masked phone number, nickname) and handles setting a
 * nickname and logging out. initView requests the user info and onData fills the views. Once a
 * nickname exists the name row stops responding, so SetNameDialogFragment can only be opened while
 * the name is empty. A confirmed logout prompt sends a device sync request to the presenter.
 * resultLogout hands the end of the session to UserManager.logout and closes the screen from its
 * callback.
 */
package com.zentalia.futures.model.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.message.PushAgent;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.mine.fragment.SetNameDialogFragment;
import com.zentalia.futures.model.mine.presenter.AccoutCenterPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.utils.AppUtils;
import com.zentalia.library.utils.RegexUtils;
import com.zentalia.library.widget.glide.GlideImageLoader;

@RequiresPresenter(AccoutCenterPresenter.class)
public class AccoutCenterActivity extends BaseToolbarActivity<AccoutCenterPresenter> implements SetNameDialogFragment.SetNameInputListener {
    @BindView(R.id.iv_data_avatar)
    ImageView ivDataAvatar;
    @BindView(R.id.tv_data_phone)
    TextView tvDataPhone;
    @BindView(R.id.tv_data_name)
    TextView tvDataName;
    @BindView(R.id.view_name)
    RelativeLayout viewName;
    @BindView(R.id.tv_mine_logout)
    TextView tvMineLogout;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccoutCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_accout_center;
    }


    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("个人资料");
        requestData();
    }

    @Override
    protected void requestData() {
        RequestContext requestAccount = new RequestContext(RequestCommand.REQUEST_USER_INFO);
        getPresenter().request(requestAccount);
    }

    /**
     * Logout first asks for confirmation; the request is sent only when the user confirms, and
     * cancelling leaves the session untouched. The name row opens the nickname dialog with this
     * activity as listener, so onSetNameSucceed is called back.
     */
    @OnClick({R.id.tv_mine_logout, R.id.view_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_logout:
                final TipDialog tipDialog = new TipDialog(this);
                tipDialog.show();
                tipDialog.initContent("确认退出登录吗?");
                tipDialog.setCall(new TipDialog.DialogCall() {
                    @Override
                    public void resultDialog(boolean confirm) {
                        if (confirm) {
                            // The sync request carries the current user token, the push
                            // registration id, the device id, the model and the OS release, with
                            // loginstatus "0".
                            RequestContext context = new RequestContext(RequestCommand.REQUEST_USER_DEVICE_SYNC);
                            context.setUserToken(UserManager.userToken());
                            context.setPackType("1001");
                            context.setS("fir");
                            context.setVersion(String.valueOf(192));
                            context.setMobilename(Build.MODEL);
                            context.setSystemversion(Build.VERSION.RELEASE);
                            context.setTestsign("0");
                            context.setUmengToken(PushAgent.getInstance(getApplicationContext()).getRegistrationId());
                            context.setDeviceId(AppUtils.getDeviceID(getApplicationContext()));
                            context.setLoginstatus("0");

                            getPresenter().request(context);
                        }
                    }
                });

                break;
            case R.id.view_name:
                SetNameDialogFragment.show(getSupportFragmentManager(), this);
                break;
            default:
                break;
        }
    }

    /**
     * The phone number passes through RegexUtils.phoneNoHide before display. When the nickname is
     * empty the row keeps its drawable and stays clickable, so the user can still set a name. A
     * non-empty name removes the drawables and disables the row.
     */
    public void onData(UserBean bean) {
        GlideImageLoader.loadAdapterCircle(this, bean.getHeadPicUrl(), ivDataAvatar);
        tvDataPhone.setText(RegexUtils.phoneNoHide(bean.getMobile()));
        if (!TextUtils.isEmpty(bean.getUserName())) {
            tvDataName.setText(bean.getUserName());
            tvDataName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewName.setClickable(false);
        }
    }

    /**
     * Passes tvMineLogout and a callback to UserManager.logout; the callback finishes this screen
     * and shows a toast.
     */
    public void resultLogout() {
        UserManager.logout(tvMineLogout, new Runnable() {
            @Override
            public void run() {
                finish();
                ToastUtils.successToast("退出登录");
            }
        });
    }

    /**
     * Reloads the profile so the new nickname appears and the row locks, and posts the UPDATE_NICK
     * event on RxBus so other subscribers can refresh.
     */
    @Override
    public void onSetNameSucceed() {
        requestData();
        RxBus.getDefault().post("com.zentalia.futures.UPDATE_NICK");
    }

}
