/*
 * Connects News7x24Fragment's list, sticky header container and header text fields to views in its
 * layout, and clears them on unbind.
 */
package com.zentalia.futures.model.news.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;
import com.zentalia.library.widget.recyclerview.sticky.StickyHeadContainer;

public class News7x24Fragment_ViewBinding extends BaseRefreshFragment_ViewBinding {

    private News7x24Fragment target;

    @UiThread
    public News7x24Fragment_ViewBinding(News7x24Fragment target, View source) {
        // Binds the base class's fields first, then this class's three views.
        super(target, source);
        this.target = target;
        // Required lookups fail here if a view is missing or of a different type, with the field
        // named in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.stickyHead = Utils.findRequiredViewAsType(source, R.id.stickyHead, "field 'stickyHead'", StickyHeadContainer.class);
        target.tvHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tvHeaderName'", TextView.class);
    }

    @Override
    public void unbind() {
        News7x24Fragment target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.stickyHead = null;
        // Its own fields are cleared before the base class releases its fields.
        target.tvHeaderName = null;

        super.unbind();
    }
}
