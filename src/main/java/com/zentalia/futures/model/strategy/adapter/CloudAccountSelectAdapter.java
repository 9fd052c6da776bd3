/*
 * Binds futures broker accounts to selectable rows showing logo, broker name, account number and a
 * state label. The label is chosen from the hosting right, the login status and the hosting
 * status. The selected row is tracked by index, which is set from outside through setIndex;
 * convert compares each row's adapter position with it to pick one of two divider views. The skin
 * flag is read once in the constructor, so the arrow icon follows the skin active when the adapter
 * was created.
 */
package com.zentalia.futures.model.strategy.adapter;

import android.widget.ImageView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.widget.glide.GlideImageLoader;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.round.RoundTextView;

/**
 * 云托管资金账号选择
 */

public class CloudAccountSelectAdapter extends BaseQuickAdapter<FuturesFirmBean, BaseViewHolder> {

    /**
     * Adapter position of the selected row; -1 means none, so every row shows line and hides
     * line1.
     */
    private int index = -1;

    private final boolean isLightSkin;

    public CloudAccountSelectAdapter() {
        super(R.layout.item_cloud_account_select);
        isLightSkin = SkinUtils.isLightSkin();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Only stores the value; rows already on screen keep their divider until they are bound again.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected void convert(BaseViewHolder helper, FuturesFirmBean item) {
        GlideImageLoader.glideLoad(mContext, item.brokerLogo, (ImageView) helper.getView(R.id.iv_futures_icon));
        helper.setText(R.id.tv_futures_name, item.brokerName);
        helper.setText(R.id.tv_futures_account, String.format("资金账号%s", item.accountID));
        helper.setVisible(R.id.tv_cloud_state, item.existFollow != 0);
        helper.setVisible(R.id.tv_cloud_state, true);
        RoundTextView tvState = (RoundTextView) helper.getView(R.id.tv_cloud_state);
        // line1 marks the selected row and line marks the others, so exactly one of the two is
        // visible in each row.
        helper.setVisible(R.id.line1, helper.getAdapterPosition() == index);
        helper.setVisible(R.id.line, helper.getAdapterPosition() != index);
        //是否已创建
        helper.setVisible(R.id.tvClouded, item.loginStatus == 1 && item.existFollow == 1);
        //followRight;//是否有托管权力 0,不可以托管;1可以托管
        if (item.followRight == 0) {
            // Without hosting rights the label is plain text: no stroke, no icon, square corners
            // and color_c6 text.
            tvState.getDelegate().setStrokeWidth(0);
            tvState.setTextColor(mContext.getResources().getColor(R.color.color_c6));
            tvState.setText("暂无托管权限");
            tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvState.getDelegate().setCornerRadius(0);
        } else {
            //loginStatus	0是未登录 1是登录
            if (item.loginStatus == 1) {
                //existFollow 是否已托管 0,未托管;1已托管
                if (item.existFollow == 0) {
                    // Logged in but not hosted: a borderless prompt with a right arrow that
                    // matches the skin.
                    tvState.getDelegate().setStrokeWidth(0);
                    tvState.setText("点击创建");
                    tvState.setTextAppearance(R.style.style_color_f3f3f3_1f222d);
                    tvState.setTextSize(12F);
                    tvState.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            isLightSkin ? R.drawable.ic_arrow_right_black : R.drawable.ic_arrow_right_white,
                            0);
                    tvState.getDelegate().setCornerRadius(0);
                } else {
                    // Already hosted: a 0.5 stroke and corner radius 1 make the label look like a
                    // button, and its icon is cleared.
                    tvState.getDelegate().setStrokeWidth(0.5f);
                    tvState.setText("查看托管");
                    tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    tvState.setTextAppearance(R.style.style_color_f3f3f3_1f222d);
                    tvState.setTextSize(12F);
                    tvState.getDelegate().setCornerRadius(1);
                }
            } else {
                // Not logged in: the same bordered look as the hosted case. Each branch sets
                // stroke, icon and radius again because a reused view keeps the settings of the
                // row it showed before.
                tvState.getDelegate().setStrokeWidth(0.5f);
                tvState.setText("请登录");
                tvState.setTextAppearance(R.style.style_color_f3f3f3_1f222d);
                tvState.setTextSize(12F);
                tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tvState.getDelegate().setCornerRadius(1);
            }
        }
    }
}
