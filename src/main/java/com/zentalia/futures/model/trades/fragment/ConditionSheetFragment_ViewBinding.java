/*
 * Binds recyclerView from the layout into the fragment after the base bindings are made, and
 * clears it again on unbind before the base clears its own.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class ConditionSheetFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
    private ConditionSheetFragment target;

    @UiThread
    public ConditionSheetFragment_ViewBinding(ConditionSheetFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no view with this id or the view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ConditionSheetFragment target = this.target;
        // A second unbind fails here, because target was cleared by the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.recyclerView = null;

        // This class's field is cleared before the base class releases its own bindings.
        super.unbind();
    }
}
