/*
 * Shows a chat room's messages in a fragment and hands incoming and outgoing messages to a
 * ChatRoomMsgWrapRcyPanelSwipe panel. getInstance puts the room id, user id, teacher-only flag and
 * paid-room flag into the arguments Bundle, and onCreate reads them back. onActivityCreated then
 * runs init, which registers a chat room observer, builds the panel and tints the background.
 * Received batches go to the panel and can be filtered to teacher messages only; onDestroy
 * unregisters the observer. Panel lifecycle calls follow the fragment's, and every entry point
 * does nothing while the panel is null.
 */
package com.talrevel.stock.live.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonSyntaxException;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.live.BaseView;
import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;
import com.talrevel.stock.live.common.GsonUtil;
import com.talrevel.stock.live.common.fragment.TFragment;
import com.talrevel.stock.live.model.UserRole;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.talrevel.stock.live.model.entity.MessageWrap;
import com.talrevel.stock.live.module.Container;
import com.talrevel.stock.live.module.ModuleProxy;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 主界面
 * 聊天室聊天主页面
 *
 */
public class MessageFragment extends TFragment implements ModuleProxy, BaseView<ChatPresenter> {


    // modules
    protected ChatRoomMsgWrapRcyPanelSwipe messageListPanel;
    // state
    private boolean isShowDeclaration = false;
    // 只显示讲师消息
    private boolean isOnlyTeacherMsg = false;
    //房间是否是付费房间
    private boolean isVipRoom = false;
    /**
     * Both come only from the arguments; roomId also addresses the welcome message and the panel's
     * Container.
     */
    private String roomId;
    private String userId;

    private ChatPresenter mChatPresenter;
    /**
     * Set from outside through setIInput; shouldCollapseInputPanel does nothing while it is null.
     */
    private IInput mIInput;


    /**
     * 主界面
     * 可选择是否显示讲师喊单
     */
    public static MessageFragment getInstance(String roomId, String userId, boolean isOnlyTeacherMsg, boolean isVipRoom, boolean
            isHKUS_room) {
        // The values go into the arguments Bundle rather than fields so they survive fragment
        // re-creation; onCreate reads them back under the same keys, for example the teacher-only
        // flag under "bool".
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putBoolean("bool", isOnlyTeacherMsg);
        bundle.putBoolean("isVipRoom", isVipRoom);
        bundle.putBoolean("is_hkus_room", isHKUS_room);
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * **************************** 生命周期 ****************************
     */

    protected void onInit() {
        findViews();
        registerObservers(true);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null here, so the fragment must be created through
        // getInstance; missing booleans default to false.
        roomId = getArguments().getString("room_id");
        isOnlyTeacherMsg = getArguments().getBoolean("bool");
        isVipRoom = getArguments().getBoolean("isVipRoom", false);
        isHKUSRoom = getArguments().getBoolean("is_hkus_room", false);
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout is used for every room type; paid and free rooms differ only by the
        // background colour set in init.
        return inflater.inflate(R.layout.chat_room_message_fragment3, container, false);
    }

    private boolean isHKUSRoom = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs both getActivity() for the Container and getView() for the panel, and both
        // are available by this point.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel is null before init and after onDestroyView, so lifecycle forwarding is
        // skipped at those times.
        if (messageListPanel != null) {
            messageListPanel.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (messageListPanel != null) {
            messageListPanel.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
            // Nulling the panel lets the next init build a fresh one for a new view, and makes the
            // observer and other entry points ignore events while no view exists.
            messageListPanel = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same observer instance that onInit registered, which is why
        // incomingChatRoomMsg is a field rather than being created per call.
        registerObservers(false);
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
    }

    public boolean onBackPressed() {
        // Returns false when there is no panel, so the caller handles back itself.
        return messageListPanel != null && messageListPanel.onBackPressed();
    }

    /**
     * 这个fragment的初始化
     */
    private void init() {

        // Setup is skipped when the fragment is not attached, because getActivity and getResources
        // need an attached fragment.
        if (!isAdded()) {
            return;
        }
        onInit();
        // The panel is built only once per fragment view; a repeat init keeps the existing
        // one.
        if (messageListPanel == null) {
            Container container = new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom, this, userId, isVipRoom);
            messageListPanel = new ChatRoomMsgWrapRcyPanelSwipe(container, getView(), true, isOnlyTeacherMsg);
        }
        if (getView() != null) {
            // The view can be null here, so the colour is set only when the view exists.
            getView().setBackgroundColor(getResources().getColor(isVipRoom ? R.color.chat_room_fee_bg : R.color.chat_room_free_bg));
        }
    }

    /**
     * 声明
     *
     * @param chatRoomInfo
     */
    public void showWelcome(ChatRoomInfo chatRoomInfo) {
        // A call made before the panel exists shows nothing, and a later call can still show the
        // welcome, because isShowDeclaration is set only once a welcome key is found.
        if (chatRoomInfo == null || messageListPanel == null) {
            return;
        }
        if (isShowDeclaration) {
            return;
        }
        if (chatRoomInfo.getExtension() != null && chatRoomInfo.getExtension().containsKey("welcome")) {
            // The flag is set before parsing, so a welcome that fails to parse is not retried on
            // later calls.
            isShowDeclaration = true;
            Object welcomeObj = chatRoomInfo.getExtension().get("welcome");
            // The extension value is already an object, so it is serialised back to JSON for Gson
            // to rebuild as a CustomMessage.
            String welcomeJson = GsonUtil.getInstance().toJson(welcomeObj).toString();
            // A locally built custom message with success status carries the welcome; its sender
            // is taken from the parsed userId.
            ChatRoomMessage customChatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, null);
            customChatRoomMessage.setStatus(MsgStatusEnum.success);
            try {
                CustomMessage customMessage = GsonUtil.getInstance().fromJson(welcomeJson, CustomMessage.class);
                customChatRoomMessage.setFromAccount(customMessage.getUserId());
                MessageWrap wrap = MessageWrap.getInstance(customChatRoomMessage, customMessage);
                messageListPanel.setWelcome(wrap);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                Log.e("chat", "欢迎语json解析异常");
            }
        }
    }

