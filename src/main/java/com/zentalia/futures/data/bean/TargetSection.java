/*
 * Wraps a TargetBean as a sectioned-list row, passing an item type through with it, or builds a
 * header carrying a title. Both cases go straight to SectionEntity.
 */
package com.zentalia.futures.data.bean;

import com.norsatra.base.common.TargetBean;
import com.zentalia.library.widget.recyclerview.adapter.entity.SectionEntity;

public class TargetSection extends SectionEntity<TargetBean> {

    public TargetSection(int itemType, TargetBean targetBean) {
        super(itemType, targetBean);
    }

    public TargetSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
