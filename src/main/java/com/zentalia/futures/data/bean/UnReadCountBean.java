/*
 * The count is kept as a string, not a number, so callers must parse it before any arithmetic. The
 * no-argument constructor leaves it null.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

/**
 * 未读消息总数（msgcenter/msg/getunreadtotalcount.ashx）。total 为空或 "0" 时没有新消息。
 */
public class UnReadCountBean extends BaseBean {

    private String total;

    public UnReadCountBean() {
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