    // 注册或注销消息提醒观察者
    private void registerObservers(boolean register) {
        ChatRoomServiceObserver msgServiceObserve = NIMClient.getService(ChatRoomServiceObserver.class);
        // The same observer is passed both to register (true) and to unregister (false).
        msgServiceObserve.observeReceiveMessage(incomingChatRoomMsg, register);
    }

    /**
     * ************************************** 事件处理 ******************************************
     */

    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages != null && !messages.isEmpty()) {
                if (messageListPanel == null) {
                    return;
                }
                // In teacher-only mode each message is parsed, and only those whose roleId maps to
                // UserRole.TEACHER through the message handle are kept. Unparsable messages are
                // dropped, and so is every message when no handle is set. The filtered list is
                // passed on even when it is empty.
                if (isOnlyTeacherMsg) {
                    List<ChatRoomMessage> teacherMsgs = new ArrayList<>();
                    for (ChatRoomMessage r : messages) {
                        MessageWrap wrap = MessageWrap.getInstanceWithParse(r);
                        if (wrap != null && wrap.getCustomMessage() != null) {
                            int roleId = wrap.getCustomMessage().getRoleId();
                            if (NimUIKitOld.getMessageHandle() != null && NimUIKitOld.getMessageHandle().getUserRole(roleId) == UserRole.TEACHER) {
                                teacherMsgs.add(r);
                            }
                        }
                    }
                    messageListPanel.onIncomingMessage(teacherMsgs);
                } else {
                    messageListPanel.onIncomingMessage(messages);
                }
                // 通知消息，将消息存入消息列表
            }
        }
    };

    public void onMsgSend(MessageWrap wrap) {
        if (!isAdded()) {
            return;
        }
        if (messageListPanel != null) {
            // In teacher-only mode the user's own sent messages are not added to the list.
            if (isOnlyTeacherMsg) {
                return;
            }
            messageListPanel.onMsgSend(wrap);
        }
    }


    @Override
    public void onInputPanelExpand() {
        if (messageListPanel != null) {
            messageListPanel.scrollToBottom();
        }
    }

    @Override
    public void shouldCollapseInputPanel() {
        if (mIInput != null) {
            mIInput.hideFaceEmoj();
            mIInput.hideKeyboard();
        }
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-click actions are off for every message in this list.
        return false;
    }

    /**
     * 消息发送前判断
     *
     * @param message
     * @return
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        // No outgoing message is blocked.
        return true;
    }


    /**
     * 消息显示前判断
     *
     * @param message
     * @return
     */

    @Override
    public boolean isShowMessage(MessageWrap message) {
        // Without a message handle every message is shown; otherwise the handle decides from the
        // parsed CustomMessage.
        if (NimUIKitOld.getMessageHandle() != null) {
            return NimUIKitOld.getMessageHandle().isShowMessage(message.getCustomMessage());
        }
        return true;
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        mChatPresenter = presenter;
    }

    public void setIInput(IInput IInput) {
        mIInput = IInput;
    }

    private void findViews() {
    }

    /**
     * Implemented by the host so the fragment can hide the soft keyboard and the emoji panel when
     * it is asked to collapse the input.
     */
    public interface IInput {

        /**
         * 隐藏键盘
         */
        void hideKeyboard();

        /**
         * 隐藏表情
         */
        void hideFaceEmoj();
    }
}
