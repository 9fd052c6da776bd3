/*
 * Renders price-alert condition rows in two layouts: item type 5 shows a tip and a switch, and
 * item type 1 adds an editable value. Each row's switch and text field write straight back into
 * its bean, so the live list holds the edits. setNewData first keeps clones in oldBeans so the
 * caller can compare edits against the loaded data. Hints and warning toasts depend on the current
 * price and the percent limit passed to setLimit. Text watchers are swapped through a view tag
 * each time a row is bound.
 */
package com.zentalia.futures.model.market.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.MarketWarningSettingBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.DefaultTextWatcher;
import com.zentalia.futures.widgets.SwitchView;
import com.zentalia.library.widget.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MarketWarningAdapter extends BaseMultiItemQuickAdapter<MarketWarningSettingBean, BaseViewHolder> {
    /**
     * Clones of the last list passed to setNewData, kept apart from the live beans the rows
     * change; empty when that list was null.
     */
    private List<MarketWarningSettingBean> oldBeans = new ArrayList<>();
    /**
     * Percent limit used both as the hint text and as the warning threshold for conditions 3 and
     * 4.
     */
    private double upDownRateLimit;
    /**
     * Current price as a string; while it is null or empty, the price checks for conditions 1 and
     * 2 are skipped.
     */
    private String price;
    private final OnStateToggleListener onStateToggleListener;
    private boolean isLightSkin;

    public MarketWarningAdapter(List<MarketWarningSettingBean> data, OnStateToggleListener onStateToggleListener,
                                boolean isLightSkin) {
        super(data);
        this.onStateToggleListener = onStateToggleListener;
        this.isLightSkin = isLightSkin;
        addItemType(5, R.layout.item_market_warning_smart);
        addItemType(1, R.layout.item_market_warning);
    }

    public List<MarketWarningSettingBean> getOldBeans() {
        return oldBeans;
    }

    @Override
    public void setNewData(@Nullable List<MarketWarningSettingBean> data) {
        // If a clone throws, the stack trace is printed and oldBeans keeps only the clones made
        // before the failure; super.setNewData still runs.
        try {
            oldBeans.clear();
            if (data != null) {
                for (MarketWarningSettingBean warningSettingBean : data) {
                    oldBeans.add((MarketWarningSettingBean) warningSettingBean.clone());
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        super.setNewData(data);
    }

    /**
     * Only stores the values; rows already on screen keep their old hints until rebound.
     */
    public void setLimit(String price, double upDownRateLimit) {
        this.upDownRateLimit = upDownRateLimit;
        this.price = price;
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketWarningSettingBean item) {
        String title = item.getConditionName();
        String hint = "";
        String unit = item.getUnit();
        SwitchView switchView = helper.getView(R.id.switchView);
        // Only the light skin overrides the three switch colours; the dark skin keeps the switch
        // defaults.
        if (isLightSkin) {
            switchView.setSpecialColor(ContextCompat.getColor(mContext, R.color.color_e5e5e5),
                    ContextCompat.getColor(mContext, R.color.color_e5e5e5),
                    ContextCompat.getColor(mContext, R.color.color_e5e5e5));
        }
        //条件5不显示输入框
        if (item.getConditionID() != 5) {
            EditText et = helper.getView(R.id.et);
            // Default text style, kept for conditions 1 and 2 and any unlisted condition id.
            int textStyle = R.style.style_color_f3f3f3_1f222d;
            switch (item.getConditionID()){
                case 3: {
                    // With a limit of 10.0 the hint reads "<10.0%".
                    hint = "<" + upDownRateLimit + "%";
                    textStyle = R.style.mine_title_color_c71;
                    initEtListener(et, switchView, item);
                }
                break;
                case 4: {
                    hint = "<" + upDownRateLimit + "%";
                    textStyle = R.style.mine_title_color_c8;
                    initEtListener(et, switchView, item);
                }
                break;
                case 1: {
                    hint = "请输入价格";
                    // Condition 1 validates only when the field loses focus, storing the text in
                    // the bean before checking it.
                    et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                return;
                            }
                            String string = et.getText().toString();
                            // A lone "." is rewritten to "0." so the stored value, and the text
                            // later parsed by Double.valueOf, is a number prefix.
                            if (".".equals(string)) {
                                string = "0.";
                                et.setText("0.");
                                et.setSelection("0.".length());
                            }
                            item.setConditionValue(string);
                            // With no input or no known price, the value is stored but not
                            // checked.
                            if (TextUtils.isEmpty(string) || TextUtils.isEmpty(price)) {
                                return;
                            }
                            Double value = Double.valueOf(string);
                            // Compares against the price as returned by QuoteUtils.getValue. With
                            // price 3500 and input 3400, 3400 <= 3500 triggers the toast saying
                            // the price must be above the current price.
                            if (value <= Double.valueOf(QuoteUtils.getValue(price))) {
                                //输入价格必须高于当前价
                                ToastUtils.failToast("输入价格必须高于当前价");
                            }
                        }
                    });
                    //切换switch
                    setWatcher(et, new DefaultTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            String value = s.toString();
                            if (".".equals(value)) {
                                value = "0.";
                                et.setText("0.");
                                et.setSelection("0.".length());
                            }
                            // Typing turns the switch on and clearing the text turns it off,
                            // before the value is copied into the bean.
                            switchView.setOpened(!TextUtils.isEmpty(value));
                            item.setConditionValue(value);
                        }
                    });
                }
                break;
                case 2: {
                    // A one-element array lets the two anonymous listeners share a mutable focus
                    // flag.
                    final boolean[] isFocus = {false};
                    et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            isFocus[0] = hasFocus;
                        }
                    });
                    hint = "请输入价格";
                    //切换switch
                    setWatcher(et, new DefaultTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            String value = s.toString();
                            if (".".equals(value)) {
                                value = "0.";
                                et.setText("0.");
                                et.setSelection("0.".length());
                            }
                            switchView.setOpened(!TextUtils.isEmpty(value));
                            item.setConditionValue(value);
                            // The focus test keeps the setText done while binding, when the field
                            // is unfocused, from raising a toast.
                            if (TextUtils.isEmpty(value) || !isFocus[0] || TextUtils.isEmpty(price)) {
                                return;
                            }
                            Double dValue = Double.valueOf(value);
                            // The reverse of condition 1. With price 3500 and input 3600, 3600 >=
                            // 3500 triggers the toast saying the price must be below the current
                            // price.
                            if (dValue >= Double.valueOf(QuoteUtils.getValue(price))) {
                                //输入价格必须低于当前价
                                ToastUtils.failToast("输入价格必须低于当前价");
                            }
                        }

                    });
                }
                break;
            }
            // Runs after the watchers are installed, so setting the stored value fires the new
            // watcher, which also sets the switch from the text.
            helper.setText(R.id.tvTitle, title).setText(R.id.et, item.getConditionValue()).setText(R
                    .id.tvUnit, unit);
            et.setHint(hint);
            et.setTextAppearance(mContext, textStyle);
            et.setHintTextColor(ContextCompat.getColor(mContext, R.color.color_c6));
            // Runs after the watcher callback, so the switch finally shows the stored status
            // rather than whether the field has text.
            switchView.setOpened(item.getStatus() == 1);
        } else {
            helper.setText(R.id.tvTip, title);
            // Tip clicks reach the host through the adapter's child click listener.
            helper.addOnClickListener(R.id.tvTip);
            switchView.setOpened(item.getStatus() == 1);
        }
        // Replaced on every bind so the callbacks change the item and holder of the current
        // binding.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Status 1 means on and 0 means off; the bean is updated before the host listener
                // is called.
                item.setStatus(1);
                switchView.toggleSwitch(true);
                if (onStateToggleListener != null) {
                    onStateToggleListener.onToggleToOn();
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                //关闭时清空输入值
                item.setStatus(0);
                switchView.toggleSwitch(false);
                if (onStateToggleListener != null) {
                    onStateToggleListener.onToggleToOff();
                }
                // Turning an input row off clears both the field and the bean. The setText also
                // fires the watcher, which stores "" and keeps the switch closed.
                if (item.getConditionID() != 5) {
                    helper.setText(R.id.et, "");
                    item.setConditionValue("");
                }
            }
        });
    }

    /**
     * Shared by conditions 3 and 4. It checks the input against upDownRateLimit instead of the
     * price, and only while the field has focus.
     */
    private void initEtListener(final EditText et, final SwitchView switchView, final MarketWarningSettingBean item) {
        final boolean[] isFocus = {false};
        //监听输入是否超过涨跌幅上限
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isFocus[0] = hasFocus;
            }
        });
        setWatcher(et, new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                if (".".equals(value)) {
                    value = "0.";
                    et.setText("0.");
                    et.setSelection("0.".length());
                }
                switchView.setOpened(!TextUtils.isEmpty(value));
                item.setConditionValue(value);
                if (TextUtils.isEmpty(value) || !isFocus[0]) {
                    return;
                }
                Double dValue = Double.valueOf(value);
                // With a limit of 10, typing "10" gives 10 >= 10 and shows the limit-exceeded
                // toast, though the value is still stored.
                if (dValue >= upDownRateLimit) {
                    ToastUtils.failToast("超过涨跌幅限制");
                }
            }
        });
    }

    /**
     * The tag keyed by R.id.et records the watcher now attached, so rebinding removes it first.
     * Without this, a recycled field would keep watchers that write into beans from earlier
     * bindings.
     */
    private static void setWatcher(EditText et, TextWatcher watcher) {
        Object old = et.getTag(R.id.et);
        if (old instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) old);
        }
        et.setTag(R.id.et, watcher);
        et.addTextChangedListener(watcher);
    }

    /**
     * Host callbacks fired after a row's switch is turned on or off.
     */
    public interface OnStateToggleListener {
        void onToggleToOn();

        void onToggleToOff();
    }
}
