/*
 * Binds StrategySingnalActivity's recycler view, sticky header container and signal-time label to
 * its layout, and nulls them on unbind before the base refresh binding unbinds its own fields.
 */
package com.zentalia.futures.model.strategy.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;
import com.zentalia.library.widget.recyclerview.sticky.StickyHeadContainer;

public class StrategySingnalActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
    private StrategySingnalActivity target;

    @UiThread
    public StrategySingnalActivity_ViewBinding(StrategySingnalActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StrategySingnalActivity_ViewBinding(StrategySingnalActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each required lookup throws when the id is missing or the view's type differs.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.stickyHead = Utils.findRequiredViewAsType(source, R.id.stickyHead, "field 'stickyHead'", StickyHeadContainer.class);
        target.tvSignalTime = Utils.findRequiredViewAsType(source, R.id.tv_signal_time, "field 'tvSignalTime'", TextView.class);
    }

    @Override
    public void unbind() {
        StrategySingnalActivity target = this.target;
        // Only the first unbind succeeds; later calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.stickyHead = null;
        target.tvSignalTime = null;

        super.unbind();
    }
}
