/*
 * Binds NewsSignFragment's recyclerView field to the view with that id, after the base class binds
 * its own fields. unbind clears the field and throws if called a second time.
 */
package com.zentalia.futures.model.news.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class NewsSignFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
    private NewsSignFragment target;

    @UiThread
    public NewsSignFragment_ViewBinding(NewsSignFragment target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NewsSignFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
