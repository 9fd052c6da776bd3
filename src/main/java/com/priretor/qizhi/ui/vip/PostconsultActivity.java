/*
 * Lets a user write a consultation to one teacher, optionally attach one picture, and submit it
 * through AskToTeacherPresenter. The teacher id and display name arrive as intent extras from
 * startActivity. Tapping the picture slot first checks the camera permission through the
 * dispatcher, then a bottom dialog offers the album or the camera. CameraUtil results come back in
 * onActivityResult, where request codes 1 and 2 start a crop and code 0 stores and shows the final
 * path. After a successful post the activity closes, clears CameraUtil's cache and posts a
 * ConsultCountEvent.
 */
package com.priretor.qizhi.ui.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.ConsultCountEvent;
import com.priretor.qizhi.presenter.studio.AskToTeacherPresenter;
import com.priretor.qizhi.tool.CameraUtil;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.tool.widget.BottomDialog;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.view.studio.IAskToTeacherView;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImageScaleType;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 发布咨询
 */
@SuppressWarnings("ALL")
@RuntimePermissions
public class PostconsultActivity extends BaseFragmentActivity implements IAskToTeacherView {
    /**
     * Holds the attached picture's path. Null means nothing is attached, and it is passed to
     * presenter.post either way.
     */
    CameraUtil cameraUtil;
    String imagePath;
    EditText content_tv;
    ImageView phone_iv;
    TextView center_title_tv;
    /**
     * The dialog is built on first use and reused afterwards.
     */
    private BottomDialog bottonDialog;
    AskToTeacherPresenter presenter;
    String name;

    public static void startActivity(Context context, int id, String name) {
        Intent intent = new Intent(context, PostconsultActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySelectedColor(R.color.white);
        setContentView(R.layout.activity_postconsult);
        // The id is -1 when the extra is missing, and it is copied into presenter.teacherId
        // without a check.
        int id = getIntent().getIntExtra("id", -1);
        name = getIntent().getStringExtra("name");
        initView();
        cameraUtil = new CameraUtil(this);
        // The presenter gets the activity both as its context and as its IAskToTeacherView, which
        // the callbacks below implement.
        presenter = new AskToTeacherPresenter(this, this);
        presenter.teacherId = id;
        setListener();
    }

    void initView() {
        center_title_tv = (TextView) getViewById(R.id.center_title_tv);
        center_title_tv.setText("咨询" + name);
        content_tv = (EditText) getViewById(R.id.content_tv);
        phone_iv = (ImageView) getViewById(R.id.phone_iv);
        // The screen starts in the empty state: no path, the delete icon hidden and the
        // placeholder image shown.
        setPhone(null);
    }

    void setListener() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.right_layout).setOnClickListener(this);
        findViewById(R.id.phone_iv).setOnClickListener(this);
        findViewById(R.id.del_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.right_layout:
                // Checks run in order: empty text is rejected first, then text longer than 1000
                // characters. length() counts UTF-16 units, so 1000 Chinese characters pass and
                // 1001 are rejected.
                if (TextUtils.isEmpty(getContent())) {
                    Util.toast(this, "咨询内容不能为空");
                    return;
                }
                if (getContent().length() > 1000) {
                    Util.toast(this, "输入内容，过多,请精简");
                    return;
                }
                // A null imagePath here means a text-only consultation.
                presenter.post(imagePath);
                break;
            case R.id.phone_iv:
                // While a picture is attached, a tap does nothing; the user must remove it with
                // del_iv first.
                if (TextUtils.isEmpty(imagePath)) {
                    // 检查动态权限
                    PostconsultActivityPermissionsDispatcher.showButtonDialogWithPermissionCheck(this);
                }
                break;
            case R.id.del_iv:
                setPhone(null);
                break;
        }
    }

    /**
     * A null or empty path resets the slot and clears imagePath. A non-empty path shows the delete
     * icon and loads the image center-cropped, but it does not set imagePath; callers such as
     * onActivityResult do that.
     */
    void setPhone(String path) {
        if (TextUtils.isEmpty(path)) {
            imagePath = null;
            findViewById(R.id.del_iv).setVisibility(View.GONE);
            phone_iv.setImageResource(R.mipmap.add_phone);
        } else {
            findViewById(R.id.del_iv).setVisibility(View.VISIBLE);
            GlideClient.loadImage(new GlideClient.Builder()
                    .content(this)//
                    .imageUrl(path)//
                    .imageView(phone_iv)//
                    .imageScaleType(ImageScaleType.CENTERCROP).build());
        }
    }

    // NOTE: delegate the permission handling to generated method
    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and the grant results are forwarded. The dispatcher ignores any
        // code that is not its own.
        PostconsultActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission("android.permission.CAMERA")
    void showButtonDialog() {
        // A dialog that is already showing is dismissed and then shown again by the final show
        // call. A hidden dialog that already exists is simply shown.
        if (bottonDialog != null && bottonDialog.isShowing()) {
            bottonDialog.dismiss();
        } else if (bottonDialog == null) {
            bottonDialog = new BottomDialog(this, new String[]{"相册", "相机"});
            bottonDialog.setDialogOnClick(new BottomDialog.DialogOnClick() {
                @Override
                public void dialogClick(int id) {
                    if (id == R.id.top_btn) {
                        cameraUtil.startImagePick();
                    } else if (id == R.id.bottom_btn) {
                        cameraUtil.startTakePhoto();
                    }
                }
            });
        }
        bottonDialog.show();
    }

    @Override
    public String getContent() {
        return content_tv.getText().toString();
    }

    @Override
    public void success() {
        // finish only schedules the activity's destruction, so the cache removal and the event
        // post after it still run.
        Util.toast(this, "提交成功");
        imagePath = null;
        finish();
        CameraUtil.removeCache();
        EventBus.getDefault().post(new ConsultCountEvent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, and any picture already shown stays unchanged.
        if (resultCode != RESULT_OK) return;

        // 处理结果
        switch (requestCode) {
            // Code 0 takes the path CameraUtil reports, stores it and displays it. Codes 1 and 2
            // both start a crop: code 1 crops CameraUtil's own URI, and code 2 crops the URI
            // returned in data.
            case 0:
                imagePath = cameraUtil.getProtraitPath();
                setPhone(imagePath);
                break;
            case 1:
                cameraUtil.startActionCrop(cameraUtil.getOrigUri());
                break;
            case 2:
                cameraUtil.startActionCrop(data.getData());
                break;
        }
    }

    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void notifyLoadingFailure(String msg) {

    }

    @Override
    public void showTip(String msg) {
        Util.toast(this, StringUtil.formatNull(msg));
    }
}
