/*
 * Binds MarketF10Fragment's recyclerView from the inflated view and clears it again on unbind,
 * passing both steps on to the base binding.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class MarketF10Fragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
    private MarketF10Fragment target;

    @UiThread
    public MarketF10Fragment_ViewBinding(MarketF10Fragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no view with id recyclerView or if that view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MarketF10Fragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
