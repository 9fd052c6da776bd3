/*
 * Lists futures brokers with icon, name and description, in one of two modes fixed at construction
 * by index. In mode 0 an arrow shows for online brokers. In any other mode an account area shows
 * for online brokers, and the open-account and call buttons are registered as child clicks.
 */
package com.zentalia.futures.model.trades.adapter;

import android.widget.ImageView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.library.widget.glide.GlideImageLoader;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class FuturesFirmAdapter extends BaseQuickAdapter<FuturesFirmBean, BaseViewHolder> {
    /**
     * Fixed for the adapter's lifetime; 0 picks the arrow mode and any other value the account
     * mode.
     */
    private int index;

    public FuturesFirmAdapter( int index) {
        super(R.layout.item_futures_firm);
        this.index = index;
    }

    @Override
    protected void convert(BaseViewHolder helper, FuturesFirmBean item) {
        GlideImageLoader.glideLoad(mContext, item.ico, (ImageView) helper.getView(R.id.iv_futures_icon));
        helper.setText(R.id.iv_futures_name, item.brokerName);
        helper.setText(R.id.iv_futures_desc, item.desc);
        if (index == 0) {
            helper.setVisible(R.id.iv_futures_arrow, item.isOnline());
        } else {
            helper.setVisible(R.id.view_account, item.isOnline());
            helper.addOnClickListener(R.id.btn_open_account);
            helper.addOnClickListener(R.id.btn_call_up);
        }
    }
}
