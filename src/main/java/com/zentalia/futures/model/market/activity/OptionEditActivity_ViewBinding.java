/*
 * Connects the views and handlers of OptionEditActivity's layout to its fields. The check-all box
 * calls onCheckedChanged(CompoundButton, boolean) and the delete text calls onClick; unbind later
 * nulls those fields and removes both listeners.
 */
package com.zentalia.futures.model.market.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class OptionEditActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private OptionEditActivity target;

    private View cbCheckAllView;
    private View tvDeleteView;

    @UiThread
    public OptionEditActivity_ViewBinding(OptionEditActivity target) {
        // Binds against the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OptionEditActivity_ViewBinding(final OptionEditActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        // findRequiredView throws if the ID is absent, so the layout must contain each bound view.
        view = Utils.findRequiredView(source, R.id.cb_check_all, "field 'cbCheckAll' and method 'onCheckedChanged'");
        target.cbCheckAll = Utils.castView(view, R.id.cb_check_all, "field 'cbCheckAll'", CheckBox.class);
        cbCheckAllView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a fast double tap opens only one delete dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.btnRightText = Utils.findRequiredViewAsType(source, R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
    }

    @Override
    public void unbind() {
        OptionEditActivity target = this.target;
        // A second call to unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.cbCheckAll = null;
        target.tvDelete = null;
        target.btnRightText = null;

        ((CompoundButton) cbCheckAllView).setOnCheckedChangeListener(null);
        cbCheckAllView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;

        super.unbind();
    }
}
