/*
 * Single-field holder. text is returned exactly as stored, with no splitting into lines or pages,
 * and is null until set.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

/**
 * 结算单（more/qrysettlementinfo.ashx）：text 为结算单全文。
 */
public class TradesQueryAccoutBean extends BaseBean {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
