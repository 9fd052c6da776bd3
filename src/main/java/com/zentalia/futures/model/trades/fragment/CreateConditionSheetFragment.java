/*
 * Builds or edits a conditional futures order and sends it through the presenter. The order can
 * carry a trigger time, upper and lower price triggers, a buy or sell side, an open or close
 * offset, a price type, a lot count and an expiry. initView sets things up in a fixed order: it
 * reads the arguments, takes the quote header from the host activity's order bean, adds the login
 * overlay, wires listeners, applies skin colors, checks login visibility, and then fills the form
 * with create defaults or with the old condition being edited. Click handlers change shared fields
 * such as isHigh, isLow, the price-type codes, orderType, orderSideType, orderPriceType,
 * mCurrentTime and mCurrentCloudNum, and onClickSure reads them back to build one request. onData
 * pushes live quotes in from outside, and showErrorDialog can resubmit the same form with the
 * warning skipped.
 */
package com.zentalia.futures.model.trades.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.data.bean.ConditionSheetBean;
import com.zentalia.futures.data.bean.ConditionSheetOrderBean;
import com.zentalia.futures.data.bean.ConditionSheetValueBean;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.activity.CreateConditionSheetActivity;
import com.zentalia.futures.model.trades.presenter.CreateConditionPresenter;
import com.zentalia.futures.model.trades.view.FuturesFirmFastLoginView;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.futures.widgets.DefaultTextWatcher;
import com.zentalia.futures.widgets.SwitchView;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.RegexUtils;
import com.zentalia.library.utils.TimeUtils;
import com.zentalia.library.widget.round.RoundEditText;
import com.zentalia.library.widget.round.RoundFrameLayout;
import com.zentalia.library.widget.round.RoundImageView;
import com.zentalia.library.widget.round.RoundLinearLayout;
import com.zentalia.library.widget.round.RoundTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The presenter named here is what getPresenter() returns in onClickSure, where it receives the
 * finished RequestContext.
 */
