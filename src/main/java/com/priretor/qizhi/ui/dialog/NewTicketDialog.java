/*
 * Shows a centered, full-width popup announcing a new signal for a live feed, then reports the
 * user's choice to the server. onCreate fills in the room name. The feed's close type decides the
 * rest: either the opening-signal label with the strategy time, or the closing-signal label with
 * the close time. Tapping the close area goes to ingore and tapping the detail button goes to
 * detail. Each posts an operation code, "11" or "12", with the feed id.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.common.MsgDetailActivity;

public class NewTicketDialog extends Dialog implements View.OnClickListener{

    LiveFeed strategy;

    public NewTicketDialog(@NonNull Context context, LiveFeed strategy) {
        super(context, R.style.activitydialog2);
        this.strategy=strategy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps are ignored, so the popup can be closed by touch only through the close
        // area or the detail button.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_newticket);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView room_name_tv=findViewById(R.id.room_name_tv);
        TextView room_tip_tv=findViewById(R.id.room_tip_tv);
        TextView time_tv=findViewById(R.id.time_tv);

        findViewById(R.id.look_detail_btn).setOnClickListener(this);
        findViewById(R.id.closed_layout).setOnClickListener(this);

        if (strategy!=null){
            room_name_tv.setText(StringUtil.formatNull(strategy.getRoom().getRoomName()));

            // Close type 3 is treated as an opening signal; every other value, including 0, falls
            // into the closing-signal branch.
            if (3== strategy.getShow().getCloseType()){
                room_tip_tv.setText(StringUtil.formatNull("指标")+"开仓信号");
                time_tv.setText(StringUtil.formatNull(strategy.getShow().getStrategyTime()));
            }else {
                room_tip_tv.setText(StringUtil.formatNull("指标")+"平仓信号");
                time_tv.setText(StringUtil.formatNull(strategy.getShow().getCloseTime()));
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Dismissing before the branch means any clicked view closes the popup; ingore and detail
        // then call dismiss again.
        dismiss();
        if (v.getId()==R.id.closed_layout){
            ingore();
        }else if (v.getId()==R.id.look_detail_btn){
            detail();
        }
    }

    void ingore(){
        dismiss();
        uploadUserOperateAction("11");
    }

    void detail() {
        // With no feed there is nothing to open or report, so the popup just stays closed by
        // onClick.
        if (strategy==null)
            return;

        Intent intent=new Intent(getContext(), MsgDetailActivity.class);
        // The feed is passed under the key "event", which the detail screen reads it from.
        intent.putExtra("event",strategy);
        getContext().startActivity(intent);
        dismiss();

        uploadUserOperateAction("12");
    }

    void uploadUserOperateAction(String op) {

        if (getContext() == null)
            return;

        if (strategy==null)
            return;

        // 用户操作上传接口
        String action1 = "http://api.example/api/v3/feedlive/read";

        // 用户操作参数
        String[] names1 = new String[]{"feedId", "op"};
        // The names and values arrays are parallel, so feedId and op must keep matching positions.
        String[] values1 = new String[]{String.valueOf(strategy.getFeedId()), op};
        Object parReq1 = Util.generateParams(names1, values1);

        try {
            // The task is a form-encoded POST with a null third argument, and its response is not
            // handled here; any exception while starting it is swallowed, so the click never
            // fails.
            new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, getContext(), null).execute(action1, parReq1);
        } catch (Exception e) {
        }
    }
}
