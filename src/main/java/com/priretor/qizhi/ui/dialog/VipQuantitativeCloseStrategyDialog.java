/*
 * Shows a centered card for one closed quantitative strategy, filled in onCreate from the
 * QuantitativeStrategyInfo set through the setter or the public field. The stype code picks the
 * direction label, its text color and the point text, and closeStatus picks the close label and
 * its color. Tapping the close area only dismisses; tapping the detail button dismisses and opens
 * QuantitativeDetaiActivity on a one-item list.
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
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.QuantitativeDetaiPage;
import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.ui.vip.QuantitativeDetaiActivity;

import java.util.ArrayList;
import java.util.List;

public class VipQuantitativeCloseStrategyDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be set before the dialog is first shown, because onCreate reads it and its product with
     * no null check.
     */
    public QuantitativeStrategyInfo quantitativeStrategyInfo;

    public VipQuantitativeCloseStrategyDialog(@NonNull Context context) {
        super(context, R.style.activitydialog2);
    }

    public void setQuantitativeStrategyInfo(QuantitativeStrategyInfo quantitativeStrategyInfo) {
        this.quantitativeStrategyInfo = quantitativeStrategyInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_vipquantitativeclosestrategy);

        // The close area goes through onClick, which dismisses on every click.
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
        TextView open_state_tv = findViewById(R.id.open_state_tv);
        TextView strategy_point_tv = findViewById(R.id.strategy_point_tv);
        TextView closed_point_tv = findViewById(R.id.closed_point_tv);

        // closeAt is shown as given after formatNull, with no date reformatting.
        update_time_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closeAt));
        contract_name_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.product.getProductName()));
        // stype 1 and 2 show a single point, while 3 and 4 show a range built as
        // pointUp~pointDown; for example, pointUp 3500 and pointDown 3480 give "3500~3480". Types
        // 1 and 3 share one color and 2 and 4 share the other. Any other stype leaves the label
        // and point as the layout defines them.
        if (quantitativeStrategyInfo.stype == 1) {
            open_state_tv.setText("多");
            open_state_tv.setTextColor(Color.parseColor("#FE5D5D"));
            strategy_point_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.point));
        } else if (quantitativeStrategyInfo.stype == 2) {
            open_state_tv.setText("空");
            open_state_tv.setTextColor(Color.parseColor("#2BB863"));
            strategy_point_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.point));
        } else if (quantitativeStrategyInfo.stype == 3) {
            open_state_tv.setText("分批多");
            open_state_tv.setTextColor(Color.parseColor("#FE5D5D"));
            strategy_point_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.pointUp) + "~" + StringUtil.formatNull(quantitativeStrategyInfo.pointDown));
        } else if (quantitativeStrategyInfo.stype == 4) {
            open_state_tv.setText("分批空");
            open_state_tv.setTextColor(Color.parseColor("#2BB863"));
            strategy_point_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.pointUp) + "~" + StringUtil.formatNull(quantitativeStrategyInfo.pointDown));
        }
        // closeStatus 1 reuses the stype 1 color and closeStatus 2 the stype 2 color. Any other
        // status leaves the close-point text from the layout.
        if (quantitativeStrategyInfo.closeStatus == 1) {
            closed_point_tv.setText("止盈平仓: " + StringUtil.formatNull(quantitativeStrategyInfo.closePoint));
            closed_point_tv.setTextColor(Color.parseColor("#FE5D5D"));
        } else if (quantitativeStrategyInfo.closeStatus == 2) {
            closed_point_tv.setTextColor(Color.parseColor("#2BB863"));
            closed_point_tv.setText("止损平仓: " + StringUtil.formatNull(quantitativeStrategyInfo.closePoint));
        }

        findViewById(R.id.look_detail_btn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Every click dismisses first. Only the detail button then opens the detail screen, with
        // the single info wrapped in a one-element list.
        if (v.getId() == R.id.look_detail_btn) {
            List<QuantitativeStrategyInfo> quantitativeStrategyInfoList = new ArrayList<>();
            quantitativeStrategyInfoList.add(quantitativeStrategyInfo);
            QuantitativeDetaiActivity.startActivity(getContext(),
                    new QuantitativeDetaiPage(quantitativeStrategyInfoList, 0), -1);

        }
    }

}
