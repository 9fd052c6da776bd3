/*
 * Binds the list activity's RecyclerView from the window decor view after the superclass
 * constructor runs, and clears it on unbind.
 */
package com.zentalia.futures.model.strategy.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;

public class CloudHistoryListActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {

    private CloudHistoryListActivity target;

    @UiThread
    public CloudHistoryListActivity_ViewBinding(CloudHistoryListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudHistoryListActivity_ViewBinding(CloudHistoryListActivity target, View source) {
        super(target, source);

        this.target = target;
        // Throws if the layout has no view with this ID or that view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CloudHistoryListActivity target = this.target;
        // Unbinding twice throws, because target is nulled here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
