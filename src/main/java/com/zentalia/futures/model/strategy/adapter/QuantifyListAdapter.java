/*
 * Binds strategies to item_quantify_list rows. Glide loads the app image, the title and
 * description are set, and marks show subscription and missing permission.
 */
package com.zentalia.futures.model.strategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategyBean;
import com.zentalia.library.widget.glide.GlideImageLoader;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class QuantifyListAdapter extends BaseQuickAdapter<StrategyBean, BaseViewHolder> {

    public QuantifyListAdapter() {
        super(R.layout.item_quantify_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, StrategyBean item) {
        GlideImageLoader.glideLoad(mContext, item.strategyImgApp, (ImageView) holder.getView(R.id.iv_quantify_img));
        holder.setText(R.id.tv_quantify_title, item.strategyName);
        holder.setText(R.id.tv_quantify_info, item.strategyDesc);
        // The subscribed label shows only when isSub() is true. Next, the lock icon is placed at
        // the start of the title only when hasPermission is 0, and passing resource 0 clears it so
        // recycled rows drop the icon.
        holder.setVisible(R.id.tv_quantify_subscibe, item.isSub());
        ((TextView) holder.getView(R.id.tv_quantify_title)).setCompoundDrawablesRelativeWithIntrinsicBounds(item.hasPermission == 0 ? R.mipmap.live_lock : 0, 0, 0, 0);

    }

}
