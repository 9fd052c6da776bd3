/*
 * Binds a sectioned list of indicator settings. Header rows get fixed column captions (parameters,
 * drag to sort). Item rows show the indicator name, an edit button and a selection icon, and
 * VIP-only indicators switch to a lock icon or a login prompt. An item counts as selected when its
 * index equals headIndex for section type 0, or footIndex for section type 1; both come from
 * setIndex, so the caller must refresh after calling it. The adapter also supplies divider paints,
 * giving section headers a thicker stroke than item rows.
 */
package com.zentalia.futures.model.market.adapter;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norsatra.base.common.TargetManager;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.TargetSection;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseSectionQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.recyclerview.divider.FlexibleDividerDecoration;

import java.util.List;

public class MarketTargetSettingAdapter extends BaseSectionQuickAdapter<TargetSection, BaseViewHolder> implements
        FlexibleDividerDecoration.PaintProvider {
    /**
     * Selected indicator index for items whose section type is 0; it is 0 until setIndex is
     * called.
     */
    private int headIndex;
    /**
     * Selected indicator index for items whose section type is 1; it is 0 until setIndex is
     * called.
     */
    private int footIndex;
    /**
     * Read once when the adapter is built, so a skin change afterwards does not alter divider
     * colours.
     */
    private final boolean isLightSkin = SkinUtils.isLightSkin();

    public MarketTargetSettingAdapter(List<TargetSection> data) {
        // The first layout is used for item rows and the second for section header rows.
        super(R.layout.item_market_target_set, R.layout.view_choose_market_target_setting_head, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TargetSection item) {
        helper.setText(R.id.tv_choose_name, item.header);
        helper.setText(R.id.tv_choose_price, "参数");
        helper.setText(R.id.tv_choose_up_down, "拖动排序");
    }

    @Override
    protected void convert(BaseViewHolder helper, final TargetSection item) {
        //切换按钮
        helper.addOnClickListener(R.id.btn_target_edit);
        helper.addOnClickListener(R.id.btn_target_show);
        convertCommon(helper, item);
        // VIP rows register their lock and status views for child clicks, then override the common
        // layout that convertCommon just applied.
        if (item.t.isVip()) {
            helper.addOnClickListener(R.id.ivVipLock);
            helper.addOnClickListener(R.id.tvVipStatus);
            // Logged out: show the status text with the login prompt and hide the lock icon.
            if (!UserManager.isLogin()) {
                helper.setVisible(R.id.llVip, true)
                        .setVisible(R.id.llCommon, false)
                        .setVisible(R.id.tvVipStatus, true)
                        .setVisible(R.id.ivVipLock, false)
                        .setText(R.id.tvVipStatus, "- 请登录 -");
            } else if (item.t.getVipStatus() == 1) {
                // Logged in with VIP status 1: show the lock icon and hide the text; any other
                // status keeps the common layout from convertCommon.
                helper.setVisible(R.id.llVip, true)
                        .setVisible(R.id.llCommon, false)
                        .setVisible(R.id.tvVipStatus, false)
                        .setVisible(R.id.ivVipLock, true);
            }
        }
    }

    private void convertCommon(BaseViewHolder helper, TargetSection item) {
        // The reset runs first because holders are recycled; otherwise a VIP row's llVip
        // visibility would carry over into an ordinary row.
        helper.setVisible(R.id.llVip, false)
                .setVisible(R.id.llCommon, true);
        //设置名称
        helper.setText(R.id.tv_target_name, item.t.isVip() ? item.t.getAllName() : item.t.getAcronymName() + item.t
                .getAllName());
        // The edit button is made invisible, keeping its space, for the volume indicator and for
        // every VIP indicator.
        helper.setInvisible(R.id.btn_target_edit, item.t.getIndex() == TargetManager.TARGET_VOL || item.t.isVip());
        //设置按钮状态
        helper.setImageResource(R.id.btn_target_show, (item.type == 0 && item.t.getIndex() == headIndex) || (item.type ==
                1 && item.t.getIndex() == footIndex) ? R.drawable.ic_choose_selected : R.drawable.ic_choose_norm);
        TextView tv = helper.getView(R.id.tv_target_name);
        helper.setVisible(R.id.ivVip, item.t.isVip());
        // Same test as the icon above. With headIndex 3, a type-0 item with index 3 is selected,
        // but a type-1 item with index 3 is selected only if footIndex is also 3.
        if ((item.type == 0 && item.t.getIndex() == headIndex) || (item.type == 1 && item.t.getIndex() ==
                footIndex)) {
            //选中
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_c9));
        } else {
            // Re-applying the style overwrites the highlight colour a recycled holder may still
            // carry from a selected row.
            tv.setTextAppearance(mContext, R.style.style_color_f3f3f3_1f222d);
        }
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        // The view type is read from the RecyclerView's adapter, so position is an adapter
        // position that includes header rows.
        int type = parent.getAdapter().getItemViewType(position);
        Paint paint = new Paint();
        //分组头部
        if (type == SECTION_HEADER_VIEW) {
            paint.setColor(ContextCompat.getColor(mContext, isLightSkin ? R.color.color_f4f5f7 : R.color.color_c2));
            // Section header rows get a 10dp stroke, except at position 0, which gets none.
            paint.setStrokeWidth(DensityUtils.dip2px(mContext, position == 0 ? 0 : 10));
        } else {
            paint.setColor(ContextCompat.getColor(mContext, isLightSkin ? R.color.color_f4f5f7 : R.color.divider));
            // Item rows get a 0dp stroke; only the colour depends on the skin.
            paint.setStrokeWidth(DensityUtils.dip2px(mContext, 0));
        }
        return paint;
    }

    /**
     * Stores both selections without notifying; rows change only when they are rebound.
     */
    public void setIndex(int headIndex, int footIndex) {
        this.headIndex = headIndex;
        this.footIndex = footIndex;
    }
}
