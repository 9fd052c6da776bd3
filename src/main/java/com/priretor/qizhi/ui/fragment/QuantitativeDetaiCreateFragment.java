/*
 * Shows one quantitative trading signal: its id, type, product, time, risk text, reason and image,
 * plus a market chart with press, value and support lines placed by percentage. The info is either
 * passed straight to setDatat from the arguments or requested by id from
 * QuantitativeDetaiPresenter, which is given this fragment as its view. setDatat fills the views,
 * keeps the first info for the trade and warning buttons, and asks QzcManager's live listener for
 * the SMS switch state. Trading, price warnings and SMS changes go to that live listener, and the
 * full-screen image goes to GestureImageActivity. Changing the SMS switch opens an agreement or
 * close dialog before the listener is called, and onDestroy dismisses those dialogs.
 */
package com.priretor.qizhi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.presenter.vip.QuantitativeDetaiPresenter;
import com.priretor.qizhi.tool.ApplicationManager;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.common.GestureImageActivity;
import com.priretor.qizhi.ui.dialog.DialogCallback;
import com.priretor.qizhi.ui.dialog.SmsAgreementDialog;
import com.priretor.qizhi.ui.dialog.SmsAlertsCloseDialog;
import com.priretor.qizhi.view.vip.IQuantitativeDetaiView;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImagePlaceholder;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 量化交易信号
 */
