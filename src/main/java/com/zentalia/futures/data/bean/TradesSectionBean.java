/*
 * Wraps TradesBean for a sectioned list: one constructor takes a TradesBean, the other a header
 * flag and text, and both pass straight to SectionEntity.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.library.widget.recyclerview.adapter.entity.SectionEntity;

public class TradesSectionBean extends SectionEntity<TradesBean> {

    public TradesSectionBean(TradesBean tradesBean) {
        super(tradesBean);
    }

    public TradesSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
