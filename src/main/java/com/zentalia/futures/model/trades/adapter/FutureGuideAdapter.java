/*
 * Binds guide entries to rows made of a title and a background image that Glide loads
 * asynchronously from imgurl.
 */
package com.zentalia.futures.model.trades.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.FutureGuideBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class FutureGuideAdapter extends BaseQuickAdapter<FutureGuideBean, BaseViewHolder> {

    public FutureGuideAdapter() {
        super(R.layout.item_future_guide);
    }

    @Override
    protected void convert(BaseViewHolder helper, FutureGuideBean item) {
        helper.setText(R.id.tv_guide_title, item.title);
        ImageView imgView = helper.getView(R.id.iv_guide_bg);
        // Loading into a recycled view makes Glide replace that view's pending request, so an
        // earlier row's image does not land in the reused view.
        Glide.with(mContext)
                .load(item.imgurl)
                .into(imgView);
    }
}
