/*
 * Lets the user pick a begin day and an end day and reports them as yyyyMMdd integers. onCreate
 * builds the window and one shared bottom-sheet date picker. Tapping either date text records the
 * side in type and opens the picker on that side's value. The picker's callback writes the chosen
 * day back to that side, and OK hands both ints to the SelectDialogCall once the range is ordered.
 */
package com.zentalia.futures.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.priretor.qizhi.tool.DateUtil;
import com.zentalia.futures.R;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;

//时间选择对话框
public class SelectTimeDialog extends Dialog {
    @BindView(R.id.tvStartTime)
    TextView tvBeginTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;

    private TimePickerView timePicker;
    private SelectDialogCall dialogCall;
    /**
     * Both ends are yyyyMMdd integers and stay 0 until setTime or the picker assigns them;
     * getCalendarDate treats 0 as today.
     */
    private int beginTime;
    private int endTime;
    //0是开始时间,1是结束时间
    private int type = 0;
    /**
     * Used to inflate, read resources and reach the decor view, so it must be an Activity for the
     * picker to build.
     */
    private Context context;

    /**
     * Gets both ends only after onViewClicked has checked that begin is not after end.
     */
    public interface SelectDialogCall {
        /**
         * 确定点击
         */
        void onSureClick(int st,int et);
    }

    public SelectTimeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public SelectTimeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which init calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    public void init() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_select_time, null));
        ButterKnife.bind(this);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog takes 90% of screen width, e.g. 1080 px becomes 972 px after the int cast.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(layoutParams);
        initTimePicker();
    }

    private void initTimePicker() {
        // The skin is read once, so picker colours follow the skin at build time; the builder
        // shows only the year, month and day wheels, and casts the context to Activity for its
        // decor view.
        boolean isLight = SkinUtils.isLightSkin();
        // 時間選擇器
        timePicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // type was set just before show, so the shared picker knows which side this date
                // belongs to; the text gets the dashed form, the field the digits-only form parsed
                // as an int.
                if (type == 0) {
                    tvBeginTime.setText(DateUtil.formatDateToStr(date, "yyyy-MM-dd"));
                    beginTime = Integer.parseInt(DateUtil.formatDateToStr(date, "yyyyMMdd"));
                } else if (type == 1) {
                    tvEndTime.setText(DateUtil.formatDateToStr(date, "yyyy-MM-dd"));
                    endTime = Integer.parseInt(DateUtil.formatDateToStr(date, "yyyyMMdd"));
                }
                timePicker.dismiss();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLayoutRes(R.layout.dialog_choose_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // ivCancel calls returnData, which passes the wheels' current date to the
                        // select listener above before dismissing, so it commits the shown date.
                        v.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                    }
                }).setContentTextSize(17)
                .setLineSpacingMultiplier(2.5f)
                .setTextColorCenter(context.getResources().getColor(isLight ? R.color.black : R.color.color_c5))
                .setTextColorOut(context.getResources().getColor(R.color.color_c6))
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setOutSideCancelable(true)
                .setDividerColor(context.getResources().getColor(isLight ? R.color.color_e5e5e5 : R.color.color_c4))
                .setBgColor(context.getResources().getColor(isLight ? R.color.white : R.color.color_c1))
                .isCenterLabel(false)
                .isDialog(true)
                .setDecorView((ViewGroup) ((Activity) context).getWindow().getDecorView())
                .build();

        // In dialog mode the container fills the width with zero side margins and the window sits
        // at the bottom with a slide animation.
        Dialog timeDialog = timePicker.getDialog();
        if (timeDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = timeDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    public void setTime(Integer bt,Integer et) {
        if(bt==null){
            beginTime = Integer.parseInt(DateUtil.formatDate("yyyyMMdd", System.currentTimeMillis()));
        }
        if(et==null){
            endTime = Integer.parseInt(DateUtil.formatDate("yyyyMMdd", System.currentTimeMillis()));
        }
        // Each non-null value is applied on its own, and a null side becomes today.
        if(bt!=null){
            beginTime=bt;
        }
        if(et!=null){
            endTime=et;
        }

        // The int is turned into a string, parsed with the digits-only pattern and reformatted
        // with dashes, so the text matches the field.
        tvBeginTime.setText(DateUtil.formatDate("yyyy-MM-dd", DateUtil.getFormTime(beginTime + "", "yyyyMMdd")));
        tvEndTime.setText(DateUtil.formatDate("yyyy-MM-dd", DateUtil.getFormTime(endTime + "", "yyyyMMdd")));
    }

    public SelectTimeDialog setCall(SelectDialogCall call) {
        this.dialogCall = call;
        return this;
    }

    @OnClick({R.id.btn_dialog_cancle, R.id.btn_dialog_ok,R.id.tvStartTime,R.id.tvEndTime})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_dialog_cancle:
                dismiss();
                break;
            case R.id.btn_dialog_ok:
                // yyyyMMdd puts year, month and day in fixed decimal places, so comparing the ints
                // orders the days; equal days pass, and a reversed range keeps the dialog open
                // with a toast.
                if(beginTime>endTime){
                    ToastUtils.showShort("开始日期不得大于结束日期");
                    return;
                }
                if (dialogCall != null)
                    dialogCall.onSureClick(beginTime,endTime);
                dismiss();
                break;
            case R.id.tvStartTime:
                type = 0;
                // The picker opens on the stored day, or on today while the field is still 0.
                timePicker.setDate(getCalendarDate(beginTime));
                timePicker.show();
                break;
            case R.id.tvEndTime:
                type = 1;
                timePicker.setDate(getCalendarDate(endTime));
                timePicker.show();
                break;
        }
    }
    //将yyyyMMdd形式的日期转为日历，为0时返回当前日期
    private Calendar getCalendarDate(int time) {
        Calendar calendar = Calendar.getInstance();
        if (time != 0) {
            // For time = Y*10000 + M*100 + D, division and remainder give Y, M and D; M drops by
            // one because Calendar months count from 0, and the time of day stays at the current
            // clock.
            calendar.set(time / 10000, time / 100 % 100 - 1, time % 100);
        }
        return calendar;
    }
}
