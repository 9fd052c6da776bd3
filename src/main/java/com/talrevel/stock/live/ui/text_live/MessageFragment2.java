/*
 * Shows a chat room's messages in a fragment, handing received and sent messages to a
 * ChatRoomMsgWrapRcyPanelSwipe panel. Only the room id and user id come in through the arguments
 * Bundle; the panel is always built with the paid-room and teacher-only flags set to false.
 * onActivityCreated runs init, which registers a chat room observer, builds the panel and sets a
 * white background. Received batches are filtered on the ext mstype before display, and onDestroy
 * unregisters the observer. Panel lifecycle calls follow the fragment's and are skipped while the
 * panel is null.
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
import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;
import com.talrevel.stock.live.common.GsonUtil;
import com.talrevel.stock.live.common.fragment.TFragment;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.talrevel.stock.live.model.entity.MessageWrap;
import com.talrevel.stock.live.module.Container;
import com.talrevel.stock.live.module.ModuleProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室消息界面, 过滤 mstype 为 9 和 10 的消息
 */
public class MessageFragment2 extends TFragment implements ModuleProxy {


    // modules
    protected ChatRoomMsgWrapRcyPanelSwipe messageListPanel;

    private String roomId;
    private String userId;

    /**
     * Set from outside through setIInput; collapsing the input does nothing until it is set.
     */
    private IInput mIInput;


    /**
     * 主界面
     */
    public static MessageFragment2 getInstance(String roomId, String userId) {
        // onCreate reads the arguments back under the same keys, which lets them survive fragment
        // re-creation.
        MessageFragment2 fragment = new MessageFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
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
        // getArguments() must be non-null, so the fragment must be created through getInstance.
        roomId = getArguments().getString("room_id");
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_room_message_fragment3, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs getActivity() and the view from onCreateView, and both are available here.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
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
            // A null panel makes the observer and the other entry points ignore events until a new
            // view is initialised.
            messageListPanel = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same observer field that onInit registered, so the right listener is removed.
        registerObservers(false);
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
    }

    public boolean onBackPressed() {
        return messageListPanel != null && messageListPanel.onBackPressed();
    }

    /**
     * 这个fragment的初始化
     */
    private void init() {

        // Setup is skipped when the fragment is not attached.
        if (!isAdded()) {
            return;
        }
        onInit();
        if (messageListPanel == null) {
            Container container = new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom, this, userId, false);
            messageListPanel = new ChatRoomMsgWrapRcyPanelSwipe(container, getView(), true, false);
        }
        // The background is always white here, whatever the room.
        getView().setBackgroundColor(getResources().getColor(R.color.white));
    }
    /**
     * 声明
     *
     * @param chatRoomInfo
     */
    public void showWelcome(ChatRoomInfo chatRoomInfo) {
        // Nothing is shown before the panel exists or once a welcome has been handled.
        if (chatRoomInfo == null || messageListPanel == null) {
            return;
        }
        if (isShowDeclaration) {
            return;
        }
        if (chatRoomInfo.getExtension() != null && chatRoomInfo.getExtension().containsKey("welcome")) {
            // The flag is set before parsing, so a malformed welcome is not retried.
            isShowDeclaration = true;
            Object welcomeObj = chatRoomInfo.getExtension().get("welcome");
            // The extension value is serialised back to JSON so Gson can rebuild it as a
            // CustomMessage.
            String welcomeJson = GsonUtil.getInstance().toJson(welcomeObj).toString();
            // A locally built custom message marked as success carries the welcome, and its sender
            // is set to the parsed userId.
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
    /**
     * Stays true for the life of this instance once a welcome key has been seen.
     */
    private boolean isShowDeclaration = false;

    // 注册或注销消息提醒观察者
    private void registerObservers(boolean register) {
        ChatRoomServiceObserver msgServiceObserve = NIMClient.getService(ChatRoomServiceObserver.class);
        msgServiceObserve.observeReceiveMessage(incomingChatRoomMsg, register);
    }

    /**
     * ************************************** 事件处理 ******************************************
     */

    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // Null or empty batches are ignored.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            if (messageListPanel == null) {
                return;
            }
            // Messages that do not parse to a CustomMessage with an ext are dropped too, not only
            // those with mstype 9 or 10.
            List<ChatRoomMessage> messageList = new ArrayList<>();
            for (ChatRoomMessage r : messages) {
                MessageWrap wrap = MessageWrap.getInstanceWithParse(r);
                if (wrap != null && wrap.getCustomMessage() != null && wrap.getCustomMessage().getExt() != null) {
                    // mstype 9 or 10 skips the message; one without an ext (a tip such as the
                    // live-ended one) is no chat message.
                    int mstype = wrap.getCustomMessage().getExt().getMstype();
                    if (mstype == 9 || mstype == 10) {
                        continue;
                    } else {
                        messageList.add(r);
                    }
                }
            }
            // The filtered list goes to the panel even when every message was dropped; for
            // example, a batch holding one mstype 9 message gives an empty list.
            messageListPanel.onIncomingMessage(messageList);
            // 通知消息，将消息存入消息列表
        }
    };

    public void onMsgSend(MessageWrap wrap) {
        if (!isAdded()) {
            return;
        }
        if (messageListPanel != null) {
            // Sent messages skip the mstype filter and are always handed to the panel.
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
        // Long-click actions are disabled for all messages.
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
        if (NimUIKitOld.getMessageHandle() != null) {
            // The message handle decides visibility from the parsed CustomMessage; without a
            // handle every message is shown.
            return NimUIKitOld.getMessageHandle().isShowMessage(message.getCustomMessage());
        }
        return true;
    }

    public void setIInput(IInput IInput) {
        mIInput = IInput;
    }

    private void findViews() {
    }

    /**
     * Implemented by the host so the fragment can hide the keyboard and the emoji panel when it is
     * asked to collapse the input.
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
