/*
 * Shows a centered card for one quantitative strategy, filled in onCreate from the
 * QuantitativeStrategyInfo set beforehand. closeStatus 3 shows the open time and a label chosen by
 * ctype, with no icon. Other statuses show the close time with a result label and icon. The close
 * area only dismisses, and the detail button dismisses and opens QuantitativeDetaiActivity on a
 * one-item list.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.QuantitativeDetaiPage;
import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.ui.vip.QuantitativeDetaiActivity;

import java.util.ArrayList;
import java.util.List;

public class VipQuantitativeCreateStrategyDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be set before the first show, because onCreate reads it and its product with no null
     * check.
     */
    public QuantitativeStrategyInfo quantitativeStrategyInfo;


    public VipQuantitativeCreateStrategyDialog(@NonNull Context context) {
        super(context, R.style.activitydialog2);
    }

    public void setQuantitativeStrategyInfo(QuantitativeStrategyInfo quantitativeStrategyInfo) {
        this.quantitativeStrategyInfo = quantitativeStrategyInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_vipquantitativecreatestrategy);

        findViewById(R.id.closed_layout).setOnClickListener(this);

        //设置窗口居中显示
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);


        TextView update_time_tv = findViewById(R.id.update_time_tv);
        TextView contract_name_tv = findViewById(R.id.contract_name_tv);
        TextView state_tip_tv = findViewById(R.id.state_tip_tv);
        ImageView tip_iv = findViewById(R.id.tip_iv);
        // closeStatus 3 uses the open time and hides the icon. ctype 1 and 0 each pick a label,
        // and any other ctype keeps the layout's text, though the text color still changes.
        if (quantitativeStrategyInfo.closeStatus == 3) {
            update_time_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.openAt));
            state_tip_tv.setTextColor(Color.parseColor("#FF8C25"));
            tip_iv.setVisibility(View.GONE);
            if (quantitativeStrategyInfo.ctype == 1) {
                state_tip_tv.setText("条件信号");
            }else if (quantitativeStrategyInfo.ctype == 0) {
                state_tip_tv.setText("量化行情信号");
            }

        } else {
            // Every other status uses the close time and shows the icon. Statuses 1, 2 and 4 each
            // pick a string resource and a matching icon, while any other value, such as 0, shows
            // the icon with the layout's own image and text.
            state_tip_tv.setTextColor(Color.parseColor("#3F97FE"));
            update_time_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closeAt));
            tip_iv.setVisibility(View.VISIBLE);
            if (quantitativeStrategyInfo.closeStatus == 1) {
                state_tip_tv.setText(getContext().getString(R.string.signal_success));
                tip_iv.setImageResource(R.mipmap.vip_success_blue_ic);
            } else if (quantitativeStrategyInfo.closeStatus == 2) {
                state_tip_tv.setText(getContext().getString(R.string.signal_fail));
                tip_iv.setImageResource(R.mipmap.vip_fail_blue_ic);
            } else if (quantitativeStrategyInfo.closeStatus == 4) {
                state_tip_tv.setText(getContext().getString(R.string.signal_out_time));
                tip_iv.setImageResource(R.mipmap.vip_out_time_blue_ic);
            }
        }
        // The product name is set in every state.
        contract_name_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.product.getProductName()));
        findViewById(R.id.look_detail_btn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Same flow as the close-strategy dialog: any click dismisses, then only the detail button
        // opens the detail screen with the info in a one-element list.
        dismiss();
        if (v.getId() == R.id.look_detail_btn) {
            List<QuantitativeStrategyInfo> quantitativeStrategyInfoList = new ArrayList<>();
            quantitativeStrategyInfoList.add(quantitativeStrategyInfo);
            QuantitativeDetaiActivity.startActivity(getContext(),
                    new QuantitativeDetaiPage(quantitativeStrategyInfoList, 0), -1);

        }
    }
}
