package com.talrevel.stock.live.common.recycler;

import com.talrevel.stock.live.common.rcyAdapter.TRcyViewHolder;

/**
 * viewHolder构造委托， 这里区分两种情况
 * 1、固定的itemType的item布局采用固定的itemview
 * 2、可以显示多种类型的item的时候，按位置提供对应的holder类
 */
public interface TRcyAdapterDelegate {

    // 单个item背景样式
    public int itemBackground();

    // 构造viewholder
    public TRcyViewHolder viewHolder(Class<? extends TRcyViewHolder> tClass);

    // 获得当前位置对应的holder类
    public Class<? extends TRcyViewHolder> viewHolderAtPosition(int position);

    // 获得viewtye的总和
    public int getViewTypeCount();

    // 当前位置是否处理当前自定义的adapter
    public boolean enabled(int  position);
}
