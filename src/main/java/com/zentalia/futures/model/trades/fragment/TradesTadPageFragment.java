/*
 * Shows the user's linked futures firm accounts as tabs in a ViewPager inside a TradesFragment
 * parent, whose toolbar and two header buttons it takes over. requestData asks the presenter for
 * data when logged in, or clears everything when logged out. initViewPager takes a firm list,
 * diffs it against the current tabs in setFirmsListAndNotify, and then patches, appends to or
 * rebuilds the tab fragments. The selected tab is stored through TradesManager as a
 * broker-type/account key so it can be restored. The class also holds the set of contract ids
 * subscribed for quote details over AsyncSocketService, unsubscribing when hidden or paused and
 * resubscribing on a 1002 bus message.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.manager.SocketDataParseManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.data.remote.AsyncSocketService;
import com.zentalia.futures.model.trades.activity.FuturesFirmAccountActivity;
import com.zentalia.futures.model.trades.activity.FuturesFirmEditActivity;
import com.zentalia.futures.model.trades.activity.FuturesFirmLoginActivity;
import com.zentalia.futures.model.trades.adapter.TradesTadPageNotifyAdapter;
import com.zentalia.futures.model.trades.presenter.TradesTadPagePresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.DargonLogUtils;
import com.zentalia.futures.util.IntentUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Message;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.AppUtils;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.widget.round.RoundTextView;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RequiresPresenter(TradesTadPagePresenter.class)
public class TradesTadPageFragment extends BaseFragment<TradesTadPagePresenter> {

    @BindView(R.id.tab_layout)
    CustomTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.view_open_account)
    LinearLayout viewOpenAccount;
    @BindView(R.id.iv_trades_img)
    ImageView ivTradesImg;

    /**
     * mFirmBeanList, mFirmsFragmentList and mChannelNames are kept parallel, so index i in each
     * refers to the same account. The adapter is created with mChannelNames and
     * mFirmsFragmentList, so these list objects are cleared and refilled rather than reassigned.
     */
    private ArrayList<FuturesFirmBean> mFirmBeanList = new ArrayList<>();
    private List<Fragment> mFirmsFragmentList = new ArrayList<>();
    private List<String> mChannelNames = new ArrayList<>();
    private TradesTadPageNotifyAdapter adapter;
    private Toolbar toolbar;
    private RoundTextView btnLeftText;
    private RoundTextView btnRightText;
    /**
     * 0 means no tab change in this round, 1 means tabs were appended and 2 means the lists were
     * rebuilt; a nonzero value is passed to adapter.setPositionType.
     */
    private int mChangeStatus = 0;
    /**
     * Contract ids currently subscribed. startSocketService replaces this reference with the
     * caller's set, and stopService clears it.
     */
    private HashSet<String> mContractIdList = new HashSet<>();
    /**
     * Mirrors the last onHiddenChanged value so the 1002 resubscribe is skipped while hidden.
     */
    private boolean mHidden = false;

    public static TradesTadPageFragment newInstance() {
        return new TradesTadPageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trades_tad_page;
    }

    @Override
    protected void initView(View mRootView) {
        // The toolbar and header buttons belong to the parent; without a parent they stay null,
        // which is why requestData's logged-out branch checks btnLeftText first.
        TradesFragment parentFragment = (TradesFragment) getParentFragment();
        if (parentFragment != null) {
            toolbar = parentFragment.getToolbar();
            btnLeftText = parentFragment.getBtnLeftText();
            btnLeftText.setText("投诉");
            // Clicks on these parent-owned buttons are routed into onClick, which handles their
            // ids btn_left_text and btn_right_text alongside the bound buttons.
            btnLeftText.setOnClickListener(this::onClick);
            btnRightText = parentFragment.getBtnRightText();
            btnRightText.setText("管理");
            btnRightText.setOnClickListener(this::onClick);
        }
        changeSkin();
        requestData();
    }

    @Override
    protected void requestData() {
        // Reset so the next diff reports only the changes from this request.
        mChangeStatus = 0;
        if (UserManager.isLogin()) {
            getPresenter().request(new RequestContext(RequestCommand.REQUEST_TRADES_QRY_LOGIN_WITH_PHOEN));
        } else {
            // Logged out: drop all tabs and quote subscriptions, hide the header buttons and show
            // the open-account panel.
            clearViewPager();
            if (btnLeftText != null) {
                btnLeftText.setVisibility(View.GONE);
                btnRightText.setVisibility(View.GONE);
                toolbar.setBackgroundResource(SkinUtils.isLightSkin() ? R.color.white : R.mipmap.trade_bg_top);
                viewOpenAccount.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        DargonLogUtils.e("socketData", "TradesTadPageFragment" + "  onHiddenChanged() called with: hidden = [" + hidden + "]");
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        // Becoming visible reloads the account list before the change is forwarded to the current
        // page.
        if (!hidden) {
            requestData();
        }
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            // Only the page at the current index is told; the size check covers an empty list or a
            // pager index past its end.
            if (mFirmsFragmentList.size() > currentItem) {
                TradesPageFragment pageFragment = (TradesPageFragment) mFirmsFragmentList.get(currentItem);
                pageFragment.onHiddenChanged(hidden);
            }
        }

        // Hiding unsubscribes every contract id and empties the set.
        if (hidden) {
            stopService(mContractIdList);
        }
    }

    @Subscribe
    public void onRxBusEvent(String action) {
        // Login change, logout and firm-list change reload the data; a skin change only repaints
        // the header image.
        if (action.equals("com.zentalia.futures.USER_CHANGE")
                || action.equals("com.zentalia.futures.LOGOUT")
                || action.equals("com.zentalia.futures.FUTURES_FIRM")) {
            requestData();
        } else if (action.equals("com.zentalia.futures.SKIN_CHANGE")) {
            changeSkin();
        }
    }

    @OnClick({R.id.btn_add_futures, R.id.btn_open_account, R.id.btn_add_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_account:
                // Adding and opening an account stop here when UserManager.isToLogin returns true;
                // btn_add_futures skips that check.
                if (UserManager.isToLogin(getChildFragmentManager())) {
                    return;
                }
                FuturesFirmLoginActivity.start(view.getContext());
                break;
            case R.id.btn_add_futures:
                FuturesFirmLoginActivity.start(view.getContext());
                break;
            case R.id.btn_left_text:
                // The dialog shows AppConstants.complainTel, which setComplainTel writes. It opens
                // the dial intent only when the callback reports true.
                TipDialog dialog = new TipDialog(getContext());
                dialog.show();
                dialog.initContent(AppConstants.complainTel);
                dialog.setCall(call -> {
                    if (call) {
                        startActivity(IntentUtils.getDialIntent(AppConstants.complainTel, false));
                    }
                });
                break;
            case R.id.btn_open_account:
                if (UserManager.isToLogin(getChildFragmentManager())) {
                    return;
                }
                FuturesFirmAccountActivity.start(view.getContext());
                break;
            case R.id.btn_right_text:
                // The edit screen opens only when at least one account is loaded.
                if (mFirmBeanList != null && !mFirmBeanList.isEmpty()) {
                    FuturesFirmEditActivity.start(view.getContext(), mFirmBeanList);
                }
                break;
            default:
                break;
        }
    }

    public void initViewPager(List<FuturesFirmBean> firmsList) {
        // A null viewOpenAccount means the views are not bound, so the list is dropped.
        if (viewOpenAccount == null) {
            return;
        }
        if (!ListUtils.isEmpty(firmsList)) {
            showViewByLoginStatus(true);
            setFirmsListAndNotify(firmsList);
            setViewPager(firmsList);
        } else {
            showViewByLoginStatus(false);
            clearViewPager();
            // An empty list shows the logged-out layout and calls TradesManager.clear. Any
            // exception it throws is printed and ignored.
            try {
                TradesManager.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是已登录还是未登录状态进行相应的展示
     */
    private void showViewByLoginStatus(boolean isLogin) {
        if (isLogin) {
            toolbar.setBackgroundResource(R.color.colorPrimary);
            btnLeftText.setVisibility(View.VISIBLE);
            btnRightText.setVisibility(View.VISIBLE);
            viewOpenAccount.setVisibility(View.GONE);
        } else {
            btnLeftText.setVisibility(View.GONE);
            btnRightText.setVisibility(View.GONE);
            viewOpenAccount.setVisibility(View.VISIBLE);
            toolbar.setBackgroundResource(SkinUtils.isLightSkin() ? R.color.white : R.mipmap.trade_bg_top);
        }
    }

    /**
     * 清空所有期货公司数据
     */
    private void clearViewPager() {
        mFirmBeanList.clear();
        mFirmsFragmentList.clear();
        mChannelNames.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (mContractIdList.size() > 0) {
            stopService(mContractIdList);
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
    }

    private String getChannelName(FuturesFirmBean futures) {
        // Serves as both the tab title and the key for matching tabs, for example broker "B" with
        // account "42" gives "B\n42". indexOf finds the first tab with that text.
        return futures.brokerName + "\n" + futures.accountID;
    }

    /**
     * Example with current tabs [A, B]. New list [A, B, C]: A and B match at their own index and C
     * is appended, giving status 1 and no rebuild. New list [B, A]: B is found but
     * mChannelNames.get(0) is A, so it breaks and rebuilds with status 2. New list [A]: A matches,
     * but sizes 1 and 2 differ, so it rebuilds with status 2.
     */
    private void setFirmsListAndNotify(List<FuturesFirmBean> firmsList) {
        boolean isResetFutures = false;
        for (int i = 0; i < firmsList.size(); i++) {
            FuturesFirmBean futures = firmsList.get(i);

            String channelName = getChannelName(futures);
            int channelPosition = mChannelNames.indexOf(channelName);
            if (channelPosition == -1) {
                //新增了
                mChangeStatus = 1;
                mFirmBeanList.add(futures);
                mFirmsFragmentList.add(createListFragments(futures));
                mChannelNames.add(channelName);
            } else {
                //已经有了
                if (!TextUtils.equals(mChannelNames.get(i), channelName)) {
                    isResetFutures = true;
                    break;
                }

                FuturesFirmBean temp = mFirmBeanList.get(channelPosition);
                // Same tab with changed data, judged by FuturesFirmBean.equals: the bean is
                // replaced and pushed into the existing fragment through notifyView, without
                // recreating the fragment.
                if (!futures.equals(temp)) {
                    mFirmBeanList.set(channelPosition, futures);
                    TradesPageFragment fragment = (TradesPageFragment) mFirmsFragmentList.get(channelPosition);
                    fragment.notifyView(futures);
                }
            }
        }

        //顺序重新排列
        if (isResetFutures || firmsList.size() != mFirmBeanList.size()) {
            mChangeStatus = 2;
            mChannelNames.clear();
            mFirmBeanList.clear();
            mFirmsFragmentList.clear();
            //按新顺序重建
            for (FuturesFirmBean channel : firmsList) {
                mChannelNames.add(getChannelName(channel));
                mFirmBeanList.add(channel);
                mFirmsFragmentList.add(createListFragments(channel));
            }
        }

        // In-place bean updates leave the status at 0 and skip the adapter. On the first load the
        // adapter is still null, and initAdapter notifies it instead.
        if (mChangeStatus != 0 && adapter != null) {
            adapter.setPositionType(mChangeStatus);
            adapter.setData(mChannelNames);
            adapter.notifyDataSetChanged();
        }
    }

    private TradesPageFragment createListFragments(FuturesFirmBean futures) {

        // The isQiHuoTao build also passes the trade account, counter fields and keepAliveMin to
        // each page.
        if (AppContext.isQiHuoTao()) {
            return TradesPageFragment.newInstance(futures.brokerType, futures.accountID,futures.fcCode, futures.tradeAccount, futures.counterID, futures.counterName,futures.keepAliveMin);
        }

        return TradesPageFragment.newInstance(futures.brokerType, futures.accountID,futures.fcCode);

    }

    /**
     * 设置 ViewPager
     */
    private void setViewPager(List<FuturesFirmBean> firmsList) {
        // The saved key is checked first, so the restored index points at an account in the new
        // list.
        initAdapter(firmsList);
        int position = getCurrentViewPagerPosition();
        viewPager.setCurrentItem(position, false);
    }

    private void initAdapter(List<FuturesFirmBean> firmsList) {
        // If no key is saved, or the saved key matches none of the new accounts, the first
        // account's key is saved instead.
        String lastPosition = TradesManager.getLastPosition();
        boolean isPositionExists = false;
        if (lastPosition != null) {
            for (FuturesFirmBean futures : firmsList) {
                String newKey = TradesManager.createKey(futures.brokerType, futures.accountID);
                if (newKey.equals(lastPosition)) {
                    isPositionExists = true;
                }
            }
        }

        if (TextUtils.isEmpty(lastPosition) || !isPositionExists) {
            setLastPosition(0);
        }

        // The adapter is built only once; later list changes reach it through
        // setFirmsListAndNotify.
        if (adapter != null) {
            return;
        }
        adapter = new TradesTadPageNotifyAdapter(getContext(), getChildFragmentManager(), mChannelNames, mFirmsFragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // -1 marks the first setup, apart from the 1 and 2 that diffs pass.
        adapter.setPositionType(-1);
        // Keeps as many pages alive as there are tabs when the adapter is created.
        viewPager.setOffscreenPageLimit(mFirmsFragmentList.size());
        setPageChangeListener();
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取要显示的Fragment index
     */
    private int getCurrentViewPagerPosition() {
        // Linear search for the saved key; the last match wins, and the result is 0 when nothing
        // matches.
        String lastPosition = TradesManager.getLastPosition();
        int position = 0;
        if (lastPosition != null && mFirmBeanList != null) {
            for (int i = 0; i < mFirmBeanList.size(); i++) {
                FuturesFirmBean futures = mFirmBeanList.get(i);
                String key = TradesManager.createKey(futures.brokerType, futures.accountID);
                if (lastPosition.equals(key)) {
                    position = i;
                }
            }
        }
        return position;
    }

    private void setPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every tab selection stores that tab's key, so the next load reopens it.
                setLastPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * index must be valid for mFirmBeanList; an empty list stores nothing.
     */
    private void setLastPosition(int index) {
        if (!ListUtils.isEmpty(mFirmBeanList)) {
            FuturesFirmBean futures = mFirmBeanList.get(index);
            String key = TradesManager.createKey(futures.brokerType, futures.accountID);
            TradesManager.saveLastPosition(key);
        }
    }

    public int getCurrentItem() {
        // The position is read from the tab layout, not from the ViewPager.
        return tabLayout.getCurrentPosition();
    }

    /**
     * 切换时改变 Toolbar
     */
    public void onSwitch() {
        ELogUtils.e("onSwitch");
        // The key is stored before the null check, so it is saved even when the views are unbound.
        TradesManager.saveLastPosition(getKey());
        if (viewOpenAccount == null) {
            return;
        }
        // The header follows the open-account panel: when the panel is visible, the manage button
        // is hidden and the logged-out background is used.
        if (viewOpenAccount.getVisibility() == View.VISIBLE) {
            btnRightText.setVisibility(View.GONE);
            toolbar.setBackgroundResource(SkinUtils.isLightSkin() ? R.color.white : R.mipmap.trade_bg_top);
        } else {
            btnRightText.setVisibility(View.VISIBLE);
            toolbar.setBackgroundResource(R.color.colorPrimary);
        }
    }

    public String getKey() {
        // With no accounts the result is an empty key rather than an index error.
        if (ListUtils.isEmpty(mFirmBeanList)) {
            return "";
        }

        int currentItem = getCurrentItem();
        FuturesFirmBean futuresFirmBean = mFirmBeanList.get(currentItem);
        return TradesManager.createKey(futuresFirmBean.brokerType, futuresFirmBean.accountID);
    }

    /**
     * Writes a static value shared with the complaint dialog in onClick.
     */
    public void setComplainTel(String complainTel) {
        AppConstants.complainTel = complainTel;
    }


    private void changeSkin() {
        if (SkinUtils.isLightSkin()) {
            if (TextUtils.equals("1001", "1004")) {
                ivTradesImg.setImageResource(R.mipmap.trade_bg_text_shipan_caijin);
            } else if (TextUtils.equals("1001", "1001")) {
                ivTradesImg.setImageResource(R.mipmap.trade_bg_text_shipan_jiaoyi);
            } else if (TextUtils.equals("1001", "1007")) {
                ivTradesImg.setImageResource(R.mipmap.trade_bg_text_shipan_taojin);
            }
        } else {
            ivTradesImg.setImageResource(R.mipmap.trade_bg_text_shipan);
        }
    }

    public void startSocketService(HashSet<String> contractIdList) {
        // A null or empty set unsubscribes everything currently held.
        if (contractIdList == null || contractIdList.size() == 0) {
            stopService(mContractIdList);
            return;
        }
        // An equal set leaves the subscription alone. A different one unsubscribes the old ids,
        // adopts the caller's set object itself and subscribes it; stopService later clears that
        // same object.
        if (!contractIdList.equals(mContractIdList)) {
            stopService(mContractIdList);
            mContractIdList = contractIdList;
            startService(mContractIdList);
        }

    }

    private void stopService(HashSet<String> contractIdList) {
        DargonLogUtils.e("socketData", "stopService is calling ");
        // The copy is taken before the clear because callers often pass mContractIdList itself.
        // Clearing first would leave nothing to unsubscribe.
        List<String> list = new ArrayList<>(contractIdList);
        mContractIdList.clear();
        if (!ListUtils.isEmpty(list)) {
            DargonLogUtils.e("socketData", "stopService is done " + list);
            AsyncSocketService.sendPackage(getContext().getApplicationContext(), SocketDataParseManager.requestUnsubscribeData(SocketDataParseManager.QUOTE_DETAILS_TYPE, list));
        }

        // When the app is in the background, the socket service itself is stopped too, even if no
        // ids were held.
        if (AppUtils.isAppBackground(AppContext.getContext())) {
            DargonLogUtils.e("socketData", "is go Background");
            AsyncSocketService.stopService(getContext());
        }
    }


    @Subscribe(code = 1002)
    public void onRxBusEvent(Message message) {

        // Resubscribes the held set only while visible, without changing it.
        if (message.getCode() == 1002) {
            if (!mHidden && mContractIdList != null && mContractIdList.size() > 0) {
                startService(mContractIdList);
            }
        }
    }

    @Override
    public void onResume() {
        DargonLogUtils.e("socketData", "TradeTadPageFragment   onResume() called");
        super.onResume();
    }

    @Override
    public void onPause() {
        DargonLogUtils.e("socketData", "TradeTadPageFragment" + " onPause() called");
        // Pausing empties the set, so a later 1002 message has nothing to resubscribe until
        // startSocketService supplies ids again; onResume does not resubscribe.
        stopService(mContractIdList);
        super.onPause();
    }

    /**
     * Unlike stopService, this leaves mContractIdList untouched and only sends the subscription
     * package.
     */
    private void startService(HashSet<String> contractIdList) {
        DargonLogUtils.e("socketData", "startService is calling ");
        List<String> list = new ArrayList<>(contractIdList);
        if (!ListUtils.isEmpty(list)) {
            DargonLogUtils.e("socketData", "startService is done " + list);
            AsyncSocketService.sendPackage(getContext().getApplicationContext(), SocketDataParseManager.requestSubscriptionData(SocketDataParseManager.QUOTE_DETAILS_TYPE, 6, list));
        }


    }
}
