/*
 * Renders a sectioned history timeline. Header sections show a time label from item_header_time,
 * and other sections show a time and description beside a TimelineView point. The skin flag is
 * read once in the constructor and picks the colour of both line segments of every point.
 */
package com.zentalia.futures.model.strategy.adapter;

import android.support.v4.content.ContextCompat;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.CloudHostingSection;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.timelineview.TimelineView;
import com.zentalia.library.widget.recyclerview.adapter.BaseSectionQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class CloudHistoryDetailAdapter extends BaseSectionQuickAdapter<CloudHostingSection, BaseViewHolder> {
    private boolean isLightSkin;

    public CloudHistoryDetailAdapter(List<CloudHostingSection> data) {
        super(R.layout.item_cloud_history_detail, R.layout.item_header_time, data);
        isLightSkin = SkinUtils.isLightSkin();
    }

    /**
     * Header sections only supply their header text; their t is not read here.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, CloudHostingSection item) {
        helper.setText(R.id.tv_header_name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudHostingSection item) {
        // Every non-header section must wrap a CloudHostingBean, or reading item.t throws
        // ClassCastException.
        helper.setText(R.id.tv_cloud_history_time, item.t.time);
        helper.setText(R.id.tv_cloud_history_info, item.t.desc);
        // The null check skips colouring when the layout has no such view. Start and end segments
        // always get the same colour: color_e5e5e5 on the light skin, time_line otherwise.
        TimelineView tlvStatus = (TimelineView) helper.getView(R.id.tlv_history_point);
        if (tlvStatus != null) {
            tlvStatus.setStartLine(ContextCompat.getColor(mContext, isLightSkin ? R.color.color_e5e5e5 : R.color.time_line), TimelineView.LINE_TYPE_NORMAL);
            tlvStatus.setEndLine(ContextCompat.getColor(mContext, isLightSkin ? R.color.color_e5e5e5 : R.color.time_line), TimelineView.LINE_TYPE_NORMAL);
        }
    }
}
