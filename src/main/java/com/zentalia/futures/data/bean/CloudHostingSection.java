/*
 * List row that holds either a CloudHostingBean item or a header string for a sectioned recycler
 * adapter; the boolean constructor builds header rows.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.library.widget.recyclerview.adapter.entity.SectionEntity;

public class CloudHostingSection extends SectionEntity<CloudHostingBean> {

    public CloudHostingSection(CloudHostingBean CloudHostingBean) {
        super(CloudHostingBean);
    }

    public CloudHostingSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
