/*
 * Renders condition-order rows in one of two display modes chosen by tabStatis. Mode 0 shows the
 * trigger time and the order result text. Any other value shows the expiry time and a status label
 * derived from the numeric status. convert reads the field on every row, so the owner sets the
 * mode with setTabStatis before binding. The continue, change and delete buttons are registered as
 * child-view clicks for the owner to handle.
 */
package com.zentalia.futures.model.trades.adapter;

import android.support.v4.content.ContextCompat;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.ConditionSheetBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class ConditionSheetAdapter extends BaseQuickAdapter<ConditionSheetBean, BaseViewHolder> {
    /**
     * 0 selects the trigger-time mode and any other value the expiry and status mode; the field
     * stays 0 until setTabStatis is called.
     */
    private int tabStatis; //当前tab状态
    public ConditionSheetAdapter() {
        super(R.layout.item_condition_sheet);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConditionSheetBean item) {
        int status = item.getStatus();
        // Example: status 1 labels the button 暂停 and status 2 labels it 继续. The failure-reason
        // title and text show only when orderNo is nonzero.
        helper.setText(R.id.tvTitle,item.getName())
                .setText(R.id.tvOrderSide,item.getOrderSideStr())
                .setBackgroundColor(R.id.tvOrderSide,QuoteUtils.getOrderSideColor(item.getOrderSideStr()))
                .setText(R.id.tvOffset,item.getOffsetStr())
                .setText(R.id.tvOrderType,item.getOrderTypeStr()+","+item.getQuantity()+"手")
                .setText(R.id.tvCreateTime,item.getAddTimeStr())
                .setText(R.id.tvEffectiveTimeTitle,(tabStatis == 0) ? "触发时间":"有效时间")
                .setText(R.id.tvEffectiveTime,(tabStatis == 0) ? item.getTriggerTimeStr():item.getExpireTimeStr())
                .setText(R.id.tvTrigger,item.getCondiValueStr())
                .setText(R.id.tvConditionStatus,(tabStatis == 0) ? item.getOrderRet() : switchStr(status))
                .setVisible(R.id.tvFailReasonTitle,item.getOrderNo() != 0)
                .setVisible(R.id.tvFailReason,item.getOrderNo() != 0)
                .setText(R.id.tvFailReason,item.getOrderNote())
                .setText(R.id.tvContinue,item.getStatus() == 1?"暂停":"继续")
                .setTextColor(R.id.tvConditionStatus, ContextCompat.getColor(mContext,switchStrColor(status,item.getOrderNo())));
        // The bottom action row shows only for status 1 or 2, so rows in statuses 3 to 5 have no
        // continue, change or delete buttons.
        helper.setVisible(R.id.llBottom,(status == 1 || status == 2));
        helper.addOnClickListener(R.id.tvContinue);
        helper.addOnClickListener(R.id.tvChange);
        helper.addOnClickListener(R.id.tvDelete);
    }

    /**
     * In mode 0 the color depends only on orderNo: 0 gives color_ff6f33 and nonzero gives
     * color_848ea0. In other modes only status 1 gets color_ff6f33, and every other status,
     * including unknown ones, ends at color_848ea0.
     */
    private int switchStrColor(int status , int orderNo){
        if (tabStatis == 0){
            return orderNo == 0 ? R.color.color_ff6f33 : R.color.color_848ea0;
        }else {
            switch (status){
                case 1: //执行中
                    return R.color.color_ff6f33;
                case 2: //已暂停
                    return R.color.color_848ea0;
                case 3:  //已删除
                    return R.color.color_848ea0;
                case 4: //已触发
                    return R.color.color_848ea0;
                case 5: //已过期
                    return R.color.color_848ea0;
            }
        }
        return R.color.color_848ea0;
    }

    /**
     * Any status outside 1 to 5 yields an empty label.
     */
    private String switchStr(int status){
        switch (status){
            case 1: //执行中
                return "执行中";
            case 2: //已暂停
                return "已暂停";
            case 3:  //已删除
                return "已删除";
            case 4: //已触发
                return "已触发";
            case 5: //已过期
                return "已过期";
        }
        return "";
    }

    /**
     * Only rows bound after the call use the new mode; rows already on screen keep their texts
     * until they are rebound.
     */
    public void setTabStatis(int tabStatis) {
        this.tabStatis = tabStatis;
    }
}
