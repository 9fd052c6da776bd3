/*
 * Shows one tab page per futures-firm account, each page hosting a TradesOrderFragment, and shows
 * an open-account panel or opens MainActivity when there are no accounts. Loading starts in
 * initView and again on bus events for user or firm changes; both call requestData, which sends a
 * login-query request through the presenter. initViewPager takes a firm list and rebuilds the
 * fragments, tab titles and adapter from it. The selected tab is saved through TradesManager as a
 * key made from broker type and account ID, and that tab is restored whenever the pager is
 * rebuilt. Quote data passed to onSocketData goes only to the fragment on the current page.
 */
package com.zentalia.futures.model.trades.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.trades.activity.FuturesFirmAccountActivity;
import com.zentalia.futures.model.trades.activity.FuturesFirmLoginActivity;
import com.zentalia.futures.model.trades.adapter.TradesTadPageAdapter;
import com.zentalia.futures.model.trades.presenter.TradesOrderTadPagePresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易内容中的交易面板,包括TabLayout和ViewPager.
 */
@RequiresPresenter(TradesOrderTadPagePresenter.class)
public class TradesOrderTadPageFragment extends BaseFragment<TradesOrderTadPagePresenter> {

    @BindView(R.id.tab_layout)
    CustomTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.view_open_account)
    LinearLayout viewOpenAccount;


    private TradesTadPageAdapter adapter;

    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * These three lists stay index-aligned: position i in each one refers to the same firm, which
     * onPageSelected and getKey rely on.
     */
    private List<Fragment> mFirmsFragmentList = new ArrayList<>();
    private List<FuturesFirmBean> mFirmBeanList = new ArrayList<>();
    private List<String> mChannelNames = new ArrayList<>();


    public static TradesOrderTadPageFragment newInstance() {
        return new TradesOrderTadPageFragment();
    }

    @Override
    protected void initView(View view) {
        // The pages are not built here; they are built only once a firm list reaches
        // initViewPager.
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trades_order_tad_page;
    }

    @Subscribe
    public void onRxBusEvent(String eventName) {
        // Either event reloads the firm list, which in turn rebuilds every tab page.
        if (eventName.equals("com.zentalia.futures.USER_CHANGE") || eventName.equals("com.zentalia.futures.FUTURES_FIRM")) {
            requestData();
        }
    }

    @OnClick({R.id.btn_add_futures, R.id.btn_open_account, R.id.btn_add_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_open_account:
                // If isToLogin returns true, the click ends here; opening an account and adding an
                // account both need a logged-in user, but btn_add_futures does not check.
                if (UserManager.isToLogin(getChildFragmentManager())) {
                    return;
                }
                FuturesFirmAccountActivity.start(view.getContext());
                break;
            case R.id.btn_add_futures:
                FuturesFirmLoginActivity.start(view.getContext());
                break;
            case R.id.btn_add_account:
                if (UserManager.isToLogin(getChildFragmentManager())) {
                    return;
                }
                FuturesFirmLoginActivity.start(view.getContext());
                break;
        }
    }


    @Override
    protected void requestData() {
        // Every reload of the tabs starts from this login-query command sent through the
        // presenter.
        getPresenter().request(new RequestContext(RequestCommand.REQUEST_TRADES_QRY_LOGIN));
    }

    public void initViewPager(List<FuturesFirmBean> list) {
        // A null bound view means the layout is not bound, so the list is ignored instead of
        // touching views.
        if (viewOpenAccount == null) {
            return;
        }

        // Titles are gathered in this local list and stored in the field only after setViewPager
        // has built the adapter.
        List<String> mChannelNames = new ArrayList<>();
        if (!ListUtils.isEmpty(list)) {
            viewOpenAccount.setVisibility(View.GONE);
            setFirmsList(list, mChannelNames);
            setViewPager(mChannelNames);

        } else {
            // For a null or empty list, all three lists are reset and the old adapter is notified
            // before it is dropped, so pages from the previous list disappear.
            mFirmBeanList = new ArrayList<>();
            mFirmsFragmentList.clear();
            this.mChannelNames.clear();
            notifyDataSetChanged();
            adapter = null;
            // With no firms, the open-account panel is shown only when virtual trading is enabled.
            // Otherwise the bus is notified and MainActivity is started on the trades tab.
            if (UserManager.getUser().isShowVirTrade()) {
                viewOpenAccount.setVisibility(View.VISIBLE);
            } else {
                RxBus.getDefault().post("com.zentalia.futures.TRADES_CHANGE");
                MainActivity.start(getContext(), MainAdapter.INDEX_TRADES);
            }
        }

    }

    private void setFirmsList(List<FuturesFirmBean> list, List<String> mChannelNames) {
        mFirmsFragmentList.clear();
        // The caller's list is held by reference, and positions in onPageSelected and getKey index
        // into it.
        mFirmBeanList = list;
        for (FuturesFirmBean firmBean : list) {
            TradesOrderFragment orderFragment = createListFragments(firmBean);
            mFirmsFragmentList.add(orderFragment);
            // Each tab title has two lines, broker name above account ID; for example, broker "A"
            // with account "12" gives "A\n12".
            mChannelNames.add(firmBean.brokerName + "\n" + firmBean.accountID);
        }
    }

    private TradesOrderFragment createListFragments(FuturesFirmBean firmBean) {
        TradesOrderFragment fragment = new TradesOrderFragment();
        Bundle bundle = new Bundle();
        // Every page gets broker type, account ID and firm code; the counter and keep-alive values
        // are added only when AppContext.isQiHuoTao() is true.
        bundle.putInt("brokerType", firmBean.brokerType);
        bundle.putString("accountID", firmBean.accountID);
        bundle.putString("fcCode", firmBean.fcCode);
        if (AppContext.isQiHuoTao()) {
            bundle.putInt("counterID", firmBean.counterID);
            bundle.putString("counterName", firmBean.counterName);
            bundle.putInt("keepAliveMin", firmBean.keepAliveMin);
            bundle.putInt("tradeAccount", firmBean.tradeAccount);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setViewPager(List<String> mChannelNames) {
        // A new adapter is made on each rebuild, and it uses the child fragment manager because
        // the pages are nested fragments.
        adapter = new TradesTadPageAdapter(getContext(), getChildFragmentManager(), mChannelNames, mFirmsFragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit equal to the page count keeps every account page alive, so switching tabs does
        // not recreate them; with 3 firms the limit is 3.
        viewPager.setOffscreenPageLimit(mFirmsFragmentList.size());
        // The listener is attached before setCurrentItem below, so the restore itself passes
        // through onPageSelected whenever it changes the page.
        setPageChangeListener();
        this.mChannelNames = mChannelNames;

        int position = getCurrentViewPagerPosition();
        // With no animation, the restored tab appears at once.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Returns the index of the firm whose key equals the saved key, or 0 if none matches; the loop
     * does not break, so with duplicate keys the last match wins (matches at 1 and 3 give 3).
     */
    private int getCurrentViewPagerPosition() {
        int position = 0;
        String key = TradesManager.getLastPosition();
        if (key != null && mFirmBeanList != null) {
            for (int i = 0; i < mFirmBeanList.size(); i++) {
                FuturesFirmBean firmBean = mFirmBeanList.get(i);
                String firmKey = TradesManager.createKey(firmBean.brokerType, firmBean.accountID);
                if (key.equals(firmKey)) {
                    position = i;
                }
            }
        }
        return position;
    }

    private void setPageChangeListener() {
        // Removing the old listener keeps a single listener on the pager across rebuilds.
        if (mPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (!ListUtils.isEmpty(mFirmBeanList)) {
                    FuturesFirmBean firmBean = mFirmBeanList.get(position);
                    // Saving the selected firm's key lets the next rebuild reopen this same tab.
                    TradesManager.saveLastPosition(TradesManager.createKey(firmBean.brokerType, firmBean.accountID));
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }


    public int getCurrentItem() {
        // The position comes from the tab layout, not from the pager.
        return tabLayout.getCurrentPosition();
    }

    public String getKey() {
        // An empty string means no firm accounts are shown.
        if (ListUtils.isEmpty(mFirmBeanList)) {
            return "";
        }
        // The tab position is used as an index into the firm list, which relies on the lists
        // staying aligned.
        FuturesFirmBean firmBean = mFirmBeanList.get(getCurrentItem());
        return TradesManager.createKey(firmBean.brokerType, firmBean.accountID);
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    public void onSocketData(QuoteFuturesData data) {
        // A null adapter means no firms are shown, so the data is dropped; otherwise the cast
        // holds because setFirmsList creates every page as a TradesOrderFragment.
        if (adapter != null) {
            ((TradesOrderFragment) adapter.getCurrentFragment()).onSocketData(data);
        }
    }

}
