/*
 * Fills each search result row with exchange short name, main-contract label, contract name and
 * symbol, hiding the two labels when they have no text. The option button is shown unless the
 * future type is "4" or "5". Its text, text color and stroke color all come from OptionManager,
 * keyed on whether the item is already a user stock, and its clicks go to the adapter's child
 * click listener.
 */
package com.zentalia.futures.model.market.adapter;

import android.text.TextUtils;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.SearchBean;
import com.zentalia.futures.data.manager.OptionManager;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.round.RoundTextView;

/**
 * 行情搜索界面的搜索结果适配器
 */
public class SearchResultsAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {


    public SearchResultsAdapter() {
        super(R.layout.item_search_results);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchBean item) {
        holder.setText(R.id.tv_futures_type, item.exShort);
        holder.setText(R.id.tv_futures_main, item.mainContract);
        holder.setText(R.id.tv_futures_name, item.contractName);
        holder.setText(R.id.tv_futures_code, item.symbol);

        // A null label counts as empty, so both labels are hidden for null or "" text.
        holder.setInvisible(R.id.tv_futures_main, (item.mainContract != null ? item.mainContract.isEmpty() : true));
        holder.setInvisible(R.id.tv_futures_type, (item.exShort != null ? item.exShort.isEmpty() : true));

        // Type "4" or "5" hides the button; a null futureType matches neither, so the button stays
        // shown.
        holder.setVisible(R.id.btn_search_option, !TextUtils.equals("4", item.futureType) && !TextUtils.equals("5", item.futureType));

        // Any exception from the color lookup is dropped, so the option button below is still set
        // up.
        try {
            // Only the labels "连" and "指" get the highlight background; other labels get the
            // layout's color_c9 back.
            if (item.mainContract != null && (item.mainContract.equals("连") || item.mainContract.equals("指"))) {
                holder.setBackgroundColor(R.id.tv_futures_main, AppContext.getContext().getResources().getColor(R.color.color_f3ad00));
            } else {
                holder.setBackgroundColor(R.id.tv_futures_main, AppContext.getContext().getResources().getColor(R.color.color_c9));
            }
        }catch (Exception ignored){

        }

        // Text and text color use the same user-stock flag as the stroke color below, so the three
        // stay in step.
        holder.setText(R.id.btn_search_option, OptionManager.getOptionText(item.isUserStock()));
        holder.setTextColor(R.id.btn_search_option, OptionManager.getOptionColor(item.isUserStock()));
        holder.addOnClickListener(R.id.btn_search_option);

        RoundTextView roundTextView = (RoundTextView) holder.getView(R.id.btn_search_option);
        roundTextView.getDelegate().setStrokeColor(OptionManager.getOptionColor(item.isUserStock()));


    }
}
