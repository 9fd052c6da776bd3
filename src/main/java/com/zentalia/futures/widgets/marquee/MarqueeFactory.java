/*
 * Base for marquee item factories. Subclasses build one view per data item, and setData rebuilds
 * the whole list and asks the attached MarqueeView to refreshViews, which reads the views back
 * through getMarqueeViews.
 */
package com.zentalia.futures.widgets.marquee;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 为 MarqueeView 生成滚动的条目：setData 时每条数据生成一个视图，并让已关联的 MarqueeView 换上新的条目。
 */
public abstract class MarqueeFactory<T extends View, E> {

    protected final Context mContext;
    private final List<T> views = new ArrayList<>();
    private MarqueeView marqueeView;

    public MarqueeFactory(Context context) {
        this.mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        // A null list leaves no items, so the marquee ends up empty.
        views.clear();
        if (datas != null) {
            for (E data : datas) {
                views.add(generateMarqueeItemView(data));
            }
        }
        if (marqueeView != null) {
            marqueeView.refreshViews();
        }
    }

    public List<T> getMarqueeViews() {
        return Collections.unmodifiableList(views);
    }

    public boolean isAttachedToMarqueeView() {
        return marqueeView != null;
    }

    void attachedToMarqueeView(MarqueeView marqueeView) {
        // marqueeView is never reset here, so a factory can be attached to only one MarqueeView; a
        // second attach throws.
        if (isAttachedToMarqueeView()) {
            throw new IllegalStateException(getClass().getSimpleName() + " has already been attached to a MarqueeView.");
        }
        this.marqueeView = marqueeView;
    }
}
