package com.zentalia.library.widget.recyclerview.adapter.entity;

/**
 * A row of a BaseMultiItemQuickAdapter: the view type it is shown with.
 */
public interface MultiItemEntity {

    int getItemType();
}
