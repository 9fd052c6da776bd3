/*
 * Binds the hot-search ranking: each row shows a rank badge and the contract name. The badge
 * number and its colors come from the row's layout position, and the divider decoration asks this
 * adapter which positions should draw no divider.
 */
package com.zentalia.futures.model.market.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.recyclerview.divider.FlexibleDividerDecoration;

/**
 * 行情搜索界面的热门搜索适配器
 */
public class SearchHotAdapter extends BaseQuickAdapter<MarketBean, BaseViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    private final boolean isLightSkin = SkinUtils.isLightSkin();

    public SearchHotAdapter() {
        super(R.layout.item_search_hot);
    }

    @Override
    protected void convert(BaseViewHolder holder, MarketBean item) {
        // The badge shows the raw layout position, not a zero-based index, so the row at position
        // 1 reads "1" and gets the first highlight color.
        holder.setBackgroundColor(R.id.tv_search_hot_index, getColor(holder.getLayoutPosition()));
        holder.setText(R.id.tv_search_hot_index, String.format("%s", holder.getLayoutPosition()));
        holder.setText(R.id.tv_search_hot_name, item.contractName);
        // Dark text is used only for positions above 3 in the light skin; the top three, and every
        // row in the dark skin, use color_c5.
        holder.setTextColor(R.id.tv_search_hot_index, ContextCompat.getColor(mContext, holder.getLayoutPosition() > 3 && isLightSkin ? R.color.color_4b4e56 : R.color.color_c5));
    }

    /**
     * Positions 1, 2 and 3 each get their own highlight color; any other position, including 0,
     * gets the plain skin background.
     */
    private int getColor(int index) {
        switch (index) {
            case 1:
                return ContextCompat.getColor(mContext, R.color.color_c99);
            case 2:
                return ContextCompat.getColor(mContext, R.color.color_c999);
            case 3:
                return ContextCompat.getColor(mContext, R.color.color_c9);
            default:
                return ContextCompat.getColor(mContext, isLightSkin ? R.color.color_f4f5f7 : R.color.color_c3);
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Only position 0, or a negative position, hides its divider; every later row draws one.
        if (position < 1) {
            return true;
        } else {
            return false;
        }
    }
}
