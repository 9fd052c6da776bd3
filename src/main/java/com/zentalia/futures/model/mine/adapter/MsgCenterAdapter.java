/*
 * Fills one message-center row: an icon loaded by Glide from the item's icon value, a title, an
 * unread badge and a one-line summary.
 */
package com.zentalia.futures.model.mine.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MsgCenterBean;
import com.zentalia.library.widget.glide.GlideImageLoader;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class MsgCenterAdapter extends BaseQuickAdapter<MsgCenterBean, BaseViewHolder> {
    public MsgCenterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgCenterBean item) {
        // The badge shows only for a non-empty count other than "0". For example, "3" shows it,
        // while null or "0" hides it. The badge text is still set while it is hidden.
        boolean showNum = !TextUtils.isEmpty(item.getUnReadCount()) && !"0".equals(item.getUnReadCount());
        GlideImageLoader.glideLoad(mContext, item.getIcon(), (ImageView) helper.getView(R.id.ivIcon));
        // A summary equal to the no-message placeholder text is shown alone. Any other summary is
        // prefixed with the push time and three spaces.
        helper.setText(R.id.tvTitle, item.getMsgDescribe())
                .setVisible(R.id.tvMsgNum, showNum)
                .setText(R.id.tvMsgNum, item.getUnReadCount())
                .setText(R.id.tvDesc, "目前还没有消息".equals(item.getTitleContent()) ? "目前还没有消息" : item.getPushTime() + "   " + item.getTitleContent());
    }
}
