/*
 * Log row that also serves as a RecyclerView multi-item entity: getItemType returns the stored
 * itemType, so the adapter picks the row layout from it. A new instance has itemType 0, so a row
 * is a log line unless setItemType(1) marks it as a date header.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.library.widget.recyclerview.adapter.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 交易日志（more/qrytradelog.ashx）的一行：addTime 为 "日期 时间"，text 为内容。
 * itemType 0 为日志行；客户端按日期分组时插入 itemType 1 的日期标题行。
 */
public class TradesLogBean implements MultiItemEntity, Serializable {

    private String addTime;
    private String text;
    private int itemType;

    public TradesLogBean() {
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
