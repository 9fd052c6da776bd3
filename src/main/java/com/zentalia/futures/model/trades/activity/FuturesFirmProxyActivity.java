/*
 * Gets a referrer (broker) id, registers it with the server for the chosen futures firm, and on
 * success opens that firm's H5 page. The id comes from one of three paths: a typed invitation
 * code, an empty string for "no referrer", or a QR scan whose brokerid query parameter is read.
 * Each path sets brokerID and then calls requestData. The presenter reports success through
 * onSuccess, which reads the launch extras again and passes them to WebActivity.
 */
package com.zentalia.futures.model.trades.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.trades.presenter.FuturesFirmProxyPresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.zxing.CaptureActivity;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.permission.PermissionUtils;
import com.zentalia.library.rxjava.permission.RxPermissions;
import com.zentalia.library.utils.EncryptUtils;
import com.zentalia.library.utils.StringUtils;

import java.util.Map;

/**
 * 选择代理
 */
@RequiresPresenter(FuturesFirmProxyPresenter.class)
public class FuturesFirmProxyActivity extends BaseToolbarActivity<FuturesFirmProxyPresenter> implements PermissionUtils.RequestPermission{

    @BindView(R.id.et_invitation_code)
    EditText etInvitationCode;

    /**
     * onActivityResult matches this code to pick out results from the scanner.
     */
    public static final int SCANNING_REQUEST_CODE = 1;
    private String brokerID; //期货推荐人id

    /**
     * The channel argument is stored under the key "channelCode", which onSuccess reads back.
     */
    public static void start(Context context, String h5Url, String fcCode, String fcNumber, String businessCode , String channel){
        Intent intent =new Intent(context, FuturesFirmProxyActivity.class);
        intent.putExtra("h5Url", h5Url); //h5链接地址
        intent.putExtra("fcCode", fcCode); //期货公司代码
        intent.putExtra("fcNumber", fcNumber); //期货编号
        intent.putExtra("businessCode", businessCode);
        intent.putExtra("channelCode", channel);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_futures_firm_proxy;
    }

    @Override
    protected void initView() {
        setTitle("选择代理");
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @OnClick({R.id.btn_scan_open_account,R.id.btn_next, R.id.btn_no_recommend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_scan_open_account: //扫描开户
                // Asks for camera permission; when it is granted, onRequestPermissionSuccess opens
                // the scanner.
                PermissionUtils.launchCamera(this,new RxPermissions(this));
                break;

            case R.id.btn_next: //下一步
                // Only emptiness is checked, so text made of spaces passes and is sent as the id.
                if(TextUtils.isEmpty(etInvitationCode.getText().toString())){
                    ToastUtils.failToast("请输入邀请码");
                    return;
                }

                brokerID = etInvitationCode.getText().toString();
                requestData();
                break;

            case R.id.btn_no_recommend: //无推荐码
                // Sends an empty string, not null, as the broker id when the user has no referrer.
                brokerID = "";
                requestData();
                break;

        }
    }

    @Override
    public void onRequestPermissionSuccess() {
        startScanningActivity();
    }

    private void startScanningActivity() {
        try {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCANNING_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and other request codes are ignored; only a successful scan sends a
        // request.
        if (requestCode == SCANNING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            // Parses the scanned text as URL query pairs; for example, a result ending in
            // "?brokerid=123&x=y" gives brokerID "123". If the key is missing, brokerID becomes
            // null.
            Map<?, ?> map = StringUtils.URLRequest(bundle.getString("result"));
            brokerID = (String) map.get("brokerid");
            requestData();
        }
    }

    @Override
    protected void requestData() {
        RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_FIRM_PROXY);
        // The broker id is whichever path set it last; fcCode comes from the launch extras.
        context.setBrokerID(brokerID);
        context.setFcCode(getIntent().getStringExtra("fcCode"));
        context.setPhoneNo(UserManager.getUser().getMobile());
        context.setRegsource("android");
        getPresenter().request(context);
    }

    /**
     * Called by the presenter after registration succeeds; every value is read again from the
     * launch intent.
     */
    public void onSuccess() {
        String h5Url = getIntent().getStringExtra("h5Url"); //h5链接地址
        String fcCode = getIntent().getStringExtra("fcCode"); //期货公司代码
        String fcNumber = getIntent().getStringExtra("fcNumber"); //期货id
        String businessCode = getIntent().getStringExtra("businessCode");
        String channelCode = getIntent().getStringExtra("channelCode");

        // Builds the page URL as h5Url?phoneNo=E&fcCode=F, where E is the encrypted mobile; for
        // example, h5Url H and code F1 give H?phoneNo=E&fcCode=F1.
        WebActivity.start(this, String.format("%s?phoneNo=%s&fcCode=%s", h5Url, EncryptUtils.encryptMode(UserManager.getUser().getMobile()), fcCode), fcNumber,  businessCode,  channelCode);
    }


}
