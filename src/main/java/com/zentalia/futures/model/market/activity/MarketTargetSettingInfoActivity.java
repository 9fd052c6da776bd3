/*
 * Lets the user edit the integer parameters of one chart indicator passed in as a TargetBean, then
 * validates and saves them when the screen is left. initView reads the bean, picks labels, hints
 * and min/max bounds by indicator index, fills up to five rows from the bean's comma-separated
 * value through setEditValue, and subscribes to each field so that typed numbers update the
 * matching value field. The plus and minus buttons only rewrite the field text, which flows back
 * into the value fields through those subscriptions. onBackPressed checks each row through
 * checkViewTarget, rebuilds the comma-separated string from the visible rows and stores it through
 * TargetManager before closing.
 */
package com.zentalia.futures.model.market.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.norsatra.base.common.TargetBean;
import com.norsatra.base.common.TargetManager;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.widget.round.RoundTextView;
import com.zentalia.library.widget.round.RoundViewDelegate;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MarketTargetSettingInfoActivity extends BaseToolbarActivity {

    /**
     * Each numbered row from 1 to 5 has a name label, an input field, minus and plus buttons, and
     * a container. The container's visibility decides whether the row is loaded, validated and
     * saved.
     */
    @BindView(R.id.tv_target_name1)
    TextView tvTargetName1;
    @BindView(R.id.et_target_value1)
    EditText etTargetValue1;
    @BindView(R.id.btn_target_value_sub1)
    RoundTextView btnTargetValueSub1;
    @BindView(R.id.btn_target_value_add1)
    RoundTextView btnTargetValueAdd1;
    @BindView(R.id.view_target1)
    LinearLayout viewTarget1;
    @BindView(R.id.tv_target_name2)
    TextView tvTargetName2;
    @BindView(R.id.et_target_value2)
    EditText etTargetValue2;
    @BindView(R.id.btn_target_value_sub2)
    RoundTextView btnTargetValueSub2;
    @BindView(R.id.btn_target_value_add2)
    RoundTextView btnTargetValueAdd2;
    @BindView(R.id.view_target2)
    LinearLayout viewTarget2;
    @BindView(R.id.tv_target_name3)
    TextView tvTargetName3;
    @BindView(R.id.et_target_value3)
    EditText etTargetValue3;
    @BindView(R.id.btn_target_value_sub3)
    RoundTextView btnTargetValueSub3;
    @BindView(R.id.btn_target_value_add3)
    RoundTextView btnTargetValueAdd3;
    @BindView(R.id.view_target3)
    LinearLayout viewTarget3;
    @BindView(R.id.tv_target_name4)
    TextView tvTargetName4;
    @BindView(R.id.et_target_value4)
    EditText etTargetValue4;
    @BindView(R.id.btn_target_value_sub4)
    RoundTextView btnTargetValueSub4;
    @BindView(R.id.btn_target_value_add4)
    RoundTextView btnTargetValueAdd4;
    @BindView(R.id.view_target4)
    LinearLayout viewTarget4;
    @BindView(R.id.tv_target_name5)
    TextView tvTargetName5;
    @BindView(R.id.et_target_value5)
    EditText etTargetValue5;
    @BindView(R.id.btn_target_value_sub5)
    RoundTextView btnTargetValueSub5;
    @BindView(R.id.btn_target_value_add5)
    RoundTextView btnTargetValueAdd5;
    @BindView(R.id.view_target5)
    LinearLayout viewTarget5;

    /**
     * Built anew on each back press. Each passing visible row appends a comma and its text, so the
     * string starts with an extra comma that onBackPressed strips.
     */
    private String targetStrs;
    private TargetBean targetBean;

    /**
     * For each row, the last accepted number and its inclusive bounds. Bounds are set only for
     * rows the chosen indicator uses; the others stay 0. A row's value also stays 0 unless that
     * row is filled, which lets 0 ≤ 0 ≤ 0 pass the range check.
     */
    private int value1, value1Min, value1Max;
    private int value2, value2Min, value2Max;
    private int value3, value3Min, value3Max;
    private int value4, value4Min, value4Max;
    private int value5, value5Min, value5Max;

    /**
     * Hands the bean over as a Parcelable extra under the same key that initView reads back. The
     * bean's value and default value must be comma-separated integers for setEditValue.
     */
    public static void start(Context context, TargetBean targetBean) {
        Intent intent = new Intent(context, MarketTargetSettingInfoActivity.class);
        intent.putExtra("targetBean", targetBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_market_target_setting_info;
    }

    @Override
    protected void initView() {
        // Read first because the title, the switch and setEditValue all depend on it. A missing
        // extra gives null here and the next line then throws.
        targetBean = getIntent().getParcelableExtra("targetBean");
        setTitle(targetBean.getAcronymName() + targetBean.getAllName());
        setLineVisibility(View.VISIBLE);

        // Every plus and minus button gets its skin colors here, including those in rows that may
        // stay hidden.
        boolean isLightSkin = SkinUtils.isLightSkin();
        initSkin(isLightSkin, btnTargetValueSub1.getDelegate());
        initSkin(isLightSkin, btnTargetValueAdd1.getDelegate());
        initSkin(isLightSkin, btnTargetValueSub2.getDelegate());
        initSkin(isLightSkin, btnTargetValueAdd2.getDelegate());
        initSkin(isLightSkin, btnTargetValueSub3.getDelegate());
        initSkin(isLightSkin, btnTargetValueAdd3.getDelegate());
        initSkin(isLightSkin, btnTargetValueSub4.getDelegate());
        initSkin(isLightSkin, btnTargetValueAdd4.getDelegate());
        initSkin(isLightSkin, btnTargetValueSub5.getDelegate());
        initSkin(isLightSkin, btnTargetValueAdd5.getDelegate());

        // Sets labels, hints and bounds for each indicator. Rows 4 and 5 are made visible only in
        // the MA case, and the cases with fewer parameters hide row 3, or rows 2 and 3. The hint
        // text repeats the bounds, so changing a range means changing both the hint and the
        // min/max pair.
        switch (targetBean.getIndex()) {
            case TargetManager.TARGET_MA:
                viewTarget4.setVisibility(View.VISIBLE);
                viewTarget5.setVisibility(View.VISIBLE);
                tvTargetName1.setText("移动平均周期");
                tvTargetName2.setText("移动平均周期");
                tvTargetName3.setText("移动平均周期");
                tvTargetName4.setText("移动平均周期");
                tvTargetName5.setText("移动平均周期");
                etTargetValue1.setHint("1 ~ 300");
                etTargetValue2.setHint("1 ~ 300");
                etTargetValue3.setHint("1 ~ 300");
                etTargetValue4.setHint("1 ~ 300");
                etTargetValue5.setHint("1 ~ 300");
                value1Min = 1;
                value1Max = 300;
                value2Min = 1;
                value2Max = 300;
                value3Min = 1;
                value3Max = 300;
                value4Min = 1;
                value4Max = 300;
                value5Min = 1;
                value5Max = 300;

                initSkin(isLightSkin, btnTargetValueSub4.getDelegate());
                initSkin(isLightSkin, btnTargetValueAdd5.getDelegate());
                break;
            case TargetManager.TARGET_BOLL:
                tvTargetName1.setText("计算周期");
                tvTargetName2.setText("股票特性参数");
                etTargetValue1.setHint("5 ~ 300");
                etTargetValue2.setHint("1 ~ 10");
                viewTarget3.setVisibility(View.GONE);
                value1Min = 5;
                value1Max = 300;
                value2Min = 1;
                value2Max = 10;
                break;
            case TargetManager.TARGET_MACD:
                tvTargetName1.setText("短周期");
                tvTargetName2.setText("长周期");
                tvTargetName3.setText("移动平均周期");
                etTargetValue1.setHint("1 ~ 40");
                etTargetValue2.setHint("1 ~ 40");
                etTargetValue3.setHint("1 ~ 60");
                value1Min = 1;
                value1Max = 40;
                value2Min = 1;
                value2Max = 40;
                value3Min = 1;
                value3Max = 60;
                break;
            case TargetManager.TARGET_KDJ:
                tvTargetName1.setText("计算周期");
                tvTargetName2.setText("移动平均周期");
                tvTargetName3.setText("移动平均周期");
                etTargetValue1.setHint("1 ~ 100");
                etTargetValue2.setHint("2 ~ 40");
                etTargetValue3.setHint("2 ~ 40");
                value1Min = 1;
                value1Max = 100;
                value2Min = 2;
                value2Max = 40;
                value3Min = 2;
                value3Max = 40;
                break;
            case TargetManager.TARGET_RSI:
                tvTargetName1.setText("移动平均周期");
                tvTargetName2.setText("移动平均周期");
                tvTargetName3.setText("移动平均周期");
                etTargetValue1.setHint("2 ~ 100");
                etTargetValue2.setHint("1 ~ 100");
                etTargetValue3.setHint("1 ~ 100");
                value1Min = 2;
                value1Max = 100;
                value2Min = 1;
                value2Max = 100;
                value3Min = 1;
                value3Max = 100;
                break;
            case TargetManager.TARGET_BIAS:
                tvTargetName1.setText("BIAS1");
                tvTargetName2.setText("BIAS2");
                tvTargetName3.setText("BIAS3");
                etTargetValue1.setHint("1 ~ 100");
                etTargetValue2.setHint("1 ~ 100");
                etTargetValue3.setHint("1 ~ 100");
                value1Min = 1;
                value1Max = 100;
                value2Min = 1;
                value2Max = 100;
                value3Min = 1;
                value3Max = 100;
                break;
            case TargetManager.TARGET_CCI:
                tvTargetName1.setText("计算周期");
                etTargetValue1.setHint("1 ~ 100");
                viewTarget2.setVisibility(View.GONE);
                viewTarget3.setVisibility(View.GONE);
                value1Min = 1;
                value1Max = 100;
                break;
            case TargetManager.TARGET_WR:
                tvTargetName1.setText("计算周期");
                tvTargetName2.setText("计算周期");
                etTargetValue1.setHint("2 ~ 100");
                etTargetValue2.setHint("2 ~ 100");
                viewTarget3.setVisibility(View.GONE);
                value1Min = 2;
                value1Max = 100;
                value2Min = 2;
                value2Max = 100;
                break;
            case TargetManager.TARGET_DMI:
                tvTargetName1.setText("移动平均周期");
                tvTargetName2.setText("移动平均周期");
                etTargetValue1.setHint("1 ~ 100");
                etTargetValue2.setHint("1 ~ 30");
                viewTarget3.setVisibility(View.GONE);
                value1Min = 1;
                value1Max = 100;
                value2Min = 1;
                value2Max = 30;
                break;
            case TargetManager.TARGET_ROC:
                tvTargetName1.setText("计算周期");
                tvTargetName2.setText("移动平均周期");
                etTargetValue1.setHint("1 ~ 100");
                etTargetValue2.setHint("1 ~ 50");
                viewTarget3.setVisibility(View.GONE);
                value1Min = 1;
                value1Max = 100;
                value2Min = 1;
                value2Max = 50;
                break;
        }

        // Must run after the switch, because setEditValue reads row visibility to decide which
        // comma parts to load. For example, if rows 1 and 2 are the visible ones and the value is
        // "20,2", value1 becomes 20 and value2 becomes 2.
        setEditValue(targetBean.getValue());

        // textChanges emits the current text as soon as it is subscribed, and skip(1) drops that
        // first event because setEditValue has already stored the value. Empty text and negative
        // numbers are filtered out, leaving the previous value in place. Text too large for int
        // becomes Integer.MAX_VALUE and fails the range check later. Later setText calls from the
        // buttons or from restoring defaults also pass through here.
        RxTextView.textChanges(etTargetValue1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .skip(1)
                .filter(charSequence -> !TextUtils.isEmpty(charSequence) && parseValue(charSequence) >= 0)
                .subscribe(charSequence -> value1 = parseValue(charSequence));
        RxTextView.textChanges(etTargetValue2)
                .subscribeOn(AndroidSchedulers.mainThread())
                .skip(1)
                .filter(charSequence -> !TextUtils.isEmpty(charSequence) && parseValue(charSequence) >= 0)
                .subscribe(charSequence -> value2 = parseValue(charSequence));
        RxTextView.textChanges(etTargetValue3)
                .subscribeOn(AndroidSchedulers.mainThread())
                .skip(1)
                .filter(charSequence -> !TextUtils.isEmpty(charSequence) && parseValue(charSequence) >= 0)
                .subscribe(charSequence -> value3 = parseValue(charSequence));
        RxTextView.textChanges(etTargetValue4)
                .subscribeOn(AndroidSchedulers.mainThread())
                .skip(1)
                .filter(charSequence -> !TextUtils.isEmpty(charSequence) && parseValue(charSequence) >= 0)
                .subscribe(charSequence -> value4 = parseValue(charSequence));
        RxTextView.textChanges(etTargetValue5)
                .subscribeOn(AndroidSchedulers.mainThread())
                .skip(1)
                .filter(charSequence -> !TextUtils.isEmpty(charSequence) && parseValue(charSequence) >= 0)
                .subscribe(charSequence -> value5 = parseValue(charSequence));
    }

    /**
     * Picks the background and pressed colors for one rounded button from the light or dark
     * palette.
     */
    private void initSkin(boolean isLightSkin, RoundViewDelegate delegate) {
        delegate.setBackgroundColor(ContextCompat.getColor(this, isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        delegate.setBackgroundPressColor(ContextCompat.getColor(this, isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));
    }

    /**
     * Parses the field text; a number too large for int gives Integer.MAX_VALUE, which is out of range.
     */
    private int parseValue(CharSequence text) {
        try {
            return Integer.parseInt(text.toString());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Splits the comma-separated string and fills each visible row from the part at its position,
     * setting both the value field and the text. A string with fewer parts than the highest
     * visible row, or with a non-numeric part, throws. When the restore-default button calls this
     * again, the setText calls also reach the text subscriptions.
     */
    private void setEditValue(String value) {
        String[] values = value.split(",");
        if (viewTarget1.getVisibility() == View.VISIBLE) {
            value1 = Integer.parseInt(values[0]);
            etTargetValue1.setText(values[0]);
        }
        if (viewTarget2.getVisibility() == View.VISIBLE) {
            value2 = Integer.parseInt(values[1]);
            etTargetValue2.setText(values[1]);
        }
        if (viewTarget3.getVisibility() == View.VISIBLE) {
            value3 = Integer.parseInt(values[2]);
            etTargetValue3.setText(values[2]);
        }
        if (viewTarget4.getVisibility() == View.VISIBLE) {
            value4 = Integer.parseInt(values[3]);
            etTargetValue4.setText(values[3]);
        }
        if (viewTarget5.getVisibility() == View.VISIBLE) {
            value5 = Integer.parseInt(values[4]);
            etTargetValue5.setText(values[4]);
        }
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void requestData() {

    }

    /**
     * Minus lowers the value by one but never below 0, and plus has no upper limit here. The
     * bounds are enforced only in onBackPressed. For example, a row with a minimum of 5 can be
     * stepped down to 0 and is then rejected when the user leaves. Restoring defaults reloads the
     * bean's default string into the visible rows without saving it.
     */
    @OnClick({R.id.btn_target_value_sub1, R.id.btn_target_value_add1,
            R.id.btn_target_value_sub2, R.id.btn_target_value_add2,
            R.id.btn_target_value_sub3, R.id.btn_target_value_add3,
            R.id.btn_target_recover_default,
            R.id.btn_target_value_sub4, R.id.btn_target_value_add4,
            R.id.btn_target_value_sub5, R.id.btn_target_value_add5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_target_value_sub1:
                // The guard on 0 keeps minus from writing a negative number, which the text
                // subscription would ignore anyway.
                if (value1 > 0) {
                    setValue(etTargetValue1, String.valueOf(value1 - 1));
                }
                break;
            case R.id.btn_target_value_add1:
                setValue(etTargetValue1, String.valueOf(value1 + 1));
                break;
            case R.id.btn_target_value_sub2:
                if (value2 > 0) {
                    setValue(etTargetValue2, String.valueOf(value2 - 1));
                }
                break;
            case R.id.btn_target_value_add2:
                setValue(etTargetValue2, String.valueOf(value2 + 1));
                break;
            case R.id.btn_target_value_sub3:
                if (value3 > 0) {
                    setValue(etTargetValue3, String.valueOf(value3 - 1));
                }
                break;
            case R.id.btn_target_value_add3:
                setValue(etTargetValue3, String.valueOf(value3 + 1));
                break;
            case R.id.btn_target_value_sub4:
                if (value4 > 0) {
                    setValue(etTargetValue4, String.valueOf(value4 - 1));
                }
                break;
            case R.id.btn_target_value_add4:
                setValue(etTargetValue4, String.valueOf(value4 + 1));
                break;
            case R.id.btn_target_value_sub5:
                if (value5 > 0) {
                    setValue(etTargetValue5, String.valueOf(value5 - 1));
                }
                break;
            case R.id.btn_target_value_add5:
                setValue(etTargetValue5, String.valueOf(value5 + 1));
                break;
            case R.id.btn_target_recover_default:
                setEditValue(targetBean.getDefaultValue());
                break;
        }
    }

    /**
     * Moving the cursor to the end keeps further typing after the new number.
     */
    private void setValue(EditText et, String value) {
        et.setText(value);
        et.setSelection(value.length());
    }

    @Override
    public void onBackPressed() {
        // Rows are checked in order, and the first failure returns without calling super, so the
        // screen stays open for correction. For example, visible rows holding 12 and 26 build
        // ",12,26", which is stored as "12,26".
        targetStrs = "";
        if (!checkViewTarget(viewTarget1, etTargetValue1, value1Min, value1, value1Max)) {
            return;
        }
        if (!checkViewTarget(viewTarget2, etTargetValue2, value2Min, value2, value2Max)) {
            return;
        }
        if (!checkViewTarget(viewTarget3, etTargetValue3, value3Min, value3, value3Max)) {
            return;
        }
        if (!checkViewTarget(viewTarget4, etTargetValue4, value4Min, value4, value4Max)) {
            return;
        }
        if (!checkViewTarget(viewTarget5, etTargetValue5, value5Min, value5, value5Max)) {
            return;
        }
        // Stays empty only when no row was visible, and in that case nothing is saved.
        if (!TextUtils.isEmpty(targetStrs)) {
            if (targetStrs.startsWith(",")) {
                targetStrs = targetStrs.substring(1);
            }
            targetBean.setValue(targetStrs);
            TargetManager.updataTargetValue(this, targetBean);
        }
        super.onBackPressed();
    }

    /**
     * Appends "," plus the row's text to targetStrs when the row is visible and passes; returns false after
     * showing a toast otherwise.
     */
    private boolean checkViewTarget(LinearLayout viewTarget, EditText et, int min, int valueEt, int max) {
        // An empty visible field fails first. The range check then uses the stored number rather
        // than the text, and it runs for hidden rows too.
        if (viewTarget.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et.getText().toString())) {
            ToastUtils.failToast("填写参数非法，请重新输入");
            return false;
        }
        if (min > valueEt || valueEt > max) {
            ToastUtils.failToast("参数值超范围");
            // Clearing the field leaves the stored number unchanged, because the subscription
            // ignores empty text. The next back press then fails on the empty-field check instead.
            et.getText().clear();
            return false;
        }
        if (viewTarget.getVisibility() == View.VISIBLE) {
            targetStrs += "," + et.getText().toString();
        }
        return true;
    }
}
