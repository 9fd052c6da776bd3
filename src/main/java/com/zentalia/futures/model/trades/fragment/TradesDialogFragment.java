/*
 * show packs the type and the position bean into the arguments, sets the listener directly as a
 * field, and shows the dialog. onCreateDialog then builds a MaterialDialog around a custom view.
 * The quantity field starts at the closable volume, and the minus and plus buttons clamp it. The
 * OK button checks the quantity against that maximum, dismisses the dialog, and calls the listener
 * with the quantity and 1 for market or 2 for rival price. Because the listener is not an
 * argument, a dialog recreated by the system has a null listener, and OK then only dismisses.
 */
package com.zentalia.futures.model.trades.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.ToastUtils;

/**
 * 持仓的反手（type 1）与快速平仓（type 2）确认框：选手数（1 到可平手数）和价格类型（市价 1 / 对手价 2），
 * 确定后交给 BackHandDialogListener。快速平仓默认用持仓的 quickOrderType。
 */
public class TradesDialogFragment extends DialogFragment {

    public interface BackHandDialogListener {
        void onClickSure(int quantity, int orderType);
    }

    private BackHandDialogListener listener;

    public static void show(int type, FragmentManager fragmentManager, TradesBean tradesBean, BackHandDialogListener listener) {
        TradesDialogFragment dialogFragment = new TradesDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("tradesBean", tradesBean);
        dialogFragment.setArguments(bundle);
        dialogFragment.listener = listener;
        dialogFragment.show(fragmentManager, "TRADES_DIALOG");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to 2, quick close, when the argument is missing.
        final int type = getArguments().getInt("type", 2);
        final TradesBean bean = (TradesBean) getArguments().getSerializable("tradesBean");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_trades_dialog, null);
        final EditText etQuantity = view.findViewById(R.id.et_quantity);
        final RadioGroup radioGroup = view.findViewById(R.id.radio_group_order_type);
        TextView tvPositionSide = view.findViewById(R.id.tv_position_side);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(type == 1 ? "反手" : "快速平仓");
        ((TextView) view.findViewById(R.id.tv_future_name)).setText(bean.name);
        tvPositionSide.setText(QuoteUtils.getOrderSide(bean.posSide));
        tvPositionSide.setBackgroundColor(QuoteUtils.getOrderSideColor(bean.posSide));
        ((TextView) view.findViewById(R.id.tv_average_price)).setText("均价 " + bean.avgPx);
        ((TextView) view.findViewById(R.id.tv_quantity)).setText("可平 " + bean.canCloseVol + " 手");
        ((TextView) view.findViewById(R.id.tv_dialog_tip)).setText(type == 1
                ? "平掉所选手数后，以相同手数反向开仓" : "按所选价格类型平掉所选手数");
        // An empty canCloseVol gives max 0, and then every quantity fails the OK check. A value
        // that is not an integer throws NumberFormatException.
        final int max = TextUtils.isEmpty(bean.canCloseVol) ? 0 : Integer.parseInt(bean.canCloseVol);
        etQuantity.setText(String.valueOf(max));
        // Market price is preselected only for quick close with quickOrderType 1; reverse always
        // starts on rival price.
        radioGroup.check(type == 2 && bean.quickOrderType == 1 ? R.id.rb_order_market : R.id.rb_order_rival);
        // Minus never goes below 1. From 1 it stays at 1, and from an empty field quantity is 0,
        // so max(1, -1) also gives 1.
        view.findViewById(R.id.btn_sum_sub).setOnClickListener(v -> etQuantity.setText(String.valueOf(Math.max(1, quantity(etQuantity) - 1))));
        // Plus never exceeds max. With max 5, a field showing 5, or a typed 8, becomes 5.
        view.findViewById(R.id.btn_sum_add).setOnClickListener(v -> etQuantity.setText(String.valueOf(Math.min(max, quantity(etQuantity) + 1))));
        view.findViewById(R.id.btn_dialog_cancle).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_dialog_ok).setOnClickListener(v -> {
            int quantity = quantity(etQuantity);
            // Typed input can be 0 or above max, so the range is checked again here. With max 3,
            // entering 4 shows the toast and keeps the dialog open.
            if (quantity <= 0 || quantity > max) {
                ToastUtils.failToast("手数须在 1 到 " + max + " 之间");
                return;
            }
            // Dismissed before the callback, so the listener runs while the dialog is already
            // closing.
            dismiss();
            if (listener != null) {
                // Any checked id other than the market button maps to 2, rival price.
                listener.onClickSure(quantity, radioGroup.getCheckedRadioButtonId() == R.id.rb_order_market ? 1 : 2);
            }
        });
        return new MaterialDialog.Builder(getContext()).customView(view, false).build();
    }

    private static int quantity(EditText editText) {
        String text = editText.getText().toString().trim();
        // Empty or whitespace-only text counts as 0; text that is not an integer throws
        // NumberFormatException.
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }
}
