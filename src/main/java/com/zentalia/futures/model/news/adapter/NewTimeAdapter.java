/*
 * Binds a list of NewTimeBean entries to calendar rows that show each entry's week text and a
 * shortened date. The row whose adapter position equals pp gets the highlight color, and other
 * rows take colors chosen by the current skin. Calling setPp moves the highlight and rebinds every
 * row.
 */
package com.zentalia.futures.model.news.adapter;

import android.support.v4.content.ContextCompat;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.NewTimeBean;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class NewTimeAdapter extends BaseQuickAdapter<NewTimeBean, BaseViewHolder> {

    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until setPp
     * is called.
     */
    private int pp;

    public NewTimeAdapter() {
        super(R.layout.item_calender);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewTimeBean item) {
        if (pp == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.week, ContextCompat.getColor(mContext, R.color.color_006eff_2));
            helper.setTextColor(R.id.date, ContextCompat.getColor(mContext, R.color.color_006eff_2));
        } else {
            helper.setTextColor(R.id.week, ContextCompat.getColor(mContext,
                    SkinUtils.isLightSkin() ? R.color.color_4b4e56_2 : R.color.color_d6d7d8_2));
            helper.setTextColor(R.id.date, ContextCompat.getColor(mContext, R.color.color_848ea0_2));
        }
        helper.setText(R.id.week, item.getWeek());
        try {
            // Drops the first five characters, so a ten-character date shows only its last five. A
            // null or shorter value throws, is caught, and leaves the date text unset.
            helper.setText(R.id.date, item.getDate().substring(5));
        } catch (Exception e) {
        }
    }

    public void setPp(int pp) {
        this.pp = pp;
        // A full refresh is needed because both the old and the new highlighted rows must be
        // rebound.
        notifyDataSetChanged();
    }
}
