/*
 * Shows one strategy-signal dialog for a LiveStrategyData record and turns its buttons into
 * navigation. show() reuses a dialog already attached under a fixed tag and pushes the new record
 * into it through onData, so a second dialog is never stacked. onCreateDialog binds the layout,
 * reads the record from the arguments and fills the views through the same onData. The trade
 * button picks a price, then either starts the floating signal service and the order screen at
 * once, or waits for FloatPermissionManager to call confirmResult. On an unconfirmed result,
 * confirmResult opens the order screen with the price stored by that earlier click.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.LiveStrategyData;
import com.zentalia.futures.data.bean.StrategySingnalBean;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.strategy.FloatingViewService;
import com.zentalia.futures.model.trades.activity.TradesOrderActivity;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.widgets.floatingview.permission.FloatPermissionManager;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.view.BaseDialogFragment;

public class StrategyDialogFragment extends BaseDialogFragment implements FloatPermissionManager.OnConfirmResult {

    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_strategy_time)
    TextView tvDialogStrategyTime;
    @BindView(R.id.tv_dialog_strategy_info)
    TextView tvDialogStrategyInfo;
    @BindView(R.id.btn_strategy_trade)
    TextView btnStrategyTrade;
    @BindView(R.id.view_layout)
    View viewlayout;
    @BindView(R.id.tv_dialog_strategy_contract)
    TextView tvDialogStrategyContract;
    @BindView(R.id.tv_dialog_strategy_offset)
    TextView tvDialogStrategyOffset;
    @BindView(R.id.tv_dialog_strategy_side)
    TextView tvDialogStrategySide;
    @BindView(R.id.tv_dialog_strategy_side1)
    TextView tvDialogStrategySide1;
    @BindView(R.id.tv_dialog_strategy_price1)
    TextView tvDialogStrategyPrice1;
    @BindView(R.id.tv_dialog_strategy_price2)
    TextView tvDialogStrategyPrice2;
    @BindView(R.id.tv_dialog_strategy_price3)
    TextView tvDialogStrategyPrice3;

    /**
     * Replaced on every onData call, so the click handlers always act on the record currently on
     * screen.
     */
    private LiveStrategyData liveStrategyData;
    /**
     * Set only by the trade-button branch of onClick; confirmResult reads it, so that click has to
     * run before a permission result arrives.
     */
    private String price;

    /**
     * The tag lookup keeps one dialog per manager. A new instance carries the record under the
     * "liveStrategyData" key, the same key onCreateDialog reads back.
     */
    public static void show(FragmentManager fragmentManager, LiveStrategyData liveStrategyData) {
        StrategyDialogFragment dialogFragment = (StrategyDialogFragment) fragmentManager.findFragmentByTag("[STRATEGY_DIALOG]");
        if (dialogFragment == null) {
            dialogFragment = new StrategyDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("liveStrategyData", liveStrategyData);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(fragmentManager, "[STRATEGY_DIALOG]");
        } else {
            dialogFragment.onData(liveStrategyData);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_strategy, null);
        // Binding has to happen before onData below, because onData writes straight into the bound
        // TextViews; the binder is kept in unbinder.
        unbinder = ButterKnife.bind(this, view);
        liveStrategyData = getArguments().getParcelable("liveStrategyData");
        Dialog dialog = new MaterialDialog.Builder(getContext()).customView(view, false)
                .build();
        // Registers this fragment with the shared FloatPermissionManager instance, so its
        // permission outcome reaches confirmResult.
        FloatPermissionManager.getInstance().setOnConfirmResult(this);
        onData(liveStrategyData);
        return dialog;
    }

    /**
     * msgType "100" is the quantitative case and "101" the teacher case; any other value updates
     * only the title and contract, leaving the remaining views as they were. Offset and longShort
     * go through Integer.parseInt, so a non-numeric value throws NumberFormatException. Each
     * branch sets the visibility of both side views and of price3 explicitly, because a reused
     * dialog may still show the layout of the other branch.
     */
    private void onData(LiveStrategyData liveStrategyData) {
        this.liveStrategyData = liveStrategyData;
        tvDialogTitle.setText(liveStrategyData.getStrategyName());
        tvDialogStrategyContract.setText(liveStrategyData.getName());
        if (liveStrategyData.getMsgType().equals("100")) { //量化策略
            tvDialogStrategyOffset.setText(QuoteUtils.getOffset(Integer.parseInt(liveStrategyData.getOffset())));
            // Offset "1" is the opening layout: the side goes in tvDialogStrategySide, price1
            // shows the open price and price2 the position change. For example, lastPos 2 and
            // nowPos 5 render as "2 ⟶ 5": both numbers are coloured color_c5 and the arrow is
            // passed with the flower_arrow drawable.
            if (liveStrategyData.getOffset().equals("1")) {
                tvDialogStrategySide1.setVisibility(View.GONE);
                tvDialogStrategySide.setVisibility(View.VISIBLE);
                tvDialogStrategySide.setText(QuoteUtils.getOrderSide(Integer.parseInt(liveStrategyData.getLongShort())));
                tvDialogStrategySide.setBackgroundColor(QuoteUtils.getOrderSideColor(Integer.parseInt(liveStrategyData.getLongShort())));
                tvDialogStrategyPrice1.setText(String.format("开仓点位：%s", liveStrategyData.getOpenPrice()));
                SpannableStringBuilder builder = new SpannableStringBuilder().append("仓位变化：")
                        .append(StringUtils.spannableStringColor(liveStrategyData.getLastPos(), ContextCompat.getColor(getContext(), R.color.color_c5)))
                        .append("  ").append(StringUtils.spannableStringImg("⟶", ContextCompat.getDrawable(getContext(), R.mipmap.flower_arrow)))
                        .append("  ").append(StringUtils.spannableStringColor(liveStrategyData.getNowPos(), ContextCompat.getColor(getContext(), R.color.color_c5)));
                tvDialogStrategyPrice2.setText(builder);
                tvDialogStrategyPrice3.setVisibility(View.GONE);
            } else {
                tvDialogStrategySide.setVisibility(View.GONE);
                tvDialogStrategySide1.setVisibility(View.VISIBLE);
                tvDialogStrategySide1.setText(QuoteUtils.getOrderSide(Integer.parseInt(liveStrategyData.getLongShort())));
                tvDialogStrategySide1.setBackgroundColor(QuoteUtils.getOrderSideColor(Integer.parseInt(liveStrategyData.getLongShort())));
                tvDialogStrategyPrice1.setText(String.format("平仓点位：%s", liveStrategyData.getPrice()));
                tvDialogStrategyPrice2.setText(String.format("成本价：%s", liveStrategyData.getOpenPrice()));
                SpannableStringBuilder builder = new SpannableStringBuilder().append("仓位变化：").append(StringUtils.spannableStringColor(liveStrategyData.getLastPos(), ContextCompat.getColor(getContext(), R.color.color_c5)))
                        .append("  ").append(StringUtils.spannableStringImg("⟶", ContextCompat.getDrawable(getContext(), R.mipmap.flower_arrow)))
                        .append("  ").append(StringUtils.spannableStringColor(liveStrategyData.getNowPos(), ContextCompat.getColor(getContext(), R.color.color_c5)));
                tvDialogStrategyPrice3.setText(builder);
                tvDialogStrategyPrice3.setVisibility(View.VISIBLE);
            }
        } else if (liveStrategyData.getMsgType().equals("101")) { //老师策略
            tvDialogStrategyOffset.setText(QuoteUtils.getTeacherOffset(Integer.parseInt(liveStrategyData.getOffset())));
            // For teacher signals, offset "2" shows close and open prices with price3 hidden. Any
            // other offset shows the open price with take-profit and stop-loss suggestions in
            // price2 and price3.
            if (liveStrategyData.getOffset().equals("2")) {
                tvDialogStrategySide.setVisibility(View.GONE);
                tvDialogStrategySide1.setVisibility(View.VISIBLE);
                tvDialogStrategySide1.setText(QuoteUtils.getOrderSide(Integer.parseInt(liveStrategyData.getLongShort())));
                tvDialogStrategySide1.setBackgroundColor(QuoteUtils.getOrderSideColor(Integer.parseInt(liveStrategyData.getLongShort())));
                tvDialogStrategyPrice1.setText(String.format("平仓点位：%s", liveStrategyData.getClosePrice()));
                tvDialogStrategyPrice2.setText(String.format("开仓点位：%s", liveStrategyData.getOpenPrice()));
                tvDialogStrategyPrice3.setVisibility(View.GONE);
            } else {
                tvDialogStrategySide1.setVisibility(View.GONE);
                tvDialogStrategySide.setVisibility(View.VISIBLE);
                tvDialogStrategySide.setText(QuoteUtils.getOrderSide(Integer.parseInt(liveStrategyData.getLongShort())));
                tvDialogStrategySide.setBackgroundColor(QuoteUtils.getOrderSideColor(Integer.parseInt(liveStrategyData.getLongShort())));
                tvDialogStrategyPrice1.setText(String.format("开仓点位：%s", liveStrategyData.getOpenPrice()));
                tvDialogStrategyPrice2.setText(String.format("止盈建议：%s", liveStrategyData.getLimitProfitPx()));
                tvDialogStrategyPrice3.setVisibility(View.VISIBLE);
                tvDialogStrategyPrice3.setText(String.format("止损建议：%s", liveStrategyData.getLimitLosePx()));
            }
        }

    }

    @OnClick({R.id.btn_strategy_trade, R.id.btn_strategy_quote, R.id.iv_dialog_close, R.id.btn_strategy_minimum})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_strategy_trade:
                // Price choice: offset "1" uses the open price for either type. Otherwise
                // quantitative signals use getPrice and all others use getClosePrice; e.g. msgType
                // "101" with offset "2" yields the close price.
                if (liveStrategyData.getOffset().equals("1")) {
                    price = liveStrategyData.getOpenPrice();
                } else if (liveStrategyData.getMsgType().equals("100")) { //量化策略
                    price = liveStrategyData.getPrice();
                } else {
                        price = liveStrategyData.getClosePrice();
                }
                // When applyFloatWindow returns false, nothing more happens in this click; the
                // order screen is then opened only by confirmResult.
                if (FloatPermissionManager.getInstance().applyFloatWindow(view.getContext())) {
                    StrategySingnalBean singnalBean = new StrategySingnalBean();
                    singnalBean.name = liveStrategyData.getName();
                    singnalBean.longShort = Integer.parseInt(liveStrategyData.getLongShort());
                    singnalBean.openClose = Integer.parseInt(liveStrategyData.getOffset());
                    singnalBean.openPrice = liveStrategyData.getOpenPrice();
                    // strategyType is 1 for quantitative and 99 for teacher signals. Any other
                    // msgType leaves the bean's type and close-side fields at their defaults.
                    if (liveStrategyData.getMsgType().equals("100")) { //量化策略
                        singnalBean.strategyType = 1;
                        singnalBean.closePrice = liveStrategyData.getPrice();
                        singnalBean.nowPos = liveStrategyData.getNowPos();
                        singnalBean.lastPos = liveStrategyData.getLastPos();
                    } else if (liveStrategyData.getMsgType().equals("101")) {//老师策略
                        singnalBean.strategyType = 99;
                        singnalBean.closePrice = liveStrategyData.getClosePrice();
                        singnalBean.limitProfitPx = liveStrategyData.getLimitProfitPx();
                        singnalBean.limitLossPx = liveStrategyData.getLimitLosePx();
                    }
                    // Starts the floating signal view before opening the order screen at the
                    // chosen price, then closes the dialog.
                    FloatingViewService.start(getActivity(), singnalBean);
                    TradesOrderActivity.start(getActivity(), liveStrategyData.getContractID(), liveStrategyData.getSymbol(), price);
                    dismiss();
                }
                break;
            case R.id.iv_dialog_close:
                dismiss();
                break;
            // Opens the market detail screen for the same contract and symbol, and closes the
            // dialog.
            case R.id.btn_strategy_quote:
                MarketInfoActivity.start(view.getContext(), liveStrategyData.getContractID(), liveStrategyData.getSymbol());
                dismiss();
                break;
            // The minimise button only dismisses, exactly like the close icon.
            case R.id.btn_strategy_minimum:
                dismiss();
                break;
        }
    }


    /**
     * Acts only when the result is not confirmed: it opens the order screen without the floating
     * view, using the price saved by the trade click. A confirmed result does nothing here.
     */
    @Override
    public void confirmResult(boolean confirmed) {
        if (!confirmed) {
            TradesOrderActivity.start(getActivity(), liveStrategyData.getContractID(), liveStrategyData.getSymbol(), price);
            dismiss();
        }
    }
}
