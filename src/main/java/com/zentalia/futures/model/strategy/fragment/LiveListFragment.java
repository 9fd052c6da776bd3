/*
 * Lists live rooms grouped into a video section and an image-text section, and gates entry to a
 * room behind login, futures-account token, viewing permission and room password checks. setView
 * chooses between the list and an empty state from login and live-token state. requestData fetches
 * user info and then either the room list or, when logged in without a token, a token request
 * built from a persisted live login. The presenter answers through onData with rooms and through
 * goAct with the password check, and currentLiveBean carries the clicked room across that
 * asynchronous step. Bus events, hide/show and resume/pause re-run setView and start or stop the
 * REQUEST_LIVE_LISTS subscription.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment;
import com.zentalia.futures.data.bean.LiveBean;
import com.zentalia.futures.data.bean.LiveBeanMultiple;
import com.zentalia.futures.data.bean.LiveListEncryptBean;
import com.zentalia.futures.data.bean.LiveLoginBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.mine.fragment.LoginDialogFragment;
import com.zentalia.futures.model.strategy.LiveNetEngin;
import com.zentalia.futures.model.strategy.adapter.LiveListAdapter;
import com.zentalia.futures.model.strategy.presenter.LiveListPresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(LiveListPresenter.class)
public class LiveListFragment extends BaseRefreshFragment<LiveListPresenter> implements BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_strategy_empty)
    RelativeLayout rlStrategyEmpty;
    @BindView(R.id.tv_strategy_tvtip)
    TextView tvStrategyTvtip;
    @BindView(R.id.rtv_strategy_login)
    RoundTextView rtvStrategyLogin;
    private LiveListAdapter liveListAdapter;
    /**
     * Keeps the single-room footer from being added more than once across refreshes.
     */
    private boolean isAddFooter = false;
    /**
     * Room chosen by the last item click; goAct and goWebAct read it later, after the asynchronous
     * password check returns.
     */
    private LiveBean currentLiveBean;

    public LiveListFragment() {
    }

    public static LiveListFragment newInstance() {
        return new LiveListFragment();
    }

    @Override
    protected void initView(View mView) {
        setView();
    }

    /**
     * There are three states: logged in with a live token shows the list; logged in without a
     * token shows the empty layout with a no-strategy tip and no login button; logged out shows
     * the empty layout with the login button. The adapter is built once, on the first call that
     * reaches the first state, and stays null until then.
     */
    private void setView() {
        if (UserManager.isLogin()) {
            if (!TextUtils.isEmpty(LiveManager.liveToken())) {
                rlStrategyEmpty.setVisibility(View.GONE);
                if (liveListAdapter == null) {
                    // Starts with no data; onData supplies the converted list later.
                    liveListAdapter = new LiveListAdapter(null);
                    liveListAdapter.setOnItemClickListener(this);
                    initRecyclerView(recyclerView, new LinearLayoutManager(getContext()), liveListAdapter, false);
                }
            } else {
                rlStrategyEmpty.setVisibility(View.VISIBLE);
                rtvStrategyLogin.setVisibility(View.GONE);
                tvStrategyTvtip.setText("暂无开放策略");
            }
        } else {
            rlStrategyEmpty.setVisibility(View.VISIBLE);
            rtvStrategyLogin.setVisibility(View.VISIBLE);
            tvStrategyTvtip.setText("您还未登录，请");
        }
    }

    @Override
    protected void requestData() {
        // User info is requested on every call, whatever the login state.
        getPresenter().request(LiveNetEngin.getUserInfo());
        // Logged in without a token: a token request goes out only if a persisted live login
        // exists, otherwise nothing beyond user info is sent. Every other case, a logged-out user
        // included, requests the room list with whatever token LiveManager returns.
        if (UserManager.isLogin() && LiveManager.liveToken() == null) {
            LiveLoginBean liveLoginBean = LiveManager.getPersistentLive();
            if (liveLoginBean != null) {
                RequestContext context = new RequestContext(RequestCommand.REQUEST_LIVE_NO_TOKEN);
                context.setAccountID(liveLoginBean.accountID);
                context.setBrokerType(liveLoginBean.brokerType);
                getPresenter().request(context);
            }
        } else {
            RequestContext context = new RequestContext(RequestCommand.REQUEST_LIVE_LISTS);
            context.setLiveToken(LiveManager.liveToken());
            getPresenter().request(context);
        }
    }

    /**
     * Left empty because the room list arrives in one request, so there is nothing further to page
     * in.
     */
    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onRefreshing() {
        requestData();
    }

    public void onData(List<LiveBean> list) {
        liveListAdapter.setNewData(switchLiveBeanList(list));
        // The footer is added only when exactly one room comes back, counted on the raw list
        // before section titles are inserted.
        if (list.size() == 1 && !isAddFooter) {
            isAddFooter = true;
            View footer = LayoutInflater.from(getContext()).inflate(R.layout.recycler_footer_live, (ViewGroup) recyclerView.getParent(), false);
            liveListAdapter.addFooterView(footer);
        }
    }

    /**
     * Example: rooms with liveType "1", "0", "1" become [video title, room1, room3, image-text
     * title, room2]. Any liveType other than "1" goes to the image-text group, and both titles
     * appear even when a group is empty. A null input yields null, which is passed straight to
     * setNewData.
     */
    private List<LiveBeanMultiple> switchLiveBeanList(List<LiveBean> list) {
        if (list == null) {
            return null;
        }
        // item types: 0 = section title, 1 = video room, 2 = image-text room
        List<LiveBeanMultiple> videoList = new ArrayList<>();
        videoList.add(new LiveBeanMultiple("视频解盘", LiveBeanMultiple.TYPE_TITLE));
        List<LiveBeanMultiple> imageTextList = new ArrayList<>();
        for (LiveBean liveBean : list) {
            if ("1".equals(liveBean.liveType)) {
                videoList.add(new LiveBeanMultiple(liveBean, LiveBeanMultiple.TYPE_VIDEO));
            } else {
                imageTextList.add(new LiveBeanMultiple(liveBean, LiveBeanMultiple.TYPE_TEXT));
            }
        }
        videoList.add(new LiveBeanMultiple("图文解盘", LiveBeanMultiple.TYPE_TITLE));
        videoList.addAll(imageTextList);
        return videoList;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveBeanMultiple liveBeanMultiple = (LiveBeanMultiple) adapter.getItem(position);
        // Positions with no item are ignored; rows that carry no LiveBean are ignored by the check
        // below.
        if (liveBeanMultiple == null) {
            return;
        }
        currentLiveBean = liveBeanMultiple.getLiveBean();
        if (currentLiveBean != null) {
            // Stops when the empty layout is showing, or when UserManager.isToLogin, given the
            // child fragment manager, returns true.
            if (rlStrategyEmpty.getVisibility() == View.VISIBLE || UserManager.isToLogin(getChildFragmentManager())) {
                return;
            }
            //是否是营销房间
            if ("1".equals(currentLiveBean.isMarketing)) {
                checkAndGoRoomAct(currentLiveBean);
            } else {
                // Without a live token, a dialog offers the futures-account login, and confirming
                // switches the host MainActivity to tab index 2. The cast relies on the host
                // activity being MainActivity.
                if (TextUtils.isEmpty(LiveManager.liveToken())) {
                    TipDialog tipDialog = new TipDialog(getContext());
                    tipDialog.show();
                    tipDialog.initContent("请登录期货账号", "取消", "登录期货账号");
                    tipDialog.setCall(new TipDialog.DialogCall() {
                        @Override
                        public void resultDialog(boolean yes) {
                            if (yes) {
                                ((MainActivity) getActivity()).setTadCurrent(2);
                            }
                        }
                    });
                    return;
                }
                //是否有权限观看
                if ("0".equals(currentLiveBean.auth)) {
                    TipDialog tipDialog = new TipDialog(getContext());
                    tipDialog.show();
                    tipDialog.initContent("没有权限，请联系助理", "知道了");
                } else {
                    checkAndGoRoomAct(currentLiveBean);
                }
            }
        }
    }

    /**
     * Sends the room-password check for this room along with the user token; goAct handles the
     * LiveListEncryptBean that comes back.
     */
    private void checkAndGoRoomAct(LiveBean bean) {
        if (bean == null) {
            return;
        }
        //判断直播间密码
        RequestContext context = new RequestContext(146);
        context.setRoomId(bean.roomId);
        context.setClientUid(UserManager.userToken());
        getPresenter().request(context);
    }

    @Subscribe
    public void onRxBusEvent(String action) {
        ELogUtils.e("action== " + action);
        // Only the user-change, logout and privilege-update actions rebuild the view and reload;
        // any other string is logged and ignored.
        if (action.equals("com.zentalia.futures.USER_CHANGE") || action.equals("com.zentalia.futures.LOGOUT") || action.equals("com.zentalia.futures.UPDATE_PRIRETOR")) {
            setView();
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the room-list subscription only when it is stopped, for example by onPause, so
        // resuming never starts it twice.
        if (getPresenter().isUnsubscribed(RequestCommand.REQUEST_LIVE_LISTS)) {
            getPresenter().start(RequestCommand.REQUEST_LIVE_LISTS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().stop(RequestCommand.REQUEST_LIVE_LISTS);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show so the list or empty state follows login changes made while
        // the fragment was hidden.
        setView();
        if (!hidden) {
            if (getPresenter().isUnsubscribed(RequestCommand.REQUEST_LIVE_LISTS)) {
                getPresenter().start(RequestCommand.REQUEST_LIVE_LISTS);
            }
            if (liveListAdapter != null) {
                // Adapter fling starts and stops together with the room-list subscription as
                // visibility changes.
                liveListAdapter.startFling();
            }
            requestData();
        } else {
            getPresenter().stop(RequestCommand.REQUEST_LIVE_LISTS);
            if (liveListAdapter != null) {
                liveListAdapter.stopFling();
            }
        }
    }

    public void goAct(LiveListEncryptBean bean) {
        if (bean == null) {
            return;
        }
        // A result of 1 opens the room directly. Any other result shows the password dialog for
        // currentLiveBean and opens the room only after loginSuccess.
        if (bean.getResult() == 1) {
            goWebAct();
        } else {
            LiveEncryptDialogFragment.show(getChildFragmentManager(), currentLiveBean, true, new LiveEncryptDialogFragment.OnLiveLoginListener() {
                @Override
                public void loginSuccess() {
                    goWebAct();
                }
            });
        }
    }

    private void goWebAct() {
        if (currentLiveBean != null) {
            // Example: detailUrl "u", token "t", room "r", user token "k" and liveType "0" give
            // u?livetoken=t&roomid=r&usertoken=k#/home; any other liveType ends in #/live.
            String url = String.format("%s?livetoken=%s&roomid=%s&usertoken=%s#/%s",
                    currentLiveBean.detailUrl,
                    LiveManager.liveToken(),
                    currentLiveBean.roomId,
                    UserManager.userToken(),
                    TextUtils.equals(currentLiveBean.liveType, "0") ? "home" : "live");
            WebActivity.start(getContext(), url, "直播间", false, false, false, false);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_list;
    }

    /**
     * The login button in the logged-out empty state opens the login dialog on the activity's
     * fragment manager.
     */
    @OnClick(R.id.rtv_strategy_login)
    public void onViewClicked() {
        LoginDialogFragment.show(getActivity().getSupportFragmentManager());
    }
}
