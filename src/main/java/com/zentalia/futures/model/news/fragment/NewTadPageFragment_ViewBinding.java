/*
 * Connects NewTadPageFragment's title and toolbar fields to views in its layout, and releases them
 * again on unbind.
 */
package com.zentalia.futures.model.news.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseTadPageFragment_ViewBinding;

public class NewTadPageFragment_ViewBinding extends BaseTadPageFragment_ViewBinding {

    private NewTadPageFragment target;

    @UiThread
    public NewTadPageFragment_ViewBinding(NewTadPageFragment target, View source) {
        // Runs the base binding first, so the parent class's fields are set before this class's
        // own.
        super(target, source);
        this.target = target;

        // Each lookup is required: a missing view, or one of a different type, fails here with the
        // field named in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        NewTadPageFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;

        // Clears its own fields before the base class clears its own, reversing the bind order.
        super.unbind();
    }
}
