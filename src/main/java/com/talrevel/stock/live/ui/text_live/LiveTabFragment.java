/*
 * Hosts a live room's text chat: it enters an NIM chat room for the room id taken from the
 * fragment arguments, shows its announcement, and embeds two MessageFragment children, one for all
 * messages and one for teacher messages only. SDK observers track the IM login, the chat room link
 * status, kick-out events and room-wide mute notifications, and they update flags that the send
 * path checks before handing text to the live service. Entering the room can be triggered by
 * onInit, by an IM re-login event or by onImManualRelogined, and each new attempt aborts the
 * pending one. A shared dialog field holds whichever blocking dialog (blacklist, missing room,
 * kicked out) is showing, and closing it exits the room and finishes the activity.
 */
package com.talrevel.stock.live.ui.text_live;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.talrevel.stock.live.BaseView;
import com.talrevel.stock.live.ILiveService;
import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;
import com.talrevel.stock.live.common.BaseRequestCallback;
import com.talrevel.stock.live.face.SelectFaceHelper;
import com.talrevel.stock.live.helper.ChatRoomMemberCache;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.talrevel.stock.live.model.entity.IRoom;
import com.talrevel.stock.live.model.entity.MessageWrap;
import com.talrevel.stock.live.model.entity.ShareEntity;

import java.util.List;

/**
 * setPresenter must be called before onInit, because findViews reads the video entity from
 * mChatPresenter to build both child message fragments.
 */
public class LiveTabFragment extends RoomTabFragment implements BaseView<ChatPresenter>, MessageFragment.IInput {

    /**
     * Shows the public message stream inside the fragmentPublicMsg container; the teacher fragment
     * below fills fragmentPublicTeacher.
     */
    protected MessageFragment messageFragment;
    // 老师消息模块
    protected MessageFragment teacherMessageFragment;
    private ImageView bannerImg;
    private ImageView assistantImg;
    private ImageView phoneImg;
    private View noticeImg;
    private TextView noticeTv;
    private View noticeLayout;
    /**
     * Set once an announcement has been shown, so later successful re-entries do not show the
     * notice bar again after the user has closed it.
     */
    private boolean isShowDeclaration = false;
    private boolean isShowBanner = false;
    private View addFaceToolView;
    private EditText msgContent;
    private View msgView;
    private View inputView;
    private ImageView faceBtn;
    private Button sendBtn;
    private CheckBox onlyTeacherCheckBox;
    private View editLayout;
    /**
     * Height of the input box when first measured with a non-zero value, used as the one-line
     * baseline for choosing the input background.
     */
    private int msgEditHeight = 0;
    /**
     * The single blocking dialog in use; each show method dismisses the previous one before
     * replacing it, and onDestroy dismisses it.
     */
    private AlertDialog mDialog;
    // 房间信息
    private IRoom mRoom;
    private String roomId;
    private ChatRoomInfo roomInfo;
    // 聊天室连接状态
    private StatusCode roomStatusCode = null;
    private ChatPresenter mChatPresenter;
    private String assistantId;
    private String assistantName;
    private ILiveService mRoomService;
    /**
     * Last enter or link error code: the failed callback stores it, an UNLOGIN status stores the
     * SDK's enter error code, and it is reset to 0 on other status events and on success.
     */
    private int enterRoomFailedCode = 0;
    private boolean isVipRoom = false;
    private SelectFaceHelper mFaceHelper;
    private ShareEntity mShareEntity;
    private boolean isShare = false;
    /**
     * Taken from the room info on entry and then flipped by mute and unmute notifications; while
     * true, sendNgwMessage refuses to send.
     */
    private boolean isChatRoomRoomMuted = false;
    /**
     * Pending enter request, kept so that a new attempt can abort it; it is cleared when a
     * callback for this room completes.
     */
    private AbortableFuture<EnterChatRoomResultData> enterRequest;
    /**
     * True only between a successful enter callback and the next failure, exception or UNLOGIN
     * event; the IM login observer re-enters the room only while it is false.
     */
    private boolean isEnterRoom = false;
    private LiveTabListener mLiveTabListener;

    // 用户在线状态监听
    private Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

