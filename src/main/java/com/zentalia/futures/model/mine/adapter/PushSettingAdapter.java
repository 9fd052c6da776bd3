/*
 * Binds one push-notification setting row: its description, a SwitchView showing whether the
 * setting is on, and a child click on that switch that the host can handle.
 */
package com.zentalia.futures.model.mine.adapter;

import android.support.v4.content.ContextCompat;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MsgPushSettingBean;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.SwitchView;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class PushSettingAdapter extends BaseQuickAdapter<MsgPushSettingBean, BaseViewHolder> {

    /**
     * Read once in the constructor, so a skin change made after the adapter is built does not
     * affect its rows.
     */
    private boolean isLightSkin = false;

    public PushSettingAdapter(int layoutResId) {
        super(layoutResId);
        isLightSkin = SkinUtils.isLightSkin();
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgPushSettingBean item) {
        helper.setText(R.id.tvName, item.getMsgDescribe());
        SwitchView switchView = helper.getView(R.id.switchBtn);
        // Only 1 counts as on. A value of 0 or any other number shows the switch closed.
        switchView.setOpened(item.getIsOn() == 1);
        if (isLightSkin) {
            // In the light skin, all three special colors get the same color resource. Otherwise
            // the switch keeps its own colors.
            switchView.setSpecialColor(ContextCompat.getColor(mContext, R.color.color_e5e5e5),
                    ContextCompat.getColor(mContext, R.color.color_e5e5e5), ContextCompat.getColor(mContext, R.color.color_e5e5e5));
        }
        helper.addOnClickListener(R.id.switchBtn);
    }
}
