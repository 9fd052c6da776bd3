/*
 * Fills a message-detail row whose layout depends on the sender ID given at construction. One
 * group of IDs fills the first description and time views, and another group fills the second
 * pair.
 */
package com.zentalia.futures.model.mine.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MsgCenterBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class MsgDetailAdapter extends BaseQuickAdapter<MsgCenterBean, BaseViewHolder> {
    /**
     * Set once in the constructor, so every row this adapter binds takes the same branch.
     */
    private int fromUserID;

    public MsgDetailAdapter(int layoutResId, int id) {
        super(layoutResId);
        fromUserID = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgCenterBean item) {
        // For an ID in neither group, no case matches and convert sets nothing on the row.
        switch (fromUserID) {
            case 15454:
            case 15455:
            case 15458:
            case 15459:
            case 15460:
                // Each branch sets the visibility of both pairs, not only the pair it fills, so
                // the row does not depend on the layout's default visibility.
                helper.setText(R.id.tvTitle, item.getTitle())
                        .setText(R.id.tvDesc1, item.getTitleContent())
                        .setText(R.id.tvTime1, item.getPushTime())
                        .setVisible(R.id.tvDesc1, true)
                        .setVisible(R.id.tvTime1, true)
                        .setVisible(R.id.tvDesc2, false)
                        .setVisible(R.id.tvTime2, false);
                break;
            case 15456:
            case 15461:
                helper.setText(R.id.tvTitle, item.getTitle())
                        .setText(R.id.tvDesc2, item.getTitleContent())
                        .setText(R.id.tvTime2, item.getPushTime())
                        .setVisible(R.id.tvDesc1, false)
                        .setVisible(R.id.tvTime1, false)
                        .setVisible(R.id.tvDesc2, true)
                        .setVisible(R.id.tvTime2, true);
                break;
        }
    }
}
