/*
 * Wires the views of a condition-order sheet layout into CreateConditionSheetFragment and routes
 * their taps back to it, then undoes all of that on request. The constructor looks up each view
 * under the given root and stores it in the matching target field. For 24 clickable views it
 * installs a debouncing listener that calls target.onViewClicked with the tapped view, so one
 * method on the fragment tells every control apart by the view it receives. Those 24 views are
 * also kept in this object's own fields so unbind can detach their listeners later. unbind may run
 * once after the constructor; a second call throws.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.widgets.SwitchView;
import com.zentalia.library.widget.round.RoundEditText;
import com.zentalia.library.widget.round.RoundFrameLayout;
import com.zentalia.library.widget.round.RoundImageView;
import com.zentalia.library.widget.round.RoundLinearLayout;
import com.zentalia.library.widget.round.RoundTextView;

/**
 * Implements Unbinder so the owner can hold this object as the handle that releases its views when
 * the view hierarchy goes away.
 */
public class CreateConditionSheetFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It is set in the constructor and cleared at the start
     * of unbind, where a null value marks the bindings as already released.
     */
    private CreateConditionSheetFragment target;

    /**
     * Each of these 24 fields holds one view that received a click listener, paired one-to-one
     * with the setOnClickListener(null) calls in unbind. Some of these views, such as the title
     * texts, the image add/sub buttons and tvSure, have no field on the fragment, so this is the
     * only reference kept to them.
     */
    private View view2131298085;
    private View view2131297015;
    private View view2131297980;
    private View view2131297019;
    private View view2131297996;
    private View view2131297932;
    private View view2131298035;
    private View view2131298015;
    private View view2131297941;
    private View view2131298082;
    private View view2131298018;
    private View view2131296425;
    private View view2131296424;
    private View view2131296863;
    private View view2131296864;
    private View view2131296866;
    private View view2131296867;
    private View view2131297979;
    private View view2131297995;
    private View view2131297016;
    private View view2131297017;
    private View view2131297020;
    private View view2131297021;
    private View view2131298062;

    /**
     * Must run on the main thread since it touches views and sets listeners. Any view absent from
     * source, or of a type other than the one requested, makes the Utils lookup throw, so the
     * layout in source must contain every ID used below.
     */
    @UiThread
    public CreateConditionSheetFragment_ViewBinding(final CreateConditionSheetFragment target, View source) {
        // Stored so unbind can reach the same fragment. The listeners below capture the final
        // parameter instead, which is why that parameter is declared final.
        this.target = target;

        // Scratch reference reused for every view that needs both a field and a listener. Each
        // such view is found once, cast into the fragment field, saved in this class and then
        // given a listener.
        View view;
        // The quoted description only appears in the exception raised when the view is missing or
        // of the wrong type, so it names the fragment field to point at the mismatch.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tvSymbol, "field 'tvSymbol'", TextView.class);
        target.tvSymbolDetail = Utils.findRequiredViewAsType(source, R.id.tvSymbolDetail, "field 'tvSymbolDetail'", TextView.class);
        target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tvCurrentPrice, "field 'tvCurrentPrice'", TextView.class);
        target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tvProfit, "field 'tvProfit'", TextView.class);
        // Kept as a plain View because no narrower type is requested, so no cast can fail here.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        // clRoot is read as a FrameLayout despite its name; if the layout used another type for
        // this ID, this cast would throw at bind time.
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", FrameLayout.class);
        target.clContentRoot = Utils.findRequiredViewAsType(source, R.id.clContentRoot, "field 'clContentRoot'", ConstraintLayout.class);
        target.switchTriggerTime = Utils.findRequiredViewAsType(source, R.id.switchTriggerTime, "field 'switchTriggerTime'", SwitchView.class);
        // The description mentions both the field and onViewClicked so that a missing view reports
        // every binding that depends on it.
        view = Utils.findRequiredView(source, R.id.tvTriggerTimeDetail, "field 'tvTriggerTimeDetail' and method 'onViewClicked'");
        // castView checks the type apart from the lookup, so the same found view can serve both
        // the field and the listener.
        target.tvTriggerTimeDetail = Utils.castView(view, R.id.tvTriggerTimeDetail, "field 'tvTriggerTimeDetail'", TextView.class);
        view2131298085 = view;
        // DebouncingOnClickListener ignores a tap that lands before its pending reset has run on
        // the main thread, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Passes the tapped view through unchanged. Every listener in this constructor calls
            // this same method, so the fragment must tell which control fired from that view.
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // llTriggerSet and llOrderSide are only stored; taps on them are not forwarded by this
        // binding.
        target.llTriggerSet = Utils.findRequiredViewAsType(source, R.id.llTriggerSet, "field 'llTriggerSet'", RoundLinearLayout.class);
        target.llOrderSide = Utils.findRequiredViewAsType(source, R.id.llOrderSide, "field 'llOrderSide'", RoundLinearLayout.class);
        target.switchTriggerPrice = Utils.findRequiredViewAsType(source, R.id.switchTriggerPrice, "field 'switchTriggerPrice'", SwitchView.class);
        view = Utils.findRequiredView(source, R.id.ivHighPrice, "field 'ivHighPrice' and method 'onViewClicked'");
        target.ivHighPrice = Utils.castView(view, R.id.ivHighPrice, "field 'ivHighPrice'", RoundImageView.class);
        view2131297015 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // tvHighPriceType and tvLowPriceType are both stored and clickable, like ivHighPrice and
        // ivLowPrice, whereas the title texts bound near the end are clickable only.
        view = Utils.findRequiredView(source, R.id.tvHighPriceType, "field 'tvHighPriceType' and method 'onViewClicked'");
        target.tvHighPriceType = Utils.castView(view, R.id.tvHighPriceType, "field 'tvHighPriceType'", TextView.class);
        view2131297980 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // clHighPrice and clLowPrice are only stored, not clickable; taps inside them reach
        // onViewClicked only through the child views given listeners here.
        target.clHighPrice = Utils.findRequiredViewAsType(source, R.id.clHighPrice, "field 'clHighPrice'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.ivLowPrice, "field 'ivLowPrice' and method 'onViewClicked'");
        target.ivLowPrice = Utils.castView(view, R.id.ivLowPrice, "field 'ivLowPrice'", RoundImageView.class);
        view2131297019 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLowPriceType, "field 'tvLowPriceType' and method 'onViewClicked'");
        target.tvLowPriceType = Utils.castView(view, R.id.tvLowPriceType, "field 'tvLowPriceType'", TextView.class);
        view2131297996 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.clLowPrice = Utils.findRequiredViewAsType(source, R.id.clLowPrice, "field 'clLowPrice'", ConstraintLayout.class);
        target.llSymbol = Utils.findRequiredViewAsType(source, R.id.llSymbol, "field 'llSymbol'", RoundLinearLayout.class);
        // tvBuy and tvSell share the one handler with every other button, so nothing in this
        // binding separates them apart from the view passed along.
        view = Utils.findRequiredView(source, R.id.tvBuy, "field 'tvBuy' and method 'onViewClicked'");
        target.tvBuy = Utils.castView(view, R.id.tvBuy, "field 'tvBuy'", RoundTextView.class);
        view2131297932 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSell, "field 'tvSell' and method 'onViewClicked'");
        target.tvSell = Utils.castView(view, R.id.tvSell, "field 'tvSell'", RoundTextView.class);
        view2131298035 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // tvOpenOrder, tvCloseOrder and tvTodayCloseOrder are typed as RoundTextView, so the
        // fragment can use that subclass's methods through these fields without casting.
        view = Utils.findRequiredView(source, R.id.tvOpenOrder, "field 'tvOpenOrder' and method 'onViewClicked'");
        target.tvOpenOrder = Utils.castView(view, R.id.tvOpenOrder, "field 'tvOpenOrder'", RoundTextView.class);
        view2131298015 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCloseOrder, "field 'tvCloseOrder' and method 'onViewClicked'");
        target.tvCloseOrder = Utils.castView(view, R.id.tvCloseOrder, "field 'tvCloseOrder'", RoundTextView.class);
        view2131297941 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTodayCloseOrder, "field 'tvTodayCloseOrder' and method 'onViewClicked'");
        target.tvTodayCloseOrder = Utils.castView(view, R.id.tvTodayCloseOrder, "field 'tvTodayCloseOrder'", RoundTextView.class);
        view2131298082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // llBtn is a plain LinearLayout, unlike the RoundLinearLayout containers around it, and is
        // stored without a listener.
        target.llBtn = Utils.findRequiredViewAsType(source, R.id.llBtn, "field 'llBtn'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvOrderTypeDetail, "field 'tvOrderTypeDetail' and method 'onViewClicked'");
        target.tvOrderTypeDetail = Utils.castView(view, R.id.tvOrderTypeDetail, "field 'tvOrderTypeDetail'", TextView.class);
        view2131298018 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.llOrderType = Utils.findRequiredViewAsType(source, R.id.llOrderType, "field 'llOrderType'", RoundLinearLayout.class);
        // etCloudNum is looked up under the ID et_cloud_num, so the field name and the layout ID
        // are spelled differently; both must stay in step with this line.
        target.etCloudNum = Utils.findRequiredViewAsType(source, R.id.et_cloud_num, "field 'etCloudNum'", EditText.class);
        // btn_cloud_num_sub and btn_cloud_num_add likewise bind underscore IDs to camel-case
        // fields, and each also forwards taps.
        view = Utils.findRequiredView(source, R.id.btn_cloud_num_sub, "field 'btnCloudNumSub' and method 'onViewClicked'");
        target.btnCloudNumSub = Utils.castView(view, R.id.btn_cloud_num_sub, "field 'btnCloudNumSub'", RoundTextView.class);
        view2131296425 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cloud_num_add, "field 'btnCloudNumAdd' and method 'onViewClicked'");
        target.btnCloudNumAdd = Utils.castView(view, R.id.btn_cloud_num_add, "field 'btnCloudNumAdd'", RoundTextView.class);
        view2131296424 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The two radio buttons and their group get no listener here, so any reaction to their
        // checked state has to be set up by the fragment itself.
        target.radioToday = Utils.findRequiredViewAsType(source, R.id.radioToday, "field 'radioToday'", AppCompatRadioButton.class);
        target.radioForever = Utils.findRequiredViewAsType(source, R.id.radioForever, "field 'radioForever'", AppCompatRadioButton.class);
        target.radioGroupTime = Utils.findRequiredViewAsType(source, R.id.radioGroupTime, "field 'radioGroupTime'", RadioGroup.class);
        // The price edit fields get no listener from this binding; only the add/sub frames and
        // images around them forward taps.
        target.etHighPrice = Utils.findRequiredViewAsType(source, R.id.etHighPrice, "field 'etHighPrice'", RoundEditText.class);
        target.etLowPrice = Utils.findRequiredViewAsType(source, R.id.etLowPrice, "field 'etLowPrice'", RoundEditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // Four frame buttons, two for each price, each bound to both a fragment field and
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.flHighPriceAdd, "field 'flHighPriceAdd' and method 'onViewClicked'");
        target.flHighPriceAdd = Utils.castView(view, R.id.flHighPriceAdd, "field 'flHighPriceAdd'", RoundFrameLayout.class);
        view2131296863 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.flHighPriceSub, "field 'flHighPriceSub' and method 'onViewClicked'");
        target.flHighPriceSub = Utils.castView(view, R.id.flHighPriceSub, "field 'flHighPriceSub'", RoundFrameLayout.class);
        view2131296864 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.flLowPriceAdd, "field 'flLowPriceAdd' and method 'onViewClicked'");
        target.flLowPriceAdd = Utils.castView(view, R.id.flLowPriceAdd, "field 'flLowPriceAdd'", RoundFrameLayout.class);
        view2131296866 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.flLowPriceSub, "field 'flLowPriceSub' and method 'onViewClicked'");
        target.flLowPriceSub = Utils.castView(view, R.id.flLowPriceSub, "field 'flLowPriceSub'", RoundFrameLayout.class);
        view2131296867 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // From here on the views receive only a listener and no fragment field. Afterwards each
        // one is reachable only through its field in this class and through the clicked argument.
        view = Utils.findRequiredView(source, R.id.tvHighPriceTitle, "method 'onViewClicked'");
        view2131297979 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLowPriceTitle, "method 'onViewClicked'");
        view2131297995 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These image add/sub buttons are separate views from the frame add/sub buttons bound
        // above, yet both kinds call the same handler, so onViewClicked must accept either view.
        view = Utils.findRequiredView(source, R.id.ivHighPriceAdd, "method 'onViewClicked'");
        view2131297016 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivHighPriceSub, "method 'onViewClicked'");
        view2131297017 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivLowPriceAdd, "method 'onViewClicked'");
        view2131297020 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivLowPriceSub, "method 'onViewClicked'");
        view2131297021 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // tvSure is the last listener set; it is paired with view2131298062, the final one cleared
        // in unbind.
        view = Utils.findRequiredView(source, R.id.tvSure, "method 'onViewClicked'");
        view2131298062 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local before the field is cleared, so the remaining lines still reach the
        // fragment while this object already reads as unbound.
        CreateConditionSheetFragment target = this.target;
        // A null target means unbind already ran, so a second call fails fast instead of touching
        // views that were let go.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so a repeated call is rejected even if a later line
        // throws.
        this.target = null;

        // Every fragment field set in the constructor is nulled here, so the fragment no longer
        // holds views once unbound. Fragment code that runs after unbind must expect these fields
        // to be null.
        target.tvName = null;
        target.tvSymbol = null;
        target.tvSymbolDetail = null;
        target.tvCurrentPrice = null;
        target.tvProfit = null;
        target.line = null;
        target.clRoot = null;
        target.clContentRoot = null;
        target.switchTriggerTime = null;
        target.tvTriggerTimeDetail = null;
        target.llTriggerSet = null;
        target.llOrderSide = null;
        target.switchTriggerPrice = null;
        target.ivHighPrice = null;
        target.tvHighPriceType = null;
        target.clHighPrice = null;
        target.ivLowPrice = null;
        target.tvLowPriceType = null;
        target.clLowPrice = null;
        target.llSymbol = null;
        target.tvBuy = null;
        target.tvSell = null;
        target.tvOpenOrder = null;
        target.tvCloseOrder = null;
        target.tvTodayCloseOrder = null;
        target.llBtn = null;
        target.tvOrderTypeDetail = null;
        target.llOrderType = null;
        target.etCloudNum = null;
        target.btnCloudNumSub = null;
        target.btnCloudNumAdd = null;
        target.radioToday = null;
        target.radioForever = null;
        target.radioGroupTime = null;
        target.etHighPrice = null;
        target.etLowPrice = null;
        target.scrollView = null;
        target.flHighPriceAdd = null;
        target.flHighPriceSub = null;
        target.flLowPriceAdd = null;
        target.flLowPriceSub = null;

        // Each listener is removed before its reference is dropped. The listeners capture the
        // fragment, so a view that outlives the fragment would otherwise keep it reachable. These
        // calls rely on the constructor having assigned all 24 fields; if it threw instead, no
        // instance exists to unbind.
        view2131298085.setOnClickListener(null);
        view2131298085 = null;
        view2131297015.setOnClickListener(null);
        view2131297015 = null;
        view2131297980.setOnClickListener(null);
        view2131297980 = null;
        view2131297019.setOnClickListener(null);
        view2131297019 = null;
        view2131297996.setOnClickListener(null);
        view2131297996 = null;
        view2131297932.setOnClickListener(null);
        view2131297932 = null;
        view2131298035.setOnClickListener(null);
        view2131298035 = null;
        view2131298015.setOnClickListener(null);
        view2131298015 = null;
        view2131297941.setOnClickListener(null);
        view2131297941 = null;
        view2131298082.setOnClickListener(null);
        view2131298082 = null;
        view2131298018.setOnClickListener(null);
        view2131298018 = null;
        view2131296425.setOnClickListener(null);
        view2131296425 = null;
        view2131296424.setOnClickListener(null);
        view2131296424 = null;
        view2131296863.setOnClickListener(null);
        view2131296863 = null;
        view2131296864.setOnClickListener(null);
        view2131296864 = null;
        view2131296866.setOnClickListener(null);
        view2131296866 = null;
        view2131296867.setOnClickListener(null);
        view2131296867 = null;
        view2131297979.setOnClickListener(null);
        view2131297979 = null;
        view2131297995.setOnClickListener(null);
        view2131297995 = null;
        view2131297016.setOnClickListener(null);
        view2131297016 = null;
        view2131297017.setOnClickListener(null);
        view2131297017 = null;
        view2131297020.setOnClickListener(null);
        view2131297020 = null;
        view2131297021.setOnClickListener(null);
        view2131297021 = null;
        // The order here follows the constructor's listener order. A new clickable binding needs a
        // field, a setOnClickListener call in the constructor and a matching pair of lines here.
        view2131298062.setOnClickListener(null);
        view2131298062 = null;
    }
}
