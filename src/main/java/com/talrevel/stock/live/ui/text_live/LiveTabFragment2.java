/*
 * Runs the text chat side of a live room. It reads a Room from its arguments, embeds a
 * MessageFragment2 child for the message list, enters the NIM chat room and drives the input bar
 * and its emoji panel. Entry is attempted from onInit when the IM client is already logged in, and
 * otherwise from userStatusObserver once login succeeds. The SDK observers, the entry callback and
 * the send path share isEnterRoom, roomStatusCode and isChatRoomRoomMuted. Messages are sent
 * through NimUIKitOld's live service, and each success is wrapped and handed to the child list.
 * onDestroy unregisters the observers and exits the room.
 */
package com.talrevel.stock.live.ui.text_live;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;
import com.talrevel.stock.live.common.BaseRequestCallback;
import com.talrevel.stock.live.common.fragment.TFragment;
import com.talrevel.stock.live.face.SelectFaceHelper;
import com.talrevel.stock.live.helper.ChatRoomMemberCache;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.talrevel.stock.live.model.entity.MessageWrap;
import com.talrevel.stock.live.model.entity.Room;
import com.zentalia.library.rxjava.event.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the child's IInput callbacks, so the message list can close the emoji panel and the
 * keyboard through this fragment.
 */
public class LiveTabFragment2 extends TFragment implements MessageFragment2.IInput {

    /**
     * Taken from the Room in onCreate. When it is empty, enterRoom and sendNgwMessage return
     * without doing anything.
     */
    private String roomId;

    protected MessageFragment2 messageFragment;

    private View inputView;

    private ImageView faceBtn;

    private Button sendBtn;

    private View addFaceToolView;

    private View editLayout;

    private EditText msgContent;

    private View msgView;

    private SelectFaceHelper mFaceHelper;

    /**
     * Set the first time the announcement bar appears. After the user closes the bar, later
     * entries do not show it again.
     */
    private boolean isShowDeclaration = false;

    /**
     * Height of the edit box at its first layout pass. Zero means it has not been measured yet.
     * Later passes compare against it to pick the background shape.
     */
    private int msgEditHeight = 0;

    private View noticeLayout;
    private TextView noticeTv;
    private View noticeImg;

    // data
    private ChatRoomInfo roomInfo;
    /**
     * Read back from the "roomEntity" argument. onCreate dereferences the arguments, so a fragment
     * built without that argument throws there.
     */
    private Room mRoom;

    /**
     * Holds whichever blocking dialog is showing: blacklist, missing room or kick-out. Each show
     * method dismisses the previous dialog, and onDestroy dismisses one that is still showing.
     */
    private AlertDialog mDialog;

    /**
     * True after a successful entry. It is reset on entry failure or exception, on IM UNLOGIN and
     * on room UNLOGIN, which lets userStatusObserver enter the room again after a reconnect.
     */
    private boolean isEnterRoom=false;


    /**
     * Stores the Room as a Serializable under the key that onCreate reads back.
     */
    public static final LiveTabFragment2 getInstance(Room room) {
        LiveTabFragment2 mLiveTabFragment = new LiveTabFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomEntity", room);
        mLiveTabFragment.setArguments(bundle);
        return mLiveTabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoom = (Room) getArguments().getSerializable("roomEntity");
        roomId = mRoom.getChatRoomId();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_message_tab, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView. findView reads getView(), which
        // stays null until onCreateView has returned.
        onInit();
    }

