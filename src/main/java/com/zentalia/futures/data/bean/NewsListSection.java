/*
 * Wraps a NewsListBean as a SectionEntity row. One constructor builds an item row from a news
 * bean, and the other builds a header row from a flag and header text.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.library.widget.recyclerview.adapter.entity.SectionEntity;

public class NewsListSection extends SectionEntity<NewsListBean> {
    public NewsListSection(NewsListBean lookNewsInfo) {
        super(lookNewsInfo);
    }

    public NewsListSection(boolean isHeader, String header) {
        super(isHeader,header);
    }
}
