/*
 * Confirms a password change, then after two seconds ends the session and opens the login screen.
 * The anonymous Handler is created on the main thread, so handleMessage runs there when the empty
 * message, sent with a 2000 ms delay, arrives.
 */
package com.priretor.qizhi.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.priretor.qizhi.ActivityManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.ui.BaseActivity;
import com.priretor.qizhi.ui.LoginActivity;

/**
 * 密码修改成功
 *
 */
public class ModifyPasswordSuccessActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password_success);
		initHeadTopView("修改密码", null);
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				//登出
				ActivityManager.getAppManager().finishAllActivity();
				ConfigureManager.getInstance().logintOut(baseActivity);
				//登录
				Intent intent = new Intent(baseActivity,LoginActivity.class);
				startActivity(intent);
			}
		}.sendEmptyMessageDelayed(0, 2000);
		
	}

	@Override
	public void onClick(View v) {

		
	}

}
