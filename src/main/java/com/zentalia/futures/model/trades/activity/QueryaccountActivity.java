/*
 * Lets the user choose a daily or monthly settlement period and a date, then asks the presenter
 * for the settlement statement of the trade account named by the "key" extra. initView adds two
 * radio buttons whose view ids 0 and 1 also serve as the type value, shows today's date and builds
 * the date picker. Switching tab reformats the shown date and rebuilds the picker so its day
 * column matches the type. The shown date text is what requestData sends, with its dashes removed.
 * onData takes the result, hides the loading dialog and shows either the statement text or the
 * empty-record layout.
 */
package com.zentalia.futures.model.trades.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.priretor.qizhi.tool.DateUtil;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.TradesQueryAccoutBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.presenter.QueryAccountPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 查询结算单
 */
@RequiresPresenter(QueryAccountPresenter.class)
public class QueryaccountActivity extends BaseToolbarActivity<QueryAccountPresenter> implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.rg_query_accout)
    RadioGroup rgQueryAccout;
    @BindView(R.id.tv_query_accout_time)
    TextView tvQueryAccoutTime;
    @BindView(R.id.tv_query_accout_content)
    TextView tvQueryAccoutContent;
    @BindView(R.id.ll_query_account_record)
    LinearLayout llQueryAccountRecord;
    /**
     * Account key from the launching intent, set by getKey in initView; used for every request's
     * account lookup and also handed to the presenter.
     */
    private String key;
    /**
     * Tab labels in order; each index becomes both the radio button id and the type value, so the
     * order must stay daily first, monthly second.
     */
    private String[] tabName = new String[]{"日结","月结"};
    private TimePickerView timePicker;
    /**
     * Last date picked or scrolled to, starting at the moment initView ran; kept so a tab switch
     * can show the same date in the other pattern.
     */
    private Date recorDate;
    /**
     * Read again each time the picker is built, choosing between the light and dark color sets.
     */
    private boolean isLightSkin;
    private int type = 0;//0:日结 1:月结

    @Override
    protected int getLayout() {
        return R.layout.activity_query_account;
    }

    @Override
    protected void requestData() {
        RequestContext request = new RequestContext(RequestCommand.REQUEST_TRADES_QUERY_ACCOUT);

        // Credentials are added only when an account exists for the key; otherwise the request is
        // sent without token or password.
        TradesManager.AccountBean accountBean = TradesManager.getTradeAccount(key);
        if(accountBean != null){
            request.setTradeToken(accountBean.getTradeToken());
            request.setPassword(accountBean.getPassWord());
        }
        // The settlement type sent is one-based: the daily tab (0) sends 1 and the monthly tab (1)
        // sends 2.
        request.setSettlementType(type + 1);
        // The date comes from the label, so its length follows the type: "yyyy-MM-dd" gives eight
        // digits (yyyyMMdd), while "yyyy-MM" gives six (yyyyMM).
        request.setSettlementDate(tvQueryAccoutTime.getText().toString().trim().replace("-",""));
        getPresenter().request(request);
    }

    /**
     * Only the "key" extra is read by this screen; if it is absent, key stays null and no
     * credentials are attached.
     */
    public static void start(Context context, String key) {
        Intent intent = new Intent(context, QueryaccountActivity.class);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("结算单查询");
        // Must run before the presenter receives the key, or it would get null.
        getKey();
        getPresenter().setKey(key);

        // Ids start at 0 and rise in tabName order, so checkedId in onCheckedChanged equals the
        // tab index and can be stored as type directly.
        int radioId = 0;
        for (String name : tabName) {
            RadioButton rb = (RadioButton) View.inflate(this, R.layout.widget_radio_button, null);
            rb.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 64),
                    DensityUtils.dip2px(this, 27)));
            rb.setId(radioId);
            rb.setText(name);
            rgQueryAccout.addView(rb);
            radioId ++;
        }
        // Checked before the listener is registered, so this first selection does not call
        // onCheckedChanged and type keeps its initial 0.
        rgQueryAccout.check(0);//默认选中的radioButton
        rgQueryAccout.setOnCheckedChangeListener(this);
        // Daily format because the daily tab is selected by default.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        recorDate = new Date();
        tvQueryAccoutTime.setText(format.format(recorDate));

        initTimePicker();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Depends on the button ids matching the tab indexes set in initView.
        type = checkedId;

        if(type == 0){ //date
            tvQueryAccoutTime.setText(DateUtil.formatDateToStr(recorDate,"yyyy-MM-dd"));
        }else{//month
            tvQueryAccoutTime.setText(DateUtil.formatDateToStr(recorDate,"yyyy-MM"));
        }
        // The picker's column flags are fixed when it is built, so a new picker replaces the old
        // one to show or hide the day column.
        initTimePicker();
    }

    @OnClick({R.id.rl_query_account, R.id.tv_query_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_query_account:
                if(timePicker != null){
                    timePicker.show();
                }
                break;
            case R.id.tv_query_account:
                // The dialog shown here is hidden in onData.
                showLoadingDialog();
                requestData();
                break;
            default:
                break;
        }
    }

    private void getKey() {
        Intent intent = getIntent();
        if (intent != null) {
            key = intent.getStringExtra("key");
        }
    }

    /**
     * setType's flags stand for year, month, day, hour, minute and second, so the daily type shows
     * year, month and day, while the monthly type shows only year and month.
     */
    private void initTimePicker(){
        isLightSkin = SkinUtils.isLightSkin();
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                recorDate = date;
                if (type == 0){
                    tvQueryAccoutTime.setText(DateUtil.formatDateToStr(date,"yyyy-MM-dd"));
                }else if(type == 1){
                    tvQueryAccoutTime.setText(DateUtil.formatDateToStr(date,"yyyy-MM"));
                }
                timePicker.dismiss();
            }
        }).setType(new boolean[]{true, true, type == 0, false,false,false})
                .setLayoutRes(R.layout.dialog_choose_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        v.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Scrolling updates recorDate and the label at once, so a date scrolled to
                        // and then dismissed by tapping outside stays shown and is the one the
                        // next query sends.
                        recorDate = date;
                        if (type == 0){
                            tvQueryAccoutTime.setText(DateUtil.formatDateToStr(date,"yyyy-MM-dd"));
                        }else if(type == 1){
                            tvQueryAccoutTime.setText(DateUtil.formatDateToStr(date,"yyyy-MM"));
                        }

                    }
                }).setContentTextSize(17)
                .setLineSpacingMultiplier(2.5f)
                .setTextColorCenter(ContextCompat.getColor(QueryaccountActivity.this, isLightSkin ? R.color.color_1F222D : R.color.color_f3f3f3)) //设置选中项文字颜色
                .setTextColorOut(getResources().getColor(R.color.color_c6))
                .setTitleBgColor(ContextCompat.getColor(this, isLightSkin ? R.color.white : R.color.colorPrimary))
                .setBgColor(ContextCompat.getColor(this, isLightSkin ? R.color.white : R.color.colorPrimary))
                .setOutSideCancelable(true)
                .setDividerColor(ContextCompat.getColor(this, isLightSkin ? R.color.color_e5e5e5 : R.color.divider))
                .isCenterLabel(false)
                .isDialog(true)
                .setDecorView((ViewGroup) getWindow().getDecorView())
                .build();

        // The container is stretched to full width with bottom gravity and the window is anchored
        // at the bottom with a slide animation, so the picker opens as a bottom sheet.
        Dialog mDialog = timePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//底部显示
            }
        }
    }

    /**
     * A null result means no statement: the empty-record layout is shown and old text cleared;
     * otherwise the layout is hidden and the statement text shown. The loading dialog is hidden in
     * both cases.
     */
    public void onData(TradesQueryAccoutBean data){
        hideLoadingDialog();
        if (data != null){
            llQueryAccountRecord.setVisibility(View.GONE);
            tvQueryAccoutContent.setText(data.getText());
        }else{
            llQueryAccountRecord.setVisibility(View.VISIBLE);
            tvQueryAccoutContent.setText("");
        }
    }

    @Override
    protected boolean isBack() {
        return true;
    }

}
