/*
 * Binds FuturesLoginActivity's views with ButterKnife. The constructor finds each required view by
 * id under the source view and casts it into the activity's field. It gives the seven ids in the
 * activity's @OnClick list a debouncing listener that forwards to target.onClick. Each of those
 * views is also kept in a field here so unbind can detach its listener. unbind nulls the
 * activity's view fields, removes the listeners and then calls the base unbind; a second call
 * throws IllegalStateException.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundImageView;

public class FuturesLoginActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private FuturesLoginActivity target;

    /**
     * One field per clicked view, kept only so unbind can clear its listener; btn_open_account has
     * no activity field and is held only here.
     */
    private View view2131298327;
    private View view2131297172;
    private View view2131297539;
    private View view2131298031;
    private View view2131297953;
    private View view2131296510;
    private View view2131296457;

    @UiThread
    public FuturesLoginActivity_ViewBinding(FuturesLoginActivity target) {
        // Searches from the window's decor view, so every id must be in the activity's inflated
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FuturesLoginActivity_ViewBinding(final FuturesLoginActivity target, View source) {
        // The base binding handles the toolbar views before this class binds its own.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or of another type; the quoted text
        // names the field in that error.
        target.ivFuturesIcon = Utils.findRequiredViewAsType(source, R.id.iv_futures_icon, "field 'ivFuturesIcon'", ImageView.class);
        target.ivFuturesName = Utils.findRequiredViewAsType(source, R.id.iv_futures_name, "field 'ivFuturesName'", TextView.class);
        target.ivFuturesDesc = Utils.findRequiredViewAsType(source, R.id.iv_futures_desc, "field 'ivFuturesDesc'", TextView.class);
        target.etAasetAccount = Utils.findRequiredViewAsType(source, R.id.et_aaset_account, "field 'etAasetAccount'", EditText.class);
        target.etTradesPwd = Utils.findRequiredViewAsType(source, R.id.et_trades_pwd, "field 'etTradesPwd'", EditText.class);
        // A view that is both a field and a click target is found once, cast, stored, then given
        // its listener.
        view = Utils.findRequiredView(source, R.id.tv_service_pact, "field 'tvServicePact' and method 'onClick'");
        target.tvServicePact = Utils.castView(view, R.id.tv_service_pact, "field 'tvServicePact'", AppCompatTextView.class);
        view2131298327 = view;
        // The debouncing listener ignores repeat clicks until the main thread has handled the
        // current one, so a fast double tap on login reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_trades_top, "field 'llTradesTop' and method 'onClick'");
        target.llTradesTop = Utils.castView(view, R.id.ll_trades_top, "field 'llTradesTop'", LinearLayout.class);
        view2131297172 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.riv_rememble_pwd, "field 'rivRememblePwd' and method 'onClick'");
        target.rivRememblePwd = Utils.castView(view, R.id.riv_rememble_pwd, "field 'rivRememblePwd'", RoundImageView.class);
        view2131297539 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRememberPassword, "field 'tvRememberPassword' and method 'onClick'");
        target.tvRememberPassword = Utils.castView(view, R.id.tvRememberPassword, "field 'tvRememberPassword'", TextView.class);
        view2131298031 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCounterApi, "field 'tvCounterApi' and method 'onClick'");
        target.tvCounterApi = Utils.castView(view, R.id.tvCounterApi, "field 'tvCounterApi'", TextView.class);
        view2131297953 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The counter name label is read by the activity but has no click binding.
        target.tvTradesCounterName = Utils.findRequiredViewAsType(source, R.id.tv_trades_countername, "field 'tvTradesCounterName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_trades_login, "field 'btnTradesLogin' and method 'onClick'");
        target.btnTradesLogin = Utils.castView(view, R.id.btn_trades_login, "field 'btnTradesLogin'", TextView.class);
        view2131296510 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound only for its click, with no activity field.
        view = Utils.findRequiredView(source, R.id.btn_open_account, "method 'onClick'");
        view2131296457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FuturesLoginActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the guard trips on any later call.
        this.target = null;

        // Nulling the fields here is why the activity's late callbacks check its views for null.
        target.ivFuturesIcon = null;
        target.ivFuturesName = null;
        target.ivFuturesDesc = null;
        target.etAasetAccount = null;
        target.etTradesPwd = null;
        target.tvServicePact = null;
        target.llTradesTop = null;
        target.rivRememblePwd = null;
        target.tvRememberPassword = null;
        target.tvCounterApi = null;
        target.tvTradesCounterName = null;
        target.btnTradesLogin = null;

        // Detaching each listener stops clicks from reaching an unbound activity.
        view2131298327.setOnClickListener(null);
        view2131298327 = null;
        view2131297172.setOnClickListener(null);
        view2131297172 = null;
        view2131297539.setOnClickListener(null);
        view2131297539 = null;
        view2131298031.setOnClickListener(null);
        view2131298031 = null;
        view2131297953.setOnClickListener(null);
        view2131297953 = null;
        view2131296510.setOnClickListener(null);
        view2131296510 = null;
        view2131296457.setOnClickListener(null);
        view2131296457 = null;

        // The base toolbar bindings are released last.
        super.unbind();
    }
}
