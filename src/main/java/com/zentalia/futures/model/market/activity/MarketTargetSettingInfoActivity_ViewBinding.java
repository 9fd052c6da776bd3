/*
 * Connects the screen's five target rows and a restore-defaults button to fields and click
 * handling on a MarketTargetSettingInfoActivity, using ButterKnife lookups. The constructor runs
 * the base toolbar binding first, then looks up each row's container, name label, value editor and
 * two step buttons, and sends every button click to the activity's single onClick method. unbind
 * reverses this: it clears the activity's fields, detaches the click listeners, then lets the base
 * class release its own bindings. Construction must come before unbind, and unbind may run only
 * once.
 */
package com.zentalia.futures.model.market.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

/**
 * Holds the activity only between construction and unbind, so a non-null target is also the flag
 * that bindings are live.
 */
public class MarketTargetSettingInfoActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    /**
     * Set in the constructor and cleared first in unbind; a second unbind call sees null here and
     * throws.
     */
    private MarketTargetSettingInfoActivity target;

    /**
     * Convenience form for when the activity's own window holds the layout.
     */
    @UiThread
    public MarketTargetSettingInfoActivity_ViewBinding(MarketTargetSettingInfoActivity target) {
        // The decor view is the root of the activity window, so lookups by id search the whole
        // inflated layout, toolbar included.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Fills the activity's view fields from source and wires the click listeners; any missing or
     * wrongly typed view stops construction with an exception.
     */
    @UiThread
    public MarketTargetSettingInfoActivity_ViewBinding(final MarketTargetSettingInfoActivity target, View source) {
        // The base binding sets up the shared toolbar views before the fields below are assigned.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent from source;
        // the quoted text names the field in that message.
        target.viewTarget1 = Utils.findRequiredViewAsType(source, R.id.view_target1, "field 'viewTarget1'", LinearLayout.class);
        target.tvTargetName1 = Utils.findRequiredViewAsType(source, R.id.tv_target_name1, "field 'tvTargetName1'", TextView.class);
        target.etTargetValue1 = Utils.findRequiredViewAsType(source, R.id.et_target_value1, "field 'etTargetValue1'", EditText.class);
        // The button is fetched as a plain View first because the same object is needed both as a
        // field on the activity and as the holder of the click listener.
        View btnTargetValueSub1 = Utils.findRequiredView(source, R.id.btn_target_value_sub1, "field 'btnTargetValueSub1' and method 'onClick'");
        // castView checks the view is a RoundTextView and fails with the field name otherwise, so
        // changing the layout widget type breaks binding here.
        target.btnTargetValueSub1 = Utils.castView(btnTargetValueSub1, R.id.btn_target_value_sub1, "field 'btnTargetValueSub1'", RoundTextView.class);
        // Kept privately so unbind can still remove the listener after the activity's own field
        // has been set to null.
        btnTargetValueSub1View = btnTargetValueSub1;
        // DebouncingOnClickListener drops clicks that arrive too quickly after an accepted one, so
        // rapid taps do not step the value several times.
        btnTargetValueSub1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every button shares one handler; the activity tells them apart by the view
                // passed in, usually through its id.
                target.onClick(p0);
            }
        });
        View btnTargetValueAdd1 = Utils.findRequiredView(source, R.id.btn_target_value_add1, "field 'btnTargetValueAdd1' and method 'onClick'");
        target.btnTargetValueAdd1 = Utils.castView(btnTargetValueAdd1, R.id.btn_target_value_add1, "field 'btnTargetValueAdd1'", RoundTextView.class);
        btnTargetValueAdd1View = btnTargetValueAdd1;
        btnTargetValueAdd1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Row two repeats the row-one pattern with its own ids; rows three to five below do the
        // same, giving five container, label, editor, minus and plus sets.
        target.viewTarget2 = Utils.findRequiredViewAsType(source, R.id.view_target2, "field 'viewTarget2'", LinearLayout.class);
        target.tvTargetName2 = Utils.findRequiredViewAsType(source, R.id.tv_target_name2, "field 'tvTargetName2'", TextView.class);
        target.etTargetValue2 = Utils.findRequiredViewAsType(source, R.id.et_target_value2, "field 'etTargetValue2'", EditText.class);
        View btnTargetValueSub2 = Utils.findRequiredView(source, R.id.btn_target_value_sub2, "field 'btnTargetValueSub2' and method 'onClick'");
        target.btnTargetValueSub2 = Utils.castView(btnTargetValueSub2, R.id.btn_target_value_sub2, "field 'btnTargetValueSub2'", RoundTextView.class);
        btnTargetValueSub2View = btnTargetValueSub2;
        btnTargetValueSub2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View btnTargetValueAdd2 = Utils.findRequiredView(source, R.id.btn_target_value_add2, "field 'btnTargetValueAdd2' and method 'onClick'");
        target.btnTargetValueAdd2 = Utils.castView(btnTargetValueAdd2, R.id.btn_target_value_add2, "field 'btnTargetValueAdd2'", RoundTextView.class);
        btnTargetValueAdd2View = btnTargetValueAdd2;
        btnTargetValueAdd2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Row three: same lookups and listener wiring as rows one and two.
        target.viewTarget3 = Utils.findRequiredViewAsType(source, R.id.view_target3, "field 'viewTarget3'", LinearLayout.class);
        target.tvTargetName3 = Utils.findRequiredViewAsType(source, R.id.tv_target_name3, "field 'tvTargetName3'", TextView.class);
        target.etTargetValue3 = Utils.findRequiredViewAsType(source, R.id.et_target_value3, "field 'etTargetValue3'", EditText.class);
        View btnTargetValueSub3 = Utils.findRequiredView(source, R.id.btn_target_value_sub3, "field 'btnTargetValueSub3' and method 'onClick'");
        target.btnTargetValueSub3 = Utils.castView(btnTargetValueSub3, R.id.btn_target_value_sub3, "field 'btnTargetValueSub3'", RoundTextView.class);
        btnTargetValueSub3View = btnTargetValueSub3;
        btnTargetValueSub3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View btnTargetValueAdd3 = Utils.findRequiredView(source, R.id.btn_target_value_add3, "field 'btnTargetValueAdd3' and method 'onClick'");
        target.btnTargetValueAdd3 = Utils.castView(btnTargetValueAdd3, R.id.btn_target_value_add3, "field 'btnTargetValueAdd3'", RoundTextView.class);
        btnTargetValueAdd3View = btnTargetValueAdd3;
        btnTargetValueAdd3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Row four follows the same pattern.
        target.viewTarget4 = Utils.findRequiredViewAsType(source, R.id.view_target4, "field 'viewTarget4'", LinearLayout.class);
        target.tvTargetName4 = Utils.findRequiredViewAsType(source, R.id.tv_target_name4, "field 'tvTargetName4'", TextView.class);
        target.etTargetValue4 = Utils.findRequiredViewAsType(source, R.id.et_target_value4, "field 'etTargetValue4'", EditText.class);
        View btnTargetValueSub4 = Utils.findRequiredView(source, R.id.btn_target_value_sub4, "field 'btnTargetValueSub4' and method 'onClick'");
        target.btnTargetValueSub4 = Utils.castView(btnTargetValueSub4, R.id.btn_target_value_sub4, "field 'btnTargetValueSub4'", RoundTextView.class);
        btnTargetValueSub4View = btnTargetValueSub4;
        btnTargetValueSub4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View btnTargetValueAdd4 = Utils.findRequiredView(source, R.id.btn_target_value_add4, "field 'btnTargetValueAdd4' and method 'onClick'");
        target.btnTargetValueAdd4 = Utils.castView(btnTargetValueAdd4, R.id.btn_target_value_add4, "field 'btnTargetValueAdd4'", RoundTextView.class);
        btnTargetValueAdd4View = btnTargetValueAdd4;
        btnTargetValueAdd4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Row five is the last row; adding a sixth would need new layout ids, activity fields,
        // view holders here and matching lines in unbind.
        target.viewTarget5 = Utils.findRequiredViewAsType(source, R.id.view_target5, "field 'viewTarget5'", LinearLayout.class);
        target.tvTargetName5 = Utils.findRequiredViewAsType(source, R.id.tv_target_name5, "field 'tvTargetName5'", TextView.class);
        target.etTargetValue5 = Utils.findRequiredViewAsType(source, R.id.et_target_value5, "field 'etTargetValue5'", EditText.class);
        View btnTargetValueSub5 = Utils.findRequiredView(source, R.id.btn_target_value_sub5, "field 'btnTargetValueSub5' and method 'onClick'");
        target.btnTargetValueSub5 = Utils.castView(btnTargetValueSub5, R.id.btn_target_value_sub5, "field 'btnTargetValueSub5'", RoundTextView.class);
        btnTargetValueSub5View = btnTargetValueSub5;
        btnTargetValueSub5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View btnTargetValueAdd5 = Utils.findRequiredView(source, R.id.btn_target_value_add5, "field 'btnTargetValueAdd5' and method 'onClick'");
        target.btnTargetValueAdd5 = Utils.castView(btnTargetValueAdd5, R.id.btn_target_value_add5, "field 'btnTargetValueAdd5'", RoundTextView.class);
        btnTargetValueAdd5View = btnTargetValueAdd5;
        btnTargetValueAdd5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The restore button is looked up only for its click listener; no activity field receives
        // it, so the error text mentions just the method.
        View btnTargetRecoverDefault = Utils.findRequiredView(source, R.id.btn_target_recover_default, "method 'onClick'");
        // Stored only so unbind can detach its listener.
        btnTargetRecoverDefaultView = btnTargetRecoverDefault;
        btnTargetRecoverDefault.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Undoes the constructor's work so the activity no longer holds views and the views no longer
     * call into the activity.
     */
    @Override
    public void unbind() {
        MarketTargetSettingInfoActivity target = this.target;
        // Guards against a double unbind, which would otherwise call setOnClickListener on the
        // holders already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the teardown, so a second call fails at the check above even
        // if something later in this method throws.
        this.target = null;

        // Nulling the activity's fields makes any later use of them after teardown fail with a
        // NullPointerException instead of touching views that are no longer bound.
        target.viewTarget1 = null;
        target.tvTargetName1 = null;
        target.etTargetValue1 = null;
        target.btnTargetValueSub1 = null;
        target.btnTargetValueAdd1 = null;
        target.viewTarget2 = null;
        target.tvTargetName2 = null;
        target.etTargetValue2 = null;
        target.btnTargetValueSub2 = null;
        target.btnTargetValueAdd2 = null;
        target.viewTarget3 = null;
        target.tvTargetName3 = null;
        target.etTargetValue3 = null;
        target.btnTargetValueSub3 = null;
        target.btnTargetValueAdd3 = null;
        target.viewTarget4 = null;
        target.tvTargetName4 = null;
        target.etTargetValue4 = null;
        target.btnTargetValueSub4 = null;
        target.btnTargetValueAdd4 = null;
        target.viewTarget5 = null;
        target.tvTargetName5 = null;
        target.etTargetValue5 = null;
        target.btnTargetValueSub5 = null;
        target.btnTargetValueAdd5 = null;

        // Removing each listener breaks the link from the view back to the activity captured in
        // the anonymous listener; the holder is then cleared as well.
        btnTargetValueSub1View.setOnClickListener(null);
        btnTargetValueSub1View = null;
        btnTargetValueAdd1View.setOnClickListener(null);
        btnTargetValueAdd1View = null;
        btnTargetValueSub2View.setOnClickListener(null);
        btnTargetValueSub2View = null;
        btnTargetValueAdd2View.setOnClickListener(null);
        btnTargetValueAdd2View = null;
        btnTargetValueSub3View.setOnClickListener(null);
        btnTargetValueSub3View = null;
        btnTargetValueAdd3View.setOnClickListener(null);
        btnTargetValueAdd3View = null;
        btnTargetValueSub4View.setOnClickListener(null);
        btnTargetValueSub4View = null;
        btnTargetValueAdd4View.setOnClickListener(null);
        btnTargetValueAdd4View = null;
        btnTargetValueSub5View.setOnClickListener(null);
        btnTargetValueSub5View = null;
        btnTargetValueAdd5View.setOnClickListener(null);
        btnTargetValueAdd5View = null;
        // The restore button is detached here too, even though the activity never had a field for
        // it.
        btnTargetRecoverDefaultView.setOnClickListener(null);
        btnTargetRecoverDefaultView = null;

        // The base class is released last, after this class has cleared the fields it set, the
        // reverse of construction.
        super.unbind();
    }

    /**
     * Private holders for every view with a listener, one per button; they exist only so unbind
     * can reach the views independently of the activity's fields.
     */
    private View btnTargetValueSub1View;
    private View btnTargetValueAdd1View;
    private View btnTargetValueSub2View;
    private View btnTargetValueAdd2View;
    private View btnTargetValueSub3View;
    private View btnTargetValueAdd3View;
    private View btnTargetValueSub4View;
    private View btnTargetValueAdd4View;
    private View btnTargetValueSub5View;
    private View btnTargetValueAdd5View;
    private View btnTargetRecoverDefaultView;
}
