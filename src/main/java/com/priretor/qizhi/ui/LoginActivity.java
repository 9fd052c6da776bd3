/*
 * Shows the login form and serves as the ILoginView of a LoginPresenter, exposing the two text
 * fields through getUsername/getPassword and setUsername/setPassword. onCreate routes the login
 * button, the forgot-password text and the open-account text to onClick. It also registers a
 * receiver that closes this screen when an agreement broadcast says the user agreed, and onDestroy
 * unregisters that receiver. Each time the screen starts, a stored user's name is filled in and
 * focus moves to the password field.
 */
package com.priretor.qizhi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.presenter.LoginPresenter;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.dialog.ForgotPasswordDialog;
import com.priretor.qizhi.view.ILoginView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements ILoginView {
    LoginPresenter loginPresenter;
    EditText etUsername, etPassword;
    Button btnLogin;
    TextView tvForgotPwd;
    /**
     * Created and registered in onCreate; onDestroy unregisters it only when it is non-null.
     */
    AgreementBroadcaseReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This activity fills both constructor arguments, as context holder and as the ILoginView
        // whose getters and setters reach the text fields.
        loginPresenter = new LoginPresenter(this, this);

        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        // The activity itself is the listener for all three clickable views, and onClick tells
        // them apart by view id.
        btnLogin.setOnClickListener(this);
        tvForgotPwd = (TextView) findViewById(R.id.tvForgotPwd);
        tvForgotPwd.setOnClickListener(this);
        findViewById(R.id.open_account_tv).setOnClickListener(this);
        //初始化协议面板监听器
        receiver = new AgreementBroadcaseReceiver();
        // This action must match the string checked in AgreementBroadcaseReceiver.onReceive, or
        // the screen would never close on agreement.
        IntentFilter filter = new IntentFilter("com.priretor.qizhi.ui.AgreementActivity");
        registerReceiver(receiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
        if(receiver != null)
            this.unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so coming back to this screen refills the
        // username from the persisted user; with no stored user the fields keep what was typed.
        User persistentUser = ConfigureManager.getInstance().getPersistentUser(getApplicationContext());
        if (persistentUser!=null) {
            etUsername.setText(persistentUser.getUsername());
            // Only the username is restored; the password field is left as it is and gets focus so
            // the user can type it next.
            etPassword.setFocusable(true);
            etPassword.setFocusableInTouchMode(true);
            etPassword.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                loginPresenter.login(false);
                break;
            case R.id.tvForgotPwd:
                // Logs an analytics event before the dialog appears.
                MobclickAgent.onEvent(baseActivity,"indexforgetpassword");
                new ForgotPasswordDialog(this).show();
                // The reset request goes out as soon as the dialog is shown, using whatever
                // username text is in the field at that moment.
                sendForgotReq();
                break;
            case R.id.open_account_tv:
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.broker.example/gaoshou/open/sign" );
                startActivity(intent);
                break;
        }
    }

    @Override
    public String getUsername() {
        return etUsername.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    /**
     * Posts the forgot-password request on a new thread so the network call stays off the UI
     * thread. The parameter names username, device and ip are paired in order with the username
     * text, the device token and a fixed loopback address. Any exception is only printed, so the
     * user gets no failure feedback from here.
     */
    private void sendForgotReq() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HttpUtil.post(baseActivity, "http://www1.service.example/api/v1/user/forget", (HashMap) Util.generateParams(new String[]{"username", "device", "ip"}, etUsername.getText().toString(), Util.getDeviceToken(baseActivity), "127.0.0.1"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Left empty, so login results produce no visible reaction through these callbacks.
     */
    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void notifyLoadingFailure(String message) {

    }

    @Override
    public void setUsername(String username) {
        etUsername.setText(username);
    }

    @Override
    public void setPassword(String password) {
        etPassword.setText(password);
    }

    /**
     * Finishes the login screen only when the action matches and the boolean extra "agree" is
     * true; an intent without the extra counts as not agreed.
     */
    class AgreementBroadcaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.priretor.qizhi.ui.AgreementActivity".equals(intent.getAction())&&intent.getBooleanExtra("agree",false))
                finish();
        }
    }
}
