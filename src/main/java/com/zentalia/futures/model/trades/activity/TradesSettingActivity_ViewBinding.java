/*
 * Binds the settings screen's views with ButterKnife. The constructor finds the login-time text
 * view and the login-time button in the given root, and routes button clicks to the activity's
 * onClick through a debouncing listener. unbind undoes both.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;

public class TradesSettingActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private TradesSettingActivity target;

    private View view7f0900df;

    @UiThread
    public TradesSettingActivity_ViewBinding(TradesSettingActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TradesSettingActivity_ViewBinding(final TradesSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.tvSettingLoginTime = Utils.findRequiredViewAsType(source, R.id.tv_setting_login_time, "field 'tvSettingLoginTime'", TextView.class);
        // The button gets no field on the activity. It is kept in view7f0900df only so unbind can
        // remove its click listener.
        view = Utils.findRequiredView(source, R.id.btn_setting_login_time, "method 'onClick'");
        view7f0900df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TradesSettingActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws here instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSettingLoginTime = null;

        view7f0900df.setOnClickListener(null);
        view7f0900df = null;

        super.unbind();
    }
}
