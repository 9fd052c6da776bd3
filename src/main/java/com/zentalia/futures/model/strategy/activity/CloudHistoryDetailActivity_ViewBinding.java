/*
 * Binds the detail activity's six view fields by resource ID and clears them again on unbind. The
 * one-argument constructor looks the views up in the activity's window decor view, after the
 * superclass constructor has run on the same source.
 */
package com.zentalia.futures.model.strategy.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.recyclerview.sticky.StickyHeadContainer;

public class CloudHistoryDetailActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {

    private CloudHistoryDetailActivity target;

    @UiThread
    public CloudHistoryDetailActivity_ViewBinding(CloudHistoryDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudHistoryDetailActivity_ViewBinding(CloudHistoryDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if an ID is missing from the layout or its view has
        // another type, so the layout must contain all six views.
        target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
        target.tvCloudHistoryProfit = Utils.findRequiredViewAsType(source, R.id.tv_cloud_history_profit, "field 'tvCloudHistoryProfit'", TextView.class);
        target.tvCloudHistoryCopies = Utils.findRequiredViewAsType(source, R.id.tv_cloud_history_copies, "field 'tvCloudHistoryCopies'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.stickyHead = Utils.findRequiredViewAsType(source, R.id.stickyHead, "field 'stickyHead'", StickyHeadContainer.class);
        target.tvHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tvHeaderName'", TextView.class);
    }

    @Override
    public void unbind() {
        CloudHistoryDetailActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled before super.unbind, so the activity no longer holds its views.
        target.viewLayout = null;
        target.tvCloudHistoryProfit = null;
        target.tvCloudHistoryCopies = null;
        target.recyclerView = null;
        target.stickyHead = null;
        target.tvHeaderName = null;

        super.unbind();
    }
}
