/*
 * Shows the about screen: opening it immediately asks the presenter for the about data, and onData
 * later fills in the version, the company text and the two link buttons. Each link button keeps
 * its target address in its view tag. onClick can therefore only open a web page after onData has
 * run; before that the tag is null and taps do nothing.
 */
package com.zentalia.futures.model.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.AboutBean;
import com.zentalia.futures.model.mine.presenter.AboutPresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;

@RequiresPresenter(AboutPresenter.class)
public class AboutActivity extends BaseToolbarActivity<AboutPresenter> {
    @BindView(R.id.iv_about_logo)
    ImageView ivAboutLogo;
    @BindView(R.id.tv_about_version)
    TextView tvAboutVersion;
    @BindView(R.id.tv_about_firm)
    TextView tvAboutFirm;
    @BindView(R.id.btn_about_user_protocol)
    TextView btnAboutUserProtocol;
    @BindView(R.id.btn_about_risk_tips)
    TextView btnAboutRiskTips;

    /**
     * Launches the screen from any Context; no extras are passed because everything shown comes
     * from the request sent in initView.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("关于我们");
        requestData();
    }

    @Override
    protected void requestData() {
        getPresenter().request(new RequestContext(RequestCommand.REQUEST_USER_ABOUT));
    }

    /**
     * Both buttons build the page address the same way: a tag value X becomes
     * "X?packtype=1001&version=192", and the button's own label becomes the web page title.
     */
    @OnClick({R.id.btn_about_risk_tips, R.id.btn_about_user_protocol})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_about_user_protocol:
                if (v.getTag() != null) {
                    String agreeUrl = String.format("%s?packtype=%s&version=%s", v.getTag(), "1001", 192);
                    String agreeTitle = ((TextView) v).getText().toString();
                    WebActivity.start(v.getContext(), agreeUrl, agreeTitle);
                }
                break;
            case R.id.btn_about_risk_tips:
                if (v.getTag() != null) {
                    String stopYkUrl = String.format("%s?packtype=%s&version=%s", v.getTag(), "1001", 192);
                    String stopYkTitle = ((TextView) v).getText().toString();
                    WebActivity.start(v.getContext(), stopYkUrl, stopYkTitle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the about data from the presenter. The version label is fixed text rather than
     * taken from the bean, and the risk-tip button gets a fixed label while only its tag comes
     * from the bean.
     */
    public void onData(AboutBean bean) {
        tvAboutVersion.setText(String.format("V%s", "1.9.2"));
        tvAboutFirm.setText(bean.companyTip);
        btnAboutUserProtocol.setText(bean.argeementTitle);
        btnAboutUserProtocol.setTag(bean.argeementHerf);
        btnAboutRiskTips.setText("止盈止损风险提示");
        btnAboutRiskTips.setTag(bean.stopRiskTipHerf);

    }
}
