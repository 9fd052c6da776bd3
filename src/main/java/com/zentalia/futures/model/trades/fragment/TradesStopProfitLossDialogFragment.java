/*
 * A dialog that lets the user set take-profit and stop-loss prices for one open futures position.
 * It is opened through show, which packs the position bean, token, key and account ID into
 * arguments that onCreateDialog reads back. onCreateDialog then requests the stored stop settings
 * through the presenter and subscribes to live quotes over the socket. onData fills in prices,
 * step size and default order types, and the edit fields and step buttons keep mProfitPrice and
 * mLossPrice current. The confirm button checks both prices against the latest price before
 * sending the stop-order request, and onDestroyView unsubscribes from the quote stream.
 */
package com.zentalia.futures.model.trades.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.manager.SocketDataParseManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.remote.AsyncSocketService;
import com.zentalia.futures.model.trades.presenter.TradesStopProfitLossPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.BubbleLayout;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Message;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.AppUtils;
import com.zentalia.library.utils.ArithUtils;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.RegexUtils;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.view.BaseDialogFragment;
import com.zentalia.library.widget.CustomPopWindow;
import com.zentalia.library.widget.round.RoundTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;

/**
 * Shared state lives in mTradesBean and the price and type string fields. The text watchers, step
 * buttons and onData all write mProfitPrice and mLossPrice, while the confirm handler reads them
 * together with lastPx, which the quote event keeps updated.
 */
