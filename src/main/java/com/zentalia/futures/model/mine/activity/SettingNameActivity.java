/*
 * Lets the user edit a display name and send it as a save request. start passes the current name
 * in the "userName" extra, and initView reads the same key back to prefill the field. A tap on the
 * toolbar's right text button wraps the field's text in a REQUEST_USER_NAME RequestContext, which
 * the presenter carries out.
 */
package com.zentalia.futures.model.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.model.mine.presenter.SettingNamePresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.round.RoundTextView;

@RequiresPresenter(SettingNamePresenter.class)
public class SettingNameActivity extends BaseToolbarActivity<SettingNamePresenter> {

    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;
    @BindView(R.id.et_name_setting)
    EditText etNameSetting;

    private String userName;

    /**
     * The extra key here must match the one initView reads.
     */
    public static void start(Context context, String userName) {
        Intent intent = new Intent(context, SettingNameActivity.class);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_name_setting;
    }

    @Override
    protected void initView() {
        setTitle("个人资料");
        // The toolbar button appears only when shown here. A transparent stroke and zero padding
        // make it render as plain orange text aligned right.
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.getDelegate().setStrokeColor(Color.TRANSPARENT);
        btnRightText.setText("保存");
        btnRightText.setTextColor(Color.rgb(255, 111, 51));
        btnRightText.setGravity(Gravity.RIGHT);
        btnRightText.setPadding(0, 0, 0, 0);

        // getStringExtra gives null when the extra is missing, and TextUtils.isEmpty covers that
        // case, so the field stays blank.
        userName = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(userName)) {
            etNameSetting.setText(userName);
            // Places the cursor after the last character so typing appends to the name. For a
            // five-letter name that is index 5.
            etNameSetting.setSelection(userName.length());
        }

    }

    @Override
    protected void requestData() {

    }

    @OnClick(R.id.btn_right_text)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_right_text) {
            RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_USER_NAME);
            // The text goes to the presenter exactly as typed. The reply is handled in the
            // presenter.
            requestContext.setUserName(etNameSetting.getText().toString());
            getPresenter().request(requestContext);
        }
    }
}