@RequiresPresenter(CreateConditionPresenter.class)
public class CreateConditionSheetFragment extends BaseFragment<CreateConditionPresenter> {
    /**
     * Wraps the whole form. checkUIAndRefresh and the login success callback show or hide it
     * opposite the login overlay.
     */
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSymbol)
    TextView tvSymbol;
    /**
     * Written by initTopCurrentPriceAndRateView and by initViewByChangeStatus, and colored by
     * QuoteUtils.getValueColor for the active skin level.
     */
    @BindView(R.id.tvCurrentPrice)
    TextView tvCurrentPrice;
    @BindView(R.id.tvProfit)
    TextView tvProfit;

    /**
     * Set only in initTopView, from the order bean's symbol. The request itself reads the symbol
     * from tvSymbol.
     */
    @BindView(R.id.tvSymbolDetail)
    TextView tvSymbolDetail;
    /**
     * Shows mCurrentTime in the DEFAULT_SDF11 pattern. Tapping it opens the time picker, and the
     * time switch checks whether it is empty.
     */
    @BindView(R.id.tvTriggerTimeDetail)
    TextView tvTriggerTimeDetail;
    /**
     * When this is checked, onClickSure sends expire type "0". Any other state sends "1".
     */
    @BindView(R.id.radioToday)
    AppCompatRadioButton radioToday;
    @BindView(R.id.radioForever)
    AppCompatRadioButton radioForever;
    @BindView(R.id.radioGroupTime)
    RadioGroup radioGroupTime;
    /**
     * Selects offset 3. initBottomView hides it when the order bean's getHasCloseToday() returns
     * 0.
     */
    @BindView(R.id.tvTodayCloseOrder)
    RoundTextView tvTodayCloseOrder;
    /**
     * 开仓
     **/
    @BindView(R.id.tvOpenOrder)
    RoundTextView tvOpenOrder;
    /**
     * 平仓
     **/
    @BindView(R.id.tvCloseOrder)
    RoundTextView tvCloseOrder;
    /**
     * 订单方向 Order-Side 买 卖
     **/
    @BindView(R.id.llOrderSide)
    RoundLinearLayout llOrderSide;
    @BindView(R.id.tvBuy)
    RoundTextView tvBuy;
    @BindView(R.id.tvSell)
    RoundTextView tvSell;
    @BindView(R.id.tvOrderTypeDetail)
    TextView tvOrderTypeDetail;

    /**
     * Text of the lot count. The watcher in initListener keeps mCurrentCloudNum in step with every
     * change, including changes made by the plus and minus buttons.
     */
    @BindView(R.id.et_cloud_num)
    EditText etCloudNum;
    /**
     * Shows the comparison symbol for highPriceType, and tapping it switches between codes 4 and
     * 5.
     */
    @BindView(R.id.tvHighPriceType)
    TextView tvHighPriceType;
    /**
     * Shows the comparison symbol for lowPriceType, and tapping it switches between codes 2 and 3.
     */
    @BindView(R.id.tvLowPriceType)
    TextView tvLowPriceType;

    @BindView(R.id.line)
    View line;

    /**
     * counterID, counterName and keepAliveMin come from the arguments. All three reach the login
     * view only when AppContext.isQiHuoTao() is true, while counterID also goes into every
     * request.
     */
    private int counterID;
    private String counterName;
    private int keepAliveMin;
    private int brokerType;
    private String accountID;
    private String fcCode;
    /**
     * Account key for the TradesManager lookups of login state, trade token and stored account. It
     * is derived from brokerType and accountID, but in edit mode it is replaced by the "key"
     * argument, which is null if that argument is absent.
     */
    private String key;
    /**
     * Built only when type is 1, so in edit mode this stays null and checkUIAndRefresh skips it.
     */
    private FuturesFirmFastLoginView futuresFirmFastLoginView;
    /**
     * Created on the first tap of the trigger time and reused afterwards, so its range and colors
     * are fixed at that first build.
     */
    private TimePickerView timePickerView;

    /**
     * Picker labels for the price type. Index i becomes orderPriceType i + 1, so the picker can
     * only produce 1 or 2; code 3 only arrives when an edited order already carries it.
     */
    private static final List<Object> orderPriceTypeList = Arrays.asList("市价", "对手价");
    private OptionsPickerView<Object> orderPriceTypePickerView;

    @BindView(R.id.llTriggerSet)
    RoundLinearLayout llTriggerSet;

    @BindView(R.id.btn_cloud_num_add)
    RoundTextView btnCloudNumAdd;
    @BindView(R.id.btn_cloud_num_sub)
    RoundTextView btnCloudNumSub;

    /**
     * Mode from the arguments. A value of 2 with a non-null oldBean edits that condition, and
     * every other case creates a new one. Only a value of 1 builds the login overlay.
     */
    private int type;
    /**
     * Set only when type is 2. It seeds the form in initViewByChangeStatus and supplies the
     * condition ID for the change request.
     */
    private ConditionSheetBean oldBean;

    /**
     * Codes sent as condition keys. On the high side 5 shows ≤ and 4 shows <; on the low side 3
     * shows ≥ and 2 shows >. The trigger time uses key 1.
     */
    private int highPriceType = 5;
    private int lowPriceType = 3;
    /**
     * Whether each price bound is included. While one is false, its plus, minus and symbol buttons
     * do nothing, and initConditionSheetValueList leaves it out.
     */
    private boolean isHigh = false;
    private boolean isLow = false;

    @BindView(R.id.etHighPrice)
    RoundEditText etHighPrice;
    @BindView(R.id.etLowPrice)
    RoundEditText etLowPrice;

    @BindView(R.id.switchTriggerPrice)
    SwitchView switchTriggerPrice;
    @BindView(R.id.switchTriggerTime)
    SwitchView switchTriggerTime;

    /**
     * Latest price text. It is refreshed by the order bean and by onData, and it prefills a price
     * box each time that bound is switched on.
     */
    private String mCurrentPrice;

    /**
     * 1表示买入，2表示卖出
     */
    private int orderType = 1;
    /*
     * Offset 开平标识
     *
     *    1   新开仓     "1"          2   平仓    "2"
     *    3   平今       "3"
     */
    private int orderSideType = 1;

    /*
     * 订单的价格类型
     1   市价  2	对手价        3 排队价
     */
    private int orderPriceType = 1;

    /**
     * Trigger time in milliseconds, where 0 means not yet chosen. initTimePicker replaces 0 with
     * the current time, and so does the time switch when editing a condition that had no time.
     */
    private long mCurrentTime;
    /**
     * Comes from the host activity in initTopView and supplies the symbol, the quote, the price
     * step and the close-today flag. When it is null, initBottomView returns early and the price
     * steppers fall back to a step of 1.
     */
    private ConditionSheetOrderBean conditionSheetOrderBean;

    @BindView(R.id.clContentRoot)
    ConstraintLayout clContentRoot;
    @BindView(R.id.clHighPrice)
    ConstraintLayout clHighPrice;
    @BindView(R.id.clLowPrice)
    ConstraintLayout clLowPrice;
    @BindView(R.id.llBtn)
    LinearLayout llBtn;
    @BindView(R.id.flLowPriceSub)
    RoundFrameLayout flLowPriceSub;
    @BindView(R.id.flLowPriceAdd)
    RoundFrameLayout flLowPriceAdd;
    @BindView(R.id.flHighPriceSub)
    RoundFrameLayout flHighPriceSub;
    @BindView(R.id.flHighPriceAdd)
    RoundFrameLayout flHighPriceAdd;
    @BindView(R.id.ivHighPrice)
    RoundImageView ivHighPrice;
    @BindView(R.id.ivLowPrice)
    RoundImageView ivLowPrice;
    @BindView(R.id.llSymbol)
    RoundLinearLayout llSymbol;
    @BindView(R.id.llOrderType)
    RoundLinearLayout llOrderType;
    private boolean isLightSkin;

    /**
     * Rounds to exactly two decimals using DecimalFormat's default HALF_EVEN mode. For example,
     * 3500.125 becomes "3500.12", and 3501 becomes "3501.00" before subZeroAndDot is applied.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @BindView(R.id.clRoot)
    FrameLayout clRoot;
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_condition_sheet;
    }

    @Override
    protected void initView(View view) {
        setTipView(clContentRoot);
        // The order of the following calls matters. isLightSkin must be known before the header is
        // colored, initParams supplies key and account fields to the login view and the login
        // check, and initTopView loads conditionSheetOrderBean, without which initBottomView
        // returns at once.
        isLightSkin = SkinUtils.isLightSkin();
        initParams();
        initTopView();
        initLoginView();
        initListener();
        initViewBySkin();
        checkUIAndRefresh();
        initBottomView();
    }

    private void initParams() {
        // With no arguments every field keeps its default: type 0 (create, no login overlay) and a
        // null key.
        Bundle arguments = getArguments();
        if (arguments != null) {
            brokerType = arguments.getInt("brokerType", 0);
            accountID = arguments.getString("accountID");
            fcCode = arguments.getString("fcCode");
            type = arguments.getInt("type");

            // Computed for every mode, then overwritten below when editing.
            key = TradesManager.createKey(brokerType, accountID);

            // Edit mode takes both the bean and the key from the caller instead of computing the
            // key from brokerType and accountID.
            if (type == 2) {
                oldBean = (ConditionSheetBean) arguments.getSerializable("bean");
                key = arguments.getString("key");
            }
            counterID = arguments.getInt("counterID", 0);
            counterName = arguments.getString("counterName");
            keepAliveMin = arguments.getInt("keepAliveMin", 0);
        }
    }

    private void initBottomView() {
        // Without an order bean the bottom form keeps whatever state its layout and listeners gave
        // it.
        if (conditionSheetOrderBean == null) {
            return;
        }
        // This must run before initViewBy*. changeOrderSideTypeViewByType styles only visible
        // buttons, so hiding this button first keeps it unstyled.
        tvTodayCloseOrder.setVisibility(conditionSheetOrderBean.getHasCloseToday() == 0 ? View.GONE : View.VISIBLE);

        // The form is filled only when the host is CreateConditionSheetActivity. In edit mode a
        // non-null oldBean is also required; otherwise the create defaults are used.
        if (getActivity() instanceof CreateConditionSheetActivity) {
            if (type == 2 && oldBean != null) {
                initViewByChangeStatus();
            } else {
                initViewByCreateStatus();
            }
        }
    }

    private void initViewBySkin() {
        // All six stepper buttons share one normal and one pressed color for each skin.
        btnCloudNumSub.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        btnCloudNumSub.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));

        btnCloudNumAdd.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        btnCloudNumAdd.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));

        flHighPriceAdd.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        flHighPriceAdd.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));

        flLowPriceAdd.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        flLowPriceAdd.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));

        flLowPriceSub.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        flLowPriceSub.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));

        flHighPriceSub.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        flHighPriceSub.getDelegate().setBackgroundPressColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));

        // These backgrounds sit behind the check icon that onClickHighPrice and onClickLowPrice
        // set or clear.
        ivHighPrice.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_fbfbfb : R.color.color_191a1f));
        ivLowPrice.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.color_fbfbfb : R.color.color_191a1f));

        // Only the light skin overrides the switch colors. The dark skin keeps the SwitchView
        // colors it already has.
        if (isLightSkin) {
            switchTriggerPrice.setSpecialColor(ContextCompat.getColor(getContext(), R.color.color_e5e5e5),
                    ContextCompat.getColor(getContext(), R.color.color_e5e5e5),
                    ContextCompat.getColor(getContext(), R.color.color_e5e5e5));
            switchTriggerTime.setSpecialColor(ContextCompat.getColor(getContext(), R.color.color_e5e5e5),
                    ContextCompat.getColor(getContext(), R.color.color_e5e5e5),
                    ContextCompat.getColor(getContext(), R.color.color_e5e5e5));
        }
    }

    /**
     * Create defaults: both trigger switches on, time set to now, side buy, offset 1, price type 1
     * and one lot.
     */
    private void initViewByCreateStatus() {
        switchTriggerTime.setOpened(true);
        switchTriggerPrice.setOpened(true);
        llTriggerSet.setVisibility(View.VISIBLE);
        clHighPrice.setVisibility(View.VISIBLE);
        clLowPrice.setVisibility(View.VISIBLE);

        // mCurrentTime is set here, before any picker opens, so initTimePicker will start from
        // this moment.
        mCurrentTime = System.currentTimeMillis();
        tvTriggerTimeDetail.setText(TimeUtils.milliseconds2String(mCurrentTime, TimeUtils.DEFAULT_SDF11));

        // The two flags are seeded so that each toggle flips them. Low goes from true to false,
        // which clears and disables its box; high goes from false to true, which fills it with
        // mCurrentPrice and focuses it. Only the upper bound starts active.
        isHigh = false;
        isLow = true;
        onClickLowPrice();
        onClickHighPrice();

        onClickOrderSide(1);
        //默认新开仓
        onClickOrderSideTypeView(1);
        tvOrderTypeDetail.setText("市价");
        /** 默认手数是1手 **/
        mCurrentCloudNum = 1;
        etCloudNum.setText("1");

        // The drawable is set directly as well as through check(), because the check listener
        // fires only when the checked state actually changes.
        radioGroupTime.check(R.id.radioForever);
        radioForever.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_condition_selected, 0, 0, 0);

    }

    /**
     * Fills the form from oldBean, but takes the quote from the order bean. initBottomView calls
     * this only when both are non-null.
     */
    private void initViewByChangeStatus() {
        tvSymbol.setText(oldBean.getSymbol());
        tvName.setText(oldBean.getName());
        tvCurrentPrice.setText(QuoteUtils.getValue(conditionSheetOrderBean.getLastPx()));
        mCurrentPrice = conditionSheetOrderBean.getLastPx();
        tvCurrentPrice.setTextColor(QuoteUtils.getValueColor(conditionSheetOrderBean.getLastPx(), isLightSkin ? QuoteUtils.colorLevel_black : QuoteUtils.colorLevel_white));
        tvProfit.setText(conditionSheetOrderBean.getUpDownRate());
        tvProfit.setTextColor(QuoteUtils.getValueColor(conditionSheetOrderBean.getUpDownRate(), isLightSkin ? QuoteUtils.colorLevel_black : QuoteUtils.colorLevel_white));
        // QuoteUtils.getOffsetIndex turns the stored offset text into the 1/2/3 code that the
        // offset buttons and the request use.
        orderSideType = QuoteUtils.getOffsetIndex(oldBean.getOffsetStr());
        onClickOrderSideTypeView(orderSideType);

        // Any side text other than the one buy string is treated as sell (2).
        onClickOrderSide("买入".equals(oldBean.getOrderSideStr()) ? 1 : 2);

        tvOrderTypeDetail.setText(oldBean.getOrderTypeStr());
        // Text that matches none of the cases leaves orderPriceType as it was, which is 1 by
        // default.
        switch (oldBean.getOrderTypeStr()) {
            case "市价":
                orderPriceType = 1;
                break;
            case "对手价":
                orderPriceType = 2;
                break;
            case "排队价":
                orderPriceType = 3;
                break;
        }

        // setText fires the lot watcher, which parses the same number back into mCurrentCloudNum.
        mCurrentCloudNum = oldBean.getQuantity();
        etCloudNum.setText(String.format(Locale.getDefault(), "%d", oldBean.getQuantity()));

        // Expire type 0 marks today. Any other value marks forever, both in the drawables and in
        // the checked button.
        radioToday.setCompoundDrawablesRelativeWithIntrinsicBounds(oldBean.getExpireType() == 0 ? R.drawable.ic_condition_selected : R.drawable.ic_condition_norm, 0, 0, 0);
        radioForever.setCompoundDrawablesRelativeWithIntrinsicBounds(oldBean.getExpireType() == 0 ? R.drawable.ic_condition_norm : R.drawable.ic_condition_selected, 0, 0, 0);
        radioGroupTime.check(oldBean.getExpireType() == 0 ? R.id.radioToday : R.id.radioForever);

        String condiValues = oldBean.getCondiValues();
        // The stored condition list is JSON that Gson turns into key/value records. Each key is a
        // string code, matched below against the same codes that initConditionSheetValueList
        // writes.
        List<ConditionSheetValueBean> conditionValues = new Gson().fromJson(condiValues, new TypeToken<List<ConditionSheetValueBean>>() {
        }.getType());
        // Example: a record with key "5" and value "3600" turns the price switch on, enables the
        // upper bound, shows ≤ and fills 3600, while the lower bound stays off unless a "2" or "3"
        // record follows. A later record with a repeated key overwrites the earlier one.
        for (ConditionSheetValueBean record : conditionValues) {
            switch (record.getK()) {
                /** 高位 **/
                case "4":
                case "5":
                    switchTriggerPrice.setOpened(true);
                    isHigh = true;
                    clHighPrice.setVisibility(View.VISIBLE);
                    ivHighPrice.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_agreed_orange));
                    // Here the key can only be "4" or "5", so the parse cannot fail.
                    highPriceType = Integer.parseInt(record.getK());
                    tvHighPriceType.setText(highPriceType == 5 ? "≤" : "<");

                    etHighPrice.setText(record.getV());

                    break;

                /** 低位 **/
                case "2":
                case "3":
                    switchTriggerPrice.setOpened(true);
                    isLow = true;
                    clLowPrice.setVisibility(View.VISIBLE);

                    // Here the key can only be "2" or "3".
                    lowPriceType = Integer.parseInt(record.getK());
                    tvLowPriceType.setText(lowPriceType == 3 ? "≥" : ">");
                    ivLowPrice.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_agreed_orange));

                    etLowPrice.setText(record.getV());

                    break;
                /** 时间 **/
                case "1":
                    switchTriggerTime.setOpened(true);
                    llTriggerSet.setVisibility(View.VISIBLE);
                    // The stored time is parsed with DEFAULT_SDF6 but shown with DEFAULT_SDF11,
                    // the same display pattern the picker uses.
                    mCurrentTime = TimeUtils.string2Milliseconds(record.getV(), TimeUtils.DEFAULT_SDF6);
                    tvTriggerTimeDetail.setText(TimeUtils.milliseconds2String(mCurrentTime, TimeUtils.DEFAULT_SDF11));
                    break;
            }
        }

    }


    /**
     * Swaps the button's start drawable between selected and normal whenever its checked state
     * flips. Both expiry buttons share this.
     */
    private void initCheckListener(AppCompatRadioButton radioButton) {
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(isChecked ? R.drawable.ic_condition_selected : R.drawable.ic_condition_norm, 0, 0, 0);
            }
        });
    }

    /**
     * Wires the expiry buttons, the lot count field and the two trigger switches. It runs before
     * the form is filled, so filling it fires these listeners.
     */
    private void initListener() {
        initCheckListener(radioToday);
        initCheckListener(radioForever);
        etCloudNum.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // An empty field leaves the lot count at 0 rather than 1. onClickSure refuses to
                // submit while it stays below 1.
                if (TextUtils.isEmpty(editable)) {
                    mCurrentCloudNum = 0;
                    return;
                }

                // Only the exact text "0" is reset. Other text goes to Integer.parseInt, so "00"
                // yields 0, which onClickSure then refuses. setText("1") re-enters this watcher,
                // which parses "1".
                if (editable.toString().equals("0")) {
                    mCurrentCloudNum = 1;
                    etCloudNum.setText("1");
                    ToastUtils.showShort("最小手数为1");
                } else {
                    mCurrentCloudNum = Integer.parseInt(editable.toString());
                }
            }
        });

        // Each callback toggles the switch itself and shows or hides the time row. Turning the
        // switch off keeps mCurrentTime, so turning it back on restores the same time.
        switchTriggerTime.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchTriggerTime.toggleSwitch(true);
                llTriggerSet.setVisibility(View.VISIBLE);
                // The time is filled only when the row is empty, no time was chosen, and a
                // condition is being edited. In create mode the time was already set in
                // initViewByCreateStatus.
                if (tvTriggerTimeDetail != null && TextUtils.isEmpty(tvTriggerTimeDetail.getText().toString())) {
                    if (mCurrentTime == 0 && type == 2) {
                        mCurrentTime = System.currentTimeMillis();
                        tvTriggerTimeDetail.setText(TimeUtils.milliseconds2String(mCurrentTime, TimeUtils.DEFAULT_SDF11));
                    }
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchTriggerTime.toggleSwitch(false);
                llTriggerSet.setVisibility(View.GONE);
            }
        });

        // This shows or hides both price rows but leaves isHigh and isLow as they are. While the
        // switch is off, initConditionSheetValueList sends no price condition.
        switchTriggerPrice.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchTriggerPrice.toggleSwitch(true);
                clHighPrice.setVisibility(View.VISIBLE);
                clLowPrice.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchTriggerPrice.toggleSwitch(false);
                clLowPrice.setVisibility(View.GONE);
                clHighPrice.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stores the side (1 buy, 2 sell) and restyles the two side buttons.
     */
    private void onClickOrderSide(int type) {
        orderType = type;
        changeOrderTypeView();
    }

    private void initLoginView() {
        // The overlay is created once and only in mode 1. On login success it hides itself, shows
        // the form and calls requestData.
        if (futuresFirmFastLoginView == null && type == 1) {
            futuresFirmFastLoginView = new FuturesFirmFastLoginView(getContext());
            futuresFirmFastLoginView.setClickable(false);
            futuresFirmFastLoginView.setOnLoginListener(new FuturesFirmFastLoginView.OnLoginListener() {
                @Override
                public void onLoginSuccess() {
                    futuresFirmFastLoginView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    requestData();
                }
            });

            // In the isQiHuoTao mode the overlay also receives the counter details. Otherwise it
            // gets only broker, account and firm code.
            if (AppContext.isQiHuoTao()) {
                futuresFirmFastLoginView.setArgument(brokerType, accountID, fcCode, counterID, counterName, keepAliveMin);
            } else {
                futuresFirmFastLoginView.setArgument(brokerType, accountID, fcCode);
            }
            // Added to clRoot on top of the form. checkUIAndRefresh then decides which of the two
            // is visible.
            clRoot.addView(futuresFirmFastLoginView);
        }
    }

    private void initTopLine() {
        // The cast requires that the line's parent is a ConstraintLayout. Height and top margin
        // are converted from dp so they look the same on any screen density.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) line.getLayoutParams();
        layoutParams.height = UIUtils.dp2px(5);
        layoutParams.topMargin = UIUtils.dp2px(15);
        line.setLayoutParams(layoutParams);
    }

    private void checkUIAndRefresh() {
        // This checks login state once, during initView. Later logins go through the overlay's own
        // callback.
        if (TradesManager.isLogin(key)) {
            if (futuresFirmFastLoginView != null) {
                futuresFirmFastLoginView.setVisibility(View.GONE);
            }

            scrollView.setVisibility(View.VISIBLE);
        } else {
            if (futuresFirmFastLoginView != null) {
                futuresFirmFastLoginView.setVisibility(View.VISIBLE);
            }

            scrollView.setVisibility(View.GONE);
        }
    }

    private void initTopView() {
        initTopLine();

        // initTopLine has already run, so the line is resized even when these guards return early.
        if (getActivity() == null || tvName == null) {
            return;
        }

        // The host activity is cast without a type check. initBottomView, in contrast, tests the
        // host type before filling the form.
        conditionSheetOrderBean = ((CreateConditionSheetActivity) getActivity()).getSheetOrderBean();
        if (conditionSheetOrderBean == null) {
            return;
        }
        String symbol = conditionSheetOrderBean.getSymbol();
        tvName.setText(conditionSheetOrderBean.getName());
        tvSymbol.setText(symbol);

        tvSymbolDetail.setText(symbol);


        initTopCurrentPriceAndRateView(conditionSheetOrderBean.getLastPx(), conditionSheetOrderBean.getUpDownRate());
    }

    private void initTopCurrentPriceAndRateView(String lastPx, String upDownRate) {
        // The price is kept so that enabling a price bound can prefill it. This method serves both
        // the initial bean and live onData updates.
        mCurrentPrice = lastPx;
        tvCurrentPrice.setText(QuoteUtils.getValue(lastPx));
        tvProfit.setText(upDownRate);
        tvCurrentPrice.setTextColor(QuoteUtils.getValueColor(lastPx, isLightSkin ? QuoteUtils.colorLevel_black : QuoteUtils.colorLevel_white));
        tvProfit.setTextColor(QuoteUtils.getValueColor(upDownRate, isLightSkin ? QuoteUtils.colorLevel_black : QuoteUtils.colorLevel_white));
    }

    @Override
    protected void requestData() {

    }

    @OnClick({R.id.tvTriggerTimeDetail, R.id.tvOrderTypeDetail, R.id.flHighPriceAdd,
            R.id.ivHighPriceSub, R.id.ivHighPriceAdd, R.id.flHighPriceSub,
            R.id.tvLowPriceType,
            R.id.tvHighPriceType,
            R.id.ivLowPriceSub, R.id.flLowPriceSub, R.id.flLowPriceAdd, R.id.ivLowPriceAdd,
            R.id.tvTodayCloseOrder, R.id.tvCloseOrder, R.id.tvOpenOrder,
            R.id.tvBuy, R.id.tvSell,
            R.id.btn_cloud_num_sub, R.id.btn_cloud_num_add, R.id.tvSure,
            R.id.ivHighPrice, R.id.ivLowPrice, R.id.tvHighPriceTitle, R.id.tvLowPriceTitle
    })
    public void onViewClicked(View view) {
        // Handles every bound view in one dispatch. The price steppers and symbol toggles each
        // accept both their frame and their icon ID.
        switch (view.getId()) {
            /** 高位开关 **/
            case R.id.ivHighPrice:
            case R.id.tvHighPriceTitle:
                onClickHighPrice();
                break;
            /** 低位开关 **/
            case R.id.ivLowPrice:
            case R.id.tvLowPriceTitle:
                onClickLowPrice();
                break;

            /** 触发时间 **/
            case R.id.tvTriggerTimeDetail:
                // The picker is built on the first tap and reused on later taps.
                initTimePicker();
                timePickerView.show();
                break;

            /** 价格类型 **/
            case R.id.tvOrderTypeDetail:
                // Built lazily, and shown with the options wheel wherever the user last left it.
                initPricePickerView();
                orderPriceTypePickerView.show();
                break;

            /** 高位加 **/
            case R.id.ivHighPriceAdd:
            case R.id.flHighPriceAdd: {
                // Taps are ignored while the upper bound is off.
                if (!isHigh) {
                    return;
                }
                String addHighPirice = etHighPrice.getText().toString();
                // Empty or non-numeric text leaves the box untouched and shows no message.
                if (isParsablePrice(addHighPirice)) {
                    double highPriceDouble = Double.parseDouble(addHighPirice);
                    double priceStep = 1;
                    if (conditionSheetOrderBean != null) {
                        priceStep = conditionSheetOrderBean.getPriceStep();
                    }
                    // Example: 3500.4 with a step of 0.2 gives 3500.6, which df formats as
                    // "3500.60" before subZeroAndDot.
                    highPriceDouble += priceStep;

                    etHighPrice.setText(RegexUtils.subZeroAndDot(df.format(highPriceDouble)));
                    etHighPrice.setSelection(etHighPrice.getText().toString().length());
                }
                break;
            }
            /** 高位减 **/
            case R.id.flHighPriceSub:
            case R.id.ivHighPriceSub: {
                if (!isHigh) {
                    return;
                }
                String subHighPrice = etHighPrice.getText().toString();
                if (isParsablePrice(subHighPrice)) {
                    double highPriceDouble1 = Double.parseDouble(subHighPrice);
                    // The check is on the value before subtracting, so a positive price is always
                    // stepped down once, stopping at zero.
                    if (highPriceDouble1 <= 0) {
                        ToastUtils.failToast("价格不能低于零");
                        return;
                    }
                    double priceStep = 1;
                    if (conditionSheetOrderBean != null) {
                        priceStep = conditionSheetOrderBean.getPriceStep();
                    }
                    // The result is floored at zero. For example, 0.5 with a step of 1 becomes
                    // max(0, -0.5) = 0, which df formats as "0.00".
                    highPriceDouble1 = Math.max(0, highPriceDouble1 - priceStep);

                    etHighPrice.setText(RegexUtils.subZeroAndDot(df.format(highPriceDouble1)));
                    etHighPrice.setSelection(etHighPrice.getText().toString().length());
                }
                break;
            }

            /** 低位加 **/
            case R.id.ivLowPriceAdd:
            case R.id.flLowPriceAdd: {
                // Taps are ignored while the lower bound is off, the same as for the upper bound.
                if (!isLow) {
                    return;
                }
                String addLowprice = etLowPrice.getText().toString();
                if (isParsablePrice(addLowprice)) {
                    double LowPriceDouble = Double.parseDouble(addLowprice);
                    double priceStep = 1;
                    if (conditionSheetOrderBean != null) {
                        priceStep = conditionSheetOrderBean.getPriceStep();
                    }
                    // This works like the upper add. Example: 3400 with a step of 1 becomes 3401.
                    LowPriceDouble += priceStep;

                    etLowPrice.setText(RegexUtils.subZeroAndDot(df.format(LowPriceDouble)));

                    etLowPrice.setSelection(etLowPrice.getText().toString().length());
                }
                break;
            }
            /** 低位减 **/
            case R.id.ivLowPriceSub:
            case R.id.flLowPriceSub: {
                if (!isLow) {
                    return;
                }
                String subLowPrice = etLowPrice.getText().toString();
                if (isParsablePrice(subLowPrice)) {
                    double subLowPriceDouble = Double.parseDouble(subLowPrice);
                    // A value already at or below zero shows the toast and stays unchanged.
                    if (subLowPriceDouble <= 0) {
                        ToastUtils.failToast("价格不能低于零");
                        return;
                    }
                    double priceStep = 1;
                    if (conditionSheetOrderBean != null) {
                        priceStep = conditionSheetOrderBean.getPriceStep();
                    }
                    // The result is floored at zero, the same as for the upper bound.
                    subLowPriceDouble = Math.max(0, subLowPriceDouble - priceStep);

                    etLowPrice.setText(RegexUtils.subZeroAndDot(df.format(subLowPriceDouble)));

                    etLowPrice.setSelection(etLowPrice.getText().toString().length());
                }
                break;
            }

            /** 交易大于或者等于 **/
            case R.id.tvLowPriceType:
                if (!isLow) {
                    return;
                }
                // The code alternates between 3 and 2, so any other stored value becomes 3 on the
                // first tap.
                if (lowPriceType == 3) {
                    lowPriceType = 2;
                } else {
                    lowPriceType = 3;
                }
                tvLowPriceType.setText(lowPriceType == 3 ? "≥" : ">");
                break;

            /** 交易小于等于 **/
            case R.id.tvHighPriceType:
                if (!isHigh) {
                    return;
                }
                // The code alternates between 4 and 5, so any starting value other than 4 becomes
                // 4.
                if (highPriceType == 4) {
                    highPriceType = 5;
                } else {
                    highPriceType = 4;
                }
                tvHighPriceType.setText(highPriceType == 5 ? "≤" : "<");
                break;

            case R.id.tvSure:
                // A first submit always passes 0. Only showErrorDialog passes 1.
                onClickSure(0);
                break;
            /** 订单方向：买 卖 **/
            case R.id.tvBuy:
                onClickOrderSide(1);
                break;
            case R.id.tvSell:
                onClickOrderSide(2);
                break;

            case R.id.tvOpenOrder:
                onClickOrderSideTypeView(1);
                break;
            case R.id.tvTodayCloseOrder:
                onClickOrderSideTypeView(3);
                break;
            case R.id.tvCloseOrder:
                onClickOrderSideTypeView(2);
                break;

            case R.id.btn_cloud_num_add:
                // The count is incremented before formatting, so 3 becomes 4 and "4" is shown. The
                // watcher then parses the same 4 back in.
                etCloudNum.setText(String.format(Locale.getDefault(), "%d", ++mCurrentCloudNum));
                break;
            case R.id.btn_cloud_num_sub:
                // The count stops at 1. A count of 0 left by an empty field also shows the toast
                // instead of going negative.
                if (mCurrentCloudNum <= 1) {
                    ToastUtils.showShort("最小手数为1");
                    return;
                }
                etCloudNum.setText(String.format(Locale.getDefault(), "%d", --mCurrentCloudNum));
                break;
        }
    }

    /**
     * Flips the lower bound. Turning it on puts the current price in its box and focuses it;
     * turning it off clears the box and makes it unfocusable.
     */
    private void onClickLowPrice() {
        isLow = !isLow;
        ivLowPrice.setImageDrawable(isLow ? ContextCompat.getDrawable(getContext(), R.drawable.ic_agreed_orange) : null);
        etLowPrice.setText(isLow ? QuoteUtils.getValue(mCurrentPrice) : "");
        changeEditTextStatus(isLow, etLowPrice);
    }

    /**
     * Shared by both price boxes. Focus is requested only when enabling.
     */
    private void changeEditTextStatus(boolean isClick, RoundEditText editText) {
        if (isClick) {
            editText.setClickable(true);
            editText.setFocusable(true);
            // The cursor is moved to the end of the text before the box becomes focusable and
            // takes focus.
            editText.setSelection(editText.getText().toString().length());
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        } else {
            editText.clearFocus();
            editText.setFocusable(false);
            editText.setClickable(false);
        }
    }

    /**
     * skipWarn is the skip-warning flag that setSkipWarn receives, while this.type decides edit
     * versus create. A first submit passes 0; showErrorDialog resubmits with 1.
     */
    private void onClickSure(int skipWarn) {
        // At least one trigger switch must be on. Price bounds that are both off still pass this
        // check while the price switch is open, and then send no price condition.
        if (!switchTriggerPrice.isOpened() && !switchTriggerTime.isOpened()) {
            TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.show();
            tipDialog.initContent("请设置至少一个触发条件", "确认");
            return;
        }

        // This catches the 0 that an empty lot field leaves in mCurrentCloudNum.
        if (mCurrentCloudNum < 1) {
            ToastUtils.showShort("最小手数为1");
            return;
        }

        TDUtils.onEvent("condition_order_confirm");

        // The loading dialog opens before the request and is not closed in this method.
        getBaseActivity().showLoadingDialog();
        RequestContext requestContext;
        // A change request also carries the old condition ID. A create request does not.
        if (this.type == 2 && oldBean != null) {
            requestContext = new RequestContext(RequestCommand.REQUEST_TRADES_CONDITION_SHEET_CHANGE);
            requestContext.setConditionID(oldBean.getConditionID() + "");
        } else {
            requestContext = new RequestContext(RequestCommand.REQUEST_TRADES_CONDITION_SHEET_CREATE);
        }
        requestContext.setAccountID(accountID);
        requestContext.setCounterID(counterID);
        requestContext.setBrokerType(brokerType);
        requestContext.setTradeToken(TradesManager.tradeToken(key));
        // The stored password is attached only in the isQiHuoTao mode, and only when an account
        // exists for the key.
        if (AppContext.isQiHuoTao()) {
            TradesManager.AccountBean account = TradesManager.getTradeAccount(key);
            if (account != null) {
                requestContext.setPassword(account.passWord);
            }
        }
        requestContext.setSymbol(tvSymbol.getText().toString());
        requestContext.setOrderSide(orderType == 1 ? "Buy" : "Sell");
        // The price is always "0". The trigger prices travel in the condition values instead.
        requestContext.setPrice("0");
        requestContext.setQuantity(mCurrentCloudNum + "");
        requestContext.setOrderType(orderPriceType + "");
        requestContext.setOffset(orderSideType + "");
        // Expiry is read from the radio state at submit time, not from any stored field.
        requestContext.setExpireType(radioToday.isChecked() ? "0" : "1");
        requestContext.setConditionValues(initConditionSheetValueList());
        requestContext.setSkipWarn(skipWarn);
        getPresenter().request(requestContext);
    }

    /**
     * Builds the condition list in a fixed order: time (key "1"), then the upper bound, then the
     * lower bound. Example: with both switches on and only the upper bound set to 3600 with code
     * 5, the list holds the time entry and then ("5", "3600").
     */
    private List<ConditionSheetValueBean> initConditionSheetValueList() {
        List<ConditionSheetValueBean> conditionSheetValueBeans = new ArrayList<>();
        if (switchTriggerTime.isOpened()) {
            // The time is formatted with DEFAULT_SDF12 and a literal "00" is appended. The
            // picker's sixth column is switched off.
            conditionSheetValueBeans.add(new ConditionSheetValueBean("1", TimeUtils.milliseconds2String(mCurrentTime, TimeUtils.DEFAULT_SDF12) + "00"));
        }

        if (switchTriggerPrice.isOpened()) {
            if (isHigh) {
                // The box text is sent as typed, without going through df.
                conditionSheetValueBeans.add(new ConditionSheetValueBean(highPriceType + "", etHighPrice.getText().toString()));
            }
            if (isLow) {
                conditionSheetValueBeans.add(new ConditionSheetValueBean(lowPriceType + "", etLowPrice.getText().toString()));
            }
        }
        return conditionSheetValueBeans;
    }

    /**
     * Stores the offset code (1 open, 2 close, 3 close today) and restyles the three offset
     * buttons.
     */
    private void onClickOrderSideTypeView(int type) {
        orderSideType = type;
        changeOrderSideTypeView();
    }

    /**
     * The mirror of onClickLowPrice for the upper bound: it flips isHigh, sets or clears the icon,
     * and fills from mCurrentPrice or clears.
     */
    private void onClickHighPrice() {
        isHigh = !isHigh;
        ivHighPrice.setImageDrawable(isHigh ? ContextCompat.getDrawable(getContext(), R.drawable.ic_agreed_orange) : null);
        etHighPrice.setText(isHigh ? QuoteUtils.getValue(mCurrentPrice) : "");
        changeEditTextStatus(isHigh, etHighPrice);
    }

    private void initPricePickerView() {
        // Built once. The skin colors read here stay fixed for the life of the picker.
        if (orderPriceTypePickerView == null) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The options index is zero-based, so the first entry gives 1 and the second
                    // gives 2.
                    orderPriceType = options1 + 1;
                    tvOrderTypeDetail.setText((String) orderPriceTypeList.get(options1));
                    orderPriceTypePickerView.dismiss();
                }

            });
            orderPriceTypePickerView = builder.setLayoutRes(R.layout.dialog_choose_picker_condition, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    final View tvCancel = v.findViewById(R.id.tvCancel);
                    View tvSure = v.findViewById(R.id.tvSure);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orderPriceTypePickerView.dismiss();
                        }
                    });
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // returnData makes the picker call onOptionsSelect with the current
                            // wheel position. That is where orderPriceType and the label are
                            // updated.
                            orderPriceTypePickerView.returnData();
                            orderPriceTypePickerView.dismiss();
                        }
                    });
                }
            }).setDividerColor(ContextCompat.getColor(getContext(),
                    isLightSkin ? R.color.color_e5e5e5 : R.color.divider)).setTextColorCenter(ContextCompat
                    .getColor(getContext(), isLightSkin ? R.color.color_1F222D : R.color.color_f3f3f3))
                    .setSubmitColor(ContextCompat.getColor(getContext(),
                            isLightSkin ? R.color.color_4b4e56 : R.color.color_d6d7d8))
                    .setCancelColor(ContextCompat.getColor(getContext(), R.color.color_848eA0))
                    .setTitleBgColor(ContextCompat.getColor(getContext(),
                            isLightSkin ? R.color.white : R.color.colorPrimary))
                    .setBgColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.white :
                            R.color.colorPrimary)).build();
            orderPriceTypePickerView.setPicker(orderPriceTypeList);
        }

    }

    /**
     * Exactly one of the three buttons is styled as selected, the one matching orderSideType.
     */
    private void changeOrderSideTypeView() {
        changeOrderSideTypeViewByType(tvOpenOrder, orderSideType == 1);
        changeOrderSideTypeViewByType(tvCloseOrder, orderSideType == 2);
        changeOrderSideTypeViewByType(tvTodayCloseOrder, orderSideType == 3);
    }

    private void changeOrderSideTypeViewByType(RoundTextView view, boolean isSelected) {
        // Hidden buttons are skipped, which is why initBottomView sets the close-today visibility
        // before any offset is chosen.
        if (view.getVisibility() == View.VISIBLE) {
            view.setTextColor(ContextCompat.getColor(getContext(), isSelected ? isLightSkin ? R.color
                    .color_1F222D : R.color.color_f3f3f3 : R.color.color_848eA0));
            view.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(),
                    isSelected ? isLightSkin ? R.color.color_f9fbff : R.color.color_2a2f42 : isLightSkin ? R.color
                            .white : R.color.colorPrimary));
        }
    }

    /**
     * Buy gets a colored stroke and text when orderType is 1, and sell gets them otherwise. The
     * sell stroke width tests for 2, which matches because only 1 or 2 is stored.
     */
    private void changeOrderTypeView() {
        tvBuy.getDelegate().setStrokeColor(ContextCompat.getColor(getContext(),
                orderType == 1 ? R.color.color_fb344a : isLightSkin ? R.color.color_c8c8d5 : R.color.color_525867));
        tvBuy.getDelegate().setStrokeWidth(orderType == 1 ? 0.5f : 0);
        tvBuy.setTextColor(ContextCompat.getColor(getContext(), orderType == 1 ? R.color.color_fb344a :
                R.color
                        .color_848eA0));
        tvSell.getDelegate().setStrokeColor(ContextCompat.getColor(getContext(),
                orderType == 1 ? isLightSkin ? R.color.color_c8c8d5 : R.color.color_525867 :
                        R.color.color_77c845));
        tvSell.setTextColor(ContextCompat.getColor(getContext(), orderType == 1 ? R.color.color_848eA0 : R.color
                .color_77c845));
        tvSell.getDelegate().setStrokeWidth(orderType == 2 ? 0.5f : 0);
    }

    /**
     * Sets up the date-time picker. Each call syncs selectedDate with mCurrentTime, seeding a zero
     * value with now, but only the first call builds the picker.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        if (mCurrentTime == 0) {
            mCurrentTime = selectedDate.getTimeInMillis();
        } else {
            selectedDate.setTimeInMillis(mCurrentTime);
        }

        if (timePickerView == null) {
            Calendar endDate = Calendar.getInstance();
            // The lenient Calendar normalizes day 0 to the last day of the month before, so the
            // range ends at the end of 2199.
            endDate.set(2200, 0, 0);

            timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Confirming stores the chosen time and closes the dialog.
                    mCurrentTime = date.getTime();
                    tvTriggerTimeDetail.setText(TimeUtils.date2String(date, TimeUtils.DEFAULT_SDF11));
                    timePickerView.dismiss();
                }
            }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                @Override
                public void onTimeSelectChanged(Date date) {
                    // Scrolling the wheels already updates mCurrentTime and the label, so a time
                    // scrolled to and then cancelled is still kept.
                    mCurrentTime = date.getTime();
                    tvTriggerTimeDetail.setText(TimeUtils.date2String(date, TimeUtils.DEFAULT_SDF11));
                }
            }).setLayoutRes(R.layout.dialog_choose_time_condition, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    final View tvCancel = v.findViewById(R.id.tvCancel);
                    View tvSure = v.findViewById(R.id.tvSure);

                    v.findViewById(R.id.view);

                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            timePickerView.dismiss();
                        }
                    });
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // returnData fires onTimeSelect, which stores the time and dismisses
                            // the dialog, so the dismiss that follows repeats it.
                            timePickerView.returnData();
                            timePickerView.dismiss();
                        }
                    });
                }
            }).setType(new boolean[]{true, true, true, true, true, false})
                    .setContentTextSize(18)
                    .setDividerColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_e5e5e5 :
                            R.color.divider)).setOutSideCancelable(false)
                    .setDecorView((ViewGroup) getActivity().getWindow().getDecorView())
                    .setTextColorCenter(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_1F222D
                            : R.color.color_f3f3f3))
                    .setSubmitColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.color_4b4e56 :
                            R.color.color_d6d7d8))
                    .setCancelColor(ContextCompat.getColor(getContext(), R.color.color_848eA0))
                    .setTitleBgColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.white :
                            R.color.colorPrimary))
                    .setBgColor(ContextCompat.getColor(getContext(), isLightSkin ? R.color.white : R.color
                            .colorPrimary))
                    .setDate(selectedDate)
                    .setRangDate(selectedDate, endDate)
                    .setLabel("年", "月", "日", ":", "", "")
                    .isCenterLabel(false)
                    .isDialog(true).build();

            // In dialog mode the content container is stretched to full width with no side margins
            // and anchored to the bottom.
            Dialog mDialog = timePickerView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                timePickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    // The dialog window slides in with the picker animation and sits at the bottom
                    // of the screen.
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
    }

    /**
     * The lot count read by onClickSure. An empty field leaves it at 0, and the plus and minus
     * buttons keep it at 1 or more.
     */
    private int mCurrentCloudNum;//当前手数

    /**
     * Live quote entry point. It returns while tvName is null, before the views are bound, and
     * otherwise updates the header and mCurrentPrice.
     */
    public void onData(QuoteFuturesData data) {
        if (tvName == null || data == null) {
            return;
        }

        initTopCurrentPriceAndRateView(data.getLastPx(), data.getUpdownRatio());
    }

    /**
     * Exposes the account key chosen in initParams, including the edit-mode override.
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns true only for non-empty text that Double.parseDouble accepts. For example, "3500.5"
     * and "1e3" pass, while "" and "abc" do not.
     */
    private static boolean isParsablePrice(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows the server's warning text in a dialog. A true result calls onClickSure(1), which
     * validates again and sends the same form with the warning skipped.
     */
    public void showErrorDialog(String errorMessage) {
        TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setCall(new TipDialog.DialogCall() {
            @Override
            public void resultDialog(boolean result) {
                if (result) {
                    // A false result only closes the dialog, and nothing is resent.
                    onClickSure(1);
                }
            }
        });
        dialog.initTitileWithContent("条件单设置存在风险", errorMessage, "重新设置", "继续", 15);
    }
}
