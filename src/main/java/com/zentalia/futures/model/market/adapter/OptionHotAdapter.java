/*
 * Binds a list of popular option entries, showing each entry's name and tip text.
 */
package com.zentalia.futures.model.market.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class OptionHotAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {

    public OptionHotAdapter() {
        super(R.layout.item_futures_option);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionBean item) {
        // Uses name and tip rather than the contract fields used by the other option adapters.
        helper.setText(R.id.tv_futures_name, item.name);
        helper.setText(R.id.tv_futures_people, item.tip);
    }
}
