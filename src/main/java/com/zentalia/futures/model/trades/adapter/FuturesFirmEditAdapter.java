/*
 * Shows draggable broker rows for an editing list, each with a checkbox and a to-top button, and
 * reports checkbox changes to an optional listener. Tapping the wider view_check area toggles the
 * checkbox, which fires the same checked-change callback as tapping the box itself. Either path
 * reaches the listener with the row's index in the data list.
 */
package com.zentalia.futures.model.trades.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseItemDraggableAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class FuturesFirmEditAdapter extends BaseItemDraggableAdapter<FuturesFirmBean, BaseViewHolder> {
    private OnItemCheckedChangeListener onItemCheckedChangeListener;

    public FuturesFirmEditAdapter(List<FuturesFirmBean> data) {
        super(R.layout.item_option_edit, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, FuturesFirmBean item) {
        helper.setText(R.id.tv_option_name, item.brokerName);
        helper.setText(R.id.tv_option_code, item.accountID);
        // The box state is restored from item.isChecked on each bind, so a user toggle survives a
        // rebind only if the listener updates the item.
        helper.setChecked(R.id.cb_option_check, item.isChecked());
        helper.addOnClickListener(R.id.btn_option_top);
        helper.setOnClickListener(R.id.view_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the box through helper.setChecked triggers the checked-change listener
                // set below, which reports the change.
                AppCompatCheckBox checkBox = helper.getView(R.id.cb_option_check);
                if (checkBox.isChecked()) {
                    helper.setChecked(R.id.cb_option_check, false);
                } else {
                    helper.setChecked(R.id.cb_option_check, true);
                }
            }
        });
        helper.setOnCheckedChangeListener(R.id.cb_option_check, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (null != onItemCheckedChangeListener) {
                    // Subtracting the header count turns the layout position into a data-list
                    // index. With one header, the first data row sits at layout position 1 and is
                    // reported as 0.
                    onItemCheckedChangeListener.onCheckedChanged(isChecked,
                            helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener listener) {
        onItemCheckedChangeListener = listener;
    }

    /**
     * Receives the new checked state and the data-list index of the row that changed.
     */
    public interface OnItemCheckedChangeListener {
        void onCheckedChanged(boolean isChecked, int position);
    }
}