    /**
     * Observers are registered before any entry attempt. When the IM client is not logged in yet,
     * the LOGINED event that later reaches userStatusObserver starts the entry instead.
     */
    protected void onInit() {
        findViews();
        findInputViews();
        registerObservers(true);
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            enterRoom();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same observer instances that were passed at registration, then exits the
        // room and clears its member cache.
        registerObservers(false);
        logoutChatRoom();

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void findViews() {
        noticeLayout = findView(R.id.noticeLayout);
        noticeTv = (TextView) findView(R.id.noticeTv);
        noticeImg = findView(R.id.noticeImg);
        noticeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeLayout.setVisibility(View.GONE);
            }
        });
        msgView = findView(R.id.fragmentPublicMsg);

        // 初始化消息列表
        messageFragment = MessageFragment2.getInstance(roomId, mRoom.getMasterId());
        messageFragment.setIInput(this);
        // commitAllowingStateLoss avoids the exception that commit throws after the activity has
        // saved its state. The cost is that the transaction may be lost if that state is later
        // restored.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentPublicMsg, messageFragment).commitAllowingStateLoss();

    }

    /**
     * Shows the announcement at most once per fragment instance. It returns early when the
     * fragment is detached, when the bar was already shown, when there is no room info, or when
     * the announcement is empty.
     */
    private void showDeclaration(ChatRoomInfo chatRoomInfo) {

        if (!isAdded()) return;

        if (isShowDeclaration) {
            return;
        }

        if (chatRoomInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(chatRoomInfo.getAnnouncement())) {
            return;
        }
        isShowDeclaration = true;
        noticeLayout.setVisibility(View.VISIBLE);
        noticeTv.setText(chatRoomInfo.getAnnouncement());
    }

    /**
     * Aborts any pending entry request before starting a new one, so two entry requests are never
     * left running together.
     */
    private void enterRoom() {
        if(TextUtils.isEmpty(roomId))return;

        if (enterRequest != null) {
            enterRequest.abort();
            enterRequest = null;
        }

        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(roomId));
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // This flag is set before the isAdded and room id checks, so a reply for a
                // detached fragment or for another room still counts as entered.
                isEnterRoom= true;
                Log.d("enterRoom", "enterRoom(roomId = " + roomId + ") onSuccess");
                if (!isAdded()) return;

                // A reply for a different room id is ignored. In that case enterRequest stays set
                // until the next enterRoom call aborts it.
                if (!TextUtils.equals(result.getRoomInfo().getRoomId(), roomId)) {
                    return;
                }

                roomInfo = result.getRoomInfo();

                // The room's mute flag seeds isChatRoomRoomMuted. After that, mute and unmute
                // notifications handled in incomingChatRoomMsg keep the flag current.
                isChatRoomRoomMuted = roomInfo.isMute();
                enterRequest = null;
                showDeclaration(roomInfo);
                // 显示第一条欢迎语
                if (messageFragment != null) {
                    messageFragment.showWelcome(roomInfo);
                }
            }

            @Override
            public void onFailed(int code) {
                isEnterRoom= false;
                Log.d("enterRoom", "enterRoom(roomId = " + roomId + ") onFailed");
                if (!isAdded()) return;
                // Every failure shows this toast. enterRoomFailed then adds a dialog only for the
                // codes it handles.
                Toast.makeText(getContext(), "直播间连接失败", Toast.LENGTH_LONG).show();
                enterRequest = null;
                enterRoomFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                isEnterRoom= false;
                Log.d("enterRoom", "enterRoom(roomId = " + roomId + ") onException");
                if (!isAdded()) return;

                // An exception clears the request without showing any message. Entry is retried
                // only when the IM client next reports LOGINED.
                enterRequest = null;
            }
        });

    }

    private void enterRoomFailed(int code) {
        // Code 13003 shows the blacklist dialog and 404 shows the missing-room dialog. Every other
        // code, listed here or not, adds nothing beyond the toast from onFailed.
        switch (code) {
            case 13003:
                // 已被加入黑名单
                showBlackUI();
                break;
            case 404:
                showNoneExistView();
                break;
            case 415:
            case 1000:
            case 13001:
            case 13006:
            case -1:
                break;
            default:
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, and its only button finishes the host activity, so the user
     * cannot go on using the room from it.
     */
    public void showBlackUI() {
        if (!isAdded()) return;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("您当前已被加入聊天室黑名单，有疑问请联系客服")
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .setCancelable(false)
                .create();
        mDialog.show();
    }

    /**
     * Follows the same pattern as showBlackUI: a non-cancelable dialog whose button closes the
     * host activity.
     */
    public void showNoneExistView() {

        if (!isAdded()) return;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("聊天室不存在")
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .setCancelable(false)
                .create();
        mDialog.show();
    }

    /**
     * Reached from kickOutObserver after the room's member cache has been cleared. Unlike the
     * other two dialogs, it uses a positive button.
     */
    public void showKickOutRoomUI() {
        if (!isAdded()) return;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("您已被播主踢出")
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .setCancelable(false)
                .create();
        mDialog.show();
    }

    private void findInputViews() {

        inputView = findView(R.id.inputView);
        msgContent = (EditText) findView(R.id.msgContent);
        faceBtn = (ImageView) findView(R.id.faceBtn);
        sendBtn = (Button) findView(R.id.sendBtn);
        addFaceToolView = findView(R.id.faceLayout);
        editLayout = findView(R.id.editLayout);
        onlyTeacherCheckBox = (CheckBox) findView(R.id.checkBox);

        // Runs on every layout pass. The first pass records the base height. A taller box
        // afterwards means the text wrapped. Example: a first height of 40 and a later one of 80
        // switch editLayout to the small-corner background, and a return to 40 switches it back to
        // the big-corner one.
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
        // The helper is created only once, so repeated onInit calls keep a single helper and
        // listener.
        if (mFaceHelper == null) {
            mFaceHelper = new SelectFaceHelper(getActivity(), addFaceToolView);
            mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
        }

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run on the trimmed text, but the untrimmed text is what gets sent. A
                // message of 500 or more trimmed characters is refused, so 499 is the longest one
                // accepted.
                String text = msgContent.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    Toast.makeText(v.getContext(), "请输入内容后再发送", Toast.LENGTH_SHORT).show();
                    return;
                } else if (text.trim().length() >= 500) {
                    Toast.makeText(v.getContext(), "输入的内容需小于500字", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    boolean isSendSuccess = sendNgwMessage(text);
                    if (isSendSuccess) {
                        msgContent.getText().clear();
                        msgContent.clearFocus();
                        // The delayed task runs after shouldCollapseInputPanel below has already
                        // cleared focus and closed the panel. Only then are the checkbox reset and
                        // the child list told to adjust.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (onlyTeacherCheckBox.isChecked())
                                    onlyTeacherCheckBox.setChecked(false);
                                if(messageFragment!=null && messageFragment.isAdded())
                                    messageFragment.onInputPanelExpand();
                            }
                        }, 50L);
                    }
                }
                // Runs on every path, including refused input, so any tap on send closes the
                // keyboard and the emoji panel.
                shouldCollapseInputPanel();
            }
        });

        faceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel shows the send button and hides the checkbox. Nothing in this
                // class makes the checkbox visible again.
                sendBtn.setVisibility(View.VISIBLE);

                onlyTeacherCheckBox.setVisibility(View.GONE);
                showFaceEmoj();
            }
        });

        msgContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideFaceEmoj();
            }
        });

        // Losing focus also hides the keyboard from the edit box. Either way the emoji panel
        // closes, so the panel and the keyboard are never shown together from here.
        msgContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    hideFaceEmoj();
                } else {
                    hideKeyboard(view);
                    hideFaceEmoj();
                }
            }
        });
    }


    /**
     * 表情面板显示时收起输入面板并消费返回事件
     */
    public boolean onBackPressed() {
        // When the panel is closed, the child still receives the back event, but false is
        // returned, so the caller goes on with its own back handling.
        if (addFaceToolView != null && addFaceToolView.getVisibility() == View.VISIBLE) {
            shouldCollapseInputPanel();
            return true;
        } else {
            if (messageFragment != null) {
                messageFragment.onBackPressed();
            }
        }
        return false;
    }

    /**
     * The keyboard is hidden first, and the panel appears 50 ms later, once the posted task runs.
     */
    public void showFaceEmoj() {
        hideKeyboard(faceBtn);

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addFaceToolView.setVisibility(View.VISIBLE);
            }
        }, 50L);
    }

    /**
     * 点击软键盘，隐藏表情布局
     */
    @Override
    public void hideFaceEmoj() {
        addFaceToolView.setVisibility(View.GONE);
    }

    @Override
    public void hideKeyboard() {
        hideKeyboard(faceBtn);
    }

    /**
     * Returns false without sending when the content or the room id is empty, when the room status
     * is anything other than LOGINED, or while the room is muted. Each of the last two cases shows
     * a toast.
     */
    public boolean sendNgwMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        if (TextUtils.isEmpty(roomId)) {
            return false;
        }

        // roomStatusCode is set only by onlineStatus events, so sending is refused until the SDK
        // has reported a status for this room.
        if (roomStatusCode == null || roomStatusCode != StatusCode.LOGINED) {

            Toast.makeText(getContext(), "聊天室连接已断开,暂时无法发言，请稍等...", Toast.LENGTH_LONG).show();
            return false;
        }
        if (isChatRoomRoomMuted) {

            Toast.makeText(getContext(), "全员禁言中，只允许播主发言", Toast.LENGTH_LONG).show();
            return false;
        }
        return sendMessage(content, roomId);

    }

    /**
     * Clears focus first, which also fires the focus listener. It then closes the panel and the
     * keyboard directly, in case focus was already elsewhere.
     */
    public void shouldCollapseInputPanel() {


        if (!isAdded()) return;

        if (msgContent != null) {
            msgContent.clearFocus();
        }
        hideFaceEmoj();
        hideKeyboard(faceBtn);
    }

    // 处理加入聊天室成功或失败
    private AbortableFuture<EnterChatRoomResultData> enterRequest;

    /**
     * Last connection status reported for this room id. It stays null until the first event
     * arrives.
     */
    private StatusCode roomStatusCode = null;
    /**
     * Read from the room info on entry and changed by mute notifications. sendNgwMessage refuses
     * to send while it is true.
     */
    private boolean isChatRoomRoomMuted = false;


    /**
     * One boolean registers or unregisters all four observers, which keeps onInit and onDestroy
     * symmetrical.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
    }

    private Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Logs every IM login status change before the LOGINED and UNLOGIN cases are handled
            // below.
            Log.d("enterRoom", "StatusCode：" + code.name());
            // Besides onInit (IM already logged in), enterRoom is called from here: once the IM
            // login succeeds and the room is not yet entered.
            if (code == StatusCode.LOGINED) {
                Log.d("enterRoom", "StatusCode：IM重新登录成功");
                if (!isAdded()) return;
                if(!isEnterRoom) {
                    Log.d("enterRoom", "StatusCode：开始重新进入房间");
                    enterRoom();
                }
            } else if (code == StatusCode.UNLOGIN) {
                Log.d("enterRoom", "StatusCode：重置房间进入与否标识位");
                isEnterRoom=false;
            }
        }
    };

    /**
     * Events for other rooms are ignored. For this room the member cache is cleared before the
     * dialog closes the activity.
     */
    private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent throwable) {
            if (!TextUtils.equals(roomId, throwable.getRoomId())) {
                return;
            }
            clearChatRoom();
            showKickOutRoomUI();

        }
    };

    /**
     * Records each status reported for this room. UNLOGIN also clears isEnterRoom, so the next IM
     * LOGINED event enters the room again.
     */
    private Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData throwable) {
            if (!TextUtils.equals(roomId, throwable.roomId)) {
                return;
            }
            roomStatusCode = throwable.status;
            if (throwable.status == StatusCode.UNLOGIN) {
                isEnterRoom=false;
            }
        }
    };

    /**
     * Asks the SDK to leave the room, then drops the cached members for roomId.
     */
    private void logoutChatRoom() {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        clearChatRoom();
    }

    private void clearChatRoom() {
        ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
    }

    // 表情接口

    private CheckBox onlyTeacherCheckBox;
    /**
     * Callbacks from SelectFaceHelper. A selected face is appended to the end of the text, not
     * inserted at the caret, and a null face is ignored.
     */
    private SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(SpannableString spannableString) {
            if (spannableString != null) {
                msgContent.append(spannableString);
            }
        }

        @Override
        public void onFaceDeleted() {
            // The check after this looks at the one character before the caret. When it is a ']',
            // the whole emoji token ending there is removed. For "ab[smile]" with the caret at 9,
            // the range 2..9 goes. In every other case, one character before the caret is removed.
            int selection = msgContent.getSelectionStart();
            String text = msgContent.getText().toString();
            // Nothing is deleted when the caret is at position 0.
            if (selection > 0) {
                int endIndex = selection - 1;
                String text2 = text.substring(endIndex, selection);
                if ("]".equals(text2)) {
                    // The opening bracket is the last '[' before the ']' at the caret. Without
                    // one, only the ']' is removed.
                    int start = text.lastIndexOf("[", endIndex);
                    if (start < 0) {
                        start = endIndex;
                    }
                    int end = selection;
                    msgContent.getText().delete(start, end);
                } else {
                    msgContent.getText().delete(selection - 1, selection);
                }
            }
        }
    };


    /**
     * Returns null before onCreateView or after the view is destroyed. The unchecked cast means a
     * wrong view type only fails where the caller assigns the result.
     */
    @Override
    protected <T extends View> T findView(int resId) {
        return getView() != null ? (T) getView().findViewById(resId) : null;
    }

    /**
     * Sends through the live service rather than the chat room SDK. When there is no live service,
     * it shows a failure toast and returns false, so the send button keeps the input.
     */
    private boolean sendMessage(String text, String roomId) {
        if (NimUIKitOld.getLiveService() != null) {
            NimUIKitOld.getLiveService().sendMessage(text, roomId, new BaseRequestCallback<CustomMessage, String>() {
                @Override
                public void onSuccess(CustomMessage customMessage) {

                    if (!isAdded()) return;

                    if (messageFragment != null) {
                        // The local echo is a custom chat room message with no attachment, stamped
                        // with the user's own account. Wrapping it with the returned CustomMessage
                        // lets the child list show it at once.
                        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, null);
                        chatRoomMessage.setFromAccount(NimUIKitOld.getAccount());
                        MessageWrap wrap = MessageWrap.getInstance(chatRoomMessage, customMessage);
                        messageFragment.onMsgSend(wrap);
                    }
                }

                @Override
                public void onFailed(String s) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "发送消息失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onException(Throwable throwable) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "发送消息失败", Toast.LENGTH_LONG).show();
                }
            });
            // This returns true once the send is attempted. The send button therefore clears the
            // input before the server answers, and a failure shows only a toast.
            return true;
        }

        Toast.makeText(getContext(), "发送消息失败", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Does not add messages to the list. It only tracks room-wide mute and unmute notifications,
     * and it scans custom messages for a flag in their remote extension.
     */
    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }

            for (ChatRoomMessage message : messages) {
                if (message.getMsgType() == MsgTypeEnum.notification) {
                    if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                        // Compares notification type values. Any other notification type leaves
                        // the mute flag unchanged.
                        if (((ChatRoomNotificationAttachment) message.getAttachment()).getType().getValue() == NotificationType.ChatRoomRoomMuted.getValue()) {
                            isChatRoomRoomMuted = true;
                        } else if (((ChatRoomNotificationAttachment) message.getAttachment()).getType().getValue() == NotificationType.ChatRoomRoomDeMuted.getValue()) {
                            isChatRoomRoomMuted = false;
                        }
                    }
                } else if (message.getMsgType() == MsgTypeEnum.custom) {
                    Map<String, Object> remoteMap = message.getRemoteExtension();

                    // Requires an "ext" entry that is a HashMap holding an Integer "mstype". When
                    // that value is 11, a fixed event string is posted on RxBus, and custom
                    // messages of any other shape are skipped.
                    if (remoteMap != null && remoteMap.containsKey("ext")) {
                        Object map = remoteMap.get("ext");
                        if (map != null && map instanceof HashMap) {
                            Integer mstype = (Integer) ((HashMap) map).get("mstype");

                            if (mstype != null && 11 == mstype) {
                                RxBus.getDefault().post("com.zentalia.futures.SHOW_PASSWORD_DIALOG");
                            }

                        }
                    }

                }
            }
        }
    };

}
