/*
 * Binds a draggable list of contracts being edited, each with name, code, checkbox and a to-top
 * button handled as a child click. A tap on view_check flips the checkbox. Every checkbox change
 * is passed to the registered listener together with the data position.
 */
package com.zentalia.futures.model.market.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseItemDraggableAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class OptionEditAdapter extends BaseItemDraggableAdapter<OptionBean, BaseViewHolder> {

    private OnItemCheckedChangeListener onItemCheckedChangeListener;

    public OptionEditAdapter(List<OptionBean> data) {
        super(R.layout.item_option_edit, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, OptionBean item) {
        helper.setText(R.id.tv_option_name, item.contractName);
        helper.setText(R.id.tv_option_code, item.symbol);
        // The checkbox is set from the bean, but the change listener below does not write back to
        // the bean; the host must keep isChecked in sync.
        helper.setChecked(R.id.cb_option_check, item.isChecked());
        helper.addOnClickListener(R.id.btn_option_top);
        helper.setOnClickListener(R.id.view_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the current state, which fires the checked-change listener set below.
                if (((AppCompatCheckBox) helper.getView(R.id.cb_option_check)).isChecked()) {
                    helper.setChecked(R.id.cb_option_check, false);
                } else {
                    helper.setChecked(R.id.cb_option_check, true);
                }
            }
        });
        helper.setOnCheckedChangeListener(R.id.cb_option_check, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (onItemCheckedChangeListener != null) {
                    // Subtracting the header count turns the layout position into a data index;
                    // with one header view, layout position 3 becomes 2.
                    onItemCheckedChangeListener.onCheckedChanged(isChecked, helper.getLayoutPosition() -
                            getHeaderLayoutCount());
                }
            }
        });
    }

    public interface OnItemCheckedChangeListener {
        void onCheckedChanged(boolean isChecked, int position);
    }

    /**
     * May be left null, in which case checkbox changes are not reported.
     */
    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener onItemCheckedChangeListener) {
        this.onItemCheckedChangeListener = onItemCheckedChangeListener;
    }
}
