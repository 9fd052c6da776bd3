/*
 * Wraps a StrategySingnalBean as a sectioned-list row, or builds a header carrying a title,
 * passing either case straight to SectionEntity.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.library.widget.recyclerview.adapter.entity.SectionEntity;

public class StrategySingnalSection extends SectionEntity<StrategySingnalBean> {

    public StrategySingnalSection(StrategySingnalBean t) {
        super(t);
    }

    public StrategySingnalSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