public class QuantitativeDetaiCreateFragment extends BaseFragment implements IQuantitativeDetaiView {
    /**
     * Id of the shown signal as a string. It is refreshed on every setDatat call and sent to the
     * live listener when an SMS change is confirmed.
     */
    private String strategyID;
    /**
     * Created anew each time the switch is turned on, and kept so onDestroy can dismiss it.
     */
    SmsAgreementDialog smsAgreementDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so setup, listeners and the first data load run once per
        // fragment instance even if the view is requested again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.quantitative_detail_item, null);
            presenter = new QuantitativeDetaiPresenter(getContext(), this);
            initView();
            setListener();
            // Both instance factories always set arguments. The serialized info is used first, and
            // the id only when there is no info.
            QuantitativeStrategyInfo strategyInfo = (QuantitativeStrategyInfo) getArguments().getSerializable("data");
            if (strategyInfo != null) {
                setDatat(strategyInfo);
            } else {
                // With no "id" argument, the default -1 reaches the presenter as the string "-1".
                int id = getArguments().getInt("id", -1);
                presenter.getData(String.valueOf(id));
            }
        }
        return mView;
    }

    /**
     * Builds a fragment that shows the given info at once, without a fetch.
     */
    public static QuantitativeDetaiCreateFragment instance(QuantitativeStrategyInfo data) {
        QuantitativeDetaiCreateFragment fragment = new QuantitativeDetaiCreateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Builds a fragment that asks the presenter for the signal by id when its view is created.
     */
    public static QuantitativeDetaiCreateFragment instance(int id) {
        QuantitativeDetaiCreateFragment fragment = new QuantitativeDetaiCreateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    View mView;
    TextView strategy_id_tv;
    TextView strategy_state_tv;
    TextView strategy_time2_tv;
    TextView strategy_time_tv;
    TextView contract_name_tv;
    ImageView market_iv;
    LinearLayout press_line_layout;
    TextView press_value_tv;
    LinearLayout cost_line_layout;
    TextView cost_value_tv;
    LinearLayout support_line_layout;
    TextView support_value_tv;
    TextView tip_tv;
    TextView totle_tv;
    TextView content_tv;
    ImageView draweeImage;
    /**
     * Created in onCreateView with this fragment passed as its view.
     */
    QuantitativeDetaiPresenter presenter;
    /**
     * Shown when the switch is turned off, and kept so onDestroy can dismiss it.
     */
    SmsAlertsCloseDialog smsAlertsCloseDialog;
    TextView signal_tip;
    TextView big_image_tip;
    Switch sms_btn;

    /**
     * Binds every widget by id. It must run before setListener and setDatat, which use these
     * fields directly.
     */
    void initView() {
        strategy_id_tv = (TextView) mView.findViewById(R.id.strategy_id_tv);
        strategy_state_tv = (TextView) mView.findViewById(R.id.strategy_state_tv);
        strategy_time2_tv = (TextView) mView.findViewById(R.id.strategy_time2_tv);
        strategy_time_tv = (TextView) mView.findViewById(R.id.strategy_time_tv);
        contract_name_tv = (TextView) mView.findViewById(R.id.contract_name_tv);
        market_iv = (ImageView) mView.findViewById(R.id.market_iv);
        press_line_layout = (LinearLayout) mView.findViewById(R.id.press_line_layout);
        press_value_tv = (TextView) mView.findViewById(R.id.press_value_tv);
        cost_line_layout = (LinearLayout) mView.findViewById(R.id.cost_line_layout);
        cost_value_tv = (TextView) mView.findViewById(R.id.cost_value_tv);
        support_line_layout = (LinearLayout) mView.findViewById(R.id.support_line_layout);
        support_value_tv = (TextView) mView.findViewById(R.id.support_value_tv);
        draweeImage = (ImageView) mView.findViewById(R.id.draweeImage);
        tip_tv = (TextView) mView.findViewById(R.id.tip_tv);
        totle_tv = (TextView) mView.findViewById(R.id.totle_tv);
        content_tv = (TextView) mView.findViewById(R.id.content_tv);
        signal_tip = (TextView) mView.findViewById(R.id.signal_tip);
        big_image_tip = (TextView) mView.findViewById(R.id.big_image_tip);
        sms_btn = (Switch) mView.findViewById(R.id.sms_btn);
        User user = ConfigureManager.getInstance().getCurrentUser(getActivity());
        // The SMS row is shown only for a logged-in user whose smsStatus is 1. Having no user, or
        // any other status, hides it.
        if (user != null) {
            if (user.smsStatus == 1) {
                mView.findViewById(R.id.vip_sms_layout).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.vip_sms_layout).setVisibility(View.GONE);
            }
        } else {
            mView.findViewById(R.id.vip_sms_layout).setVisibility(View.GONE);
        }
    }

    /**
     * SMS switch state shared with the live listener, keyed by index. getSmsStatus and
     * setSmsStatus receive this map together with the switch.
     */
    public HashMap<Integer, Boolean> isSelected = new HashMap<>();
    /**
     * Key into isSelected. Nothing in this class changes it from 1.
     */
    private int index = 1;

    void setListener() {
        // Both trade buttons call trade(). setDatat shows only one of them, depending on ctype.
        mView.findViewById(R.id.trade_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trade();
            }
        });
        mView.findViewById(R.id.trade2_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trade();
            }
        });
        mView.findViewById(R.id.set_warning_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the info or its product is null, the symbol lookup throws and the user sees a
                // toast instead. With no live listener, the tap does nothing.
                try {
                    if (QzcManager.getLiveListener() != null) {
                        QzcManager.getLiveListener().openMarketWarningActivity(getContext(), quantitativeStrategyInfo.product.symbol);
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), "获取Id失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Taps are ignored until setDatat has stored an info. After that, a tap opens
        // GestureImageActivity on a one-item list at position 0.
        draweeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantitativeStrategyInfo == null) {
                    return;
                }
                String imageUrl = quantitativeStrategyInfo.openImg;
                ArrayList<String> arrayList = new ArrayList<>();
                // The screen width is appended to the stored image URL as a query suffix for the
                // full-screen copy.
                arrayList.add(imageUrl + "?imageView2/0/w/" + ApplicationManager.screenWidth);
                Intent intent = new Intent(getContext(), GestureImageActivity.class);
                intent.putStringArrayListExtra("urls", arrayList);
                intent.putExtra("defaultPosition", 0);
                getContext().startActivity(intent);
            }
        });
        // This also fires for setChecked calls made in code, including the reverts done by the
        // dialog callbacks below.
        sms_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //判断按钮的开启状态并修改
                try {
                    // A dialog opens only when the new state differs from the stored one. If
                    // isSelected has no entry for index, unboxing the null Boolean throws, and the
                    // catch below flips the switch back.
                    if (isSelected.get(index) != isChecked) {
                        // Turning SMS on needs the agreement dialog. Closing it turns the switch
                        // back off, and agreeing asks the live listener to enable SMS for
                        // strategyID.
                        if (isChecked) {
                            smsAgreementDialog = new SmsAgreementDialog(getContext());
                            smsAgreementDialog.setDialogCallback(new DialogCallback() {
                                @Override
                                public void callBack(int _id, Object obj) {
                                    if (_id == R.id.closed_layout) {
                                        // This re-enters the listener with false. When isSelected
                                        // still holds false, the states match and no further
                                        // dialog opens.
                                        sms_btn.setChecked(false);
                                    } else if (_id == R.id.agree_btn) {
                                        if (QzcManager.getLiveListener() != null) {
                                            QzcManager.getLiveListener().setSmsStatus(isSelected, index, sms_btn, StringUtil.formatNull(String.valueOf(strategyID)), true);
                                        }
                                    }
                                }
                            });
                            smsAgreementDialog.show();
                        } else {
                            // Turning SMS off needs confirmation. Cancel or close turns the switch
                            // back on, and sure asks the live listener to disable SMS for
                            // strategyID.
                            smsAlertsCloseDialog = new SmsAlertsCloseDialog(getActivity());
                            smsAlertsCloseDialog.setDialogCallback(new DialogCallback() {
                                @Override
                                public void callBack(int _id, Object obj) {
                                    if (_id == R.id.cancel_btn || _id == R.id.closed_layout) {
                                        sms_btn.setChecked(true);
                                    } else if (_id == R.id.sure_btn) {
                                        if (QzcManager.getLiveListener() != null) {
                                            QzcManager.getLiveListener().setSmsStatus(isSelected, index, sms_btn, StringUtil.formatNull(String.valueOf(strategyID)), false);
                                        }
                                    }
                                }
                            });
                            smsAlertsCloseDialog.show();
                        }
                    }
                } catch (Exception e) {
                    // The listener is detached while the switch is reverted so the revert does not
                    // run this method again, then it is reattached.
                    buttonView.setOnCheckedChangeListener(null);
                    sms_btn.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                }
            }
        });
    }


    /**
     * Opens the trading screen for the stored info's product symbol through the live listener. A
     * missing info or product ends in the toast instead.
     */
    void trade() {
        if (QzcManager.getLiveListener() != null) {
            try {
                //通过回调打开交易界面
                QzcManager.getLiveListener().openMarketActivity(getActivity(), quantitativeStrategyInfo.product.symbol);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "获取交易界面异常", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Set only by the first setDatat call with non-null data. Later calls update the views but
     * leave this field, so the buttons keep the first signal's symbol.
     */
    QuantitativeStrategyInfo quantitativeStrategyInfo;

    @Override
    public void setDatat(QuantitativeStrategyInfo datat) {
        // Returns early when the fragment is detached, since the image loads and resource lookups
        // below need the activity.
        if (getActivity() == null) {
            return;
        }
        if (datat == null) {
            return;
        }
        if (quantitativeStrategyInfo == null) {
            quantitativeStrategyInfo = datat;
        }
        strategyID = StringUtil.formatNull(String.valueOf(datat.id));
        initSwitchStatus(StringUtil.formatNull(String.valueOf(datat.id)));
        tip_tv.setText(StringUtil.formatNull(datat.dangerTip));
        totle_tv.setText(StringUtil.formatNull(datat.position));
        // The reason text and the image are hidden independently. When both are empty the signal
        // tip is hidden as well, and the big-image tip always follows the image.
        if (TextUtils.isEmpty(datat.openReason) && TextUtils.isEmpty(datat.openImg)) {
            content_tv.setVisibility(View.GONE);
            draweeImage.setVisibility(View.GONE);
            signal_tip.setVisibility(View.GONE);
            big_image_tip.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(datat.openReason)) {
                content_tv.setVisibility(View.GONE);
            } else {
                content_tv.setVisibility(View.VISIBLE);
                content_tv.setText(StringUtil.formatNull(datat.openReason));
            }
            if (TextUtils.isEmpty(datat.openImg)) {
                draweeImage.setVisibility(View.GONE);
                big_image_tip.setVisibility(View.GONE);
            } else {
                big_image_tip.setVisibility(View.VISIBLE);
                draweeImage.setVisibility(View.VISIBLE);
                GlideClient.loadImage(new GlideClient.Builder().content(getActivity())
                        .imageUrl(datat.openImg)
                        .imageView(draweeImage)
                        .imageScaleType(ImageScaleType.CENTERCROP)
                        .imagePlaceholder(ImagePlaceholder.PLACEHOLDER)
                        .placeHolderId(R.mipmap.k_default_icon)
                        .build());
            }
        }


        strategy_id_tv.setText("量化交易信号" + StringUtil.formatNull(String.valueOf(datat.id)));

        contract_name_tv.setText(StringUtil.formatNull(datat.product.getProductName()));
        strategy_time_tv.setText(StringUtil.formatNull(datat.openAt));
        strategy_time2_tv.setText(StringUtil.formatNull(datat.openAt));
        // ctype 1 shows the warning button and trade_btn. Every other value shows only trade2_btn,
        // and the state label follows the same split.
        if (datat.ctype == 1) {
            strategy_state_tv.setText("条件信号");
            mView.findViewById(R.id.set_warning_btn).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.trade_btn).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.trade2_btn).setVisibility(View.GONE);
        } else {
            strategy_state_tv.setText("量化行情信号");
            mView.findViewById(R.id.set_warning_btn).setVisibility(View.GONE);
            mView.findViewById(R.id.trade_btn).setVisibility(View.GONE);
            mView.findViewById(R.id.trade2_btn).setVisibility(View.VISIBLE);
        }
        press_value_tv.setText("压力位:" + StringUtil.formatNull(datat.pressPoint));
        cost_value_tv.setText("价值位:" + StringUtil.formatNull(datat.point));
        support_value_tv.setText("支撑位:" + StringUtil.formatNull(datat.supportPoint));

        // The chart is sized to the screen width minus the margin dimension on both sides, with
        // its height scaled to keep the image's aspect ratio. For a 1080 px screen, a 30 px margin
        // and a 600x300 image, the width is 1020 and the height is 300 * 1020 / 600 = 510.
        if (datat.imageInfo != null) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int paddingWidth = getResources().getDimensionPixelSize(R.dimen.new_vip_image_strategy_margin_left);
            int width = screenWidth - paddingWidth - paddingWidth;
            int height = (int) (datat.imageInfo.height * width * 1.0f / datat.imageInfo.width);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) market_iv.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            market_iv.setLayoutParams(layoutParams);
            GlideClient.loadImage(new GlideClient.Builder().content(getActivity())
                    .imageUrl(datat.imageInfo.url)
                    .imageView(market_iv)
                    .imageScaleType(ImageScaleType.FITCENTER)
                    .build());
        }
        // Line positions need the chart's measured size, which is known only after layout, so they
        // are set just before the next draw. This listener is added even when there is no
        // imageInfo.
        market_iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes this run once per setDatat call, and returning true
                // lets that draw go ahead.
                market_iv.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = market_iv.getMeasuredWidth();
                int height = market_iv.getMeasuredHeight();
                // The press label's height is used as the line height for all three lines.
                int textHeight = press_value_tv.getMeasuredHeight();

                setMarkLineTopMargin(width, height, press_line_layout, textHeight, String.valueOf(datat.pressPointPosition));
                setMarkLineTopMargin(width, height, cost_line_layout, textHeight, String.valueOf(datat.handlePointPosition));
                setMarkLineTopMargin(width, height, support_line_layout, textHeight, String.valueOf(datat.supportPointPosition));
                return true;
            }
        });
    }

    /**
     * Passes the map, key and switch to the live listener so it can apply the stored SMS state for
     * this strategy. Without a listener, the switch stays as it is.
     */
    void initSwitchStatus(String strategyID) {
        if (QzcManager.getLiveListener() != null) {
            QzcManager.getLiveListener().getSmsStatus(isSelected, index, sms_btn, strategyID);
        }
    }

    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void notifyLoadingFailure(String string) {

    }

    /**
     * Ignored when the fragment is detached. The tip goes through StringUtil.formatNull before the
     * toast.
     */
    @Override
    public void showTip(String tip) {
        if (getActivity() == null) {
            return;
        }
        Util.toast(getActivity(), StringUtil.formatNull(tip));
    }

    /**
     * Any SMS dialog is dismissed when the fragment is destroyed, so none stays open after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        closedDialog();
    }

    /**
     * Each dialog is dismissed and its field cleared, so a second call does nothing.
     */
    void closedDialog() {
        if (smsAgreementDialog != null) {
            smsAgreementDialog.dismiss();
            smsAgreementDialog = null;
        }
        if (smsAlertsCloseDialog != null) {
            smsAlertsCloseDialog.dismiss();
            smsAlertsCloseDialog = null;
        }
    }


    /**
     * 动态设置压力位 价值位 支撑位标记线View的topMargin属性
     *
     * @param parentWidth   父控件宽度
     * @param parentHeight  父控件高度
     * @param label         标记线
     * @param labelHeight   标记线的高度
     * @param percentageStr 标记线在父控件的中的百分比位置
     */
    void setMarkLineTopMargin(int parentWidth, int parentHeight, LinearLayout label, int labelHeight, String percentageStr) {
        // The percentage is measured down from the top of the chart, and the line's own height is
        // subtracted so its bottom edge sits on the mark. For a 400 px chart, "25" and a 30 px
        // line, the margin is 400 * 25 / 100 - 30 = 70. After StringUtil.formatNumberString the
        // text must parse as a double, or Double.valueOf throws NumberFormatException.
        double persent = Double.valueOf(StringUtil.formatNumberString(percentageStr)).doubleValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) label.getLayoutParams();
        int topMargin = (int) (parentHeight * persent / 100) - labelHeight;
        layoutParams.topMargin = topMargin;
        label.setLayoutParams(layoutParams);
    }

    /**
     * 动态设置价值文字标签的topMargin属性（暂时未用）
     *
     * @param parentWidth   父控件宽度
     * @param parentHeight  父控件高度
     * @param label         价值文字标签
     * @param labelHeight   标签的高度，标签垂直居中于该位置
     * @param percentageStr 标签在父控件中的百分比位置
     */
    void setCostValueTopMargin(int parentWidth, int parentHeight, TextView label, int labelHeight, String percentageStr) {
        double persent = Double.valueOf(StringUtil.formatNumberString(percentageStr)).doubleValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) label.getLayoutParams();
        int topMargin = (int) (parentHeight * persent / 100) - (int) (labelHeight / 2f);
        layoutParams.topMargin = topMargin;
        label.setLayoutParams(layoutParams);
    }


    /**
     * 动态设置建仓位点 止损位点 策略失效时间标签的Margin属性（暂时未用）
     *
     * @param parentWidth     父控件的宽度
     * @param percentageStr   标签在父控件中的百分比位置
     * @param percentageValue 标签的文本值，为了计算此标签的宽度
     * @param label           标签
     */
    void setStrategyPointTimeLeftMargin(int parentWidth, String percentageStr, String percentageValue, TextView label) {
        int labelWidth = (int) label.getPaint().measureText(percentageValue);
        double persent = Double.valueOf(StringUtil.formatNumberString(percentageStr)).doubleValue();
        int leftMargin = (int) (parentWidth * persent) / 100 - (int) ((labelWidth * 2) / 3f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) label.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        label.setLayoutParams(layoutParams);
        label.setText(percentageValue);
    }

    /**
     * 动态设置价值文字标签的leftMargin属性（暂时未用）
     *
     * @param parentWidth     父控件的宽度
     * @param percentageStr   价值文字标签在父控件中的百分比位置
     * @param percentageValue 价值文字标签的文本值，为了计算此标签的宽度
     * @param label           价值文字标签
     */
    void setStrategyCostValueLeftMargin(int parentWidth, String percentageStr, String percentageValue, TextView label) {
        int labelWidth = (int) label.getPaint().measureText(percentageValue);
        double persent = Double.valueOf(StringUtil.formatNumberString(percentageStr)).doubleValue();
        int leftMargin = (int) (parentWidth * persent) / 100 - labelWidth;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) label.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        label.setLayoutParams(layoutParams);
        label.setText(percentageValue);
    }

}
