/*
 * Binds calendar entries to rows showing a title and content, with a divider line under every row
 * except the last.
 */
package com.zentalia.futures.model.news.adapter;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.NewsCalendarDateBean;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class NewsCalendarAdapter extends BaseQuickAdapter<NewsCalendarDateBean, BaseViewHolder> {

    public NewsCalendarAdapter() {
        super(R.layout.item_news_calendar);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsCalendarDateBean item) {
        helper.setText(R.id.tv_news_calendar_title, item.Title);
        helper.setText(R.id.tv_news_calendar_content, item.Content);
        // With three items, positions 0 and 1 show the divider and position 2 hides it.
        helper.setVisible(R.id.line_calendar, helper.getAdapterPosition() != getItemCount() - 1);
    }

}
