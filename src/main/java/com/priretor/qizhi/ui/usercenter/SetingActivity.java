/*
 * Settings screen that keeps the push, ring and vibrate switches in SharedPreferences, checks for
 * updates, and logs the user out. SettingPresenter does the network work and calls back into the
 * ISettingView methods here. An update check ends in checkUpdate, which may show UpdateDialog. On
 * mobile data, that dialog leads to UpdateConfirmDialog, and both paths end in version(), which
 * opens the download URL. A logout goes from the confirm dialog to presenter.loginOut and then to
 * loginOut(code), which clears the session and opens the login screen.
 */
package com.priretor.qizhi.ui.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.priretor.qizhi.ActivityManager;
import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.UpdateInfo;
import com.priretor.qizhi.presenter.usercenterpresenter.SettingPresenter;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.DeviceUtil;
import com.priretor.qizhi.tool.SharedPreferencesUtil;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.tool.widget.UpdateConfirmDialog;
import com.priretor.qizhi.tool.widget.UpdateDialog;
import com.priretor.qizhi.ui.BaseActivity;
import com.priretor.qizhi.ui.LoginActivity;
import com.priretor.qizhi.view.usercenterview.ISettingView;
import com.priretor.qizhi.websocket.ServiceEngine;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置页面
 *
 */
public class SetingActivity extends BaseActivity implements ISettingView, CompoundButton.OnCheckedChangeListener, UpdateDialog.DialogOnClick, UpdateConfirmDialog.ConfirmListener {

