/*
 * Lets the user create (type 1) or modify (type 2) a condition order for one contract. initView
 * reads the intent and sets up the help button and title; requestData then shows a loading dialog
 * and passes request 145 with the symbol to the presenter, and the loaded FuturesFirmBean is
 * handed to initChildView. For creation, the screen builds one CreateConditionSheetFragment tab
 * per logged-in futures account, keeps them in three index-aligned lists, and reopens the account
 * last saved in TradesManager. For modification, it shows a single fragment seeded with the old
 * order. While resumed, it subscribes to quote details for the contract, and code-99 bus messages
 * forward quotes to the current tab.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.ConditionSheetBean;
import com.zentalia.futures.data.bean.ConditionSheetOrderBean;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.manager.SocketDataParseManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.remote.AsyncSocketService;
import com.zentalia.futures.model.trades.adapter.TradesTadPageNotifyAdapter;
import com.zentalia.futures.model.trades.fragment.CreateConditionSheetFragment;
import com.zentalia.futures.model.trades.presenter.CreateConditionSheetPresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.AutofitViewPager;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Message;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.widget.round.RoundTextView;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(CreateConditionSheetPresenter.class)
public class CreateConditionSheetActivity extends BaseToolbarActivity<CreateConditionSheetPresenter> {


    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;
    @BindView(R.id.tab_layout)
    CustomTabLayout tabLayout;
    @BindView(R.id.view_pager)
    AutofitViewPager viewPager;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.flContent)
    FrameLayout flContent;

    private TradesTadPageNotifyAdapter adapter;
    /**
     * 1 creates and 2 modifies; the value also picks the title and the branch taken in
     * initChildView.
     */
    private int type = 1;
    private String contactId;
    private String symbol;
    private String key;
    private int counterID;

    private ConditionSheetBean oldBean;
    private ConditionSheetOrderBean sheetOrderBean;

    public static void start(Context context, int type, String contractId, String symbol) {
        start(context, type, contractId, symbol, null, "");
    }

    /**
     * Only reloads data. The new intent is not stored with setIntent and initParams does not run
     * again, so type, contract and old bean keep their first values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestData();
    }

    /**
     * bean and key matter only for type 2; the shorter start passes null and an empty key.
     */
    public static void start(Context context, int type, String contractId, String symbol, ConditionSheetBean bean, String key) {
        Intent intent = new Intent(context, CreateConditionSheetActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("contractId", contractId);
        intent.putExtra("symbol", symbol);
        intent.putExtra("bean", bean);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_create_condition_sheet;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        initParams();
        initRightBtn();
        setTitle(type == 1 ? "创建条件单" : "修改条件单");
        requestData();
    }

    private void initRightBtn() {
        btnRightText.getDelegate().setStrokeWidth(0);
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setText("说明");
        btnRightText.setTextColor(ContextCompat.getColor(CreateConditionSheetActivity.this, R.color.color_848eA0));
        btnRightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_question_28x28, 0);
    }

    private void initParams() {
        type = getIntent().getIntExtra("type", 1);
        contactId = getIntent().getStringExtra("contractId");
        symbol = getIntent().getStringExtra("symbol");
        // The old order and account key are read only when modifying; for creation, counterID
        // stays 0 and key stays null.
        if (type == 2) {
            oldBean = (ConditionSheetBean) getIntent().getSerializableExtra("bean");
            key = getIntent().getStringExtra("key");
            counterID = TradesManager.getCounterID(key);
        }
    }

    @Override
    protected void requestData() {
        showLoadingDialog();
        getPresenter().setType(type);
        RequestContext context = new RequestContext(145);
        context.setSymbol(symbol);
        getPresenter().request(context);
    }

    public void initChildView(FuturesFirmBean tradesData) {
        // unbind sets flContent to null, so a result that arrives after the views are released is
        // ignored.
        if (flContent == null) return;
        // Stored in both modes; the help button later opens its description URL.
        setSheetOrderBean(tradesData.conditionSheetOrderBean);
        if (type == 1) {
            initViewPager(tradesData.data);
        } else if (type == 2) {
            // Modification edits one known order, so the account tabs and header row are hidden
            // and a single fragment fills the content frame.
            flContent.removeAllViews();
            llTop.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            CreateConditionSheetFragment conditionSheetFragment = new CreateConditionSheetFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putInt("counterID", counterID);
            bundle.putString("key", key);
            bundle.putSerializable("bean", oldBean);
            conditionSheetFragment.setArguments(bundle);
            // commitAllowingStateLoss avoids an exception when the result arrives after the
            // activity state has been saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContent, conditionSheetFragment).commitAllowingStateLoss();

        }
    }

    public void initViewPager(List<FuturesFirmBean> datas) {
        if (flContent == null) return;
        // A non-empty list counts as logged in: tabs are merged first, then the pager is built and
        // positioned.
        if (!ListUtils.isEmpty(datas)) {
            showViewByLoginStatus(true);
            setFirmsListAndNotify(datas);
            setViewPager(datas);
        } else {
            showViewByLoginStatus(false);
            // With no accounts, the logged-out look is shown and TradesManager's stored state is
            // cleared; any exception from clear is only printed.
            try {
                TradesManager.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * mFirmsFragmentList, mChannelNames and mFirmBeanList run in parallel: entry i of each
     * describes the same account tab.
     */
    private List<Fragment> mFirmsFragmentList = new ArrayList<>();
    private List<String> mChannelNames = new ArrayList<>();

    @Subscribe(code = 99)
    public void onRxBusEvent(Message msg) {
        // Every page created here is a CreateConditionSheetFragment, which the cast relies on.
        // adapter stays null until the first non-empty account list arrives, so quotes received
        // before then are dropped.
        if (msg.getCode() == 99) {
            QuoteFuturesData quoteFuturesData = (QuoteFuturesData) msg.getObject();
            if (null != adapter) {
                ((CreateConditionSheetFragment) adapter.getCurrentFragment()).onData(quoteFuturesData);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This subscription pairs with the unsubscribe in onPause, so quotes for contactId flow
        // only while the screen is resumed.
        AsyncSocketService.sendPackage(getApplicationContext(),
                SocketDataParseManager.requestSubscriptionData(SocketDataParseManager.QUOTE_DETAILS_TYPE, 1, contactId));
    }

    @Override
    public void onPause() {
        super.onPause();
        AsyncSocketService.sendPackage(getApplicationContext(),
                SocketDataParseManager.requestUnsubscribeData(SocketDataParseManager.QUOTE_DETAILS_TYPE, contactId));
    }

    private ArrayList<FuturesFirmBean> mFirmBeanList = new ArrayList<>();

    private void setViewPager(List<FuturesFirmBean> firmBeanList) {
        initAdapter(firmBeanList);
        // Jumps without animation to the tab whose key matches the saved last position.
        viewPager.setCurrentItem(getCurrentViewPagerPosition(), false);
    }

    private void initAdapter(List<FuturesFirmBean> firmsList) {
        boolean bHaveInLastPosition = false;
        String lastPositionKey = TradesManager.getLastPosition();
        if (lastPositionKey != null) {
            for (FuturesFirmBean bean : firmsList) {
                // Keys come from TradesManager.createKey(brokerType, accountID), the same form
                // that setLastPosition saves.
                if (TradesManager.createKey(bean.brokerType, bean.accountID).equals(lastPositionKey)) {
                    bHaveInLastPosition = true;
                }
            }
        }
        // If no key is saved, or the saved account is not in this list, the first account's key is
        // saved instead; setFirmsListAndNotify has already filled mFirmBeanList, so index 0
        // exists.
        if (TextUtils.isEmpty(lastPositionKey) || !bHaveInLastPosition) {
            setLastPosition(0);//最近持仓期货公司不存在期货登陆列表，默认设置第一个
        }

        // The adapter is built once; later lists only update it through setFirmsListAndNotify.
        if (adapter == null) {
            adapter = new TradesTadPageNotifyAdapter(this, getSupportFragmentManager(), mChannelNames, mFirmsFragmentList);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            adapter.setPositionType(-1);//主动设置一个不存在的值，重置
            setPageChangeListener();
            // The limit is the page count at the time the adapter is created.
            viewPager.setOffscreenPageLimit(mFirmsFragmentList.size());
            adapter.notifyDataSetChanged();
        }
    }

    private String getChannelName(FuturesFirmBean bean) {
        // This two-line tab title, broker name over account ID, is also the identity used to match
        // incoming accounts to existing tabs.
        return bean.brokerName + "\n" + bean.accountID;
    }

    private void setFirmsListAndNotify(List<FuturesFirmBean> newList) {
        for (FuturesFirmBean bean : newList) {
            String channelName = getChannelName(bean);
            // Example: with the tab [A\n1] and a new list [A\n1 changed, B\n2], A's bean is
            // replaced at index 0, and B gets a bean, a fragment and a name at index 1.
            int index = mChannelNames.indexOf(channelName);
            if (index == -1) {
                mFirmBeanList.add(bean);
                mFirmsFragmentList.add(createListFragments(bean));
                mChannelNames.add(channelName);
            } else {
                // A changed bean replaces the stored one, but its fragment is kept with the
                // arguments it was created with; accounts missing from the new list are not
                // removed.
                if (!bean.equals(mFirmBeanList.get(index))) {
                    mFirmBeanList.set(index, bean);
                }
            }
        }
        // adapter is null on the first call, which runs before initAdapter creates it.
        if (adapter != null) {
            adapter.setData(mChannelNames);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据期货公司账户生成对应的Fragment
     */
    private Fragment createListFragments(FuturesFirmBean firmBean) {
        CreateConditionSheetFragment fragment = new CreateConditionSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("brokerType", firmBean.brokerType);
        bundle.putString("accountID", firmBean.accountID);
        bundle.putString("fcCode", firmBean.fcCode);
        bundle.putInt("type", type);
        // The counter fields are added only when AppContext.isQiHuoTao() returns true.
        if (AppContext.isQiHuoTao()) {
            bundle.putInt("counterID", firmBean.counterID);
            bundle.putString("counterName", firmBean.counterName);
            bundle.putInt("keepAliveMin", firmBean.keepAliveMin);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showViewByLoginStatus(boolean isLogin) {
        // The help button is shown only when an account is logged in; on dark skins, the
        // logged-out toolbar uses an image background.
        if (isLogin) {
            toolbar.setBackgroundResource(R.color.colorPrimary);
            btnRightText.setVisibility(View.VISIBLE);
        } else {
            btnRightText.setVisibility(View.GONE);
            if (!SkinUtils.isLightSkin()) {
                toolbar.setBackgroundResource(R.mipmap.trade_bg_top);
            }
        }
    }

    private void setLastPosition(int position) {
        // position must be a valid index into mFirmBeanList; an empty list saves nothing.
        if (!ListUtils.isEmpty(mFirmBeanList)) {
            FuturesFirmBean firmBean = mFirmBeanList.get(position);
            TradesManager.saveLastPosition(TradesManager.createKey(firmBean.brokerType, firmBean.accountID));
        }
    }

    private void setPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Saving on each selection lets the next load reopen the same account.
                setLastPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private int getCurrentViewPagerPosition() {
        int postion = 0;
        String lastPositionKey = TradesManager.getLastPosition();
        // Scans all accounts and keeps the last match; with no match, the first tab (0) is used.
        if (lastPositionKey != null && mFirmBeanList != null) {
            for (int i = 0; i < mFirmBeanList.size(); i++) {
                FuturesFirmBean tradesData = mFirmBeanList.get(i);
                if (lastPositionKey.equals(
                        TradesManager.createKey(tradesData.brokerType, tradesData.accountID))) {
                    postion = i;
                }
            }
        }
        return postion;
    }

    @OnClick({R.id.btn_add_futures, R.id.btn_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_futures:
                // Opens the futures login screen, passing 2 together with this contract and
                // symbol.
                FuturesFirmLoginActivity.start(view.getContext(), 2, contactId, symbol);
                break;
            case R.id.btn_right_text://跳转条件单说明页面
                // sheetOrderBean is null until the first result arrives, so taps before then do
                // nothing.
                if (null != sheetOrderBean) {
                    WebActivity.start(this, sheetOrderBean.getDescUrl(), "条件单说明");
                }
                break;
            default:
                break;
        }
    }

    public ConditionSheetOrderBean getSheetOrderBean() {
        return sheetOrderBean;
    }

    public void setSheetOrderBean(ConditionSheetOrderBean sheetOrderBean) {
        this.sheetOrderBean = sheetOrderBean;
    }

    @Override
    public String getTDTag() {
        return "condition_order_excute";
    }

}
