/*
 * Wires ChooseHeadView's three TextView fields and its click handler to views in the inflated
 * layout, and undoes that wiring in unbind. The one-argument constructor uses the view itself as
 * the place to search. ButterKnife.bind in ChooseHeadView.initView creates this binding after
 * inflation.
 */
package com.zentalia.futures.model.market.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class ChooseHeadView_ViewBinding implements Unbinder {
    private ChooseHeadView target;

    private View tvChooseUpDownView;

    @UiThread
    public ChooseHeadView_ViewBinding(ChooseHeadView target) {
        this(target, target);
    }

    @UiThread
    public ChooseHeadView_ViewBinding(final ChooseHeadView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // string names the field in that error.
        target.tvChooseName = Utils.findRequiredViewAsType(source, R.id.tv_choose_name, "field 'tvChooseName'", TextView.class);
        target.tvChoosePrice = Utils.findRequiredViewAsType(source, R.id.tv_choose_price, "field 'tvChoosePrice'", TextView.class);

        View view;
        // The sort label is looked up once and serves as both the field and the click source; the
        // raw view is kept so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.tv_choose_up_down, "field 'tvChooseUpDown' and method 'onClick'");
        target.tvChooseUpDown = Utils.castView(view, R.id.tv_choose_up_down, "field 'tvChooseUpDown'", TextView.class);
        tvChooseUpDownView = view;
        // DebouncingOnClickListener drops a click that comes too soon after the previous one, then
        // forwards to onClick.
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
        ChooseHeadView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvChooseName = null;
        target.tvChoosePrice = null;
        target.tvChooseUpDown = null;

        tvChooseUpDownView.setOnClickListener(null);
        tvChooseUpDownView = null;
    }
}
