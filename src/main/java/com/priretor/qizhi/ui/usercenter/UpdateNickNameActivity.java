/*
 * Edits the user's nickname with a length limit and saves it through UpdateNickNamePresenter. A
 * StringLengthFilter on the text field caps input at 16 and records a length in its lengths field.
 * The save button checks that length before the presenter reads the text back through getUserName.
 * The presenter reports back through showToast and finishActivity.
 */
package com.priretor.qizhi.ui.usercenter;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.priretor.qizhi.R;
import com.priretor.qizhi.presenter.usercenterpresenter.UpdateNickNamePresenter;
import com.priretor.qizhi.tool.StringLengthFilter;
import com.priretor.qizhi.ui.BaseActivity;
import com.priretor.qizhi.view.usercenterview.IUpdateNickNameView;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改昵称
 *
 */
public class UpdateNickNameActivity extends BaseActivity implements IUpdateNickNameView {

	private StringLengthFilter inputFilter;
	private UpdateNickNamePresenter presenter;
	private EditText nick_et;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is created before the layout is set, but nick_et exists only after
		// initView. getUserName therefore works only once onCreate has finished.
		presenter = new UpdateNickNamePresenter(this, this);
		setContentView(R.layout.activity_updatenickname);
		initView();
		setListener();
	}
	
	private void initView(){
		super.initHeadTopView(getResources().getString(R.string.update_nickname), getResources().getString(R.string.save));
		// The filter is built with a maximum of 16 and the message to show. setFilters replaces
		// any filters the layout had put on the field.
		inputFilter = new StringLengthFilter(this, 16, "以英文或汉字开头，限4-16个字符，一个汉字为2个字符");
		nick_et = (EditText) findViewById(R.id.nickname_ed);
		InputFilter[] filters = {inputFilter};
		nick_et.setFilters(filters);	
	}

	private void setListener(){
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.right_layout).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.back_layout) {
			finish();
		}else if (id == R.id.right_layout) {
			// Saving is blocked unless the filter's recorded length is between 4 and 16 inclusive.
			// For example, a value of 3 shows the "less than 4" toast and returns before the
			// presenter is called.
			if(inputFilter.lengths<4) {
				Toast.makeText(this, "您输入的字符个数小于4个", Toast.LENGTH_LONG).show();
				return;
			}
			if(inputFilter.lengths>16) {
				Toast.makeText(this, "您输入的字符个数大于16个", Toast.LENGTH_LONG).show();
				return;
			}
			MobclickAgent.onEvent(this,"personal_namereplacesave");
			presenter.updatenickname();
		}
		
	}

	@Override
	public String getUserName() {
		return nick_et.getText().toString();
	}

	@Override
	public void showToast(String str) {
		// Null or empty messages from the presenter are ignored, so no blank toast is shown.
		if (!TextUtils.isEmpty(str)) {
			Toast.makeText(this, str, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void finishActivity() {
		finish();		
	}
	
	@Override
	public void notifyLoadingSuccess() {
		
	}

	@Override
	public void notifyLoadingFailure(String arg0) {
		
	}

}
