/*
 * Renders order buttons whose price and color depend on btnType, filling in the buy or sell quote
 * set by setBuyPrice and setSellPrice. Binding also writes the shown quote into item.price, so an
 * item carries the quote that was current at its last bind. The owner sets both quotes and rebinds
 * for items to pick up new prices.
 */
package com.zentalia.futures.model.trades.adapter;

import android.support.v4.content.ContextCompat;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.OrderBean;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.round.RoundRelativeLayout;

public class TradesOrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    /**
     * Both quotes stay null until their setters are called.
     */
    private String buyPrice;
    private String sellPrice;

    public TradesOrderAdapter() {
        super(R.layout.item_trades_order_btn);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        helper.setText(R.id.tv_order_Side, item.btnText);
        RoundRelativeLayout roundViewButton = helper.getView(R.id.view_item);
        // Types 1 and 3 take the buy quote with color_c7, and 2 and 4 the sell quote with
        // color_c8. Type 5 picks the quote by orderSide. Types 6 and 8 take the sell quote and 7
        // and 9 the buy quote, both with color_c14 and a position suffix. Any other type leaves
        // the price text and background unchanged.
        switch (item.btnType) {
            case 1:
            case 3: {
                //买价
                item.price = buyPrice;
                helper.setText(R.id.tv_order_price, buyPrice);
                roundViewButton.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_c7));
            }
            break;
            case 2:
            case 4: {
                //卖价
                item.price = sellPrice;
                helper.setText(R.id.tv_order_price, sellPrice);
                roundViewButton.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_c8));
            }
            break;
            case 5: {
                // price side follows the order side
                if (item.orderSide.equals("Buy")) {
                    item.price = buyPrice;
                    helper.setText(R.id.tv_order_price, buyPrice);
                    roundViewButton.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_c7));
                } else {
                    item.price = sellPrice;
                    helper.setText(R.id.tv_order_price, sellPrice);
                    roundViewButton.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_c8));
                }
            }
            break;
            case 6:
            case 8: {
                item.price = sellPrice;
                helper.setText(R.id.tv_order_price, sellPrice);
                // The label becomes btnText, then ≤, then btnPosition and 手, with the ≤ part
                // recolored to color_c5_80. For btnText A and btnPosition 3 the text is A ≤ 3手,
                // and ≤ 3手 is recolored.
                helper.setText(R.id.tv_order_Side, StringUtils.spannableStringColor(String.format("%s ≤ %s手", item.btnText, item.btnPosition),
                        String.format("≤ %s手", item.btnPosition), ContextCompat.getColor(mContext, R.color.color_c5_80)));
                roundViewButton.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_c14));
            }
            break;
            case 7:
            case 9: {
                item.price = buyPrice;
                helper.setText(R.id.tv_order_price, buyPrice);
                helper.setText(R.id.tv_order_Side, StringUtils.spannableStringColor(String.format("%s ≤ %s手", item.btnText, item.btnPosition),
                        String.format("≤ %s手", item.btnPosition), ContextCompat.getColor(mContext, R.color.color_c5_80)));
                roundViewButton.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_c14));
            }
            break;
        }
    }

    /**
     * Only rows bound afterwards see the new quote; items already bound keep their old price until
     * rebound.
     */
    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }
}
