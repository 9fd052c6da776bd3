/*
 * Butter Knife binding: after the base binding runs, it looks up the fragment's required
 * RecyclerView in the inflated view, and on unbind it clears that field before delegating to the
 * base.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class ArbitrageListFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
    private ArbitrageListFragment target;

    @UiThread
    public ArbitrageListFragment_ViewBinding(ArbitrageListFragment target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ArbitrageListFragment target = this.target;
        // Calling unbind a second time throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        super.unbind();
    }
}
