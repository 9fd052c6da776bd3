/*
 * Lists the condition orders of one trading account, named by key, tab and counterID taken from
 * the arguments or the setters. requestData sends a query through the presenter, and onData takes
 * the result: it fills the adapter, reports the count to the hosting tab, and moves the link row
 * between header and footer. Item buttons open the edit screen, delete an order after
 * confirmation, or toggle its status; showErrorDialog lets the user resend that toggle with the
 * risk check skipped. The host activity or parent fragment decides the layout, nested scrolling,
 * row clicks and whether the link row exists. Skin-change events rebuild the divider and reload.
 */
package com.zentalia.futures.model.trades.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment;
import com.zentalia.futures.data.bean.ConditionSheetBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.strategy.activity.CloudAccountDetailsActivity;
import com.zentalia.futures.model.trades.activity.ConditionSheetActivity;
import com.zentalia.futures.model.trades.activity.CreateConditionSheetActivity;
import com.zentalia.futures.model.trades.activity.LoseConditionSheetActivity;
import com.zentalia.futures.model.trades.adapter.ConditionSheetAdapter;
import com.zentalia.futures.model.trades.presenter.ConditionSheetPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;

/**
 * 条件单
 */
@RequiresPresenter(ConditionSheetPresenter.class)
public class ConditionSheetFragment extends BaseRefreshFragment<ConditionSheetPresenter> {
    /**
     * Account key, used for the login check, the trade token, the broker type and the account id
     * in every request.
     */
    private String key;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Read from the "tab" argument. It chooses the empty text, is sent as the query's tab, and
     * enables the link row when it is 1.
     */
    private int tabStatus;

    /**
     * Only inflated for tab 1 outside TradesPageFragment and CloudAccountDetailsActivity;
     * showHeadOrFooterView checks the same conditions before using it.
     */
    private View topView;

    private ConditionSheetAdapter conditionSheetAdapter;


    /**
     * Tracks whether itemDecoration is attached, so it is never added twice or removed when
     * absent.
     */
    private boolean isAddItemDecoration = false;

    private HorizontalDividerItemDecoration itemDecoration;

    private int counterID;


    @Override
    protected void onRefreshing() {
        requestData();
    }

    @Subscribe
    public void onRxBusEvent(String action) {
        // On skin change, the old divider is detached if attached and a new one is built in the
        // new color. The new one is left detached until showHeadOrFooterView(false) attaches it
        // when data arrives.
        if (action.equals("com.zentalia.futures.SKIN_CHANGE")) {
            boolean lightSkin = SkinUtils.isLightSkin();
            if (recyclerView != null) {
                if (itemDecoration != null) {
                    if (isAddItemDecoration) {
                        recyclerView.removeItemDecoration(itemDecoration);
                    }
                    itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                            .size(UIUtils.dp2px(10))
                            .colorResId(lightSkin ? R.color.color_f4f5f7 : R.color.color_191a1f)
                            .build();
                    isAddItemDecoration = false;
                }
            }
            requestData();
        }
    }


    @Override
    protected int getLayoutId() {
        // Only ConditionSheetActivity and LoseConditionSheetActivity get the refreshable layout.
        return getBaseActivity() instanceof ConditionSheetActivity || getBaseActivity() instanceof LoseConditionSheetActivity
                ? R.layout.fragment_condition_sheet :
                R.layout.fragment_condition_sheet_no_refresh;
    }

