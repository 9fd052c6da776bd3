/*
 * Shows a title and text supplied by DisclaimerPresenter, with a back button that closes the
 * screen. Loading starts only after the views are found, so setInfo can write to them.
 */
package com.priretor.qizhi.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.DisclaimerInfo;
import com.priretor.qizhi.presenter.usercenterpresenter.DisclaimerPresenter;
import com.priretor.qizhi.ui.BaseActivity;
import com.priretor.qizhi.view.usercenterview.IDisclaimerView;

public class DisclaimerActivity extends BaseActivity implements IDisclaimerView {
    private TextView title_tv;
    private TextView content_tv;

    private DisclaimerPresenter disclaimerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        // The presenter is created before initView, but loadData runs last, once title_tv and
        // content_tv are bound.
        disclaimerPresenter = new DisclaimerPresenter(this, this);
        initView();
        setListener();
        disclaimerPresenter.loadData();
    }

    private void initView() {
        super.initHeadTopView(this.getResources().getString(R.string.newdisclaimer), "");
        title_tv = (TextView) this.findViewById(R.id.title_tv);
        content_tv = (TextView) this.findViewById(R.id.content_tv);
    }

    private void setListener() {
        this.findViewById(R.id.back_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void setInfo(DisclaimerInfo info) {
        title_tv.setText(info.getTitel());
        content_tv.setText(info.getContent());
    }

    @Override
    public void notifyLoadingFailure(String errorTip) {

    }

    @Override
    public void notifyLoadingSuccess() {

    }
}
