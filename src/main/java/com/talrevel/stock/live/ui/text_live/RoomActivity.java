/*
 * Hosts a chat room screen. It removes any floating text window and dismisses the video window,
 * inflates a layout holding a RoomFragment, and builds a ChatPresenter from that fragment and the
 * room id in the intent. The room id is saved in onSaveInstanceState and written back into the
 * intent in onCreate before setLayout reads it. Leaving by back goes through onLogout: the
 * fragment can consume the key first, the user is asked once about the floating window, and then
 * the window is optionally shown, the room is exited through the presenter and the activity
 * finishes.
 */
package com.talrevel.stock.live.ui.text_live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.talrevel.stock.live.R;
import com.talrevel.stock.live.utils.MIUIUtils;
import com.talrevel.stock.live.window.LiveWindowManager;

/**
 * 聊天室入口
 */
public class RoomActivity extends AppCompatActivity {

    private String roomId = "";
    private ChatPresenter mChatPresenter;

    /**
     * 启动聊天室入口
     */
    public static void start(Activity context, String roomId) {
        Intent intent = new Intent(context, RoomActivity.class);
        intent.putExtra("room_id", roomId);
        context.startActivity(intent);
    }

    /**
     * 启动聊天室入口
     */
    public static void start(Context context, String roomId) {
        if (context instanceof Activity) {
            start((Activity) context, roomId);
            return;
        }
        Intent intent = new Intent(context, RoomActivity.class);
        // A non-activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is required.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("room_id", roomId);
        context.startActivity(intent);
    }

    protected void setLayout() {
        LiveWindowManager.removeTextWindow(getApplicationContext());
        LiveWindowManager.dismissVideoWindow(getApplicationContext());
        // The room id must already be in the intent here, since getExtraData reads it only from
        // the intent.
        getExtraData();
        setContentView(R.layout.activity_text_chat_room_320);

        // The fragment is declared in the layout, so it can only be found after setContentView;
        // the presenter is then built with that fragment and the room id.
        fragment = (RoomFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        mChatPresenter = new ChatPresenter(fragment, roomId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 重建时从保存的状态中恢复房间 id
            getIntent().putExtra("room_id", savedInstanceState.getString("room_id"));
        }
        setLayout();
        Log.d("activities", "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("activities", "onStart");
    }


    private void getExtraData() {
        roomId = getIntent().getStringExtra("room_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("activities", "onResume");
        // This runs again on every resume, so a floating window opened while the activity was in
        // the background is closed on return.
        LiveWindowManager.removeTextWindow(getApplicationContext());
        LiveWindowManager.dismissVideoWindow(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("activities", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("activities", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("activities", "onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("activities", "onRestart");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onCreate, which copies this value back into the intent extras.
        outState.putString("room_id", roomId);
        Log.d("activities", "onSaveInstanceState(Bundle outState)");

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("activities", "onRestoreInstanceState(Bundle savedInstanceState)");
    }

    /**
     * **************************** 生命周期 ****************************
     */

    @Override
    public void onBackPressed() {

        // The fragment gets the first chance to consume back; otherwise the activity leaves the
        // room.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        onLogout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resources are updated with the new configuration before the superclass handles the
        // change.
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is routed to onBackPressed and reported as handled, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onLogout() {
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        // The first leave asks about the float window once; later leaves follow the stored choice.
        if (LiveWindowManager.isFirst(this)) {
            LiveWindowManager.setIsFirst(this, false);
            showNoticeDialog();
            return;
        }
        // When the stored choice is to use the float window, it is shown before leaving the room.
        if (LiveWindowManager.isUseFloatWindow(this) && fragment != null) {
            fragment.showFloatWindow();
        }
        // The room is exited through the presenter when one exists, and the activity finishes
        // either way.
        if (mChatPresenter != null) {
            mChatPresenter.exitRoom();
            finish();
        } else {
            finish();
        }
    }


    /**
     * 显示信息提示框
     */
    public void showNoticeDialog() {
        String setStr = "设置-应用管理-牛股王-权限管理-打开显示悬浮窗";
        // The settings path shown to the user differs on MIUI.
        if (com.talrevel.stock.live.utils.MIUIUtils.isMIUI()) {
            setStr = "设置-更多应用-牛股王-权限管理-打开显示悬浮窗";
        }
        new AlertDialog.Builder(RoomActivity.this)
                .setTitle("提示")
                .setMessage("直播小窗功能上线，小窗播放一键返回，打开权限即可享受！点击" + setStr + "即可。如未打开显示悬浮窗权限，可能会出现只有声音没有画面的情况。以后可在我的-系统设置中设置是否使用悬浮窗")
                .setNegativeButton("开启", new DialogInterface.OnClickListener() {
                    // This button stores the choice to use the float window, shows it and leaves
                    // the room.
                    public void onClick(DialogInterface dialog, int which) {
                        LiveWindowManager.setUseFloatWindow(RoomActivity.this, true);
                        dialog.dismiss();
                        if (fragment != null) {
                            fragment.showFloatWindow();
                        }
                        if (mChatPresenter != null) {
                            mChatPresenter.exitRoom();
                        }
                        finish();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    // This button stores the choice not to use the float window and leaves the
                    // room without showing it.
                    public void onClick(DialogInterface dialog, int which) {
                        LiveWindowManager.setUseFloatWindow(RoomActivity.this, false);
                        dialog.dismiss();
                        if (mChatPresenter != null) {
                            mChatPresenter.exitRoom();
                        }
                        finish();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    public void moveToQuantity(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Null when the layout has no fragment with that id, which is why every use checks it first.
     */
    private RoomFragment fragment;
}
