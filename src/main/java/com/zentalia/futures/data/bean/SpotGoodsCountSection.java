/*
 * Wraps SpotGoodsCountBean rows for a sectioned RecyclerView adapter. Each section is built either
 * as a header carrying a title or as a data row carrying a type and a bean.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.library.widget.recyclerview.adapter.entity.SectionEntity;

public class SpotGoodsCountSection extends SectionEntity<SpotGoodsCountBean> {

    public SpotGoodsCountSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SpotGoodsCountSection(int type, SpotGoodsCountBean dataBean) {
        super(type, dataBean);
    }
}