    @Override
    protected void initView(View rootView) {
        // initParams must run first, because initAdapter and initEmptyView read tabStatus. The
        // adapter must exist before the empty view is set on it.
        initParams();
        initAdapter();
        initEmptyView(rootView);
        // Nested scrolling is turned off in every host except ConditionSheetActivity.
        if (!(getBaseActivity() instanceof ConditionSheetActivity)) {
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    private void initEmptyView(View rootView) {
        // Inflated against the list's parent for layout params only, without attaching it there.
        View emptyView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.tips_empty, (ViewGroup) recyclerView.getParent(), false);
        TextView description = emptyView.findViewById(R.id.description);
        ImageView iconView = emptyView.findViewById(R.id.icon);
        iconView.setImageResource(R.drawable.ic_condtion_sheet_empty);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(rootView.getContext(), 40);
        iconView.setLayoutParams(layoutParams);
        // Tab 2 shows the no-expired-orders text, tab 0 the no-trigger-records text, and any other
        // tab the generic empty text.
        if (tabStatus == 2) {
            description.setText("当前无过期条件单");
        } else if (tabStatus == 0) {
            description.setText("当前无触发记录");
        } else {
            description.setText("当前暂无条件单");
        }
        conditionSheetAdapter.setEmptyView(emptyView);
    }

    private void initAdapter() {
        conditionSheetAdapter = new ConditionSheetAdapter();
        conditionSheetAdapter.setTabStatis(tabStatus);
        conditionSheetAdapter.setHeaderAndEmpty(true);
        boolean lightSkin = SkinUtils.isLightSkin();
        itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .size(UIUtils.dp2px(10))
                .colorResId(lightSkin ? R.color.color_f4f5f7 : R.color.color_191a1f)
                .build();
        // The divider starts attached, and the flag is set to match.
        recyclerView.addItemDecoration(itemDecoration);
        isAddItemDecoration = true;
        initRecyclerView(recyclerView, new LinearLayoutManager(getContext()), conditionSheetAdapter, false, false);
        // The link row opens LoseConditionSheetActivity with this fragment's key and counterID
        // read at click time.
        if (tabStatus == 1 && !(getParentFragment() instanceof TradesPageFragment) && !(getBaseActivity() instanceof CloudAccountDetailsActivity)) {
            topView = LayoutInflater.from(getContext()).inflate(R.layout.item_condition_sheet_footer, null);
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key", key);
                    bundle.putInt("counterID", ConditionSheetFragment.this.counterID);
                    LoseConditionSheetActivity.startAct(getContext(), LoseConditionSheetActivity.class, bundle);
                }
            });
        }

        // Whole-row clicks open the market screen for the order's contract, but only in these two
        // hosts.
        if (getParentFragment() instanceof TradesPageFragment|| getBaseActivity() instanceof CloudAccountDetailsActivity) {
            conditionSheetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ConditionSheetBean bean = (ConditionSheetBean) adapter.getData().get(position);
                    MarketInfoActivity.start(getContext(), bean.getContractID(), bean.getSymbol());
                }
            });
        }

        conditionSheetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept in a field so the delete confirmation and a later showErrorDialog retry act
                // on this order. The next child click overwrites it.
                currentSelectBean = (ConditionSheetBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tvChange:
                        CreateConditionSheetActivity.start(getContext(), 2, currentSelectBean.getContractID(), currentSelectBean.getSymbol(), currentSelectBean, key);
                        break;
                    case R.id.tvDelete:
                        TipDialog tipDialog = new TipDialog(getContext());
                        tipDialog.show();
                        tipDialog.initContent("确认删除条件单", "取消", "确认删除");
                        tipDialog.setCall(new TipDialog.DialogCall() {
                            @Override
                            public void resultDialog(boolean isConfirm) {
                                if (isConfirm) {
                                    getBaseActivity().showLoadingDialog();
                                    RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_CONDITION_SHEET_DELETE);
                                    context.setTradeToken(TradesManager.tradeToken(key));
                                    context.setConditionID(currentSelectBean.getConditionID() + "");
                                    getPresenter().request(context);
                                }
                            }
                        });
                        break;
                    case R.id.tvContinue:
                        // Pass 0 means the server applies its risk check.
                        onClickContinueBtn(currentSelectBean, 0);
                        break;
                }
            }
        });
    }

    /**
     * 条件单继续
     *
     * @param bean
     * @param pass //是否验证风控 0 验证 1:不验证
     */
    private void onClickContinueBtn(ConditionSheetBean bean, int pass) {
        getBaseActivity().showLoadingDialog();
        int status = bean.getStatus();
        // Only statuses 1 and 2 are toggled, each to the other: an order in status 1 is sent with
        // status 2, and one in status 2 with status 1.
        if (status == 1 || status == 2) {
            RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_CONDITION_SHEET_CHANGE_STATUS);
            context.setTradeToken(TradesManager.tradeToken(key));
            context.setConditionID(bean.getConditionID() + "");
            context.setStatus(status == 1 ? 2 : 1);
            context.setPass(pass);
            getPresenter().request(context);
        }
    }

    private void initParams() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            key = arguments.getString("key");
            // With no arguments, or with entries missing, key stays null and tab and counterID are
            // 0.
            tabStatus = arguments.getInt("tab");
            counterID = arguments.getInt("counterID");
        }
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    public void requestData() {
        // Does nothing before the view is bound, so a call made before creation is dropped.
        if (recyclerView == null) {
            return;
        }
        // Without a key or a login, no request is sent: the list is cleared, the count shown is 0
        // and the link row goes to the header.
        if (TextUtils.isEmpty(key) || !TradesManager.isLogin(key)) {
            if (conditionSheetAdapter != null) {
                conditionSheetAdapter.setNewData(null);
            }
            showHeadOrFooterView(true);
            setDataSize(0);
            return;
        }
        RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_QRY_CONDITION_SHEET);
        context.setBrokerType(TradesManager.getBrokeTypeFromKey(key));
        context.setAccountID(TradesManager.getAccountIdFromKey(key));
        context.setCounterID(counterID);
        context.setTradeToken(TradesManager.tradeToken(key));
        context.setTab(tabStatus);
        getPresenter().request(context);
    }

    private void showHeadOrFooterView(boolean isHeader) {
        // Footer mode is used when data exists, and it puts the divider back if it is currently
        // detached.
        if (!isAddItemDecoration && !isHeader) {
            recyclerView.addItemDecoration(itemDecoration);
            isAddItemDecoration = true;
        }
        // Header mode puts the link row above the empty view and drops the divider; footer mode
        // puts it below the items.
        if (conditionSheetAdapter != null && tabStatus == 1 && !(getParentFragment() instanceof TradesPageFragment)
                && !(getBaseActivity() instanceof CloudAccountDetailsActivity)) {
            conditionSheetAdapter.removeAllFooterView();
            conditionSheetAdapter.removeAllHeaderView();
            if (isHeader) {
                recyclerView.removeItemDecoration(itemDecoration);
                isAddItemDecoration = false;
                conditionSheetAdapter.addHeaderView(topView);
            } else {
                conditionSheetAdapter.addFooterView(topView);
            }
        }
    }

    /**
     * A null bean and an empty list are handled the same way, as an empty result.
     */
    public void onData(ConditionSheetBean bean) {
        if (conditionSheetAdapter == null) return;
        if (bean != null && getBaseActivity() instanceof ConditionSheetActivity) {
            ((ConditionSheetActivity) getBaseActivity()).setWebUrl(bean.getDescUrl());
        }
        if (bean == null || ListUtils.isEmpty(bean.getData())) {
            setDataSize(0);
            conditionSheetAdapter.setNewData(null);
            showHeadOrFooterView(true);
        } else {
            setDataSize(bean.getData().size());
            showHeadOrFooterView(false);
            conditionSheetAdapter.setNewData(bean.getData());
        }
    }

    /**
     * The count goes into tab index 2 of the parent fragment or the cloud account activity; other
     * hosts get nothing.
     */
    private void setDataSize(int size) {
        if (getParentFragment() instanceof TradesPageFragment) {
            ((TradesPageFragment) getParentFragment()).setTabText(2, size);
        } else if (getBaseActivity() instanceof CloudAccountDetailsActivity) {
            ((CloudAccountDetailsActivity) getBaseActivity()).setTabText(2, size);
        }
    }

    /**
     * Also hands the key to the presenter, but does not reload; the caller must trigger
     * requestData.
     */
    public void setKey(String key) {
        this.key = key;
        getPresenter().setKey(key);
    }

    private ConditionSheetBean currentSelectBean;

    /**
     * Confirming resends the toggle for currentSelectBean with pass 1, so the risk check is
     * skipped; the other button just closes the dialog.
     */
    public void showErrorDialog(String msg) {
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setCall(new TipDialog.DialogCall() {
            @Override
            public void resultDialog(boolean isConfirm) {
                if (isConfirm && currentSelectBean != null) {
                    onClickContinueBtn(currentSelectBean, 1);
                }
            }
        });
        tipDialog.initContent(msg, "重新设置", "继续");
    }

    /**
     * Zeroes the count only when the parent is TradesPageFragment.
     */
    public void setZeroWithVIR() {
        if (getParentFragment() != null && getParentFragment() instanceof TradesPageFragment) {
            ((TradesPageFragment) getParentFragment()).setTabText(2, 0);
        }
    }

    /**
     * Takes effect on the next requestData or link row click; nothing is reloaded here.
     */
    public void setCounterID(int counterID) {
        this.counterID = counterID;
    }
}
