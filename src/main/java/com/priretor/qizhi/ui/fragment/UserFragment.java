package com.priretor.qizhi.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.presenter.UserInfoPresenter;
import com.priretor.qizhi.presenter.usercenterpresenter.PersonalCenterPressenter;
import com.priretor.qizhi.tool.CameraUtil;
import com.priretor.qizhi.tool.widget.BottomDialog;
import com.priretor.qizhi.ui.usercenter.CreditValueListActivity;
import com.priretor.qizhi.ui.usercenter.SetingActivity;
import com.priretor.qizhi.ui.usercenter.SystemMsgActivity;
import com.priretor.qizhi.ui.usercenter.UpdateNickNameActivity;
import com.priretor.qizhi.view.IUserInfoView;
import com.priretor.qizhi.view.usercenterview.IPersonalCenterView;
import com.umeng.analytics.MobclickAgent;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImagePlaceholder;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UserFragment extends LoadingFragment implements BottomDialog.DialogOnClick,
        IPersonalCenterView, IUserInfoView,View.OnClickListener {
    private CameraUtil cameraUtil;
    private BottomDialog bottonDialog;
    private TextView nickname_tv,examine_tv,credit_count_tv;
    private ImageView head_iv;
    private PersonalCenterPressenter pressenter;
    private TextView sys_count_tv;
    private UserInfoChangeBrocast brocast;
    private int unReadCount;
    UserInfoPresenter userInfoPresenter;

    private View mView;

    @Override
    public void onLoading() {
        super.onLoading();
        if(mView==null){
            mView=inflater.inflate(R.layout.activity_personalcenter,null);
            layoutFrame.addView(mView);
            initView();
            setListener();
        }
        cameraUtil=new CameraUtil(this);
        userInfoPresenter=new UserInfoPresenter(getActivity(),this);
        registerBrocast();
    }
    private void initView(){
        notifyLoadingSuccess();
        credit_count_tv = (TextView) mView.findViewById(R.id.credit_count_tv);
        nickname_tv=(TextView)mView.findViewById(R.id.nickname_tv);
        sys_count_tv = (TextView) mView.findViewById(R.id.sys_count_tv);
        examine_tv=(TextView)mView.findViewById(R.id.examine_tv);
        head_iv=(ImageView)mView.findViewById(R.id.head_iv);
        bottonDialog=new BottomDialog(getActivity(),new String[]{"相册","相机"});
        bottonDialog.setDialogOnClick(this);
        pressenter=new PersonalCenterPressenter(getActivity(),this);
    }

    private void setListener() {
        mView.findViewById(R.id.update_nickname_layout).setOnClickListener(this);
        mView.findViewById(R.id.seting_layout).setOnClickListener(this);
        mView.findViewById(R.id.msg_layout).setOnClickListener(this);
        mView.findViewById(R.id.head_iv).setOnClickListener(this);
        mView.findViewById(R.id.credit_layout).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id==R.id.update_nickname_layout){
            MobclickAgent.onEvent(getActivity(), "personal_namereplace");
            startActivity(new Intent(getActivity(), UpdateNickNameActivity.class));
        }else if(id == R.id.seting_layout){
            startActivity(new Intent(getActivity(), SetingActivity.class));
        }else if(id == R.id.msg_layout){
            startActivity(new Intent(getActivity(), SystemMsgActivity.class));
        }else if(id ==R.id.head_iv){
            MobclickAgent.onEvent(getActivity(), "personal_picturereplace");
            UserFragmentPermissionsDispatcher.showButtonDialogWithPermissionCheck(this);
        }else if(id ==R.id.credit_layout){
            startActivity(new Intent(baseActivity, CreditValueListActivity.class));

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UserFragmentPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void showButtonDialog(){
        if(bottonDialog!=null&&bottonDialog.isShowing())
            bottonDialog.dismiss();
        bottonDialog.show();
    }
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera(){

    }
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera(){

    }

    @Override
    public void dialogClick(int id) {
        if(bottonDialog!=null&&bottonDialog.isShowing())
            bottonDialog.dismiss();
        if(id==R.id.top_btn){
                cameraUtil.startImagePick();
        }else if(id==R.id.bottom_btn){
                cameraUtil.startTakePhoto();
        }
    }


    @Override
    public void setUser(User user) {
        if(getActivity()!=null) {
            if (user.getUserHeadApply() != null) {
                head_iv.setImageURI(Uri.parse(user.getUserHeadApply().getContent()));
                GlideClient.loadImage(new GlideClient.Builder().content(getActivity()).placeHolderId(R.mipmap.icon_default_avatar).
                        imageUrl(user.getUserHeadApply().getContent()).imageScaleType(ImageScaleType.CIRCLECROP).imageView(head_iv).build());
                examine_tv.setText("头像待审核");
                mView.findViewById(R.id.examine_layout).setVisibility(View.VISIBLE);
            } else {
                GlideClient.loadImage(new GlideClient.Builder().content(getActivity())
                        .imageUrl(user.getAvatar()).imageScaleType(ImageScaleType.CIRCLECROP).placeHolderId(R.mipmap.default_head)
                        .imageView(head_iv).imagePlaceholder(ImagePlaceholder.PLACEHOLDER).build());

            }
        }
        if (user.getUserNickApply() != null) {
            nickname_tv.setText(user.getUserNickApply().getContent());
            examine_tv.setText("昵称待审核");
            mView.findViewById(R.id.examine_layout).setVisibility(View.VISIBLE);
        } else {
            nickname_tv.setText(user.getNickname());

        }
        if(user.getUserHeadApply() != null&&user.getUserNickApply()!=null){
            examine_tv.setText("头像及昵称待审核");
            mView.findViewById(R.id.examine_layout).setVisibility(View.VISIBLE);
        }
        if (user.getScore()>0) {
            credit_count_tv.setText(String.valueOf(user.getScore()));
            mView.findViewById(R.id.credit_count_tv).setVisibility(View.VISIBLE);
        }
    }



    public String getBitmapStrBase64(Bitmap bmp){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @Override
    public void setHeadImage(String image) {
        userInfoPresenter.pullUserInfo();
    }
    @Override
    public void onResume() {
        super.onResume();
        userInfoPresenter.pullUserInfo();
    }

    @Override
    public void setUnReadMsgNum(int num) {
        unReadCount = num;
        if(num<=0) {
            sys_count_tv.setVisibility(View.GONE);
        }else if(num>99){
            sys_count_tv.setText(String.valueOf(99)+"+");
            sys_count_tv.setVisibility(View.VISIBLE);
        }else {
            sys_count_tv.setText(String.valueOf(num));
            sys_count_tv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void updateAvator() {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode!= Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // photo taken with the camera
                cameraUtil.startActionCrop(cameraUtil.getOrigUri());
                break;
            case 2:
                // image picked from the gallery
                cameraUtil.startActionCrop(data.getData());
                break;
            case 0:
                // cropped portrait ready for upload
                updateAvatar(cameraUtil.getProtraitPath());
                Bitmap bm = BitmapFactory.decodeFile(cameraUtil.getProtraitPath());
                if(bm==null){
                    return;
                }
                pressenter.uploadImage(getBitmapStrBase64(bm));
                break;
        }
    }


    private void updateAvatar(String path){
        if(TextUtils.isEmpty(path)){
            return;
        }
        final File file = new File(path);
        if(file==null){
            return;
        }
        if(QzcManager.getLiveListener()!=null){
            QzcManager.getLiveListener().setIMhead(file);
        }
    }

    class UserInfoChangeBrocast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null|| !"com.priretor.userinfo.unread".equals(intent.getAction())){
                return;
            }
            if(intent.getBooleanExtra("key",false)){
                unReadCount=0;
            }else{
                unReadCount--;
            }
            setUnReadMsgNum(unReadCount);
        }
    }

    private void registerBrocast(){
        brocast=new UserInfoChangeBrocast();
        IntentFilter filter= new IntentFilter();
        filter.addAction("com.priretor.userinfo.unread");
        getActivity().registerReceiver(brocast,filter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(brocast!=null) {
            getActivity().unregisterReceiver(brocast);
            brocast = null;
        }
    }
}
