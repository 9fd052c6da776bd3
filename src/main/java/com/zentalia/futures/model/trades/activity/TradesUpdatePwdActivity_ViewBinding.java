/*
 * Connects a TradesUpdatePwdActivity to its layout views. The constructor looks up the three
 * password fields, the confirm button and the tip text by resource id and stores them in the
 * activity's fields. It also routes confirm-button clicks to the activity's onClick. unbind clears
 * those references and the click listener, then lets the base binding clear its own, and it may
 * run only once per binding.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class TradesUpdatePwdActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private TradesUpdatePwdActivity target;

    private View btnUpdateOkView;

    @UiThread
    public TradesUpdatePwdActivity_ViewBinding(TradesUpdatePwdActivity target) {
        // The window's decor view is the search root, so every required id must exist somewhere in
        // the activity's inflated content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TradesUpdatePwdActivity_ViewBinding(final TradesUpdatePwdActivity target, View source) {
        // The base binding handles its own views before this subclass binds its fields.
        super(target, source);

        this.target = target;

        View view;
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
        target.etAnewPwd = Utils.findRequiredViewAsType(source, R.id.et_anew_pwd, "field 'etAnewPwd'", EditText.class);
        // The button is kept both in the activity field and in btnUpdateOkView, so unbind can
        // still detach its listener after the activity field is nulled.
        view = Utils.findRequiredView(source, R.id.btn_updata_ok, "field 'btnUpdateOk' and method 'onClick'");
        target.btnUpdateOk = Utils.castView(view, R.id.btn_updata_ok, "field 'btnUpdateOk'", RoundTextView.class);
        btnUpdateOkView = view;
        // The debouncing listener lets a rapid double tap reach onClick once, so the password
        // change is not submitted twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvUpdatePwdTip = Utils.findRequiredViewAsType(source, R.id.tv_update_pwd_tip, "field 'tvUpdatePwdTip'", TextView.class);
    }

    @Override
    public void unbind() {
        TradesUpdatePwdActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etOldPwd = null;
        target.etNewPwd = null;
        target.etAnewPwd = null;
        target.btnUpdateOk = null;
        target.tvUpdatePwdTip = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        btnUpdateOkView.setOnClickListener(null);
        btnUpdateOkView = null;

        super.unbind();
    }
}
