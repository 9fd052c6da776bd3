/*
 * Binds TradesLogActivity's recyclerView from a view tree after the base class binds its own
 * fields, and on unbind clears the field before the base class clears its fields.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;

public class TradesLogActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
    private TradesLogActivity target;

    @UiThread
    public TradesLogActivity_ViewBinding(TradesLogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TradesLogActivity_ViewBinding(TradesLogActivity target, View source) {
        super(target, source);

        this.target = target;

        // Fails with an exception naming the field if the layout has no RecyclerView with this id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TradesLogActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
