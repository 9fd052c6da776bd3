/*
 * Wraps either a section title or a LiveBean as one row of a multi-type list, and reports the row
 * kind through MultiItemEntity.getItemType.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.library.widget.recyclerview.adapter.entity.MultiItemEntity;

public class LiveBeanMultiple implements MultiItemEntity {

    /**
     * Row kinds returned by getItemType. The no-argument constructor leaves itemType at 0, which
     * equals TYPE_TITLE.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_TEXT = 2;

    private int itemType;
    private String title;
    private LiveBean liveBean;

    public LiveBeanMultiple() {

    }

    /**
     * Title row: liveBean stays null, so callers must read getTitle for this kind.
     */
    public LiveBeanMultiple(String title, int itemType) {
        this.itemType = itemType;
        this.title = title;
    }

    /**
     * Room row: title stays null. The caller picks TYPE_VIDEO or TYPE_TEXT, and nothing here
     * checks that itemType matches the content.
     */
    public LiveBeanMultiple(LiveBean liveBean, int itemType) {
        this.liveBean = liveBean;
        this.itemType = itemType;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LiveBean getLiveBean() {
        return liveBean;
    }

    public void setLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
