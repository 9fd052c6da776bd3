/*
 * Drives an order-entry screen for one futures contract: a quote header, a bid/ask book, price and
 * lot inputs, and a grid of order buttons served by TradesOrderAdapter. onCreate gathers account
 * and contract data and builds the account key. lazyLoad and onRefreshing then ask the presenter
 * for page data, using requestOrder for state 0 or requestData for state 1. onData fills the
 * screen from an OrderBean, and onSocketData refreshes only the quote fields. The current order
 * price type (0–3) lives in both btnOrderType's tag and the orderType string, and setOrderBtn
 * turns it into the buy and sell prices the buttons show. Tapping a button opens a TipDialog, and
 * confirming it calls sendOrder.
 */
package com.zentalia.futures.model.trades.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseLazyFragment;
import com.zentalia.futures.data.bean.OrderBean;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.trades.activity.TradesOrderSearchActivity;
import com.zentalia.futures.model.trades.adapter.TradesOrderAdapter;
import com.zentalia.futures.model.trades.presenter.TradesOrderPresenter;
import com.zentalia.futures.model.trades.view.FuturesFirmFastLoginView;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.RegexUtils;
import com.zentalia.library.widget.CustomPopWindow;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.round.RoundLinearLayout;
import com.zentalia.library.widget.round.RoundTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

