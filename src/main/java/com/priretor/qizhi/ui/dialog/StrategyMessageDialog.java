/*
 * Popup for a room's text-and-image message from a LiveFeed, showing the room title, content and
 * creation time. Ignore only closes it; detail navigates to the feed's room based on the
 * foreground activity that ActivityManager reports. If that activity is a PrivateLiveRoomActivity
 * already showing the same room, it switches that screen to tab index 0 in place. Otherwise it
 * starts PrivateLiveRoomActivity for the feed's room. The static show and dismissDialog keep one
 * popup at a time.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.priretor.qizhi.ActivityManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.tool.ApplicationManager;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity;

public class StrategyMessageDialog extends Dialog {

    TextView tvTitle;
    TextView tvTime;
    TextView tvContent;

    Button btnIngore;
    Button btnDetail;

    LiveFeed strategy;

    public StrategyMessageDialog(@NonNull Context context, LiveFeed strategy) {
        super(context);
        this.strategy=strategy;
    }

    void ingore(){
        dismiss();
    }

    void detail() {
        // The foreground activity decides the route; when it is null, no navigation happens and
        // the popup is only dismissed.
        Activity oldActivity=ActivityManager.getAppManager().currentActivity();

        if (oldActivity != null) {
            // Class names are compared exactly, so a subclass of PrivateLiveRoomActivity takes the
            // else branch and starts a new room screen.
            if (oldActivity.getClass().getName().equals(PrivateLiveRoomActivity.class.getName())) {
                PrivateLiveRoomActivity activity = (PrivateLiveRoomActivity) oldActivity;

                // It counts as the same room only when the open screen has a room whose id equals
                // the feed's room id; a screen with no room counts as another room.
                if (activity.getPrivateLiveRoom()!=null&&activity.getPrivateLiveRoom().roomId==strategy.getRoom().getRoomId()){
                    //跳转到现有直播室图文消息
                    if(activity.currentIndex()!=0)
                        activity.setIndex(0); //切换到当前直播室图文消息
                }else {

                    //跳转其他直播室
                    PrivateLiveRoom privateLiveRoom=new PrivateLiveRoom();
                    // Only the feed's room id and name are copied into the new PrivateLiveRoom
                    // before it is started.
                    privateLiveRoom.roomId=strategy.getRoom().getRoomId();
                    privateLiveRoom.roomName=strategy.getRoom().getRoomName();
                    PrivateLiveRoomActivity.startActivity(getContext(),privateLiveRoom,PrivateLiveRoomActivity.from_private_live_room);
                }
            }else {
                //跳转直播室
                PrivateLiveRoom privateLiveRoom=new PrivateLiveRoom();
                privateLiveRoom.roomId=strategy.getRoom().getRoomId();
                privateLiveRoom.roomName=strategy.getRoom().getRoomName();
                PrivateLiveRoomActivity.startActivity(getContext(),privateLiveRoom,PrivateLiveRoomActivity.from_private_live_room);

            }
        }

        // Reached on every path, including when no foreground activity was found.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must happen before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.bg_round_white_transparent);
        setContentView(R.layout.dialog_stratemessage);

        tvTitle=(TextView)findViewById(R.id.tvTitle);
        tvTime=(TextView)findViewById(R.id.tvTime);
        tvContent=(TextView)findViewById(R.id.tvContent);

        btnIngore=(Button)findViewById(R.id.btnIngore);
        btnDetail=(Button)findViewById(R.id.btnDetail);

        // The feed, its room and its show object are read without null checks, so show must be
        // given a feed that has all three.
        tvTitle.setText(strategy.getRoom().getRoomName() + "的图文消息");
        tvContent.setText(StringUtil.formatNull(strategy.getShow().getContent()));
        tvTime.setText(StringUtil.formatNull(strategy.getCreateTime()));

        btnIngore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ingore();
            }
        });

        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail();
            }
        });

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is the stored screen width minus the pixel value Util.dp2px returns for 20.
        layoutParams.width = ApplicationManager.screenWidth- Util.dp2px(getContext(),20);
        window.setAttributes(layoutParams);
    }



    private static StrategyMessageDialog dialog;

    public static void show(Context context, LiveFeed feed, boolean isCancelable) {
        // Replaces any visible earlier popup, so only the newest message is on screen.
        if (dialog != null) dismissDialog();
        try {
            dialog = new StrategyMessageDialog(context,feed);
            dialog.setCancelable(isCancelable);
            dialog.show();

        } catch (Exception exp) {
            // A failure while creating or showing is only logged.
            exp.printStackTrace();
        }

    }

    public static void dismissDialog() {
        // Only a visible popup is dismissed.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }
}
