/*
 * Butter Knife binding that, after the base binding runs, looks up the fragment's RecyclerView and
 * the ConstraintLayout that hosts its tips in the inflated view. Both views are required, and
 * unbind clears both fields before delegating to the base.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class BasisCountFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
    private BasisCountFragment target;

    @UiThread
    public BasisCountFragment_ViewBinding(BasisCountFragment target, View source) {
        super(target, source);

        this.target = target;

        target.goodsCountRecyclerView = Utils.findRequiredViewAsType(source, R.id.goodsCountRecyclerView, "field 'goodsCountRecyclerView'", RecyclerView.class);
        target.clBasis = Utils.findRequiredViewAsType(source, R.id.clBasis, "field 'clBasis'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        BasisCountFragment target = this.target;
        // Calling unbind a second time throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goodsCountRecyclerView = null;
        target.clBasis = null;
        super.unbind();
    }
}