@RequiresPresenter(TradesOrderPresenter.class)
public class TradesOrderFragment extends BaseLazyFragment<TradesOrderPresenter>
        implements FuturesFirmFastLoginView.OnLoginListener, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.et_hand_num)
    EditText etHandNum;
    @BindView(R.id.et_order_type)
    EditText etOrderType;
    @BindView(R.id.btn_price_add)
    RoundTextView btnPriceAdd;
    @BindView(R.id.btn_price_sub)
    RoundTextView btnPriceSub;
    @BindView(R.id.btn_sum_add)
    RoundTextView btnSumAdd;
    @BindView(R.id.btn_sum_sub)
    RoundTextView btnSumSub;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    @BindView(R.id.tv_market_up_masukura)
    TextView tvMarketUpMasukura;
    @BindView(R.id.tv_market_down_masukura)
    TextView tvMarketDownMasukura;
    @BindView(R.id.tv_market_up_price)
    TextView tvMarketUpPrice;
    @BindView(R.id.tv_market_down_price)
    TextView tvMarketDownPrice;
    @BindView(R.id.tv_usable_fund)
    TextView tvUsableFund;
    @BindView(R.id.tv_trades_lastPX)
    TextView tvTradesLastPX;
    @BindView(R.id.tv_trades_upDownRate)
    TextView tvTradesUpDownRate;
    @BindView(R.id.tv_trades_upLimitPx)
    TextView tvTradesUpLimitPx;
    @BindView(R.id.tv_trades_lowLimitPx)
    TextView tvTradesLowLimitPx;
    @BindView(R.id.progressbar_updown)
    ProgressBar progressbarUpdown;
    @BindView(R.id.btn_order_type)
    TextView btnOrderType;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.frame_layout_order)
    FrameLayout frameLayoutOrder;
    @BindView(R.id.tv_market_up_rate)
    TextView tvMarketUpRate;
    @BindView(R.id.tv_market_down_rate)
    TextView tvMarketDownRate;
    @BindView(R.id.tv_footer_tip)
    TextView tvFooterTip;

    private FuturesFirmFastLoginView futuresFirmFastLoginView;

    /**
     * Mode read from the "state" argument. 0 shows the broker login overlay and uses the real
     * order commands; 1 hides that layout and uses the REQUEST_VIR_* commands.
     */
    private int state;
    /**
     * Exchange code copied from the last OrderBean and sent with every order; it stays 0 until
     * onData runs.
     */
    private int exchange;
    /**
     * Order price type as a string. It is kept equal to btnOrderType's tag by onData and
     * setOrderBtn, and is sent as the order type.
     */
    private String orderType = "0";
    private String contractId;
    private String symbol;
    /**
     * Account key built from brokerType and accountID. It is used for the login check, the account
     * lookup and the presenter.
     */
    private String key;
    /**
     * Price increment parsed from bean.priceStep. It stays 0 until onData runs, and the price
     * buttons do nothing until then.
     */
    private double step;
    /**
     * Amount each lot button adds or removes; it is 1 in all the code here.
     */
    private int temp = 1;
    /**
     * Lot counter driven only by the lot buttons and written into etHandNum.
     */
    private int sum;
    /**
     * Price from the host intent's "price" extra. Type 0 uses it in place of the last price, and
     * switching to types 1–3 clears it.
     */
    private String oneKeyPrice;//一键下单价格

    private int brokerType;
    private String accountID;
    private String fcCode;
    private int counterID;
    private String counterName;
    private int keepAliveMin;
    private int tradeAccount;
    /**
     * Allowed order type codes. They are set only when AppContext.isQiHuoTao() is true and
     * bean.orderTypeSP is non-null; when null, the popup offers all four types.
     */
    private String[] orderTypeArr;

    private CustomPopWindow customPopWindow;
    /**
     * Container inside the popup whose items addPopupOrderType rebuilds on every open.
     */
    private RoundLinearLayout layoutOrderType;//类型选择

    private GridLayoutManager gridLayoutManager;

    private TradesOrderAdapter tradesOrderAdapter;

    /**
     * Only "state" is stored here. The other keys that onCreate reads fall back to 0 or null
     * unless the caller adds them to the arguments.
     */
    public static TradesOrderFragment newInstance(int tag) {
        TradesOrderFragment tradesOrderFragment = new TradesOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", tag);
        tradesOrderFragment.setArguments(bundle);
        return tradesOrderFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trades_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            state = bundle.getInt("state", 0);
            brokerType = bundle.getInt("brokerType", 0);
            accountID = bundle.getString("accountID");
            fcCode = bundle.getString("fcCode");
            //FIXME 万一为空呢？
            key = TradesManager.createKey(brokerType, accountID);
            counterID = bundle.getInt("counterID", 0);
            counterName = bundle.getString("counterName");
            tradeAccount = bundle.getInt("tradeAccount");
            keepAliveMin = bundle.getInt("keepAliveMin", 0);
        }
        // Contract id, symbol and one-key price come from the host activity's intent, not from the
        // fragment arguments.
        contractId = getActivity().getIntent().getStringExtra("contractId");
        symbol = getActivity().getIntent().getStringExtra("symbol");
        oneKeyPrice = getActivity().getIntent().getStringExtra("price");
        // Set here, before any request, so every presenter call works with this account's key.
        getPresenter().setKey(key);
    }


    @Override
    protected void lazyLoad() {
        // Runs only once the view is prepared and visible. A logged-in key hides the overlay and
        // loads the page; otherwise the login overlay is shown.
        if (isPrepared && isVisible) {
            if (TradesManager.isLogin(key)) {
                showOrDismissLoginView(false);
                requestOrder();
            } else {
                showOrDismissLoginView(true);
            }
        }
    }

    private void showOrDismissLoginView(boolean show) {
        // Does nothing when the overlay was never created, which is the case whenever state is not
        // 0. Showing the overlay also starts its counter query.
        if (futuresFirmFastLoginView != null) {
            futuresFirmFastLoginView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                futuresFirmFastLoginView.qryCounterApi();
            }
        }
    }

    @Override
    protected void initView(View view) {

        // The layout behind relativeLayout appears only in state 0.
        relativeLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);

        // The overlay is built once and only in state 0, then stacked into frameLayoutOrder above
        // the order form.
        if (futuresFirmFastLoginView == null && state == 0) {
            futuresFirmFastLoginView = new FuturesFirmFastLoginView(getContext());
            futuresFirmFastLoginView.setOnLoginListener(this);
            futuresFirmFastLoginView.setClickable(false);
            // In the QiHuoTao variant the overlay also gets the counter id and name and the
            // keep-alive minutes; otherwise it gets only broker, account and fcCode.
            if (AppContext.isQiHuoTao()) {
                futuresFirmFastLoginView.setArgument(brokerType, accountID, fcCode, counterID, counterName, keepAliveMin);
            } else {
                futuresFirmFastLoginView.setArgument(brokerType, accountID, fcCode);
            }


            frameLayoutOrder.addView(futuresFirmFastLoginView);
        }

        initSkinColor();

        // Defaults to type 0 (typed limit price) until onData supplies the server's type.
        btnOrderType.setTag(0);

        // The popup is inflated once here, and its item list is refilled each time it opens.
        View viewPopOrderType = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_oreder_type, null);
        layoutOrderType = viewPopOrderType.findViewById(R.id.layout_order_type);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(viewPopOrderType)
                .create();

        tradesOrderAdapter = new TradesOrderAdapter();
        tradesOrderAdapter.setOnItemClickListener(this);
        // Starts with 2 columns; onData resets the span count to fit the buttons it receives.
        gridLayoutManager = new GridLayoutManager(view.getContext(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(tradesOrderAdapter);

        // Mirrors a typed price into both button prices. skip(1) drops the current-text value
        // RxTextView emits on subscribe. The filter passes only in type 0 with a text that parses
        // above 0, so "0", "." or "abc" leave the prices unchanged.
        RxTextView.textChanges(etOrderType)
                .subscribeOn(AndroidSchedulers.mainThread())
                .skip(1)
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        try {
                            return (int) btnOrderType.getTag() == 0 &&  !TextUtils.isEmpty(charSequence) && Double.valueOf(charSequence.toString()) > 0;
                        } catch (NumberFormatException e) {
                            return false;
                        }
                    }
                })
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        tradesOrderAdapter.setBuyPrice(charSequence.toString());
                        tradesOrderAdapter.setSellPrice(charSequence.toString());
                        tradesOrderAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Picks the normal and pressed background of the four step buttons from the light or dark
     * skin.
     */
    private void initSkinColor() {
        boolean isLightSkin = SkinUtils.isLightSkin();
        btnPriceAdd.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        btnPriceAdd.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));
        btnPriceSub.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        btnPriceSub.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));
        btnSumAdd.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        btnSumAdd.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));
        btnSumSub.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        btnSumSub.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));
    }

    @Override
    @OnClick({R.id.btn_contract_details, R.id.btn_contract_search, R.id.btn_price_add, R.id.btn_price_sub, R.id.btn_sum_add, R.id.btn_sum_sub, R.id.btn_order_type})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_contract_details:
                MarketInfoActivity.start(getContext(), contractId, symbol);
                break;
            case R.id.btn_contract_search:
                TradesOrderSearchActivity.start(getActivity());
                break;
            case R.id.btn_order_type:
                addPopupOrderType();
                // The popup drops from the type button, shifted up by half a dp.
                customPopWindow.showAsDropDown(v, 0, DensityUtils.dip2px(getContext(), -0.5f));
                break;
            case R.id.btn_price_add:
                // The price buttons only work for type 0 and only after onData has given a
                // positive step. BigDecimal keeps the step's decimals, for example 3500 + 0.005
                // gives "3500.005" before subZeroAndDot.
                if ((int) btnOrderType.getTag() == 0 &&step > 0) {
                    String str = etOrderType.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            BigDecimal d = BigDecimal.valueOf(Double.parseDouble(str)).add(BigDecimal.valueOf(step));
                            setEditText(etOrderType, RegexUtils.subZeroAndDot(d.toPlainString()));
                        } catch (NumberFormatException ignored) {
                            // Only "." or "-" typed: no price to step from.
                        }
                    }
                }
                break;
            case R.id.btn_price_sub:
                // Subtraction runs only while the current price is above 1. For example, "3500.5"
                // with step 0.5 gives "3500", while "0.8" is left unchanged.
                if ((int) btnOrderType.getTag() == 0 && step > 0) {
                    String str = etOrderType.getText().toString();
                    try {
                        if (!TextUtils.isEmpty(str) && Double.valueOf(str) > 1) {
                            BigDecimal d = BigDecimal.valueOf(Double.parseDouble(etOrderType.getText().toString())).subtract(BigDecimal.valueOf(step));
                            setEditText(etOrderType, RegexUtils.subZeroAndDot(d.toPlainString()));
                        }
                    } catch (NumberFormatException ignored) {
                        // Only "." or "-" typed: no price to step from.
                    }
                }
                break;
            case R.id.btn_sum_add:
                // Adds temp to the counter and writes the count into the field; for example, 0
                // becomes 1.
                sum = sum + temp;
                setEditText(etHandNum, String.valueOf(sum));
                break;
            case R.id.btn_sum_sub:
                // Counts down only from a positive value. Reaching 0 clears the field instead of
                // showing "0", and onItemClick rejects an empty field.
                if (sum > 0) {
                    sum = sum - temp;
                    setEditText(etHandNum, String.valueOf(sum));

                }
                if (sum == 0) {
                    etHandNum.getText().clear();
                }
                break;
        }
    }

    /**
     * Moves the cursor to the end so that further typing appends to the new value.
     */
    private void setEditText(EditText editText, String msg) {
        editText.setText(msg);
        editText.setSelection(msg.length());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The lot count is the raw text of etHandNum. Only an empty field is rejected here, with a
        // toast and an early return.
        final String sum = etHandNum.getText().toString();
        if (TextUtils.isEmpty(sum)) {
            ToastUtils.showShort("请输入手数");
            return;
        }
        final OrderBean bean = tradesOrderAdapter.getItem(position);
        if (bean != null) {
            final TipDialog dailog = new TipDialog(getContext());
            dailog.show();
            // The dialog shows the edit text's content when the app is not QiHuoTao and the type
            // is not "0". In every other case it shows the button's own price.
            dailog.initContent(bean.btnText, tvContractName.getText().toString(), !AppContext.isQiHuoTao() && !"0".equals(orderType) ? etOrderType.getText().toString() : bean.price, sum);
            dailog.setCall(new TipDialog.DialogCall() {
                @Override
                public void resultDialog(boolean isConfirm) {
                    if (isConfirm) {
                        // Runs only on confirm. It sends the button's side, price and offset type
                        // with the lot text captured before the dialog opened.
                        sendOrder(bean.orderSide, bean.price, sum, bean.btnType);
                    }
                }
            });
        }
    }

    public void requestOrder() {
        // Token and password are attached only when TradesManager holds an account for this key;
        // without one the page request goes out without them.
        TradesManager.AccountBean bean = TradesManager.getTradeAccount(key);
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_TRADES_ORDER_PAGE);
        requestContext.setSymbol(symbol);
        requestContext.setContractID(contractId);
        if (bean != null) {
            requestContext.setTradeToken(bean.getTradeToken());
            requestContext.setPassword(bean.getPassWord());
            requestContext.setTradeAccount(tradeAccount);

        }
        getPresenter().request(requestContext);
    }

    public void sendOrder(String orderSide, String price, String sum, int type) {

        ((BaseActivity) getActivity()).showLoadingDialog();

        RequestContext requestContext = new RequestContext();

        // State 0 sends the real order command with the stored account credentials. Any other
        // state sends the virtual command without them.
        if (state == 0) {
            TradesManager.AccountBean bean = TradesManager.getTradeAccount(key);
            if (bean != null) {
                requestContext.setTradeToken(bean.getTradeToken());
                requestContext.setPassword(bean.getPassWord());
            }
            requestContext.setRequestID(RequestCommand.REQUEST_TRADES_SEND_ORDER);
        } else {
            requestContext.setRequestID(RequestCommand.REQUEST_VIR_TRADES_SEND_ORDER);
        }
        requestContext.setSymbol(symbol);
        requestContext.setExchange(String.valueOf(exchange));
        requestContext.setOrderSide(orderSide);
        requestContext.setPrice(price);
        requestContext.setQuantity(sum);
        requestContext.setOrderType(orderType);
        // The button type is turned into the open/close offset by TradesManager.getOffSet.
        requestContext.setOffset(TradesManager.getOffSet(type));
        getPresenter().request(requestContext);
    }

    @Override
    protected void requestData() {
        // The virtual page is requested only in state 1 with a logged-in app user, and only the
        // symbol is sent.
        if (state == 1 && UserManager.isLogin()) {
            RequestContext context = new RequestContext(RequestCommand.REQUEST_VIR_TRADES_ORDER_PAGE);
            context.setSymbol(symbol);
            getPresenter().request(context);
        }
    }

    public void onData(OrderBean bean) {
        exchange = bean.exchange;
        tvContractName.setText(bean.name);
        //现价
        tvTradesLastPX.setText(bean.lastPx);
        tvTradesLastPX.setTextColor(QuoteUtils.getValueColor(bean.upDownRate));
        //涨跌幅
        tvTradesUpDownRate.setText(bean.upDownRate);
        tvTradesUpDownRate.setTextColor(QuoteUtils.getValueColor(bean.upDownRate));
        //涨停
        tvTradesUpLimitPx.setText(bean.upLimitPx);
        //跌停
        tvTradesLowLimitPx.setText(bean.lowLimitPx);
        //上盘口
        tvMarketUpPrice.setText(QuoteUtils.getValue(bean.bidPx));
        tvMarketUpPrice.setTextColor(QuoteUtils.getValueColor(bean.bidPx));
        tvMarketUpMasukura.setText(bean.bidVol);
        tvMarketUpRate.setText(bean.bidsRatio);
        //下盘口
        tvMarketDownPrice.setText(QuoteUtils.getValue(bean.askPx));
        tvMarketDownPrice.setTextColor(QuoteUtils.getValueColor(bean.askPx));
        tvMarketDownMasukura.setText(bean.askVol);
        tvMarketDownRate.setText(bean.asksRatio);
        progressbarUpdown.setProgress(QuoteUtils.getValueReplace(bean.bidsRatio));
        //可用资金
        tvUsableFund.setText(bean.available);
        if (TextUtils.isEmpty(bean.creditInfo)) {
            tvFooterTip.setVisibility(View.GONE);
        } else {
            tvFooterTip.setVisibility(View.VISIBLE);
            tvFooterTip.setText(bean.creditInfo);
        }

        ELogUtils.e("orderPriceType=" + bean.orderPriceType);
        // The server's type drives both orderType and the tag, so the popup, the price buttons and
        // the text watcher all see the same type.
        orderType = bean.orderPriceType + "";
        btnOrderType.setTag(bean.orderPriceType);
        btnOrderType.setText(QuoteUtils.getOrderPriceStr(bean.orderPriceType));
        // Sets the step used by the price buttons, whose labels show the step with trailing zeros
        // removed.
        step = Double.parseDouble(bean.priceStep);
        btnPriceSub.setText(RegexUtils.subZeroAndDot(bean.priceStep));
        btnPriceAdd.setText(RegexUtils.subZeroAndDot(bean.priceStep));

        // Up to 3 buttons sit in one row. With more, the grid uses size/2 columns by integer
        // division: 4 gives 2, 5 gives 2 and 6 gives 3.
        gridLayoutManager.setSpanCount(bean.btnList.size() > 3 ? bean.btnList.size() / 2 : bean.btnList.size());
        tradesOrderAdapter.setNewData(bean.btnList);

        // Runs after the text views and the adapter data are set, so the buy and sell prices are
        // taken from the fresh quote.
        setOrderBtn(bean.orderPriceType);

        if (AppContext.isQiHuoTao()) {
            // Comma-separated type codes that addPopupOrderType turns into the list of allowed
            // menu items.
            String strTypes = bean.orderTypeSP;
            if (strTypes != null) {
                orderTypeArr = strTypes.split(",");
            }
        }
    }

    /**
     * Updates only the quote and book fields. Limits, funds, step and buttons keep the values from
     * the last onData.
     */
    public void onSocketData(QuoteFuturesData data) {
        //现价
        tvTradesLastPX.setText(QuoteUtils.getValue(data.getLastPx()));
        tvTradesLastPX.setTextColor(QuoteUtils.getValueColor(data.getUpdownRatio()));
        //涨跌幅
        tvTradesUpDownRate.setText(data.getUpdownRatio());
        tvTradesUpDownRate.setTextColor(QuoteUtils.getValueColor(data.getUpdownRatio()));
        //上盘口
        tvMarketUpPrice.setText(QuoteUtils.getValue(data.getBidPx1()));
        tvMarketUpPrice.setTextColor(QuoteUtils.getValueColor(data.getBidPx1()));
        tvMarketUpMasukura.setText(data.getBidVol1());
        tvMarketUpRate.setText(data.getBidsRatio());
        //下盘口
        tvMarketDownPrice.setText(QuoteUtils.getValue(data.getAskPx1()));
        tvMarketDownPrice.setTextColor(QuoteUtils.getValueColor(data.getAskPx1()));
        tvMarketDownMasukura.setText(data.getAskVol1());
        tvMarketDownRate.setText(data.getAsksRatio());
        // An empty ratio leaves the progress bar at its last value.
        if (!TextUtils.isEmpty(data.getBidsRatio())) {
            progressbarUpdown.setProgress(QuoteUtils.getValueReplace(data.getBidsRatio()));
        }

        // For types 1–3 the button prices are recomputed from the refreshed text views. Type 0
        // keeps the price the user typed.
        int orderType = (int)btnOrderType.getTag();
        if (orderType != 0) {
            setOrderBtn(orderType);
        }
    }

    @Override
    public void onLoginSuccess() {
        // After the overlay reports a login, it is hidden and the order page is loaded.
        showOrDismissLoginView(false);
        requestOrder();
    }

    /**
     * Brings back the login overlay and drops the stored account for this key from TradesManager.
     */
    public void onLoginReset() {
        showOrDismissLoginView(true);
        TradesManager.remove(key);
    }

    /**
     * Maps a type code to the buy and sell prices the adapter shows, then redraws the grid. Any
     * code outside 0–3 only redraws it.
     */
    private void setOrderBtn(int orderPriceType) {
        switch (orderPriceType) {
            case 0:
                orderType = "0";
                // Type 0 first sets both prices to the last price. The setText below then fires
                // the text watcher, which overwrites them with the field's value when it parses
                // above 0.
                tradesOrderAdapter.setBuyPrice(tvTradesLastPX.getText().toString());
                tradesOrderAdapter.setSellPrice(tvTradesLastPX.getText().toString());
                // The one-key price wins over the last price while it is non-empty.
                if (TextUtils.isEmpty(oneKeyPrice)) {
                    etOrderType.setText(tvTradesLastPX.getText().toString());
                    etOrderType.setSelection(tvTradesLastPX.getText().toString().length());
                }else {
                    etOrderType.setText(oneKeyPrice);
                    etOrderType.setSelection(oneKeyPrice.length());
                }
                // Only type 0 leaves the price field editable.
                etOrderType.setFocusableInTouchMode(true);
                etOrderType.setFocusable(true);


                break;
            case 1:
                // Buy uses the upper limit price and sell the lower limit. The field shows the
                // type label and is locked.
                oneKeyPrice = "";
                orderType = "1";
                tradesOrderAdapter.setBuyPrice(tvTradesUpLimitPx.getText().toString());
                tradesOrderAdapter.setSellPrice(tvTradesLowLimitPx.getText().toString());
                etOrderType.setText(btnOrderType.getText());
                etOrderType.setFocusable(false);
                etOrderType.setFocusableInTouchMode(false);
                break;
            case 2:
                oneKeyPrice = "";
                orderType = "2";
                // Buy takes the ask side, shown in tvMarketDownPrice, and sell takes the bid side,
                // shown in tvMarketUpPrice.
                tradesOrderAdapter.setBuyPrice(tvMarketDownPrice.getText().toString());
                tradesOrderAdapter.setSellPrice(tvMarketUpPrice.getText().toString());
                etOrderType.setText(btnOrderType.getText());
                etOrderType.setFocusable(false);
                etOrderType.setFocusableInTouchMode(false);
                break;
            case 3:
                oneKeyPrice = "";
                orderType = "3";
                // Type 3 reverses type 2: buy takes the bid side and sell the ask side.
                tradesOrderAdapter.setBuyPrice(tvMarketUpPrice.getText().toString());
                tradesOrderAdapter.setSellPrice(tvMarketDownPrice.getText().toString());
                etOrderType.setText(btnOrderType.getText());
                etOrderType.setFocusable(false);
                etOrderType.setFocusableInTouchMode(false);
                break;

        }
        tradesOrderAdapter.notifyDataSetChanged();

    }

    private void addPopupOrderType() {
        Map<Integer, String> map = new LinkedHashMap<>();
        // With a server list, only the codes 0–3 it names are kept, in its order. Unknown codes
        // are skipped, and repeated codes collapse into one key. For example, "2,0,2" gives the
        // counterparty price first, then the limit price.
        if (orderTypeArr != null) {//套
            for (String str : orderTypeArr) {
                if (!TextUtils.isEmpty(str)){
                    switch (Integer.valueOf(str)) {
                        case 0:
                            map.put(0, "限价");
                            break;
                        case 1:
                            map.put(1, "市价");
                            break;
                        case 2:
                            map.put(2, "对手价");
                            break;
                        case 3:
                            map.put(3, "排队价");
                            break;
                    }
                }
            }
        } else {
            map.put(0, "限价");
            map.put(1, "市价");
            map.put(2, "对手价");
            map.put(3, "排队价");
        }

        // Drops the items from the last opening before adding new ones.
        if (layoutOrderType.getRootView() != null) {
            layoutOrderType.removeAllViews();
        }

        for (final Map.Entry<Integer, String> entry : map.entrySet()) {
            // The current type is left out by comparing its label with the button text, so the
            // menu lists only the other choices.
            if (!btnOrderType.getText().toString().equals(entry.getValue())) {
                TextView textView = new TextView(getContext());
                textView.setText(entry.getValue());
                textView.setTag(entry.getKey());
                textView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_c6));
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textViewClick = (TextView) v;
                        // The chosen key becomes the new tag before setOrderBtn runs, which keeps
                        // the tag, orderType and button prices aligned.
                        btnOrderType.setTag(textViewClick.getTag());
                        btnOrderType.setText(textViewClick.getText());
                        setOrderBtn(entry.getKey());
                        customPopWindow.dissmiss();
                    }
                });
                viewPopOrderTypeItemParams(textView);
                layoutOrderType.addView(textView);
            }
        }
    }

    private void viewPopOrderTypeItemParams(TextView textView) {
        // Each menu item is 70 by 36 dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 70), DensityUtils.dip2px(getContext(), 36));
        textView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onRefreshing() {
        // A pull-to-refresh reloads the same page the mode first loaded: the broker page in state
        // 0 and the virtual page otherwise.
        if (state == 0) {
            requestOrder();
        } else {
            requestData();
        }
    }

    @Override
    protected void onLoadMore() {

    }


}
