package com.zentalia.futures.model.strategy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.priretor.qizhi.tool.LYSPUtils;
import com.priretor.qizhi.ui.UserActivity;
import com.priretor.qizhi.ui.fragment.NewMainFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.strategy.presenter.LivePresenter;
import com.zentalia.futures.model.trades.activity.FuturesFirmAccountActivity;
import com.zentalia.futures.model.trades.activity.FuturesFirmLoginActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.IntentUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.AppUtils;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.Sound4Utils;
import com.zentalia.library.utils.StringUtils;

import java.util.List;

/**
 * 直播
 */

@RequiresPresenter(LivePresenter.class)
public class LiveFragment extends BaseFragment<LivePresenter> implements View.OnClickListener {
    protected static final String TAG = "MessageFragment";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_live_nologin)
    LinearLayout viewLiveNologin;
    @BindView(R.id.tv_service_tel)
    TextView tvServiceTel;
    @BindView(R.id.contentFrame)
    FrameLayout contentFrame;

    private FragmentManager fragmentManager;
    private NewMainFragment mainFragment;
    private String staff_imAccount;
    private String vipstaff_imAccount;

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initView(View v) {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        if (tvTitle!=null) {
            tvTitle.setText(R.string.main_tab_name_strategy);
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(this);
        }
        if (!TextUtils.isEmpty(AppConstants.complainTel)) {
            if (tvServiceTel!=null) {
                tvServiceTel.setText(StringUtils.spannableStringLine("客服电话：" + AppConstants.complainTel, AppConstants.complainTel, ContextCompat.getColor(getContext(), R.color.color_c5_50)));
            }
        } else {
            getPresenter().request(new RequestContext(RequestCommand.REQUEST_USER_MINE));
        }
        fragmentManager = getChildFragmentManager();
        init();
        initData();
        requestData();
        listenIMessage();
    }

    public void getQuotationsListData() {
        TradesManager.AccountBean accountBean = TradesManager.getTradeAccount(
                TradesManager.createKey(LiveManager.brokerType(), LiveManager.accountID()));

        String tradeToken = "", passWord = "";
        if (accountBean != null) {
            tradeToken = accountBean.getTradeToken();
            passWord = accountBean.getPassWord();
        }

        RequestContext requestContext = new RequestContext();
        requestContext.setRequestID(RequestCommand.GET_QUOTATION_LIST);
        requestContext.setUserToken(UserManager.userToken());
        requestContext.setTradeToken(tradeToken);
        if (!TextUtils.isEmpty(passWord))
            requestContext.setPassword(passWord);
        getPresenter().request(requestContext);

        if (!TextUtils.isEmpty(tradeToken)) {
            RequestContext requestContext1 = new RequestContext();
            requestContext1.setRequestID(RequestCommand.PRIRETOR_SENDREQUEST);
            requestContext1.setTradeToken(tradeToken);
            getPresenter().request(requestContext1);
        }
    }

    /**
     * 判读当前是否登录，是否切换账户
     */
    public void init() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (contentFrame == null) {
            return;
        }
        if (UserManager.isLogin()) {
            if (!TextUtils.isEmpty(LiveManager.liveToken())) {
                if (toolbar != null) {
                    toolbar.setNavigationIcon(R.mipmap.icon_phone);
                }

                LiveManager.saveQzcLive(LiveManager.getPersistentLive());
                contentFrame.setVisibility(View.VISIBLE);
                viewLiveNologin.setVisibility(View.GONE);
                getQuotationsListData();
                if (mainFragment != null) {
                    mainFragment.startCustomService(false, getContext());
                }
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (mainFragment != null && mainFragment.isAdded()) {
                    transaction.remove(mainFragment);
                    transaction.commitAllowingStateLoss();
                    mainFragment = null;
                }
                contentFrame.setVisibility(View.GONE);
                viewLiveNologin.setVisibility(View.VISIBLE);
                if (toolbar != null) {
                    toolbar.setNavigationIcon(null);
                }
                getPresenter().request(new RequestContext(RequestCommand.REQUEST_TRADES_QRY_LOGIN));

            }
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (mainFragment != null && mainFragment.isAdded()) {
                transaction.remove(mainFragment);
                transaction.commitAllowingStateLoss();
                mainFragment = null;
            }
            contentFrame.setVisibility(View.GONE);
            viewLiveNologin.setVisibility(View.VISIBLE);
            if (toolbar != null) {
                toolbar.setNavigationIcon(null);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LYSPUtils lySpUtils = new LYSPUtils(getActivity());
        staff_imAccount = lySpUtils.getString("staff_imaccount", "");//一般客服
        vipstaff_imAccount = lySpUtils.getString("vipstaff_imaccount", "");//vip客服
    }

    private void showLiveFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (LiveManager.getPersistentLive().liveType == 2) {

            if (mainFragment == null) {
                Bundle bundle = new Bundle();
                mainFragment = new NewMainFragment();
                mainFragment.setArguments(bundle);
            }
            if (!mainFragment.isAdded()) {
                transaction.replace(R.id.contentFrame, mainFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            init();
            requestData();

            if (UserManager.isLogin()) {
                if (mainFragment != null && !TextUtils.isEmpty(LiveManager.liveToken())) {
                    mainFragment.loadData();
                }
            }
        }
    }

    private void listenIMessage() {

        ELogUtils.e("dddddlistenIMessage 有消息");

        Observer<List<RecentContact>> messageObserver =
                new Observer<List<RecentContact>>() {
                    @Override
                    public void onEvent(List<RecentContact> messages) {
                        ELogUtils.e(TAG + "11" + new Gson().toJson(messages));
                        if (!UserManager.isLogin()) {
                            return;
                        }
                        if (messages == null || mainFragment == null) {
                            return;
                        }
                        int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                        ELogUtils.e(TAG + " unreadNum= " + unreadNum);
                        if (unreadNum > 0) {
                            for (RecentContact recentContact : messages) {
                                ELogUtils.e(TAG + " recentContact= " + recentContact.getFromAccount());
                                if (staff_imAccount.equals(recentContact.getFromAccount())) {
                                    mainFragment.setUnReadMsg(1, 1);
                                    ELogUtils.e(TAG + "112" + recentContact.getFromAccount());
                                    try {
                                        playSound();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (vipstaff_imAccount.equals(recentContact.getFromAccount())) {
                                    mainFragment.setUnReadMsg(1, 2);
                                    ELogUtils.e(TAG + "113" + recentContact.getFromAccount());
                                    try {
                                        playSound();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                };
        // 注册监听
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);
    }

    private void playSound() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (MessageListPanelEx.isOpenSound)
            return;
        try {
            Sound4Utils.getInstance().playSoundByMedia(AppContext.getContext(), R.raw.msg);
        } catch (Exception ex) {
        }
    }

    public void getData() {
        showLiveFragment();
    }

    @OnClick({R.id.btn_right_text, R.id.btn_open_account, R.id.btn_add_account, R.id.tv_service_tel})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right_text:
                startActivity(new Intent(getContext(), UserActivity.class));
                break;
            case R.id.btn_add_account:
                if (UserManager.isToLogin(getChildFragmentManager()))
                    return;
                if (isAccount) {
                    ((MainActivity) getActivity()).setTadCurrent(MainAdapter.INDEX_TRADES);
                } else {
                    FuturesFirmLoginActivity.start(view.getContext());
                }
                break;
            case R.id.btn_open_account:
                if (UserManager.isToLogin(getChildFragmentManager()))
                    return;
                FuturesFirmAccountActivity.start(view.getContext());
                break;
            case R.id.tv_service_tel:
                showServiceTel(AppConstants.complainTel);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onRxBusEvent(String strEvent) {
        ELogUtils.e("action=  " + strEvent);
        if (strEvent.equals("com.zentalia.futures.USER_CHANGE") || strEvent.equals("com.zentalia.futures.LOGOUT")) {
            init();
        } else if (strEvent.equals("com.zentalia.futures.FUTURES_FIRM")) {
            if (LiveManager.getPersistentLive() == null) {
                getPresenter().request(new RequestContext(RequestCommand.REQUEST_TRADES_QRY_LOGIN));
            }
        } else if (strEvent.equals("IMLOGIN_SUCCESS")) {
            if (mainFragment == null) {
                return;
            }
            if (NIMClient.getService(MsgService.class).getTotalUnreadCount() > 0) {
                NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        ELogUtils.e(TAG + "22" + new Gson().toJson(recents));
                        if (recents == null) {
                            return;
                        }
                        for (RecentContact recentContact : recents) {
                            if (staff_imAccount.equals(recentContact.getFromAccount())) {
                                mainFragment.setUnReadMsg(1, 1);
                            }
                            if (vipstaff_imAccount.equals(recentContact.getFromAccount())) {
                                mainFragment.setUnReadMsg(1, 2);
                            }
                        }
                    }
                });
            } else {
                mainFragment.setUnReadMsg(-1, 1);
                mainFragment.setUnReadMsg(-1, 2);
            }
        }
    }

    @Override
    protected void requestData() {
        if(UserManager.isLogin()) {
            if (LiveManager.getPersistentLive() != null) {
                LiveManager.liveLoginSync(LiveManager.getPersistentLive().accountID, LiveManager.getPersistentLive().brokerType, this);
            } else {
                LiveManager.liveLoginSync("", 0, null);
            }
        }
    }

    /**
     * 服务电话
     */
    private void showServiceTel(final String tel) {
        TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.initContent("咨询客服电话" + tel, "取消", "呼叫");
        dialog.setCall(new TipDialog.DialogCall() {
            @Override
            public void resultDialog(boolean ret) {
                if (ret)
                    startActivity(IntentUtils.getDialIntent(tel, false));
            }
        });
    }

    private boolean isAccount = false;

    public void setAccount(boolean account) {
        isAccount = account;
    }

    public void initComplainTel() {
        if (tvServiceTel == null) {
            return;
        }
        tvServiceTel.setText(StringUtils.spannableStringLine("客服电话：" + AppConstants.complainTel,
                AppConstants.complainTel, ContextCompat.getColor(getContext(), R.color.color_c5_50)));
    }
}