        // On IM login the room is re-entered only if this fragment is still added and not already
        // in the room; on logout the flag is reset so that the next login triggers a fresh entry.
        @Override
        public void onEvent(StatusCode code) {

            Log.d("enterRoom", "StatusCode：" + code.name());
            if (code == StatusCode.LOGINED) {

                Log.d("enterRoom", "StatusCode：IM重新登录成功");
                if (!LiveTabFragment.this.isAdded()) {
                    return;
                }

                if (!isEnterRoom) {
                    Log.d("enterRoom", "StatusCode：开始重新进入房间");
                    enterRoom();
                }
            } else if (code == StatusCode.UNLOGIN) {

                Log.d("enterRoom", "StatusCode：重置房间进入与否标识位");
                isEnterRoom = false;
            }
        }
    };
    // 职责：当用户被踢出聊天室后收到回调，在回调中处理被踢逻辑。
    private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        // Events for other rooms are ignored, because the SDK observer is global and several room
        // fragments may be registered at once.
        @Override
        public void onEvent(ChatRoomKickOutEvent event) {
            if (!TextUtils.equals(roomId, event.getRoomId())) {
                return;
            }

            clearChatRoom();
            showKickOutRoomUI();
        }
    };
    // 职责：通过此通知可以掌握聊天室当前的在线状态
    private Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        // Only events for this room are handled; every event resets the failure code, and only
        // UNLOGIN marks the room as left and fetches the reason from the SDK, which sendNgwMessage
        // relies on through roomStatusCode.
        @Override
        public void onEvent(ChatRoomStatusChangeData chatRoomStatusChangeData) {
            if (!TextUtils.equals(roomId, chatRoomStatusChangeData.roomId)) {
                return;
            }

            enterRoomFailedCode = 0;
            roomStatusCode = chatRoomStatusChangeData.status;

            // 处理针对异常情况 未登录
            if (chatRoomStatusChangeData.status == StatusCode.CONNECTING ||
                    chatRoomStatusChangeData.status == StatusCode.LOGINING ||
                    chatRoomStatusChangeData.status == StatusCode.LOGINED ||
                    chatRoomStatusChangeData.status == StatusCode.NET_BROKEN) {

            } else if (chatRoomStatusChangeData.status == StatusCode.UNLOGIN) {
                isEnterRoom = false;
                int errorCode = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);
                enterRoomFailedCode = errorCode;
            }
        }
    };

    /**
     * Defaults to the normal chat container; onCreate may switch it to the VIP container once the
     * room is known.
     */
    public LiveTabFragment() {
        setContainerId(RoomTab.CHAT_ROOM_MESSAGE.fragmentId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("activities", "LiveTabFragment # onCreate() # savedInstanceState == " + (savedInstanceState == null ? "null" : savedInstanceState));

        // The arguments must contain a serializable IRoom under roomEntity, since the room id and
        // the VIP flag are read from it below; assistant and share data are optional.
        mRoom = (IRoom) (getArguments().getSerializable("roomEntity"));
        assistantId = getArguments().getString("assistantId");
        assistantName = getArguments().getString("assistantName");
        if (getArguments().containsKey("shareEntity")) {
            mShareEntity = (ShareEntity) (getArguments().getSerializable("shareEntity"));
            isShare = true;
        }
        roomId = mRoom.getChatRoomId();
        isVipRoom = mRoom.isVipRoom();

        // VIP rooms use a different tab container id, so the same class can serve either tab.
        int containerId = isVipRoom ? RoomTab.CHAT_ROOM_VIP_MESSAGE.fragmentId : RoomTab.CHAT_ROOM_MESSAGE.fragmentId;
        setContainerId(containerId);
    }

    @Override
    protected void onInit() {

        // Views are looked up before the room is entered, so the enter callbacks can update the
        // notice bar and the child fragments; findView returns null when there is no view, so this
        // needs the fragment's view to exist.
        findViews();
        findInputViews();
        registerObservers(true);
        // Enters the room now only when IM is already logged in; otherwise userStatusObserver does
        // it after the LOGINED event.
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            enterRoom();
        }
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        if (mLiveTabListener != null) {
            // Tells the host which room tab became visible, passing this fragment so the host can
            // address it.
            mLiveTabListener.onTabCurrent(mRoom, this);
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        if (mLiveTabListener != null) {
            mLiveTabListener.onTabLeave(mRoom, this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("activities", "LiveTabFragment # onStart()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("activities", "LiveTabFragment # onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("activities", "LiveTabFragment # onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("activities", "LiveTabFragment # onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("activities", "LiveTabFragment # onDestroy()");
        // Observers are unregistered with the same instances that were registered, before leaving
        // the room and clearing its member cache.
        registerObservers(false);
        logoutChatRoom();

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void findViews() {
        bannerImg = findView(R.id.bannerImg);
        assistantImg = findView(R.id.assistantImg);
        phoneImg = findView(R.id.phoneImg);
        noticeLayout = findView(R.id.noticeLayout);
        noticeTv = findView(R.id.noticeTv);
        noticeImg = findView(R.id.noticeImg);
        // Closing the notice only hides the bar; isShowDeclaration stays true, so a re-entry will
        // not reopen it.
        noticeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeLayout.setVisibility(View.GONE);
            }
        });
        msgView = findView(R.id.fragmentPublicMsg);
        // Both children get the same room, master id, VIP flag and business-type check; only the
        // third argument differs, selecting the teacher-only stream for the second instance.
        messageFragment = MessageFragment.getInstance(roomId,
                mChatPresenter.getVideoEntity().getMasterId(),
                false,
                isVipRoom,
                TextUtils.equals("2", mChatPresenter.getVideoEntity().getBusinessType()));
        teacherMessageFragment = MessageFragment.getInstance(roomId,
                mChatPresenter.getVideoEntity().getMasterId(),
                true,
                isVipRoom,
                TextUtils.equals("2", mChatPresenter.getVideoEntity().getBusinessType()));
        // Both children report input actions back here (hiding the face panel and the keyboard)
        // through the IInput interface.
        messageFragment.setIInput(this);
        teacherMessageFragment.setIInput(this);
        // 这里需要动态设置presenter；
        messageFragment.setPresenter(mChatPresenter);
        teacherMessageFragment.setPresenter(mChatPresenter);
        addFragment();
    }

    protected void addFragment() {
        // replace makes repeated calls swap in the current instances rather than stacking them;
        // commitAllowingStateLoss lets the commit run even after the state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentPublicMsg, messageFragment).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentPublicTeacher, teacherMessageFragment).commitAllowingStateLoss();
    }

    /**
     * Shows the announcement at most once per fragment, and only while the fragment is added, the
     * room info is present and its announcement text is not empty.
     */
    private void showDeclaration(ChatRoomInfo roomInfo) {
        if (!isAdded()) {
            return;
        }

        if (isShowDeclaration) {
            return;
        }

        if (roomInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(roomInfo.getAnnouncement())) {
            return;
        }

        isShowDeclaration = true;
        noticeLayout.setVisibility(View.VISIBLE);
        noticeTv.setText(roomInfo.getAnnouncement());
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.mChatPresenter = presenter;
    }

    /**
     * Uses the room id from onCreate; an empty id skips entry entirely.
     */
    private void enterRoom() {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        // 终止之前所有进入聊天室请求
        if (enterRequest != null) {
            // Aborting the earlier future keeps two enter attempts from racing, so only the newest
            // request's callback updates this fragment.
            enterRequest.abort();
            enterRequest = null;
        }

        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(roomId));
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {

                // The flag is set before the isAdded check, so it records the SDK-side entry even
                // when the fragment is detached.
                isEnterRoom = true;
                Log.d("chat", "enterRoom(roomId = " + roomId + ") onSuccess");

                if (!LiveTabFragment.this.isAdded()) {
                    return;
                }

                // A result for another room leaves all state unchanged, including enterRequest.
                if(!TextUtils.equals(param.getRoomInfo().getRoomId(), roomId)) {
                    return;
                }

                roomInfo = param.getRoomInfo();
                // Seeds the mute flag from the room info; later mute and unmute notifications in
                // incomingChatRoomMsg keep it current.
                isChatRoomRoomMuted = roomInfo.isMute();
                enterRoomFailedCode = 0;
                enterRequest = null;
                showDeclaration(roomInfo);

                if (messageFragment != null) {
                    messageFragment.showWelcome(roomInfo);
                }

                if (teacherMessageFragment != null) {
                    teacherMessageFragment.showWelcome(roomInfo);
                }
            }

            @Override
            public void onFailed(int code) {
                Log.d("chat", "enterRoom(roomId = " + roomId + ") onFailed");
                isEnterRoom = false;
                // 错误异常
                if (!LiveTabFragment.this.isAdded()) {
                    return;
                }

                // The failure toast comes first; enterRoomFailed then opens a blocking dialog only
                // for the codes it handles.
                Toast.makeText(getContext(), "直播间连接失败", Toast.LENGTH_LONG).show();
                enterRoomFailedCode = code;
                enterRequest = null;
                enterRoomFailed(code, true);
            }

            @Override
            public void onException(Throwable exception) {
                // Exceptions clear the request and the entered flag but leave enterRoomFailedCode
                // unchanged and open no dialog.
                isEnterRoom = false;

                if (!LiveTabFragment.this.isAdded()) {
                    return;
                }

                Toast.makeText(getContext(), "直播间连接失败", Toast.LENGTH_LONG).show();
                Log.d("chat", "enterRoom(roomId = " + roomId + ") onException");
                enterRequest = null;
            }
        });
    }

    /**
     * 处理进入聊天室失败：404 提示聊天室不存在，13003 提示已被加入黑名单，其余错误码不处理
     */
    private void enterRoomFailed(int code, boolean backFinish) {
        // The grouped codes share an empty branch with default, so only 13003 and 404 lead to a
        // dialog; backFinish is not read here.
        switch (code) {
            case 13003:
                showBlackUI();
                break;
            case -1:
            case 415:
            case 1000:
            case 13001:
            case 13006:
                break;
            case 404:
                showNoneExistView();
                break;
            default:
                break;
        }
    }

    /**
     * 黑名单
     */
    public void showBlackUI() {
        if (!LiveTabFragment.this.isAdded()) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // Not cancelable, so the only way out is the close button, which tells the presenter to
        // exit the room and then finishes the host activity.
        mDialog = new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage("您当前已被加入聊天室黑名单，有疑问请联系客服")
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (mChatPresenter != null) {
                            mChatPresenter.exitRoom();
                        }
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).setCancelable(false).create();
        mDialog.show();

    }

    /**
     * 房间不存在
     */
    public void showNoneExistView() {
        if (!LiveTabFragment.this.isAdded()) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // Same flow as the blacklist dialog: dismiss any shown dialog, then a non-cancelable
        // dialog whose close button exits through the presenter and finishes the activity.
        mDialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("聊天室不存在").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (mChatPresenter != null) {
                    mChatPresenter.exitRoom();
                }
                dialog.dismiss();
                getActivity().finish();
            }
        }).setCancelable(false).create();
        mDialog.show();
    }

    /**
     * 被踢出房间
     */
    public void showKickOutRoomUI() {
        if (!LiveTabFragment.this.isAdded()) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // Reached from kickOutObserver after the member cache for this room is cleared; the close
        // button exits the room the same way as the other dialogs.
        mDialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您已被播主踢出").setPositiveButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (mChatPresenter != null) {
                    mChatPresenter.exitRoom();
                }
                dialog.dismiss();
                getActivity().finish();
            }
        }).setCancelable(false).create();
        mDialog.show();
    }

    private void findInputViews() {

        inputView = findView(R.id.inputView);
        msgContent = findView(R.id.msgContent);
        faceBtn = findView(R.id.faceBtn);
        sendBtn = findView(R.id.sendBtn);
        addFaceToolView = findView(R.id.faceLayout);
        editLayout = findView(R.id.editLayout);
        onlyTeacherCheckBox = findView(R.id.checkBox);

        // Runs on every layout pass: the first non-zero height is stored as the baseline, and a
        // taller box (for example a baseline of 40 px growing to 80 px when the text wraps)
        // switches to the small-corner background until it shrinks back.
        msgContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (msgEditHeight == 0) {
                    msgEditHeight = msgContent.getMeasuredHeight();
                }

                if (msgContent.getMeasuredHeight() > msgEditHeight) {
                    editLayout.setBackgroundResource(R.drawable.chat_room_input_small_corner_bg);
                } else {
                    editLayout.setBackgroundResource(R.drawable.chat_room_input_big_corner_bg);
                }
            }
        });

        // 初始化表情面板
        if (mFaceHelper == null) {
            mFaceHelper = new SelectFaceHelper(getActivity(), addFaceToolView);
            mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
        }

        // 事件监听
        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The nickname dialog is shown without returning, so the send continues in the
                // same click.
                if (!NimUIKitOld.getLiveService().isHasNickname()) {
                    NimUIKitOld.getLiveService().showNicknameDialog(getActivity());
                }
                final String content = msgContent.getText().toString();
                // Checks use the trimmed text, but the untrimmed content is sent: whitespace-only
                // input is refused, and trimmed lengths of 500 or more are refused, so 499
                // characters is the maximum.
                if (TextUtils.isEmpty(content.trim())) {
                    Toast.makeText(v.getContext(), "请输入内容后再发送", Toast.LENGTH_SHORT).show();
                    return;
                } else if (content.trim().length() >= 500) {
                    Toast.makeText(v.getContext(), "输入的内容需小于500字", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The input is cleared only when sendNgwMessage returns true; 50 ms later the
                // teacher-only filter is unchecked, which shows the public list again through the
                // checkbox listener, and that list is scrolled to the bottom.
                if (sendNgwMessage(content)) {
                    msgContent.getText().clear();
                    msgContent.clearFocus();
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 视频直播间发送消息，如果选择只会老师，则取消掉
                            if (onlyTeacherCheckBox.isChecked()) {
                                onlyTeacherCheckBox.setChecked(false);
                            }

                            //消息发送之后滚动到底部。
                            if (messageFragment != null && messageFragment.isAdded()) {
                                messageFragment.onInputPanelExpand();
                            }
                        }
                    }, 50);
                }
                // Runs whether or not the message was accepted, so the keyboard and face panel
                // close after every send tap.
                shouldCollapseInputPanel();
            }
        });

        faceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the face panel swaps the teacher-only checkbox for the send button in
                // the input bar.
                sendBtn.setVisibility(View.VISIBLE);
                onlyTeacherCheckBox.setVisibility(View.GONE);
                showFaceEmoj();
            }
        });

        msgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFaceEmoj();
            }
        });
        // On losing focus the keyboard is also hidden; both focus states hide the face panel, so
        // the panel and the keyboard are never shown together from here.
        msgContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hideFaceEmoj();
                } else {
                    hideKeyboard(view);
                    hideFaceEmoj();
                }
            }
        });

        // Checking hides the public message container so that only the teacher stream is visible,
        // then scrolls the teacher list; nothing happens if the public fragment was never created.
        onlyTeacherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (messageFragment == null) {
                    return;
                }
                if (isChecked) {
                    msgView.setVisibility(View.GONE);
                    if (teacherMessageFragment != null && teacherMessageFragment.isAdded()) {
                        teacherMessageFragment.onInputPanelExpand();
                    }
                } else {
                    msgView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns true to consume the back press only while the face panel is visible; otherwise both
     * children get the event and false lets the host handle it.
     */
    public boolean onBackPressed() {
        if (addFaceToolView != null && addFaceToolView.getVisibility() == View.VISIBLE) {
            shouldCollapseInputPanel();
            return true;
        }

        if (messageFragment != null) {
            messageFragment.onBackPressed();
        }

        if (teacherMessageFragment != null) {
            teacherMessageFragment.onBackPressed();
        }
        return false;

    }

    public void showFaceEmoj() {
        // The keyboard is hidden first and the panel is shown 50 ms later on the handler, not in
        // the same pass.
        hideKeyboard(faceBtn);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addFaceToolView.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    @Override
    public void hideFaceEmoj() {
        addFaceToolView.setVisibility(View.GONE);
    }

    private SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                msgContent.append(spanEmojiStr);
            }
        }

        @Override
        public void onFaceDeleted() {
            // A "]" right before the cursor deletes the whole "[...]" face code ending there. For
            // "ab[smile]" with the cursor at 9, indices 2 to 9 are removed. Otherwise one
            // character is deleted. A cursor at 0 or -1 does nothing.
            int selection = msgContent.getSelectionStart();
            String text = msgContent.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                // If no "[" comes before the cursor, the "]" is removed alone by the
                // single-character delete below.
                if ("]".equals(text2) && text.lastIndexOf("[", selection - 1) >= 0) {
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    msgContent.getText().delete(start, end);
                    return;
                }
                msgContent.getText().delete(selection - 1, selection);
            }
        }

    };

    /**
     * Refuses with a toast, in this order, when the room link status is anything but LOGINED (null
     * counts as disconnected) or the room is muted; empty text or an empty room id return false
     * silently.
     */
    public boolean sendNgwMessage(String message) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(roomId)) {
            return false;
        }

        if (roomStatusCode != null && roomStatusCode == StatusCode.LOGINED) {
        } else {
            Toast.makeText(getContext(), "聊天室连接已断开,暂时无法发言，请稍等...", Toast.LENGTH_LONG).show();
            return false;
        }

        if (isChatRoomRoomMuted) {
            Toast.makeText(getContext(), "全员禁言中，只允许播主发言", Toast.LENGTH_LONG).show();
            return false;
        }

        // The result is true once sendMessage is reached; success or failure of the actual send
        // arrives later through its callback.
        return sendMessage(message, roomId);
    }

    // 隐藏表情和键盘面板
    public void shouldCollapseInputPanel() {
        // Returns early unless inited() reports true, so it can be called from back handling or
        // after a send without checking the view state.
        if (!inited()) {
            return;
        }

        if (msgContent != null) {
            msgContent.clearFocus();

        }
        hideFaceEmoj();
        hideKeyboard(faceBtn);

    }

    /**
     * One flag adds or removes all four SDK observers, so registration and removal stay paired
     * through onInit and onDestroy.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);

        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
    }

    private void logoutChatRoom() {
        // Leaves the room on the SDK side, then drops this room's cached members.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        clearChatRoom();
    }

    private void clearChatRoom() {
        ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
    }


    /**
     * Only mute-state notifications are read here; chat content is not handled in this observer.
     * In a batch holding a mute and then an unmute notification, the flag ends false, because the
     * last one in order wins.
     */
    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {

        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }

            for (ChatRoomMessage message : messages) {
                if (message.getMsgType() == MsgTypeEnum.notification && message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                    // Types are compared by their numeric values; notifications of other types
                    // leave the flag as it was.
                    if (((ChatRoomNotificationAttachment) message.getAttachment()).getType().getValue() == NotificationType.ChatRoomRoomMuted.getValue()) {
                        isChatRoomRoomMuted = true;
                    } else if (((ChatRoomNotificationAttachment) message.getAttachment()).getType().getValue() == NotificationType.ChatRoomRoomDeMuted.getValue()) {
                        isChatRoomRoomMuted = false;
                    }
                }
            }
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        View view = getView();
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment, not here; without a view the result is null.
        return view != null ? (T) view.findViewById(id) : null;
    }

    @Override
    public void hideKeyboard() {
        hideKeyboard(faceBtn);
    }


    /**
     * The live service, not the chat room SDK, delivers the text; on success a local custom chat
     * room message is built from the returned CustomMessage and shown in the public fragment only.
     */
    private boolean sendMessage(String content, final String roomid) {
        if (NimUIKitOld.getLiveService() != null) {
            NimUIKitOld.getLiveService().sendMessage(content, roomid, new BaseRequestCallback<CustomMessage, String>() {
                @Override
                public void onSuccess(CustomMessage customMessage) {

                    if (!LiveTabFragment.this.isAdded()) {
                        return;
                    }

                    if (customMessage == null) {
                        return;
                    }

                    if (messageFragment != null) {
                        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomid, null);
                        // The local message has no content of its own, so the sender account is
                        // set here for the wrap to attribute it to the current user.
                        message.setFromAccount(NimUIKitOld.getAccount());

                        MessageWrap wrap = MessageWrap.getInstance(message, customMessage);
                        messageFragment.onMsgSend(wrap);
                    }
                }

                @Override
                public void onFailed(String s) {

                    if (!LiveTabFragment.this.isAdded()) {
                        return;
                    }
                    Toast.makeText(getContext(), "发送消息失败", Toast.LENGTH_LONG).show();

                }

                @Override
                public void onException(Throwable throwable) {
                    if (!LiveTabFragment.this.isAdded()) {
                        return;
                    }
                    Toast.makeText(getContext(), "发送消息失败", Toast.LENGTH_LONG).show();
                }
            });
        }
        // Returns true even when the live service is null and nothing is sent.
        return true;
    }

    /**
     * Re-enters the room after a manual IM re-login, but only once the fragment is added and its
     * views are set up; enterRoom aborts any pending attempt first.
     */
    public void onImManualRelogined() {
        if (!isAdded()){
            return;
        }
        if (!inited()) {
            return;
        }

        enterRoom();
    }

    public void setLiveTabListener(LiveTabListener mLiveTabListener) {
        this.mLiveTabListener = mLiveTabListener;
    }

    /**
     * Host callbacks carrying the room and this fragment, so one host can coordinate several room
     * tabs.
     */
    public interface LiveTabListener {

        void onTabCurrent(IRoom room, LiveTabFragment tabFragment);
        void onTabLeave(IRoom room, LiveTabFragment tabFragment);
        void onMsgSend(String nikeName, MessageWrap messageWrap);
    }
}
