/*
 * Binds StrategyDetailsActivity's recycler view and cloud-hosting button, and routes taps on that
 * button to the activity's onClick through a debouncing listener. The button view is kept in a
 * field so unbind can remove the listener it installed, after clearing the activity's fields and
 * before the base refresh binding unbinds.
 */
package com.zentalia.futures.model.strategy.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class StrategyDetailsActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
    private StrategyDetailsActivity target;

    /**
     * Holds the button so unbind can detach its click listener; null once unbound.
     */
    private View view2131296423;

    @UiThread
    public StrategyDetailsActivity_ViewBinding(StrategyDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StrategyDetailsActivity_ViewBinding(final StrategyDetailsActivity target, View source) {
        super(target, source);
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Found as a plain View first because the same view serves both the typed field and the
        // listener setup.
        View view = Utils.findRequiredView(source, R.id.btn_cloud_hosting, "field 'btnCloudHosting' and method 'onClick'");
        target.btnCloudHosting = Utils.castView(view, R.id.btn_cloud_hosting, "field 'btnCloudHosting'", RoundTextView.class);
        this.view2131296423 = view;
        // The debouncing listener drops rapid repeat taps before they reach the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        StrategyDetailsActivity target = this.target;
        // Unbinding twice throws rather than touching the already cleared button.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.btnCloudHosting = null;

        view2131296423.setOnClickListener(null);
        view2131296423 = null;

        super.unbind();
    }
}
