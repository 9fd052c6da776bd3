/*
 * Lists CounterApiBean gateways with their name, delay text and status icon. The row whose api
 * name equals isSelectName is marked with colour c9 and a checked icon. setIndex swaps the
 * selected name and rebinds every row. Taps on the select button reach the caller through the
 * child-click listener.
 */
package com.zentalia.futures.model.trades.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.CounterApiBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * 选择交易网关
 */
public class TradesSelectGateWayAdapter extends BaseQuickAdapter<CounterApiBean, BaseViewHolder> {
    /**
     * Compared with TextUtils.equals, so a null selected name matches only a bean whose api name
     * is also null.
     */
    private String isSelectName;
    private int index;

    public TradesSelectGateWayAdapter(List<CounterApiBean> list, String isSelectName) {
        super(R.layout.item_trades_select_gateway, list);
        this.isSelectName = isSelectName;
    }

    @Override
    protected void convert(BaseViewHolder helper, CounterApiBean item) {
        ELogUtils.e("dddd" + helper.getAdapterPosition() + "|" + helper.getLayoutPosition());
        helper.addOnClickListener(R.id.btn_target_select);
        TextView tvApiName = helper.getView(R.id.tv_apiaddress_name);
        TextView tvDelayTime = helper.getView(R.id.tv_apiaddress_delay);
        // Both branches set the text colour. Without this, a recycled row could keep c9 from a
        // previously selected entry. Unselected rows get their colour through a text appearance
        // style.
        if (TextUtils.equals(isSelectName, item.getApiName())) {
            tvApiName.setTextColor(ContextCompat.getColor(mContext, R.color.color_c9));
            tvDelayTime.setTextColor(ContextCompat.getColor(mContext, R.color.color_c9));
        } else {
            tvApiName.setTextAppearance(mContext, R.style.style_color_f3f3f3_1f222d);
            tvDelayTime.setTextAppearance(mContext, R.style.style_color_f3f3f3_1f222d);
        }
        helper.setText(R.id.tv_apiaddress_name, item.getApiName());
        // The check is strictly greater than 999, so "999" itself is shown as is.
        try {
            // An empty delay shows "--", and anything above 999 shows ">999", for example "1200".
            // A delay that is not a number also shows "--".
            helper.setText(R.id.tv_apiaddress_delay,
                    TextUtils.isEmpty(item.getDelayTime()) ?
                            "--" :
                            Integer.parseInt(item.getDelayTime()) > 999 ? ">999" : item.getDelayTime()
            );
        } catch (Exception ignored) {
            helper.setText(R.id.tv_apiaddress_delay, "--");
        }

        // The status icon is derived from the raw delay string, not from the "--" or ">999" text
        // shown beside it.
        helper.setImageResource(R.id.iv_apiaddress_status, QuoteUtils.getAddresStatus(item.getDelayTime()));
        helper.setImageResource(
                R.id.btn_target_select,
                TextUtils.equals(isSelectName, item.getApiName()) ?
                        R.drawable.ic_choose_selected :
                        R.drawable.ic_choose_norm
        );
    }

    /**
     * Takes a gateway name, not a position. It replaces the selection and redraws every row with
     * notifyDataSetChanged.
     */
    public void setIndex(String isSelectName) {
        this.isSelectName = isSelectName;
        notifyDataSetChanged();
    }
}
