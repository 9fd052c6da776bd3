/*
 * Binds saved search entries into chip-like rows that show what the user typed, with background
 * and text colors picked for the light or dark skin. When a row sits in a Flexbox layout, it is
 * aligned to the start of its flex line so each chip keeps its own height.
 */
package com.zentalia.futures.model.market.adapter;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.SearchBean;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

/**
 * 行情搜索界面的搜索历史适配器
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {
    /**
     * The skin is read once, when the adapter is built, so a later skin switch shows only in a
     * newly created adapter.
     */
    private final boolean isLightSkin = SkinUtils.isLightSkin();

    public SearchHistoryAdapter() {
        super(R.layout.item_search_history);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchBean item) {
        holder.setText(R.id.tv_search_history_name, item.userInput);
        ViewGroup.LayoutParams params = holder.getView(R.id.view_item).getLayoutParams();

        holder.setBackgroundColor(R.id.tv_search_history_name, ContextCompat.getColor(mContext, isLightSkin ? R.color.color_f4f5f7 : R.color.color_c3));
        holder.setTextColor(R.id.tv_search_history_name, ContextCompat.getColor(mContext, isLightSkin ? R.color.color_4b4e56 : R.color.color_c5));

        if (params instanceof FlexboxLayoutManager.LayoutParams) {
            ((FlexboxLayoutManager.LayoutParams) params).setAlignSelf(AlignItems.FLEX_START);
        }
    }
}
