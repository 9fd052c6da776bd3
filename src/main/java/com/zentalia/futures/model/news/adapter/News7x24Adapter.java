/*
 * Renders the sectioned 7x24 news list. Header entries show a group name, and news entries show
 * time, title, an optional summary and a timeline marker. Each entry's isRed value picks one of
 * two looks: 0 gives skin-dependent text colors and a small plain marker, and any other value
 * gives color_c9 text and the larger news_label marker. Skin colors come from isLightSkin, which
 * the owner sets before rows are bound.
 */
package com.zentalia.futures.model.news.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.NewsListBean;
import com.zentalia.futures.data.bean.NewsListSection;
import com.zentalia.futures.widgets.timelineview.TimelineView;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseSectionQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class News7x24Adapter extends BaseSectionQuickAdapter<NewsListSection, BaseViewHolder> {

    /**
     * False until setLightSkin is called, so rows bound before that use the non-light colors.
     */
    private boolean isLightSkin;

    public News7x24Adapter(List<NewsListSection> data) {
        super(R.layout.item_news_7x24, R.layout.item_header_time, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, NewsListSection item) {
        helper.setText(R.id.tv_header_name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsListSection item) {
        helper.setText(R.id.tv_news_time, item.t.t1);
        helper.setTextColor(R.id.tv_news_time, item.t.isRed == 0 ? ContextCompat.getColor(mContext, isLightSkin ? R.color.color_1F222D : R.color.color_c11) : ContextCompat.getColor(mContext, R.color.color_c9));
        helper.setText(R.id.tv_news_title, item.t.title);
        helper.setTextColor(R.id.tv_news_title, item.t.isRed == 0 ? ContextCompat.getColor(mContext, isLightSkin ? R.color.color_1F222D : R.color.color_c11) : ContextCompat.getColor(mContext, R.color.color_c9));
        helper.setText(R.id.tv_news_summary, item.t.summary);
        // Hidden when the summary is null or empty, so a row without one shows only time and
        // title.
        helper.setVisible(R.id.tv_news_summary, !TextUtils.isEmpty(item.t.summary));
        TimelineView tlvNewsPoint = helper.getView(R.id.tlv_news_point);
        // Guarded so a row without a timeline view skips marker styling instead of failing.
        if (tlvNewsPoint != null) {
            tlvNewsPoint.setStartLine(ContextCompat.getColor(mContext, isLightSkin ? R.color.color_e5e5e5 : R.color.time_line), TimelineView.LINE_TYPE_NORMAL);
            tlvNewsPoint.setEndLine(ContextCompat.getColor(mContext, isLightSkin ? R.color.color_e5e5e5 : R.color.time_line), TimelineView.LINE_TYPE_NORMAL);
            tlvNewsPoint.setMarkerColor(ContextCompat.getColor(mContext, isLightSkin ? R.color.color_e5e5e5 : R.color.time_line));
            if (item.t.isRed == 0) {
                tlvNewsPoint.setMarker(ContextCompat.getDrawable(mContext, R.drawable.marker));
                // Marker size is converted from dp to pixels: 5dp here, against 17dp for the
                // labelled marker.
                tlvNewsPoint.setMarkerSize(DensityUtils.dip2px(mContext, 5));
            } else {
                tlvNewsPoint.setMarker(ContextCompat.getDrawable(mContext, R.mipmap.news_label));
                tlvNewsPoint.setMarkerSize(DensityUtils.dip2px(mContext, 17));
            }
        }
    }

    /**
     * Does not rebind rows, so the new value applies from the next bind. The fragment calls this
     * before each request, and the response then triggers a full rebind.
     */
    public void setLightSkin(boolean isLightSkin) {
        this.isLightSkin = isLightSkin;
    }
}
