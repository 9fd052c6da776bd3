/*
 * Lets the user change the trade password or the fund password, chosen by the "state" extra (1 or
 * 2, as the field note says). onClick checks the three inputs locally, then requestData sends the
 * old and new passwords. The token it sends is the intent's token if one was given, otherwise the
 * one TradesManager holds for key. onSuccess then closes the screen, posts an RxBus event or logs
 * out, depending on state and on whether a token was passed.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.presenter.TradesUpdatePwdPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.KeybordUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.widget.round.RoundTextView;

@RequiresPresenter(value = TradesUpdatePwdPresenter.class)
public class TradesUpdatePwdActivity extends BaseToolbarActivity<TradesUpdatePwdPresenter> {
    /**
     * Without a token, requestData falls back to TradesManager.tradeToken(key), and a successful
     * trade password change logs that account out.
     */
    public static void start(Context context, int state, String key) {
        Intent activity = new Intent(context, TradesUpdatePwdActivity.class);
        activity.putExtra("state", state);
        activity.putExtra("key", key);
        context.startActivity(activity);
    }
    public static void start(Context context, int state, String key, String tradeToken) {
        Intent activity = new Intent(context, TradesUpdatePwdActivity.class);
        activity.putExtra("state", state);
        activity.putExtra("key", key);
        activity.putExtra("tradeToken", tradeToken);
        context.startActivity(activity);
    }

    @BindView(R.id.tv_update_pwd_tip)
    TextView tvUpdatePwdTip;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_anew_pwd)
    EditText etAnewPwd;
    @BindView(R.id.btn_updata_ok)
    RoundTextView btnUpdateOk;
    private int state;//1.交易密码2.资金密码
    private String key;
    private String tradeToken;

    @Override
    public String getTDTag() {
        if (state==1){
            return "trade_password_modification";
        }else if (state==2){
            return "fund_password_modification";
        }
        return "";
    }

    @Override
    protected void initView() {
        // A missing state extra reads as 0. The title and tip then show the fund password text,
        // because they only test for 1.
        state = getIntent().getIntExtra("state", 0);
        key = getIntent().getStringExtra("key");
        tradeToken = getIntent().getStringExtra("tradeToken");
        setTitle(state == 1 ? "修改交易密码" : "修改资金密码");
        tvUpdatePwdTip.setText(state == 1 ? Html.fromHtml(getString(R.string.update_trades_pwd)) : Html.fromHtml(getString(R.string.update_funds_pwd)));
        KeybordUtils.showSoftKeyboard(etOldPwd);
        // The key is handed to the presenter here, before a click can send any request.
        getPresenter().setKey(key);
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_trades_update_pwd;
    }

    private void setButton(Boolean enabled) {
        btnUpdateOk.setEnabled(enabled);
        btnUpdateOk.setTextColor(enabled ? ContextCompat.getColor(this, R.color.color_c5) : ContextCompat.getColor(this, R.color.color_c2));
        btnUpdateOk.getDelegate().setBackgroundColor(enabled ? ContextCompat.getColor(this, R.color.color_c9) : ContextCompat.getColor(this, R.color.color_c3));
    }

    @OnClick(R.id.btn_updata_ok)
    public void onClick(View view) {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String anewPwd = etAnewPwd.getText().toString();
        // The checks run in order and stop at the first failure, so only one toast appears; for
        // example, empty old and new fields report only the old one.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showShort("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showShort("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(anewPwd)) {
            ToastUtils.showShort("请输入确认新密码");
            return;
        }
        // Only the two new entries are compared with each other; the old password is checked here
        // only for being non-empty.
        if (!anewPwd.equals(newPwd)) {
            ToastUtils.showShort("两次输入的密码不一致");
            return;
        }
        requestData();
    }

    @Override
    protected void requestData() {
        showLoadingDialog();
        RequestContext signContext = new RequestContext(RequestCommand.REQUEST_TRADES_UPDATE_PASSWORD);
        // An empty or missing token from the intent falls back to the one TradesManager keeps for
        // key.
        signContext.setTradeToken(!TextUtils.isEmpty(tradeToken) ? tradeToken : TradesManager.tradeToken(key));
        // The password type is sent as the state number in text form, for example "1" for the
        // trade password.
        signContext.setPwdType(String.valueOf(state));
        signContext.setOldPwd(etOldPwd.getText().toString());
        signContext.setNewPwd(etNewPwd.getText().toString());
        getPresenter().request(signContext);
    }

    public void onSuccess() {
        ToastUtils.successToast("操作成功");
        // After a trade password change, a screen that was given a token posts the
        // LOGIN_DELETE_PASSWORD event and closes. A screen without a token logs out the account
        // for key instead. A fund password change just closes the screen.
        if (state == 1) {
            if (!TextUtils.isEmpty(tradeToken)) {
                RxBus.getDefault().post("com.zentalia.futures.LOGIN_DELETE_PASSWORD");
                finish();
            } else
                TradesManager.logout(this, key);
        } else {
            finish();
        }
    }


}
