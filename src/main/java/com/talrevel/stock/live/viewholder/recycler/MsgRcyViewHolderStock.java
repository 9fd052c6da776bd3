/*
 * Holds the views of a stock card message, looked up from the chat_msg_stock_rmd_item layout: two
 * text lines, a "more" label, fields for name, code, price and change, two dividers, a table and
 * an image. Binding sets nothing on them, so they keep what the layout defines, and both the
 * bubble and head image flags return true.
 */
package com.talrevel.stock.live.viewholder.recycler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talrevel.stock.live.R;

public class MsgRcyViewHolderStock extends ChatMsgRcyWrapViewHolderBase320 {

    private TextView text1;
    private TextView text2;
    private TextView moreTv;

    private TextView stockName;
    private TextView stockCode;
    private TextView stockPrice;
    private TextView upDown;

    private View divider1;
    private View divider2;

    private TableLayout itemLayout;

    private ImageView img1;

    public MsgRcyViewHolderStock(Context context) {
        super(context);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_msg_stock_rmd_item;
    }

    /**
     * Runs once per inflation. Each cast requires the id in the layout to be the matching widget
     * type: TextView, TableLayout or ImageView.
     */
    @Override
    protected void inflateContentView() {

        text1 = (TextView) findView(R.id.text1);
        text2 = (TextView)findView(R.id.text2);
        moreTv = (TextView)findView(R.id.moreTv);

        stockName = (TextView)findView(R.id.stockName);
        stockCode = (TextView)findView(R.id.stockCode);
        stockPrice = (TextView)findView(R.id.stockPrice);
        upDown = (TextView)findView(R.id.upDown);

        divider1 = findView(R.id.divider1);
        divider2 = findView(R.id.divider2);

        itemLayout = (TableLayout) findView(R.id.itemLayout);

        img1 = (ImageView) findView(R.id.img1);
    }

    @Override
    protected void bindContentView() {
    }

    protected void layoutDirection() {

    }

    @Override
    protected boolean isShowBubble() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return true;
    }
}
