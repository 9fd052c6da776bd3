/*
 * Lists warnings by contract name and symbol, hiding the divider under the last row.
 */
package com.zentalia.futures.model.mine.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.SmartWarningBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class SmartWarningAdapter extends BaseQuickAdapter<SmartWarningBean, BaseViewHolder> {
    public SmartWarningAdapter() {
        super(R.layout.item_smart_warning);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartWarningBean item) {
        helper.setText(R.id.tvName, item.getContractName())
                .setText(R.id.tvSymbol, item.getSymbol());
        // With 3 items, positions 0 and 1 show the line. Position 2 equals 3 - 1, so its line is
        // hidden.
        helper.setVisible(R.id.line, helper.getAdapterPosition() != getItemCount() - 1);
    }
}
