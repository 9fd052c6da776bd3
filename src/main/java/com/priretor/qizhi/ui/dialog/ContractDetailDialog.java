/*
 * Fills a trend summary for one contract from the TrendInfo passed at construction: product name,
 * update time, hourly and daily trend with support and pressure prices, and a statement. Two
 * helper methods turn trend codes into a label and a text color, while prices and strings go
 * through formatNull. The window is stretched to full width and centred. Taps on the close control
 * or the trade button dismiss it, and only the trade button is reported to the DialogCallback.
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
import com.priretor.qizhi.bean.TrendInfo;
import com.priretor.qizhi.tool.StringUtil;

public class ContractDetailDialog extends Dialog implements View.OnClickListener {
    DialogCallback dialogCallback;
    TrendInfo trendInfo;
    TextView contract_name_tv;//合约产品名字
    TextView update_time_tv;//更新时间
    TextView hour_state_tv;//小时趋势
    TextView hour_press_price_tv;//小时压力价格
    TextView hour_support_price_tv;//小时支撑价格
    TextView day_state_tv;//日线趋势
    TextView day_press_price_tv;//日线压力价格
    TextView day_support_price_tv;//日线支撑价格
    TextView statement_tv;//声明

    public ContractDetailDialog(@NonNull Context context,TrendInfo trendInfo) {
        // Uses activitydialog2 rather than the activitydialog style shared by most of the dialogs
        // here.
        super(context, R.style.activitydialog2);
        this.trendInfo = trendInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after setContentView. trendInfo and its product must be non-null
        // here, because their fields are read without checks.
        setContentView(R.layout.dialog_contractdetail);
        findViewById(R.id.closed_layout).setOnClickListener(this);
        contract_name_tv = (TextView) findViewById(R.id.contract_name_tv);
        update_time_tv = (TextView) findViewById(R.id.update_time_tv);
        hour_state_tv = (TextView) findViewById(R.id.hour_state_tv);
        hour_press_price_tv = (TextView) findViewById(R.id.hour_press_price_tv);
        hour_support_price_tv = (TextView) findViewById(R.id.hour_support_price_tv);
        day_state_tv = (TextView) findViewById(R.id.day_state_tv);
        day_press_price_tv = (TextView) findViewById(R.id.day_press_price_tv);
        day_support_price_tv = (TextView) findViewById(R.id.day_support_price_tv);
        statement_tv = (TextView) findViewById(R.id.statement_tv);

        //给布局赋值
        contract_name_tv.setText(StringUtil.formatNull(trendInfo.product.getProductName()));
        // formatNull runs on updatedAt before the concatenation, so a null updatedAt does not show
        // as the word null after the prefix.
        update_time_tv.setText("更新于"+StringUtil.formatNull(trendInfo.updatedAt));
        // A trend code outside 1 to 3 gives a null label, which setText shows as empty text, while
        // the color falls back to the one used for code 1.
        hour_state_tv.setText(getTrendDescribe(trendInfo.hourTrend));
        hour_state_tv.setTextColor(getTrendDescribeColor(trendInfo.hourTrend));
        hour_support_price_tv.setText(StringUtil.formatNull(trendInfo.hourSupportPrice));
        hour_press_price_tv.setText(StringUtil.formatNull(trendInfo.hourPressPrice));
        day_state_tv.setText(getTrendDescribe(trendInfo.dayTrend));
        day_state_tv.setTextColor(getTrendDescribeColor(trendInfo.dayTrend));
        day_support_price_tv.setText(StringUtil.formatNull(trendInfo.daySupportPrice));
        day_press_price_tv.setText(StringUtil.formatNull(trendInfo.dayPressPrice));
        statement_tv.setText(StringUtil.formatNull(trendInfo.statement));

        findViewById(R.id.trade_btn).setOnClickListener(this);

        // Window attributes are set after the content view so the dialog spans the screen width
        // while its height follows the layout.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    /**
     * Maps a trend code to a color: 1, 2 and 3 each get their own color, and any other value, such
     * as 0, returns the color of code 1.
     */
    int getTrendDescribeColor(int trendState){
        if (trendState==1){//红：#FE5D5D
            return Color.parseColor("#FE5D5D");
        }else if (trendState==2){//绿：#2BB863
            return Color.parseColor("#2BB863");
        }else if (trendState==3){//蓝：#51B0FF
            return Color.parseColor("#51B0FF");
        }
        return Color.parseColor("#FE5D5D");
    }

    @Override
    public void onClick(View view) {
        // dismiss runs before the callback for both controls, so the callback sees an already
        // closed dialog.
        dismiss();
        if(view.getId() == R.id.trade_btn && dialogCallback != null){
            dialogCallback.callBack(view.getId(),null);
        }
    }

    /**
     * Maps 1, 2 and 3 to the Chinese labels for long, short and ranging; any other code returns
     * null.
     */
    String getTrendDescribe(int trendState){
        if (trendState==1){
            return "多";
        }else if (trendState==2){
            return "空";
        }else if (trendState==3){
            return "震荡";
        }
        return null;
    }
}
