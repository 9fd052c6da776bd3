/*
 * Shows the day's closing profit rate, read from a JSON trade record in local preferences, and
 * lets the user publish it once a check box is ticked. The intent's RecordRate holds what was
 * already uploaded today, and setViewShow compares the two to pick which button or status text to
 * show. Post and update both go through onClick, which either asks for confirmation above 20 or
 * calls the presenter directly. The presenter reports back through success or showMsg. The
 * presenter is given this activity as its view, so post() takes no arguments.
 */
package com.priretor.qizhi.ui.studio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LySendTradeBean;
import com.priretor.qizhi.bean.RecordRate;
import com.priretor.qizhi.presenter.studio.UpLoadResultPresenter;
import com.priretor.qizhi.tool.DateUtil;
import com.priretor.qizhi.tool.LYSPUtils;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.view.studio.IUploadResultView;

import java.math.BigDecimal;

public class UploadResultActivity extends BaseFragmentActivity implements IUploadResultView {

    TextView submited_value_tv;
    CheckBox checkBox;
    TextView error_tip_tv;
    TextView time_tv;
    TextView input_ed;
    Dialog dialog;
    UpLoadResultPresenter presenter;
    RecordRate recordRate;

    /**
     * The RecordRate goes in as a Serializable extra under "data", and onCreate reads it back with
     * the same key.
     */
    public static void startActivity(Context ac, RecordRate recordRate, int roomId) {
        Intent intent = new Intent(ac, UploadResultActivity.class);
        intent.putExtra("data", recordRate);
        intent.putExtra("roomId", roomId);
        ac.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadresult);
        // Must be read before initView, because initView may call setViewShow, which branches on
        // recordRate; a missing extra leaves it null and shows the first-upload state.
        recordRate = (RecordRate) getIntent().getSerializableExtra("data");
        initView();
        setListener();
        // Defaults to 0 when the caller passed no room id.
        int roomId = getIntent().getIntExtra("roomId", 0);
        presenter = new UpLoadResultPresenter(this, this);
        presenter.roomId = roomId;
    }

    void initView() {
        submited_value_tv = (TextView) getViewById(R.id.submited_value_tv);
        checkBox = getViewById(R.id.check_box);
        error_tip_tv = getViewById(R.id.error_tip_tv);
        initHeadTopView("交易之星战果发布", "");
        time_tv = getViewById(R.id.time_tv);
        time_tv.setText(DateUtil.formatDate("yyyy/MM/dd", System.currentTimeMillis()));
        input_ed = getViewById(R.id.input_ed);
        // A missing or unparseable stored string gives a null trade, and then neither the rate nor
        // any error is shown.
        LySendTradeBean trade = Util.getJsonToOnject(new LYSPUtils(this).getString("prireTorSendBeanStr"), LySendTradeBean.class);
        if (trade != null) {

            if (0 == trade.error_no) {//数据查询成功
                // The percent sign is removed before parsing: "12.5%" becomes "12.5", then 12.5f,
                // and setViewShow displays "12.5%".
                String rate = trade.closeProfitRate.replace("%", "");
                float rateFloat;
                try {
                    rateFloat = (float) Util.doubleParse(rate);
                } catch (Exception e) {
                    BigDecimal b = new BigDecimal(rate);
                    rateFloat = b.floatValue();
                }
                setViewShow(rateFloat);
            } else if (100 == trade.error_no) {
                showErrorTip(trade.error_info);
            } else
                Toast.makeText(this, trade.error_info, Toast.LENGTH_SHORT).show();
        }
    }

    void setListener() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.post_btn).setOnClickListener(this);
        findViewById(R.id.update_btn).setOnClickListener(this);

        findViewById(R.id.right_layout).setOnClickListener(this);
        // Each change of the check box enables or disables both submit buttons, so posting
        // requires the box to be ticked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                findViewById(R.id.post_btn).setEnabled(isChecked);
                findViewById(R.id.update_btn).setEnabled(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.post_btn:
            case R.id.update_btn:
                //判断当前值是否不对
                String rateStr = getContent();
                if (TextUtils.isEmpty(rateStr)) {
                    return;
                }
                // getContent has already run formatString once; it runs again here on the same
                // text before parsing.
                rateStr = StringUtil.formatString(rateStr, "%");

                float rateValue;
                try {
                    rateValue = (float) Util.doubleParse(rateStr);
                } catch (Exception e) {
                    rateValue = new BigDecimal(rateStr).floatValue();
                }
                // Strictly above 20 asks for confirmation first, and the dialog's button then
                // posts. For example, 25.3 opens the dialog, while 20 or 8.4 posts at once.
                if (rateValue > 20) {
                    createDialog();
                } else {
                    presenter.post();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setViewShow(float p_l_rate) {
        //显示
        input_ed.setText(String.valueOf(p_l_rate) + "%");
        if (new LYSPUtils(this).isLightSkin()) {
            input_ed.setTextColor(Color.parseColor(p_l_rate > 0 ? "#e73706" : "#1bb224"));
        } else
            input_ed.setTextColor(Color.parseColor(p_l_rate > 0 ? "#ed394d" : "#1abc75"));

        if (recordRate == null) {//未上传过 显示 提交按钮
            findViewById(R.id.post_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.update_btn).setVisibility(View.GONE);

            findViewById(R.id.submited_layout).setVisibility(View.GONE);
            findViewById(R.id.submit_success_tv).setVisibility(View.GONE);
            findViewById(R.id.comeon_tv).setVisibility(View.GONE);
        } else {//已经上传过 判断是显示更新提交 还是已经提交  还是加油继续努力
            try {
                // todayRate is text. If it does not parse, including when it is null, the catch
                // below leaves every visibility as it was.
                float last_float = Float.valueOf(recordRate.todayRate);
                // Strictly higher only: with todayRate "5.0", a rate of 6.2 offers the update
                // button, 5.0 or 3.1 falls to the next branch, and -1 reaches the last one.
                if (p_l_rate > last_float) {//最新的比今天上传的高 显示更新提交按钮
                    findViewById(R.id.post_btn).setVisibility(View.GONE);
                    findViewById(R.id.update_btn).setVisibility(View.VISIBLE);

                    findViewById(R.id.submited_layout).setVisibility(View.GONE);
                    findViewById(R.id.submit_success_tv).setVisibility(View.GONE);
                    findViewById(R.id.comeon_tv).setVisibility(View.GONE);
                } else if (p_l_rate <= last_float && p_l_rate > 0) {//最新获取的 小于上传过的最高收益率  并且大于0  显示已经提交 不可点击
                    //已经提交 不可点击
                    findViewById(R.id.post_btn).setVisibility(View.GONE);
                    findViewById(R.id.update_btn).setVisibility(View.GONE);
                    findViewById(R.id.send_btn_layout).setVisibility(View.GONE);

                    findViewById(R.id.submited_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.submit_success_tv).setVisibility(View.GONE);
                    findViewById(R.id.comeon_tv).setVisibility(View.GONE);
                    // This branch also hides the whole button row, so the check box can no longer
                    // bring posting back.
                    submited_value_tv.setText("本交易日上次提交的收益率为 " + recordRate.todayRate + "%");
                } else {//小于等于0 显示加油
                    //已经提交 不可点击
                    findViewById(R.id.post_btn).setVisibility(View.GONE);
                    findViewById(R.id.update_btn).setVisibility(View.GONE);
                    findViewById(R.id.send_btn_layout).setVisibility(View.GONE);

                    findViewById(R.id.submited_layout).setVisibility(View.GONE);
                    findViewById(R.id.submit_success_tv).setVisibility(View.GONE);
                    findViewById(R.id.comeon_tv).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void success() {
        // Both submit buttons are hidden after a successful post, so the same screen cannot post
        // twice.
        Util.toast(this, "提交成功");
        findViewById(R.id.post_btn).setVisibility(View.GONE);
        findViewById(R.id.update_btn).setVisibility(View.GONE);

        findViewById(R.id.submited_layout).setVisibility(View.GONE);
        findViewById(R.id.submit_success_tv).setVisibility(View.VISIBLE);
        findViewById(R.id.comeon_tv).setVisibility(View.GONE);
    }

    @Override
    public void showMsg(String msg) {
        Util.toast(this, msg);
    }

    @Override
    public String getContent() {
        // Returns "" for empty input, which onClick treats as nothing to post.
        String rate = input_ed.getText().toString();
        if (TextUtils.isEmpty(rate))
            return "";

        rate = StringUtil.formatString(rate, "%");
        return rate;
    }

    void createDialog() {
        // The dialog is built once and reused on later clicks. Its message tells the user that
        // ranking will use 20%.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(
                    "    您今日的平仓盈亏率有点高哦!\n"
                            + "可能是由于加金后的交易导致的误差,\n  "
                            + "您的平仓盈亏率将以20%计算排名");
            builder.setTitle("");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismiss happens before posting, so the dialog is already closed when the
                    // presenter's result arrives.
                    dialog.dismiss();
                    presenter.post();
                }
            });
            dialog = builder.create();
        }
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing a dialog that is still showing keeps its window from outliving the activity.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    void showErrorTip(String str) {
        findViewById(R.id.post_btn).setVisibility(View.GONE);
        findViewById(R.id.update_btn).setVisibility(View.GONE);
        findViewById(R.id.input_layout).setVisibility(View.GONE);
        findViewById(R.id.send_btn_layout).setVisibility(View.GONE);
        // With an empty message, the error view keeps whatever text the layout gives it, but it is
        // still made visible.
        if (!TextUtils.isEmpty(str))
            error_tip_tv.setText(str);
        error_tip_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyLoadingFailure(String errorTip) {

    }

    @Override
    public void notifyLoadingSuccess() {

    }
}