	private UpdateDialog updateDialog;
	private UpdateConfirmDialog confirmDialog;
	private SwitchButton switch_btn;
	/**
	 * Mirrors the stored push flag. The presenter reads it through getPushState, and the push
	 * switch updates it.
	 */
	private boolean pushState;
	private SettingPresenter presenter;
	SwitchButton sbtnRings, sbtnVibrate;


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_seting);
		initView();
		setListener();
		presenter = new SettingPresenter(this,this);
	}

	private void initView() {
		super.initHeadTopView("设置","");
		sbtnRings=(SwitchButton) findViewById(R.id.sbtnRings);
		// initView runs before setListener, so the setChecked calls below restore stored state
		// without firing onCheckedChanged and saving the same values again.
		sbtnVibrate=(SwitchButton) findViewById(R.id.sbtnVibrate);
		switch_btn = (SwitchButton) findViewById(R.id.switch_btn);
		pushState = SharedPreferencesUtil.getPushState(this);
		if (SharedPreferencesUtil.getPushState(this)) {
			switch_btn.setChecked(true);
		}else {
			switch_btn.setChecked(false);
		}
		confirmDialog = new UpdateConfirmDialog(this);
		confirmDialog.setConfirmListener(this);
		TextView tv = (TextView) findViewById(R.id.version_name_tv);
		tv.setText("V"+StringUtil.formatNull(Util.getAppVersion(this)));
		
		
		
		// A switch is turned on only when the stored value is exactly "1". An absent value or "0"
		// leaves the layout's default state.
		if("1".equals(SharedPreferencesUtil.getPreference(getApplicationContext(), "rings_state")))
		sbtnRings.setChecked(true);
		
		if("1".equals(SharedPreferencesUtil.getPreference(getApplicationContext(), "vibrator_state")))
		sbtnVibrate.setChecked(true);
	}
	
	private void setListener(){
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.disclaimer_layout).setOnClickListener(this);
		findViewById(R.id.check_update_layout).setOnClickListener(this);
		findViewById(R.id.login_out_btn).setOnClickListener(this);
		switch_btn.setOnCheckedChangeListener(this);
		sbtnRings.setOnCheckedChangeListener(this);
		sbtnVibrate.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.back_layout) {
			finish();
		}else if (id == R.id.disclaimer_layout) {
			Intent intent = new Intent(this,DisclaimerActivity.class);
			startActivity(intent);
		}else if (id == R.id.check_update_layout) {
			//统计事件
			MobclickAgent.onEvent(this, "personal_update");
			//检查更新
			presenter.checkUpdate(true);
		}else if (id == R.id.login_out_btn) {
			MobclickAgent.onEvent(this, "personal_logout");
			/**
			 * 退出 *
			 */
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您确定要退出吗?");
            // The positive button, labelled cancel, only closes the dialog. The negative button,
            // labelled confirm, is the one that starts the logout.
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    presenter.loginOut();
                }
            });

            builder.create().show();
		}
		
	}

	@Override
	public void checkUpdate(UpdateInfo info) {
		
		// A null result is treated as "no update available" and shows the same message as a
		// matching version.
		if (info==null) {
			Toast.makeText(this, "已是最新版本", Toast.LENGTH_LONG).show();
			return;
		}
		String version = Util.getAppVersion(this);
		try {
			// Any difference from the installed version shows the update dialog, not only a higher
			// one. An exception here, such as a null latest value, is reported with a short
			// message.
			if (!info.getLatest().equals(version)) {
				// The dialog is built once, with the first UpdateInfo it receives. Later results
				// reuse that instance: it is dismissed if it is showing, then shown again, and the
				// new info object is not passed to it.
				if (updateDialog==null) {
					updateDialog = new UpdateDialog(SetingActivity.this, info);
					updateDialog.setDialogOnClick(this);
					updateDialog.show();
				}else {
					if (updateDialog.isShowing()) {		
						updateDialog.dismiss();
					}
					updateDialog.show();
				}
			}else {
				Toast.makeText(this, "已是最新版本", Toast.LENGTH_LONG).show();
			}	
		} catch (Exception e) {
			Toast.makeText(this, "检查更新失败", Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switch_btn) {
            // 推送开关
            pushState = isChecked;
            SharedPreferencesUtil.savePushState(this, pushState);
            if (QzcManager.getLiveListener()!=null) {
            	QzcManager.getLiveListener().pushSwitch(this, pushState);
			}
            
          //铃声
        } else if (id == R.id.sbtnRings) {			
			// The states are stored as the strings "1" and "0", the same values initView compares
			// against when restoring the switches.
			if(isChecked){
				SharedPreferencesUtil.savePreference(getApplicationContext(), "rings_state", "1");
				
			}else{
				SharedPreferencesUtil.savePreference(getApplicationContext(), "rings_state", "0");
			}
			
		}	
			
		//震动
        
        else if (id == R.id.sbtnVibrate) {
        	if(isChecked){
				SharedPreferencesUtil.savePreference(getApplicationContext(), "vibrator_state", "1");
			}else{
				SharedPreferencesUtil.savePreference(getApplicationContext(), "vibrator_state", "0");
			}
        }			
               
    }

	@Override
	public void dialogClick(String url,int type) {
		// The update dialog is closed whichever button was pressed. Only the update button leads
		// on to a download.
		updateDialog.dismiss();
		if (type==R.id.update_btn) {
			MobclickAgent.onEvent(this, "appupdate");
			// On a mobile network, the URL goes to the confirm dialog, and confirmClickListener
			// opens it only after a second confirmation. On other networks, version() opens it
			// right away.
			boolean isMobileNet = DeviceUtil.isMobileNet(this);
			if (isMobileNet) {
				confirmDialog.setDownUrl(url);
				confirmDialog.show();
			}else {
				version(0,url);
			}
		}else if (type==R.id.no_update_btn){
			MobclickAgent.onEvent(this, "appnotupdate");
		}
		
		
	}

	@Override
	public int getPushState() {
		// Encodes the switch for the presenter: on gives 1 and off gives 2. For example, a stored
		// push state of true makes this return 1.
		return pushState ? 1 : 2;
	}

	@Override
	public void loginOut(int code) {
		// Only code 200 ends the session. Any other code leaves the user logged in and shows
		// nothing here.
		if (code ==200) {
			Toast.makeText(this, "退出成功", Toast.LENGTH_LONG).show();	
			//登出
			ServiceEngine.shutdown(getApplicationContext());
			ActivityManager.getAppManager().finishAllActivity();
			ConfigureManager.getInstance().logintOut(this);
			//登录
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
		
	}

	@Override
	public void version(int type, String v) {
		try {
			// Opens the download URL in an outside viewer, then closes every activity. If parsing
			// or starting fails, a short message is shown and the app stays open.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(v);
			intent.setData(content_url);
			startActivity(intent);
			ActivityManager.getAppManager().finishAllActivity();
		} catch (Exception e) {
			Toast.makeText(this, "无法打开下载链接", Toast.LENGTH_LONG).show();
		}
	
	}
	
	@Override
	public void confirmClickListener(String url, int type) {
		confirmDialog.dismiss();
		// Any other button on the confirm dialog just closes it without downloading.
		if (type==R.id.update_btn) {
			version(0,url);
		}
		
	}

	@Override
	public void notifyLoadingSuccess() {
		
		
	}

	@Override
	public void notifyLoadingFailure(String str) {
		
		
	}
	
	@Override
	protected void onDestroy() {
		// Both dialogs are closed before the activity's window is destroyed, so neither stays
		// attached to a finished activity.
		if (confirmDialog!=null&&confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		if (updateDialog!=null&&updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
		super.onDestroy();
	}

}
