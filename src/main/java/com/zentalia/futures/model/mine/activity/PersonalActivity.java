/*
 * Shows the signed-in user's profile: masked mobile number, nickname and avatar, and lets the user
 * replace the avatar or open the nickname editor. Profile data arrives as a MineBean extra at
 * start, and upDataPersonal is public so fresh data can be applied again later. An avatar change
 * runs as a chain of calls. A tap on the head row asks for permission, onRequestPermissionSuccess
 * opens the photo picker (request 15), and the picked path goes to photoCrop, which starts a crop
 * writing to imgPath (request 14). The crop result then uploads imgPath. An UPDATE_NICK string
 * event on the bus triggers a profile reload.
 */
package com.zentalia.futures.model.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.MineBean;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.mine.presenter.PersonalPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.photopicker.PhotoPickerActivity;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.rxjava.permission.PermissionUtils;
import com.zentalia.library.rxjava.permission.RxPermissions;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.FileUtils;
import com.zentalia.library.utils.RegexUtils;
import com.zentalia.library.widget.CircleImageView;

import java.io.File;
import java.util.List;

/**
 * The screen behind PermissionUtils.RequestPermission: it receives the permission callback that
 * continues the avatar flow.
 */
@RequiresPresenter(PersonalPresenter.class)
public class PersonalActivity extends BaseToolbarActivity<PersonalPresenter> implements PermissionUtils.RequestPermission {
    @BindView(R.id.civ_personal_head)
    CircleImageView civPersonalHead;
    @BindView(R.id.rl_personal_head)
    RelativeLayout rlPersonalHead;
    @BindView(R.id.tv_personal_phone)
    TextView tvPersonalPhone;
    @BindView(R.id.tv_personal_username)
    TextView tvPersonalUsername;
    @BindView(R.id.iv_personal_head_haveskin)
    ImageView ivPersonalHeadHaveskin;
    /**
     * Last profile applied. It is null until initView reads the extra, and stays null if no extra
     * was passed, which turns off the nickname row click.
     */
    private MineBean mineBean;

    /**
     * The "mineBean" key must match the one initView reads back with getSerializableExtra.
     */
    public static void start(Context context, MineBean mineBean) {
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("mineBean", mineBean);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mineBean = (MineBean) getIntent().getSerializableExtra("mineBean");
        setTitle("个人资料");
        // The phone number comes from UserManager rather than the bean, so it is set only once
        // here and upDataPersonal never changes it.
        tvPersonalPhone.setText(RegexUtils.phoneNoHide(UserManager.getUser().getMobile()));
        upDataPersonal(mineBean);
    }

    public void upDataPersonal(MineBean mineBean) {
        // A null bean leaves both the field and the views showing the previous data.
        if (mineBean == null) {
            return;
        }
        this.mineBean = mineBean;
        tvPersonalUsername.setText(mineBean.getUserName());
        // Exactly one of the two avatar views is shown: the default image when the URL is empty,
        // the circular view otherwise. INVISIBLE keeps the layout space of the hidden one.
        ivPersonalHeadHaveskin.setVisibility(TextUtils.isEmpty(mineBean.getHeadPicUrl()) ? View.VISIBLE : View.INVISIBLE);
        civPersonalHead.setVisibility(!TextUtils.isEmpty(mineBean.getHeadPicUrl()) ? View.VISIBLE : View.INVISIBLE);
        // Glide is still asked to load when the URL is empty, and ic_mine_head fills the view
        // while loading or on error.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.ic_mine_head)
                .placeholder(R.drawable.ic_mine_head);
        Glide.with(this)
                .load(mineBean.getHeadPicUrl())
                .apply(options)
                .into(civPersonalHead);
    }


    /**
     * Nothing is fetched on open; the first data comes from the intent extra.
     */
    @Override
    protected void requestData() {

    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_personal;
    }

    @OnClick({R.id.rl_personal_head, R.id.rl_personal_username})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_personal_head:
                // On success, PermissionUtils calls back into onRequestPermissionSuccess on this
                // activity.
                PermissionUtils.launchCamera(this, new RxPermissions(this));
                break;
            case R.id.rl_personal_username:
                // The editor opens only once a profile is known, seeded with the current name.
                if (mineBean != null) {
                    SettingNameActivity.start(this, mineBean.getUserName());
                }
                break;
        }
    }

    /**
     * Every String posted on the bus reaches this method; only the UPDATE_NICK value acts, by
     * asking the presenter for REQUEST_USER_MINE.
     */
    @Subscribe
    public void onRxBusEvent(String event) {
        if (event.equals("com.zentalia.futures.UPDATE_NICK")) {
            getPresenter().request(new RequestContext(RequestCommand.REQUEST_USER_MINE));
        }
    }

    //获取权限并调用相册
    @Override
    public void onRequestPermissionSuccess() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
        // Request code 15 sends the picker result to the first branch of onActivityResult.
        startActivityForResult(intent, 15);
    }

    /**
     * Crop output path, shared between photoCrop, which sets it before starting the crop, and the
     * request 14 branch, which uploads it.
     */
    private String imgPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from both the picker and the crop stop here, so nothing is
        // cropped or uploaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 15:
                if (resultCode == RESULT_OK) {
                    // The picker returns a list under "picker_result". Single mode is requested,
                    // so only the first entry is used.
                    List<String> stringArrayListExtra = data.getStringArrayListExtra("picker_result");
                    String absolutePath = stringArrayListExtra.get(0).toString();
                    ELogUtils.e("absolutePath_select : " + absolutePath);
                    photoCrop(absolutePath);
                }
                break;
            case 14:
                // Uploads only when photoCrop produced a path; the local file path is passed
                // through setToVersion.
                if (!TextUtils.isEmpty(imgPath)) {
                    RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_USER_HEADPIC);
                    requestContext.setUserToken(UserManager.userToken());
                    requestContext.setToVersion(imgPath);
                    getPresenter().request(requestContext);
                }

                ELogUtils.e("absolutePath_crop: " + imgPath);
                break;
        }
    }

    public void photoCrop(String absolutePath) {
        // Each crop gets a fresh output path. An empty path means no storage, so the user is told
        // and no crop starts.
        imgPath = FileUtils.createImgPath();
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtils.showShort("无法保存照片，请检查手机是否有sd卡");
            return;
        }
        ELogUtils.e("absolutePath_savepath: " + imgPath);
        File outputFile = new File(imgPath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        File cropFile = new File(absolutePath);
        // The source image is shared as a content URI. The authority must match the app's declared
        // provider, and the read grant below lets the crop app open it.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".basefileprovider", cropFile);
        intent.setDataAndType(uri, "image/*");
        // Devices whose manufacturer contains HUAWEI get their own aspectX/aspectY extras; all
        // others ask for a 1:1 square.
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // The result is scaled to 150 by 150 pixels.
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The crop writes to imgPath's file, and return-data false keeps the bitmap out of the
        // result intent, so the result handler reads the file through imgPath.
        Uri transUri = Uri.fromFile(outputFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, transUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Request code 14 sends the crop result to the upload branch.
        startActivityForResult(intent, 14);
    }
}
