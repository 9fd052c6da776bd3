/*
 * Collects a name, a phone number and feedback text, and hands them to the presenter once all
 * three are filled in. The presenter reads the fields back through the getters, and a successful
 * post shows a confirmation dialog.
 */
package com.priretor.qizhi.ui.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.priretor.qizhi.R;
import com.priretor.qizhi.presenter.usercenterpresenter.ComplaintProposalPresenter;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.dialog.ComplainSuccessDialog;
import com.priretor.qizhi.view.usercenterview.IComplaintProposalView;

/**
 * 投诉界面
 */

public class ComplaintProposalActivity extends BaseFragmentActivity implements IComplaintProposalView {
    ComplaintProposalPresenter presenter;
    ComplainSuccessDialog complainSuccessDialog;

    EditText name_ed;
    EditText phone_ed;
    EditText content_ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaintproposal);
        // The presenter is created before the views are bound, but it reads them only through the
        // getters when postContent runs.
        presenter = new ComplaintProposalPresenter(this, this);
        initView();
        setListener();
    }

    void initView() {
        initHeadTopView("投诉与建议", "");
        name_ed = getViewById(R.id.name_ed);
        phone_ed = getViewById(R.id.phone_ed);
        content_ed = getViewById(R.id.content_ed);
    }

    void setListener() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.submit_btn:
                // Checks run in the order phone, name, content, and only the first empty field is
                // reported. Text made only of spaces is not empty and passes.
                if (TextUtils.isEmpty(getPhone())) {
                    Util.toast(this, "手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getName())) {
                    Util.toast(this, "姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getContent())) {
                    Util.toast(this, "反馈内容不能为空");
                    return;
                }
                presenter.postContent();
                break;

        }
    }


    @Override
    public void showMsg(String msg) {

    }

    @Override
    public String getName() {
        return name_ed.getText().toString();
    }

    @Override
    public String getPhone() {
        return phone_ed.getText().toString();
    }

    @Override
    public String getContent() {
        return content_ed.getText().toString();
    }

    @Override
    public void postSuccess() {
        // The dialog is created on the first success and reused after that.
        if (complainSuccessDialog == null)
            complainSuccessDialog = new ComplainSuccessDialog(this);
        complainSuccessDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing and clearing the reference keeps the dialog from outliving the activity.
        if (complainSuccessDialog != null) {
            complainSuccessDialog.dismiss();
            complainSuccessDialog = null;
        }
    }

    @Override
    public void notifyLoadingFailure(String errorTip) {

    }

    @Override
    public void notifyLoadingSuccess() {

    }
}
