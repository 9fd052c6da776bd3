/*
 * Binds UnOptionView's fields and its two button clicks to views in the inflated layout, and
 * clears them again in unbind. Both buttons call the same onClick, which tells them apart by view
 * id. No field on the view holds the immediately-add button, which is looked up only for its
 * click, so this binding keeps its own reference to detach the listener later.
 */
package com.zentalia.futures.model.market.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.round.RoundTextView;

public class UnOptionView_ViewBinding implements Unbinder {
    private UnOptionView target;

    private View btnKeyAddView;
    private View btnImmediatelyAddView;

    @UiThread
    public UnOptionView_ViewBinding(UnOptionView target) {
        this(target, target);
    }

    @UiThread
    public UnOptionView_ViewBinding(final UnOptionView target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tvTipTitle'", TextView.class);
        target.tvTipInfo = Utils.findRequiredViewAsType(source, R.id.tv_tip_info, "field 'tvTipInfo'", TextView.class);

        View view;
        // The key-add view is both the btnKeyAdd field and a click source, so the raw view is kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.btn_key_add, "field 'btnKeyAdd' and method 'onClick'");
        target.btnKeyAdd = Utils.castView(view, R.id.btn_key_add, "field 'btnKeyAdd'", RoundTextView.class);
        btnKeyAddView = view;
        // Debounced, so a second tap that comes too soon after the first is dropped before it
        // reaches onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // This lookup also throws if the button is missing, even though no field receives it.
        view = Utils.findRequiredView(source, R.id.btn_immediately_add, "method 'onClick'");
        btnImmediatelyAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UnOptionView target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the view's null checks in its setters skip work after unbind.
        target.recyclerView = null;
        target.tvTipTitle = null;
        target.tvTipInfo = null;
        target.btnKeyAdd = null;

        // The anonymous listeners hold the target, so detaching them stops later taps from
        // reaching onClick once its fields are cleared.
        btnKeyAddView.setOnClickListener(null);
        btnKeyAddView = null;

        btnImmediatelyAddView.setOnClickListener(null);
        btnImmediatelyAddView = null;
    }
}