@RequiresPresenter(TradesStopProfitLossPresenter.class)
public class TradesStopProfitLossDialogFragment extends BaseDialogFragment<TradesStopProfitLossPresenter> implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.iv_dialog_help)
    ImageView ivDialogHelp;
    @BindView(R.id.tv_future_name)
    TextView tvFutureName;
    @BindView(R.id.tv_position_side)
    TextView tvPositionSide;
    @BindView(R.id.tv_news_price)
    TextView tvNewsPrice;
    @BindView(R.id.tv_average_price)
    TextView tvAveragePrice;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.btn_profit_sub)
    RoundTextView btnProfitSub;
    @BindView(R.id.btn_profit_add)
    RoundTextView btnProfitAdd;
    @BindView(R.id.radio_group_profit)
    RadioGroup radioGroupProfit;
    @BindView(R.id.btn_loss_sub)
    RoundTextView btnLossSub;
    @BindView(R.id.et_profit)
    EditText etProfit;
    @BindView(R.id.cb_set_profit)
    CheckBox cbSetProfit;
    @BindView(R.id.tv_profit)
    TextView tvProfit;
    @BindView(R.id.btn_loss_add)
    RoundTextView btnLossAdd;
    @BindView(R.id.radio_group_loss)
    RadioGroup radioGroupLoss;
    @BindView(R.id.et_loss)
    EditText etLoss;
    @BindView(R.id.cb_set_loss)
    CheckBox cbSetLoss;
    @BindView(R.id.tv_loss)
    TextView tvLoss;

    /**
     * Formats the profit/loss amount with exactly two decimals before it is passed through
     * subZeroAndDot for display.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Position being edited; its lastPx, priceStep and lots are overwritten in place by quote
     * events and by onData.
     */
    private TradesBean mTradesBean;
    private String tradeToken;
    /**
     * Starts empty, so setProfitView does nothing until onData or the edit field supplies a price.
     */
    private String mProfitPrice = "";
    /**
     * Starts null; confirm refuses to submit while it is still null, and setLossView skips
     * redrawing.
     */
    private String mLossPrice;
    /**
     * Order type sent with the take-profit leg: "1" when radio_profit_bazaar is checked, "2" for
     * the other button; the default is "1".
     */
    private String mStopProfitType = "1";
    /**
     * Same encoding for the stop-loss leg, driven by radio_group_loss.
     */
    private String mStopLossType = "1";
    /**
     * Account key; both requests derive broker type, account ID and counter ID from it through
     * TradesManager.
     */
    private String key;
    private int tradeAccountId;

    /**
     * Creates the dialog with its inputs stored as fragment arguments, so they survive fragment
     * recreation. The keys here must match those read in onCreateDialog; the account ID goes under
     * "tradeAccount".
     */
    public static void show(FragmentManager fragmentManager, TradesBean tradesBean, String tradeToken, String key, int tradeAccountId) {
        TradesStopProfitLossDialogFragment dialogFragment = new TradesStopProfitLossDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tradesBean", tradesBean);
        bundle.putString("tradeToken", tradeToken);
        bundle.putString("key", key);
        bundle.putInt("tradeAccount", tradeAccountId);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager, "STOP_DIALOG");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views are bound before any of them is touched, because every @BindView field is null
        // until ButterKnife.bind runs.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_trades_stop_profit_loss_dialog, null);
        unbinder = ButterKnife.bind(this, view);
        final boolean lightSkin = SkinUtils.isLightSkin();
        // Reads back the arguments written by show, so the dialog expects to be opened through
        // that method.
        mTradesBean = (TradesBean) getArguments().getSerializable("tradesBean");
        tradeToken = getArguments().getString("tradeToken");
        key = getArguments().getString("key");
        tradeAccountId = getArguments().getInt("tradeAccount");

        Dialog dialog = new MaterialDialog.Builder(getContext())
                .customView(view, false)
                .build();
        // Title text reads "set take-profit and stop-loss".
        tvDialogTitle.setText("设置止盈止损");
        initSkinView(lightSkin);
        if (mTradesBean != null) {
            tvFutureName.setText(mTradesBean.name);
            tvPositionSide.setText(QuoteUtils.getOrderSide(mTradesBean.posSide));
            tvPositionSide.setBackgroundColor(QuoteUtils.getOrderSideColor(mTradesBean.posSide));
            // Latest price, average price and lot count each show their value part in the skin
            // color: colorPrimary on the light skin, color_c5 otherwise.
            tvNewsPrice.setText(StringUtils.spannableStringColor("最新   " + mTradesBean.lastPx, mTradesBean.lastPx,
                    ContextCompat.getColor(getContext(), lightSkin ? R.color.colorPrimary : R.color.color_c5)));
            tvAveragePrice.setText(StringUtils.spannableStringColor("均价   " + mTradesBean.avgPx, mTradesBean.avgPx,
                    ContextCompat.getColor(getContext(), lightSkin ? R.color.colorPrimary : R.color.color_c5)));
            tvQuantity.setText(StringUtils.spannableStringColor("手数   " + mTradesBean.volume, mTradesBean.volume,
                    ContextCompat.getColor(getContext(), lightSkin ? R.color.colorPrimary : R.color.color_c5)));
            // Both remote calls need the bean, so without one the form stays unfilled and confirm
            // reports a data error.
            requestStopData();
            // Subscribes to quote details for this contract. The matching unsubscribe is sent in
            // onDestroyView, and pushed quotes arrive in onRxBusEvent.
            AsyncSocketService.sendPackage(getActivity().getApplicationContext(), SocketDataParseManager.requestSubscriptionData(SocketDataParseManager.QUOTE_DETAILS_TYPE, 1, mTradesBean.contractID));
        }
        radioGroupProfit.setOnCheckedChangeListener(this);
        radioGroupLoss.setOnCheckedChangeListener(this);
        // textChanges emits the current text as soon as it is subscribed, so skip(1) drops that
        // first value. The filter then ignores empty text, a lone "." and non-positive numbers,
        // leaving mProfitPrice at its previous value for those inputs.
        RxTextView.textChanges(etProfit)
                .subscribeOn(AndroidSchedulers.mainThread())
                .skip(1)
                .filter(charSequence -> !TextUtils.isEmpty(charSequence) && !".".equals(charSequence.toString()) && Double.valueOf(charSequence.toString()) > 0)
                .subscribe(charSequence -> {
                    // The hint shows getStopPrice of the typed price in its value color. For
                    // example, with posSide 1, avgPx 3500, a typed 3520 and lots 10, the amount is
                    // (3520 − 3500) × 10 = 200, formatted as 200.00 before subZeroAndDot.
                    mProfitPrice = charSequence.toString();
                    String str1 = RegexUtils.subZeroAndDot(df.format(getStopPrice(mProfitPrice)));
                    tvProfit.setText(new SpannableStringBuilder().append("*每手盈亏大于等于")
                            .append(StringUtils.spannableStringColor(str1, QuoteUtils.getValueColor1(str1)))
                            .append("时触发"));
                });
        // Mirrors the profit watcher for the stop-loss field, writing mLossPrice and the "less
        // than or equal" trigger hint in tvLoss.
        RxTextView.textChanges(etLoss)
                .subscribeOn(AndroidSchedulers.mainThread())
                .skip(1)
                .filter(charSequence -> !TextUtils.isEmpty(charSequence) && !".".equals(charSequence.toString()) && Double.valueOf(charSequence.toString()) > 0)
                .subscribe(charSequence -> {
                    mLossPrice = charSequence.toString();
                    String str1 = RegexUtils.subZeroAndDot(df.format(getStopPrice(mLossPrice)));
                    tvLoss.setText(new SpannableStringBuilder().append("*每手盈亏小于等于")
                            .append(StringUtils.spannableStringColor(str1, QuoteUtils.getValueColor1(str1)))
                            .append("时触发"));
                });
        // The MaterialDialog wraps the inflated view. All listeners are attached before it is
        // returned, so onData can later drive the checkboxes and radios through them.
        return dialog;
    }

    /**
     * Asks for the position's current stop settings with the page command. The account fields are
     * added only when AppContext.isQiHuoTao() is true, built from the key and the account ID
     * passed to show.
     */
    private void requestStopData() {
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_TRADES_ORDER_STOP_PRICE_PAGE);
        requestContext.setTradeToken(tradeToken);
        if (AppContext.isQiHuoTao()) {
            requestContext.setBrokerType(TradesManager.getBrokeTypeFromKey(key));
            requestContext.setAccountID(TradesManager.getAccountIdFromKey(key));
            requestContext.setCounterID(TradesManager.getCounterID(key));
            requestContext.setTradeAccount(tradeAccountId);
        }
        // Depends on mTradesBean being non-null, which onCreateDialog checks before calling this.
        requestContext.setSymbol(mTradesBean.symbol);
        requestContext.setPosSide(String.valueOf(mTradesBean.posSide));
        getPresenter().request(requestContext);
    }

    /**
     * Runs on back press or an outside touch. The close icon logs the same event itself, because
     * dismiss() does not go through onCancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        TDUtils.onEvent("profit&loss_stop", "cancel");
        super.onCancel(dialog);
    }

    /**
     * Gives the four step buttons skin-specific normal and pressed backgrounds. It must run after
     * binding, since it dereferences the bound buttons.
     */
    private void initSkinView(boolean isLightSkin) {
        btnProfitSub.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        btnProfitSub.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));
        btnProfitAdd.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        btnProfitAdd.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));
        btnLossSub.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        btnLossSub.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));
        btnLossAdd.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        btnLossAdd.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));
    }

    /**
     * Shared by both radio groups: the group ID picks which type field to set, and any button
     * other than the "bazaar" one maps to "2". Calls to radioGroup.check in onData also pass
     * through here.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.radio_group_profit:
                if (checkedId == R.id.radio_profit_bazaar) {
                    mStopProfitType = "1";
                } else {
                    mStopProfitType = "2";
                }
                break;
            case R.id.radio_group_loss:
                if (checkedId == R.id.radio_loss_bazaar) {
                    mStopLossType = "1";
                } else {
                    mStopLossType = "2";
                }
                break;
        }
    }

    /**
     * Bound to both checkboxes; toggling one enables or greys out that leg's input, step buttons
     * and radios through setProfitView or setLossView.
     */
    @OnCheckedChanged({R.id.cb_set_profit, R.id.cb_set_loss})
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.cb_set_profit:
                setProfitView(isChecked);
                break;
            case R.id.cb_set_loss:
                setLossView(isChecked);
                break;
        }
    }

    /**
     * Redraws the take-profit row for the current mProfitPrice and enable state. It returns early
     * while no price is known, so toggling the checkbox before onData leaves the row untouched.
     */
    private void setProfitView(boolean isChecked) {
        if (TextUtils.isEmpty(mProfitPrice)) return;
        // Writing the text also fires the profit watcher, which stores the same value again when
        // it is positive.
        etProfit.setText(RegexUtils.subZeroAndDot(mProfitPrice));
        String str1 = RegexUtils.subZeroAndDot(df.format(getStopPrice(mProfitPrice)));
        // When the leg is disabled, the amount is drawn in color_c6 instead of its value color,
        // matching the greyed edit text below.
        tvProfit.setText(new SpannableStringBuilder().append("*每手盈亏大于等于")
                .append(StringUtils.spannableStringColor(str1,
                        isChecked ? QuoteUtils.getValueColor1(str1) : ContextCompat.getColor(getContext(), R.color.color_c6)))
                .append("时触发"));
        // Focusability is switched together with enabled, so a disabled field is not focusable by
        // touch.
        etProfit.setFocusableInTouchMode(isChecked);
        etProfit.setFocusable(isChecked);
        etProfit.setEnabled(isChecked);
        etProfit.setTextColor(ContextCompat.getColor(getContext(),
                isChecked ? (SkinUtils.isLightSkin() ? R.color.colorPrimary : R.color.color_c5) : R.color.color_c6));
        btnProfitSub.setEnabled(isChecked);
        btnProfitAdd.setEnabled(isChecked);
        setRadioGroupState(radioGroupProfit, isChecked);
    }

    /**
     * Same as setProfitView for the stop-loss row. Because mLossPrice starts null, the isEmpty
     * check also covers the not-yet-loaded case.
     */
    private void setLossView(boolean isChecked) {
        if (TextUtils.isEmpty(mLossPrice)) return;
        etLoss.setText(RegexUtils.subZeroAndDot(mLossPrice));
        String str1 = RegexUtils.subZeroAndDot(df.format(getStopPrice(mLossPrice)));
        tvLoss.setText(new SpannableStringBuilder().append("*每手盈亏小于等于")
                .append(StringUtils.spannableStringColor(str1,
                        isChecked ? QuoteUtils.getValueColor1(str1) : ContextCompat.getColor(getContext(), R.color.color_c6)))
                .append("时触发"));
        etLoss.setFocusableInTouchMode(isChecked);
        etLoss.setFocusable(isChecked);
        etLoss.setEnabled(isChecked);
        etLoss.setTextColor(ContextCompat.getColor(getContext(),
                isChecked ? (SkinUtils.isLightSkin() ? R.color.colorPrimary : R.color.color_c5) : R.color.color_c6));
        btnLossSub.setEnabled(isChecked);
        btnLossAdd.setEnabled(isChecked);
        setRadioGroupState(radioGroupLoss, isChecked);
    }


    /**
     * Enables or disables each direct child of the group, which is how the order-type radios are
     * locked when a leg is off; the group view itself is left as is.
     */
    private void setRadioGroupState(RadioGroup radioGroup, boolean state) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View view = radioGroup.getChildAt(i);
            view.setEnabled(state);
        }
    }

    /**
     * One handler, bound by ButterKnife, for close, confirm, the four step buttons and the help
     * icon.
     */
    @OnClick({R.id.iv_dialog_close, R.id.btn_dialog_ok, R.id.btn_profit_sub, R.id.btn_profit_add, R.id.btn_loss_sub, R.id.btn_loss_add, R.id.iv_dialog_help})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_close:
                TDUtils.onEvent("profit&loss_stop", "cancel");
                dismiss();
                break;
            // Confirm first requires a profit price, a bean and a latest price, then checks each
            // enabled leg against lastPx before any request goes out.
            case R.id.btn_dialog_ok:
                if (TextUtils.isEmpty(mProfitPrice) || mTradesBean == null || TextUtils.isEmpty(mTradesBean.lastPx)) {
                    ToastUtils.showShort("当前数据有误，请重新尝试");
                    return;
                } else {
                    // With posSide 1 the take-profit must be above the latest price; otherwise it
                    // must be below. For example, with posSide 1 and lastPx 3500, a take-profit of
                    // 3490 or 3500 is refused with "take-profit must be greater than the latest
                    // price".
                    if ((cbSetProfit.isChecked()) &&
                            (mTradesBean.posSide == 1 ? (Double.valueOf(mProfitPrice) <= Double.valueOf(mTradesBean.lastPx))
                                    : (Double.valueOf(mProfitPrice) >= Double.valueOf(mTradesBean.lastPx)))) {
                        ToastUtils.showShort(mTradesBean.posSide == 1 ? "止盈价必须大于合约最新价" : "止盈价必须小于合约最新价");
                        return;
                    } else if (mLossPrice == null) {
                        ToastUtils.showShort("当前数据有误，请重新尝试");
                        return;
                    } else if ((cbSetLoss.isChecked()) &&
                            (mTradesBean.posSide == 1 ?
                                    (Double.valueOf(mLossPrice) >= Double.valueOf(mTradesBean.lastPx)) :
                                    (Double.valueOf(mLossPrice) <= Double.valueOf(mTradesBean.lastPx)))) {
                        ToastUtils.showShort(mTradesBean.posSide == 1 ? "止损价必须小于合约最新价" : "止损价必须大于合约最新价");
                        return;
                    }
                    ((BaseActivity) getActivity()).showLoadingDialog();
                    RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_TRADES_ORDER_STOP_PRICE);
                    requestContext.setTradeToken(tradeToken);
                    requestContext.setSymbol(mTradesBean.symbol);
                    if (AppContext.isQiHuoTao()) {
                        requestContext.setBrokerType(TradesManager.getBrokeTypeFromKey(key));
                        requestContext.setAccountID(TradesManager.getAccountIdFromKey(key));
                        requestContext.setCounterID(TradesManager.getCounterID(key));
                        // When a stored account exists for the key, its password is attached to
                        // the request.
                        TradesManager.AccountBean bean = TradesManager.getTradeAccount(key);
                        if (bean != null) {
                            requestContext.setPassword(bean.passWord);
                        }
                    }
                    requestContext.setExchange(mTradesBean.exchange);
                    requestContext.setPosSide(String.valueOf(mTradesBean.posSide));
                    // An unchecked leg is sent as "0" in place of its price, while both order
                    // types are sent whatever the checkboxes say.
                    requestContext.setStopProfitPx(cbSetProfit.isChecked() ? mProfitPrice : "0");
                    requestContext.setStopLossPx(cbSetLoss.isChecked() ? mLossPrice : "0");
                    requestContext.setStopProfitType(mStopProfitType);
                    requestContext.setStopLossType(mStopLossType);
                    requestContext.setMac(AppUtils.getMacAddress());
                    requestContext.setMacList(AppUtils.getMacAddressList());
                    TDUtils.onEvent("profit&loss_stop", "confirm");
                    getPresenter().request(requestContext);
                }
                break;
            case R.id.btn_profit_sub:
                // Each step shifts the price by mTradesBean.priceStep, which onData replaces with
                // the server value; for example, 3500 with a step of 1 becomes 3501 on add.
                // setProfitView(true) then writes the value back to the field and recomputes the
                // hint.
                mProfitPrice = String.valueOf(ArithUtils.sub(mProfitPrice, mTradesBean.priceStep));
                setProfitView(true);
                break;
            case R.id.btn_profit_add:
                mProfitPrice = String.valueOf(ArithUtils.add(mProfitPrice, mTradesBean.priceStep));
                setProfitView(true);
                break;
            case R.id.btn_loss_sub:
                mLossPrice = String.valueOf(ArithUtils.sub(mLossPrice, mTradesBean.priceStep));
                setLossView(true);
                break;
            case R.id.btn_loss_add:
                mLossPrice = String.valueOf(ArithUtils.add(mLossPrice, mTradesBean.priceStep));
                setLossView(true);
                break;
            case R.id.iv_dialog_help:
                // The help text is the statement that onData stored as the icon's tag; with no tag
                // the click does nothing.
                String tag = (String) v.getTag();
                if (!TextUtils.isEmpty(tag)) {
                    View bubbleView = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_bubble, null);
                    //父view的中心X点距离popWindow左边缘的距离
                    BubbleLayout bubbleLayout = bubbleView.findViewById(R.id.bubble_layout);
                    bubbleLayout.setOffsetView(v);
                    TextView tvBubble = bubbleView.findViewById(R.id.tv_bubble);
                    tvBubble.setText(tag);
                    CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                            .setView(bubbleView)
                            .setFocusable(true)
                            .setOutsideTouchable(true)
                            .create();
                    // Shows the bubble horizontally centered in the window holding v, offset down
                    // by the icon's bottom edge plus 20 px.
                    popWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, v.getBottom() + 20);
                }
                break;
        }
    }

    /**
     * Applies server data for the position: it copies priceStep and lots into mTradesBean, labels
     * the step buttons with the step and seeds both prices. It then selects the default order
     * types, where only 1 and 2 change the radios, and sets each checkbox from isStopProfit or
     * isStopLoss.
     */
    public void onData(TradesBean tradesBean) {
        ivDialogHelp.setVisibility(View.VISIBLE);
        ivDialogHelp.setTag(tradesBean.statement);
        mTradesBean.priceStep = tradesBean.priceStep;
        mTradesBean.lots = tradesBean.lots;
        btnProfitSub.setText(tradesBean.priceStep);
        btnProfitAdd.setText(tradesBean.priceStep);
        btnLossSub.setText(tradesBean.priceStep);
        btnLossAdd.setText(tradesBean.priceStep);
        // A stored price that is empty or "0" falls back to the latest price; for example,
        // stopProfitPx "0" with lastPx 3500 gives mProfitPrice 3500.
        mProfitPrice = TextUtils.isEmpty(tradesBean.stopProfitPx) || TextUtils.equals(tradesBean.stopProfitPx, "0") ? mTradesBean.lastPx : tradesBean.stopProfitPx;
        mLossPrice = TextUtils.isEmpty(tradesBean.stopLossPx) || TextUtils.equals(tradesBean.stopLossPx, "0") ? mTradesBean.lastPx : tradesBean.stopLossPx;

        ELogUtils.e("止盈止损=" + tradesBean.stopProfitDefaultType + "||" + tradesBean.stopLossDefaultType);
        if (tradesBean.stopProfitDefaultType == 1) {
            radioGroupProfit.check(R.id.radio_profit_bazaar);
        } else if (tradesBean.stopProfitDefaultType == 2) {
            radioGroupProfit.check(R.id.radio_profit_opponent);
        }
        // setChecked notifies its listener only when the state changes, so setProfitView is also
        // called directly to apply the state in every case.
        cbSetProfit.setChecked(tradesBean.isStopProfit());
        setProfitView(tradesBean.isStopProfit());

        if (tradesBean.stopLossDefaultType == 1) {
            radioGroupLoss.check(R.id.radio_loss_bazaar);
        } else if (tradesBean.stopLossDefaultType == 2) {
            radioGroupLoss.check(R.id.radio_loss_opponent);
        }
        cbSetLoss.setChecked(tradesBean.isStopLoss());
        setLossView(tradesBean.isStopLoss());
    }

    /**
     * Computes the profit/loss amount shown in the hints: (stopPrice − avgPx) × lots when posSide
     * is 1, and (avgPx − stopPrice) × lots otherwise. For example, posSide 2, avgPx 3500, a stop
     * of 3480 and lots 5 give 100.
     */
    private Double getStopPrice(String stopPrice) {
        if (mTradesBean.posSide == 1) {
            return ArithUtils.mul(ArithUtils.sub(stopPrice, mTradesBean.avgPx), Double.valueOf(mTradesBean.lots));
        } else {
            return ArithUtils.mul(ArithUtils.sub(mTradesBean.avgPx, stopPrice), Double.valueOf(mTradesBean.lots));
        }
    }

    /**
     * Handles bus messages with code 99 carrying a QuoteFuturesData. It replaces
     * mTradesBean.lastPx, so the next confirm compares against the newest price, and refreshes the
     * latest-price label in the current skin color.
     */
    @Subscribe(code = 99)
    public void onRxBusEvent(Message message) {
        switch (message.getCode()) {
            case 99: {
                QuoteFuturesData quoteFuturesData = (QuoteFuturesData) message.getObject();
                mTradesBean.lastPx = QuoteUtils.getValue(quoteFuturesData.getLastPx());
                tvNewsPrice.setText(StringUtils.spannableStringColor("最新   " + mTradesBean.lastPx,
                        mTradesBean.lastPx, ContextCompat.getColor(getContext(), SkinUtils.isLightSkin() ? R.color.colorPrimary : R.color.color_c5)));
            }
            break;
        }
    }

    /**
     * Sends the unsubscribe matching the subscribe in onCreateDialog, behind the same null check
     * on mTradesBean.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTradesBean != null) {
            AsyncSocketService.sendPackage(getActivity().getApplicationContext(), SocketDataParseManager.requestUnsubscribeData(SocketDataParseManager.QUOTE_DETAILS_TYPE, mTradesBean.contractID));
        }
    }
}
