/*
 * Shows one list of trade rows for one trading account identified by key: positions when index is
 * 0, orders otherwise, with state 0 sending real-account requests and state 1 virtual ones.
 * onCreate reads the arguments and initView uses them to build the adapter and empty view.
 * requestData builds a RequestContext and hands it to the presenter, whose results arrive in
 * onData; onData stores the row count, updates the host's tab text and reports the contract IDs to
 * the socket listener. setSocketData then recomputes floating profit for rows matching a live
 * quote and pushes the summed total to the parent TradesPageFragment. Row buttons open dialogs
 * whose callbacks send cancel, reverse or quick-close requests through the same presenter.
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

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.data.bean.EntrustTradeConfigBean;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.strategy.activity.CloudAccountDetailsActivity;
import com.zentalia.futures.model.trades.activity.TradesOrderActivity;
import com.zentalia.futures.model.trades.adapter.TradesPageChildAdapter;
import com.zentalia.futures.model.trades.listener.OnSocketCompleteListener;
import com.zentalia.futures.model.trades.presenter.TradesPageChildPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.util.DargonLogUtils;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.ArithUtils;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * getPresenter returns an instance of the presenter class named here; the fragment handles both
 * whole-row taps and taps on buttons inside a row.
 */
@RequiresPresenter(TradesPageChildPresenter.class)
public class TradesPageChildFragment extends BaseFragment<TradesPageChildPresenter> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set only in requestData, from TradesManager for the current key; the cancel, reverse,
     * quick-close and stop handlers read its token and password, so they depend on requestData
     * having run with state 0.
     */
    private TradesManager.AccountBean accountBean;
    /**
     * 0 selects the positions list, any other value the orders list; it is also the tab position
     * passed to setTabText and to the socket listener.
     */
    private int index;

    private TradesPageChildAdapter tradesPageChildAdapter;
    private String key;
    /**
     * 0 means a real account reached over the network, 1 a virtual account; the request IDs chosen
     * throughout depend on it.
     */
    private int state;
    /**
     * Set by onData to the size of the last delivered list, or 0 when no list was applied; read
     * through getLots.
     */
    private int lots;//持仓Tab item的数量
    private OnSocketCompleteListener socketListener;
    /**
     * Row captured at the latest button tap; dialog callbacks and changeDataAndShowAverageDialog
     * read it later, so a newer tap changes the row they act on.
     */
    private TradesBean selectBean;
    private int accountType;
    private TipDialog tipDialog;
    private int tradeAccountId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trades_page_child;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; when absent, key stays null and the int fields keep their
        // default of 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            key = arguments.getString("BUNDLE_KEY_TYPE");
            state = arguments.getInt("BUNDLE_KEY_STATE", 0);
            index = arguments.getInt("BUNDLE_KEY_INDEX", 0);
            tradeAccountId = arguments.getInt("tradeAccount", 0);
        }
        // Read from the host activity's intent rather than the arguments, defaulting to 0.
        accountType = getActivity().getIntent().getIntExtra("accountType", 0);
    }

    @Override
    protected void initView(View view) {
        // The presenter needs the key before any request is built from this fragment.
        getPresenter().setKey(key);
        // Built from index, state and accountType, so onCreate must already have read them.
        tradesPageChildAdapter = new TradesPageChildAdapter(index, state, accountType);
        tradesPageChildAdapter.setFooterAndEmpty(true);
        tradesPageChildAdapter.setOnItemClickListener(this);
        tradesPageChildAdapter.setOnItemChildClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(tradesPageChildAdapter);
        // Inflated against the RecyclerView's parent with attach set to false, so layout params
        // resolve without adding the view to the tree.
        View emptyView = LayoutInflater.from(view.getContext()).inflate(R.layout.tips_empty, (ViewGroup) recyclerView.getParent(), false);
        TextView description = (TextView) emptyView.findViewById(R.id.description);
        ImageView icon = (ImageView) emptyView.findViewById(R.id.icon);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 40 dp top margin, converted to pixels for this screen, pushes the icon down.
        params.topMargin = DensityUtils.dip2px(view.getContext(), 40);
        icon.setLayoutParams(params);
        // Positions tab (index 0) and orders tab get different empty-list wording.
        if (index == 0) {
            description.setText("当前暂无持仓");
        } else {
            description.setText("当前暂无委托");
        }
        tradesPageChildAdapter.setEmptyView(emptyView);
        // One dialog instance is reused for every cancel confirmation.
        tipDialog = new TipDialog(getContext());

    }

    public int getLots() {
        return lots;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping a row opens the market page for that row's contract and symbol.
        TradesBean item = tradesPageChildAdapter.getItem(position);
        if (item != null) {
            MarketInfoActivity.start(getContext(), item.contractID, item.symbol);
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        selectBean = tradesPageChildAdapter.getItem(position);
        if (selectBean == null) return;
        switch (view.getId()) {
            case R.id.btn_futures_cancel:
                tipDialog.show();
                tipDialog.initContent("确认撤单吗？");
                // The request is sent only when the dialog reports true; real accounts use the
                // cancel command with token and password, virtual accounts the virtual cancel
                // command, and both carry the order ID.
                tipDialog.setCall(aBoolean -> {
                    if (aBoolean) {
                        RequestContext context = new RequestContext();
                        if (state == 0) {
                            context.setRequestID(RequestCommand.REQUEST_TRADES_ORDER_CANCEL_ORDER);
                            context.setTradeToken(accountBean.getTradeToken());
                            context.setPassword(accountBean.getPassWord());
                        } else {
                            context.setRequestID(RequestCommand.REQUEST_VIR_TRADES_ORDER_CANCEL_ORDER);
                        }
                        context.setOrderID(selectBean.orderID);
                        getPresenter().request(context);
                    }
                });
                break;
            case R.id.btn_futures_trades:
                TradesOrderActivity.start(view.getContext(), selectBean.contractID, selectBean.symbol);
                break;
            case R.id.btn_futures_backhand:
                // Reversing is offered only for real accounts.
                if (state == 1) {
                    ToastUtils.showShort("功能暂未开放");
                    return;
                }
                // canCloseVol must be non-empty and parse to a positive integer; a non-numeric
                // value makes Integer.valueOf throw NumberFormatException.
                if (TextUtils.isEmpty(selectBean.canCloseVol) || Integer.valueOf(selectBean.canCloseVol) <= 0) {
                    ToastUtils.failToast("可用手数为0，无法反手下单");
                    return;
                }
                TDUtils.onEvent("backhand_order", "excute");
                // Dialog mode 1; the callback receives the chosen quantity and order type and
                // sends the reverse request while a loading dialog is shown.
                TradesDialogFragment.show(1, getChildFragmentManager(), selectBean, new TradesDialogFragment.BackHandDialogListener() {
                    @Override
                    public void onClickSure(int quantity, int orderType) {
                        TDUtils.onEvent("backhand_order", "confirm");
                        getBaseActivity().showLoadingDialog();
                        RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_ORDER_BACKHAND);
                        context.setTradeToken(accountBean.getTradeToken());
                        context.setSymbol(selectBean.symbol);
                        context.setQuantity(quantity + "");
                        context.setOrderType(orderType + "");
                        context.setPosSide(selectBean.posSide + "");
                        // Price limits are sent only when AppContext.isQiHuoTao is true.
                        if (AppContext.isQiHuoTao()) {
                            context.setDownLimitPx(selectBean.getDownLimitPx());
                            context.setUpLimitPx(selectBean.getUpLimitPx());
                        }
                        context.setExchange(selectBean.exchange);
                        getPresenter().request(context);
                    }
                });
                break;
            case R.id.btn_futures_average:
                TDUtils.onEvent("fast_close", "excute");
                // When AppContext.isQiHuoTao is true, the entrust config is fetched first and its
                // result reaches changeDataAndShowAverageDialog, which opens the dialog; otherwise
                // the dialog opens at once.
                if (AppContext.isQiHuoTao()) {
                    queryEntrustradeConfig();
                } else {
                    showAverageDialog(selectBean);
                }
                break;
            case R.id.btn_futures_stop:
                // Stop-profit/loss needs a real account with a loaded accountBean; virtual
                // accounts get a toast, and any other failed check returns silently.
                if (accountBean == null || state != 0) {
                    if (state == 1) {
                        ToastUtils.showShort("功能暂未开放");
                    }
                    return;
                }
                TDUtils.onEvent("profit&loss_stop", "excute");
                TradesStopProfitLossDialogFragment.show(getChildFragmentManager(), selectBean, accountBean.getTradeToken(), key, tradeAccountId);
                break;
        }
    }

    /**
     * Requests the entrust config for the current key; the token is added only when TradesManager
     * finds the account.
     */
    private void queryEntrustradeConfig() {
        getBaseActivity().showLoadingDialog();
        RequestContext context = new RequestContext(RequestCommand.REQUSET_ENTRUSTRADE_CONFIG);
        TradesManager.AccountBean tradeAccount = TradesManager.getTradeAccount(key);
        if (tradeAccount != null) context.setTradeToken(tradeAccount.getTradeToken());
        if (AppContext.isQiHuoTao()) {
            context.setTradeAccount(tradeAccountId);
        }
        getPresenter().request(context);
    }

    /**
     * Opens dialog mode 2 for quick close; the confirm callback builds a real or virtual close
     * request depending on state.
     */
    private void showAverageDialog(TradesBean tradesBean) {
        TradesDialogFragment.show(2, getChildFragmentManager(), tradesBean, new TradesDialogFragment.BackHandDialogListener() {
            @Override
            public void onClickSure(int quantity, int orderType) {
                TDUtils.onEvent("fast_close", "confirm");
                RequestContext context = new RequestContext();
                context.setSymbol(tradesBean.symbol);
                if (state == 0) {
                    context.setRequestID(RequestCommand.REQUEST_TRADES_ORDER_QUICK_CLOSE_V1);
                    context.setTradeToken(accountBean.getTradeToken());
                    context.setPassword(accountBean.getPassWord());
                    context.setExchange(tradesBean.exchange);
                    context.setPosSide(String.valueOf(tradesBean.posSide));
                    context.setCanCloseVol("" + quantity);
                    context.setOrderType(orderType + "");
                    context.setTodayEnableVol(tradesBean.todayEnableVol);
                    if (AppContext.isQiHuoTao()) {
                        // Price choice, for example: a long row (posSide 1) with orderType 1 sends
                        // the down limit price, and with orderType 2 the best bid; a short row
                        // sends the up limit or best ask. Any other orderType sends no price.
                        if (orderType == 1) {
                            context.setPrice(tradesBean.posSide == 1 ? tradesBean.getDownLimitPx() : tradesBean.getUpLimitPx());
                        } else if (orderType == 2) {
                            context.setPrice(tradesBean.posSide == 1 ? tradesBean.getBidPx1() : tradesBean.getAskPx1());
                        }
                    }
                } else {
                    // Virtual close carries only the quantity and the row's order side besides the
                    // symbol.
                    context.setRequestID(RequestCommand.REQUEST_VIR_TRADES_ORDER_QUICK_CLOSE);
                    context.setCanCloseVol("" + quantity);
                    context.setOrderSide(tradesBean.orderSide);
                }
                getPresenter().request(context);
            }
        });
    }

    /**
     * Picks the request ID from state, index and the host activity, then always sends it unless
     * the real-account path returns early.
     */
    @Override
    public void requestData() {

        RequestContext context = new RequestContext();
        if (state == 0) {//请求网络
            // A key that is not logged in sends no request at all.
            if (!TradesManager.isLogin(key)) return;
            // Inside the cloud account detail screen, the cloud-account commands are used and the
            // follow account is taken from the host intent.
            if (getActivity() != null && getActivity() instanceof CloudAccountDetailsActivity) {
                accountBean = TradesManager.getTradeAccount(key);
                context.setRequestID(index == 0 ? RequestCommand.REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL_POSITIONS : RequestCommand.REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL_ORDER);
                if (accountBean != null) {
                    context.setTradeToken(accountBean.getTradeToken());
                    context.setPassword(accountBean.getPassWord());
                }
                context.setFollowAccount(getActivity().getIntent().getStringExtra("followAccount"));
            } else {
                accountBean = TradesManager.getTradeAccount(key);
                context.setRequestID(index == 0 ? RequestCommand.REQUEST_TRADES_POSITION : RequestCommand.REQUEST_TRADES_ORDER);
                if (accountBean != null) {
                    context.setTradeToken(accountBean.getTradeToken());
                    context.setPassword(accountBean.getPassWord());
                }
                // Broker type, account ID and counter ID are added only for the positions list
                // when AppContext.isQiHuoTao is true.
                if (AppContext.isQiHuoTao() && index == 0) {
                    context.setBrokerType(TradesManager.getBrokeTypeFromKey(key));
                    context.setAccountID(TradesManager.getAccountIdFromKey(key));
                    context.setCounterID(TradesManager.getCounterID(key));
                }
            }
        } else {//请求本地
            // Virtual data is local, so no token or password is attached.
            if (state == 1) {
                context.setRequestID(index == 0 ? RequestCommand.REQUEST_VIR_TRADES_POSITION : RequestCommand.REQUEST_VIR_TRADES_ORDER);
            }
        }
        getPresenter().request(context);
    }

    /**
     * If the adapter or the list is null, only lots is reset to 0 and the host is not updated.
     */
    public void onData(List<TradesBean> datas) {
        if (tradesPageChildAdapter != null && datas != null) {
            lots = datas.size();
            tradesPageChildAdapter.setNewData(datas);
            // Under the cloud detail activity only the tab count changes; under TradesPageFragment
            // the socket listener also gets the contract IDs, and the parent refreshes its tab
            // text and child view.
            if (getActivity() != null && getActivity() instanceof CloudAccountDetailsActivity) {
                ((CloudAccountDetailsActivity) getActivity()).setTabText(index, datas.size());
            } else if (getParentFragment() != null && getParentFragment() instanceof TradesPageFragment) {
                // Contract IDs are kept in row order, duplicates included.
                List<String> list = new ArrayList<>();
                for (TradesBean data : datas) {
                    list.add(data.contractID);
                }
                DargonLogUtils.e("socketData", "index = " + index + " :TradesPageChildFragment" + "   onData() called with: datas = [" + datas + "]");
                if (socketListener != null) socketListener.onComplete(index, list, state, key);
                ((TradesPageFragment) getParentFragment()).setTabText(index, datas.size());
                ((TradesPageFragment) getParentFragment()).setChildView();
            }

        } else {
            lots = 0;
        }
    }

    /**
     * Also forwards the key to the presenter, so the presenter must already exist.
     */
    public void setKey(String key, int tradeAccountId) {
        this.key = key;
        this.tradeAccountId = tradeAccountId;
        getPresenter().setKey(key);
    }

    public String getKey() {
        return key;
    }

    /**
     * Sets key, account ID and state together; state then decides whether later requests are real
     * or virtual.
     */
    public void setData(String key, int tradeAccountId, int state) {
        this.setKey(key, tradeAccountId);
        this.state = state;
    }

    /**
     * Delegates the refresh to whichever host holds this fragment; under any other host nothing
     * happens.
     */
    public void refreshNow() {
        if (getParentFragment() instanceof TradesPageFragment) {
            ((TradesPageFragment) getParentFragment()).onRefreshing();
        } else if (getActivity() instanceof CloudAccountDetailsActivity) {
            ((CloudAccountDetailsActivity) getActivity()).refreshChildData();
        }
    }

    /**
     * Outside TradesPageFragment, this restarts the presenter's position request directly.
     */
    public void orderSuccess() {
        if (getParentFragment() instanceof TradesPageFragment) {
            ((TradesPageFragment) getParentFragment()).onRefreshing();
        } else {
            getPresenter().start(RequestCommand.REQUEST_TRADES_POSITION);
        }
    }

    /**
     * For each row whose contract matches the quote, this stores the new last price and recomputes
     * market value and both profit figures; every row's dropIncome is then summed and sent to the
     * parent.
     */
    public void setSocketData(QuoteFuturesData quoteFuturesData) {
        if (quoteFuturesData == null || tradesPageChildAdapter == null)
            return;
        List<TradesBean> data = tradesPageChildAdapter.getData();
        // Running total of dropIncome across all rows.
        BigDecimal decimal = new BigDecimal(0);
        for (int i = 0; i < data.size(); i++) {
            TradesBean tradesBean = data.get(i);
            if (tradesBean.contractID.equals(quoteFuturesData.getContractID())) {
                String lastPx = QuoteUtils.getValue(quoteFuturesData.getLastPx());
                tradesBean.lastPx = lastPx;
                // Market value is volume × quote lots × last price, at scale 0.
                tradesBean.marketValue = ArithUtils.mul(tradesBean.volume, quoteFuturesData.getLots(), lastPx, 0);//持仓市值
                boolean b = tradesBean.posSide == 1;//是否多仓
                /**
                 1、浮动盈亏=最新价*手数*合约乘数-持仓均价*手数*合约乘数，做空用    持仓均价-最新价
                 2、现价*(  手数/价格最小步进   )*最小步进价值-成交均价*(     手数/价格最小步进   )* 最小步进价值 ，简化为： （现价-成交均价）*（手数/最小步进）*  最小步进价值
                 3、由于最新价在变化，浮动盈亏需要实时计算
                 */
                double priceStep = Double.parseDouble(tradesBean.priceStep);
                // Whole ticks for a long row are volume × (last − avgPx) ÷ priceStep, and for a
                // short row volume × (avgPx − last) ÷ priceStep. For example, with volume 2, avgPx
                // 3500, last 3510 and step 1, a long row gives 20 ticks; with quote lots 10,
                // dropIncomeFloat is 10 × 20 × 1 = 200.
                String ticks = String.valueOf(ArithUtils.div(b ? ArithUtils.mul(Double.valueOf(tradesBean.volume), ArithUtils.sub(lastPx, tradesBean.avgPx)) : ArithUtils.mul(Double.valueOf(tradesBean.volume), ArithUtils.sub(tradesBean.avgPx, lastPx)), priceStep, 0));
                tradesBean.dropIncomeFloat = ArithUtils.mul(quoteFuturesData.getLots(), ticks, tradesBean.priceStep, 2);//平仓盈亏浮动

                // Same formula using holdAvgPx instead of avgPx; this figure, not dropIncomeFloat,
                // is what gets summed.
                String tick = String.valueOf(ArithUtils.div(b ? ArithUtils.mul(Double.valueOf(tradesBean.volume), ArithUtils.sub(lastPx, tradesBean.holdAvgPx)) : ArithUtils.mul(Double.valueOf(tradesBean.volume), ArithUtils.sub(tradesBean.holdAvgPx, lastPx)), priceStep, 0));
                tradesBean.dropIncome = ArithUtils.mul(quoteFuturesData.getLots(), tick, tradesBean.priceStep, 2);//浮动盈亏
                decimal = decimal.add(new BigDecimal(tradesBean.dropIncome));

                // The payload lets the adapter rebind the row partially instead of fully.
                tradesPageChildAdapter.notifyItemChanged(i, "notify");
            } else {
                // Rows without this quote add their last stored value, so the total still covers
                // every row.
                decimal = decimal.add(new BigDecimal(tradesBean.dropIncome));
            }
        }
        // The same total feeds both the drop-income label and the top text of the parent.
        if (getParentFragment() != null && getParentFragment() instanceof TradesPageFragment) {
            ((TradesPageFragment) getParentFragment()).setDropIncomeStr(decimal);
            ((TradesPageFragment) getParentFragment()).setTopText(decimal);
        }
    }

    public void setSocketListener(OnSocketCompleteListener socketListener) {
        this.socketListener = socketListener;
    }

    /**
     * Uses the first config entry with configType 2: its orderType is copied to the selected row
     * and the quick-close dialog opens. With no such entry, no dialog is shown.
     */
    public void changeDataAndShowAverageDialog(EntrustTradeConfigBean o) {
        if (o == null) return;
        List<EntrustTradeConfigBean> data = o.data;
        if (!ListUtils.isEmpty(data)) {
            for (EntrustTradeConfigBean datum : data) {
                if (datum.configType == 2) {
                    selectBean.quickOrderType = datum.orderType;
                    showAverageDialog(selectBean);
                    return;
                }
            }
        }
    }
}
