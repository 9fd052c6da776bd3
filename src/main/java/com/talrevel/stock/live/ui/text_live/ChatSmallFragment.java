/*
 * Shows one chat room's messages in a small list with a text and face input panel. The room id
 * comes from the fragment arguments. The NIM chat-room observers are registered in onCreate and
 * removed in onDestroy. Incoming custom messages for this room that the message handle accepts are
 * wrapped and appended to a list capped at MESSAGE_CAPACITY, which MyAdapter renders as an avatar
 * plus "name: content". Sending is handed to a ChatSmallListener, and the host appends the sent
 * message through onMsgSend. The host also forwards back presses, soft-input changes and tool-view
 * visibility, and the last two act only in landscape.
 */
package com.talrevel.stock.live.ui.text_live;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.live.BaseView;
import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;
import com.talrevel.stock.live.common.ViewFinder;
import com.talrevel.stock.live.common.fragment.TFragment;
import com.talrevel.stock.live.common.listview.ListViewUtil;
import com.talrevel.stock.live.face.SelectFaceHelper;
import com.talrevel.stock.live.model.CustomMessageType;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.talrevel.stock.live.model.entity.MessageWrap;
import com.zentalia.library.widget.glide.GlideImageLoader;

import java.util.LinkedList;
import java.util.List;

public class ChatSmallFragment extends TFragment implements BaseView<ChatPresenter> {
    /**
     * When the list reaches this size, the head (oldest) entry is polled before a new one is
     * added, so the list never grows past 1000.
     */
    private static final int MESSAGE_CAPACITY = 1000;

    /**
     * Backing list for MyAdapter, shared by the incoming-message observer and onMsgSend, with the
     * oldest message at the head.
     */
    private LinkedList<MessageWrap> items = new LinkedList<>();
    private MyAdapter mAdapter = new MyAdapter();

    private String roomId;

    private ListView landMsgList;

    /**
     * Zero means not yet measured; the first global layout stores msgContent's height here as the
     * single-line baseline.
     */
    private int msgEditHeight = 0; // 编辑框大小的设置
    private SelectFaceHelper mFaceHelper;
    private ChatPresenter mPresenter;

    private ViewFinder mViewFinder;

    /**
     * onCreate reads "room_id" from the arguments without a null check, so the fragment is
     * expected to be built through this factory.
     */
    public static ChatSmallFragment getInstance(String roomId) {
        ChatSmallFragment fragment = new ChatSmallFragment();
        Bundle b = new Bundle();
        b.putString("room_id", roomId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getArguments().getString("room_id");

        // Observers stay registered for the whole fragment lifetime, not just while the view
        // exists, and are removed in onDestroy.
        registerObservers(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_small_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewFinder = new ViewFinder(view);

        landMsgList = (ListView) view.findViewById(R.id.landMsgList);
        landMsgList.setAdapter(mAdapter);

        // 窗口模式，非全屏发言按钮
        mViewFinder.getView(R.id.sayBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChatButtonClicked();
            }
        });

        // Rotation is delegated to the host; with no listener set, the button does nothing.
        mViewFinder.getView(R.id.fullBtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatSmallListener != null) {
                    mChatSmallListener.rotateScreen();
                }
            }
        });

        // 评论列表全屏显示
        ((ToggleButton)mViewFinder.getView(R.id.commentBtn)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // onSoftInputChange reads this same toggle state to decide whether to restore the
                // list after the keyboard closes.
                if(isChecked){
                    mViewFinder.getView(R.id.landMsgList).setVisibility(View.VISIBLE);
                }else{
                    mViewFinder.getView(R.id.landMsgList).setVisibility(View.GONE);
                }
            }
        });

        // findInputViews looks views up through getView(), which is already assigned when
        // onViewCreated runs.
        findInputViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same observer instances are passed with false, so these exact registrations are
        // removed.
        registerObservers(false);
    }

    // 输入框相关
    private View inputView;
    private EditText msgContent;
    private ImageView faceBtn;
    private Button sendBtn;
    private View addFaceToolView;
    /**
     * Host callback; every call site null-checks it, so send and rotate are no-ops until
     * setChatSmallListener is called.
     */
    private ChatSmallListener mChatSmallListener;
    private View editLayout;
    private CheckBox onlyTeacherCheckBox;

    /**
     * Binds the input panel views, wires the send, face and text-field clicks, and sets the
     * default visibility of the input controls.
     */
    private void findInputViews() {
        inputView = findView(R.id.msgLayout);
        msgContent = (EditText) findView(R.id.msgContent);
        faceBtn = (ImageView) findView(R.id.faceBtn);
        sendBtn = (Button) findView(R.id.sendBtn);
        addFaceToolView = findView(R.id.faceLayout);
        editLayout = findView(R.id.editLayout);
        onlyTeacherCheckBox = (CheckBox) findView(R.id.checkBox);
        // Compares each layout's height with the first one measured: for example, a 40px baseline
        // and an 80px height after the text wraps selects the small-corner background, and
        // shrinking back to 40px selects the big-corner one.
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

        // Created again for each new view. The listener inserts selected faces into
        // msgContent.
        mFaceHelper = new SelectFaceHelper(getActivity(), addFaceToolView);
        mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
        // 发送消息
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is what gets sent; trimming is only used for the checks
                // below, so "   " is rejected as empty.
                final String text = msgContent.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    Toast.makeText(v.getContext(), "请输入内容后再发送", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed length must be at most 499; exactly 500 characters is already
                // rejected.
                if (text.trim().length() >= 500) {
                    Toast.makeText(v.getContext(), "输入的内容需小于500字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mChatSmallListener != null) {
                    // The field is cleared only when the listener reports success, but the panel
                    // collapses either way.
                    if (mChatSmallListener.sendMessage(roomId, text)) {
                        msgContent.getText().clear();
                        msgContent.clearFocus();
                    }
                    shouldCollapseInputPanel();
                }
            }
        });

        // 切换到表情输入
        faceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFaceEmoj();
            }
        });

        // 切换到文本输入
        msgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFaceEmoj();
            }
        });

        // Hidden unconditionally here, so this check box never appears in this fragment.
        onlyTeacherCheckBox.setVisibility(View.GONE);
        // 默认在文本输入
        faceBtn.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.VISIBLE);
    }


    /**
     * Renders items with each position used as its row id; rows are recycled through the Holder
     * stored in the view tag.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_small_msg_item, parent, false);
                holder = new Holder();
                convertView.setTag(holder);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text = (TextView) convertView.findViewById(R.id.text);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The colour is reset on every bind because a recycled row may carry state from an
            // earlier message.
            holder.text.setTextColor(getResources().getColor(android.R.color.white));

            CustomMessage msg = items.get(position).getCustomMessage();
            // A wrap whose custom message could not be parsed still takes a row, showing the
            // default avatar and no text.
            if (msg == null) {
                holder.img.setImageResource(R.drawable.user_male);
                holder.text.setText("");
                return convertView;
            } else {
                // Image messages show a fixed placeholder label instead of their content; every
                // other type goes through the text branch.
                if(NimUIKitOld.getMessageHandle() != null &&
                        NimUIKitOld.getMessageHandle().getMessageType(msg) == CustomMessageType.ImageMessage){
                    GlideImageLoader.load(holder.img.getContext(), msg.getUserlogo(), holder.img, R.drawable.user_male);
                    holder.text.setText(msg.getName() + ": [图片消息]");
                }else{
                    GlideImageLoader.load(holder.img.getContext(), msg.getUserlogo(), holder.img, R.drawable.user_male);
                    if (TextUtils.isEmpty(msg.getAttach())) {
                        holder.text.setText(msg.getName() + ": ");
                    } else {
                        // The handle receives the text's line height (descent minus ascent of the
                        // font metrics); with no handle set, the raw attach string is shown.
                        SpannableStringBuilder sp = new SpannableStringBuilder(msg.getName() + ": ")
                                .append(NimUIKitOld.getMessageHandle() != null ? NimUIKitOld.getMessageHandle().handleMessage(holder.text.getContext(), msg, (int) (holder.text.getPaint().getFontMetrics().descent - holder.text.getPaint().getFontMetrics().ascent)) : new SpannableString(msg.getAttach()));
                        holder.text.setText(sp);
                    }
                    return convertView;
                }
            }

            return convertView;
        }

        class Holder {
            ImageView img;
            TextView text;
        }
    }

    /**
     * For each message in the batch, only custom messages that the handle's isShowMessage accepts
     * and whose session is this chat room are saved, appended at the tail.
     */
    private Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }

            for (IMMessage message : messages) {
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    if(NimUIKitOld.getMessageHandle() != null && NimUIKitOld.getMessageHandle().isShowMessage(MessageWrap.getInstanceWithParse(message).getCustomMessage())){
                        if(isMyMessage(message)){
                            saveMessage(message, false);
                        }
                    }
                }
            }
        }
    };

    /**
     * Reads whether the last row is visible before inserting, so the list follows new messages
     * only when the user was already at the bottom. For example, with 1000 items a new message
     * polls the oldest one and the size stays at 1000. With atHeader true the wrap is inserted at
     * index 0.
     */
    private synchronized void saveMessage(IMMessage message, boolean atHeader) {

        if (message == null) {
            return;
        }

        MessageWrap wrap = MessageWrap.getInstanceWithParse(message);
        boolean needScrollToBottom = ListViewUtil.isLastMessageVisible(landMsgList);
        if (items.size() >= MESSAGE_CAPACITY) {
            items.poll();
        }
        if (atHeader) {
            items.add(0, wrap);
        } else {
            items.add(wrap);
        }
        mAdapter.notifyDataSetChanged();
        if (needScrollToBottom) {
            ListViewUtil.scrollToBottom(landMsgList);
        }
    }

    /**
     * Register or unregister observers/subscribers.
     */
    private void registerObservers(boolean register) {
        // The two observers are always registered or removed together with the same flag.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
    }

    /**
     * Filled only when this room's status changes to UNLOGIN, from
     * ChatRoomService.getEnterErrorCode for roomId.
     */
    private int enterRoomFailedCode;
    /**
     * Latest status reported for this room; null until the first matching event arrives.
     */
    private StatusCode roomStatusCode = null;

    private Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData chatRoomStatusChangeData) {

            // The service reports status for every room, so events for other room ids are dropped;
            // TextUtils.equals also treats two nulls as equal.
            if (!TextUtils.equals(roomId, chatRoomStatusChangeData.roomId)) {
                return;
            }

            roomStatusCode = chatRoomStatusChangeData.status;
            if (chatRoomStatusChangeData.status == StatusCode.UNLOGIN) {
                int code = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);
                enterRoomFailedCode = code;
            }
        }
    };

    private SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(SpannableString str) {
            if (str != null) {
                msgContent.append(str);
            }
        }

        @Override
        public void onFaceDeleted() {
            // Deletes the character before the cursor, or, if it is "]" and a "[" exists at or
            // before it, everything from that "[" up to the cursor. For example, with "hi[smile]"
            // and the cursor at 9, lastIndexOf("[", 8) returns 2 and "[smile]" is removed, leaving
            // "hi". Nothing happens when the cursor is at 0.
            int selection = msgContent.getSelectionStart();
            String text = msgContent.getText().toString();
            if (selection > 0) {
                int endIndex = selection - 1;
                String text2 = text.substring(endIndex, selection);
                // 光标前是表情的结尾时，整段删除表情
                int start = text.lastIndexOf("[", endIndex);
                if ("]".equals(text2) && start >= 0) {
                    msgContent.getText().delete(start, selection);
                } else {
                    msgContent.getText().delete(endIndex, selection);
                }
            }
        }
    };

    /**
     * Host-called after a send; it is ignored when the fragment is detached, the wrap is null or
     * the room differs. Unlike saveMessage, it always scrolls to the bottom.
     */
    public void onMsgSend(String roomId, MessageWrap wrap){
        if(!isAdded()) return;
        if(wrap == null) return;
        if(!TextUtils.equals(this.roomId, roomId)) return;
        if (items.size() >= MESSAGE_CAPACITY) {
            items.poll();
        }
        items.add(wrap);
        mAdapter.notifyDataSetChanged();
        ListViewUtil.scrollToBottom(landMsgList);
    }

    /**
     * Clears focus, hides the face panel and the keyboard, then hides the whole input layout;
     * isInputing reads that layout's visibility.
     */
    public void shouldCollapseInputPanel() {

        if(!isAdded()) return;

        if (msgContent != null) {
            msgContent.clearFocus();
        }

        hideFaceEmoj();
        hideKeyboard(faceBtn);
        inputView.setVisibility(View.GONE);
    }

    public void showFaceEmoj() {
        // The keyboard is hidden at once, while the panel is shown on a later message-queue pass
        // through the fragment's handler.
        hideKeyboard(faceBtn);
        // 延迟50毫秒显示表情面板
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addFaceToolView.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    public void hideFaceEmoj(){
        addFaceToolView.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Acts only in landscape. INVISIBLE rather than GONE keeps the buttons' layout space while
     * they are hidden.
     */
    public void onToolViewVisibilityChanged(boolean visible){
        if(!isAdded()) return;

        if(!isFullScreen()){
            return;
        }

        if(visible){
            mViewFinder.getView(R.id.commentBtn).setVisibility(View.VISIBLE);
            mViewFinder.getView(R.id.sayBtn).setVisibility(View.VISIBLE);
        }else{
            mViewFinder.getView(R.id.commentBtn).setVisibility(View.INVISIBLE);
            mViewFinder.getView(R.id.sayBtn).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A message whose session id is null or whose session type is not ChatRoom never matches.
     */
    public boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == SessionTypeEnum.ChatRoom
                && message.getSessionId() != null
                && message.getSessionId().equals(roomId);
    }

    /**
     * Landscape orientation is what this fragment treats as full screen.
     */
    private boolean isFullScreen(){
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void onChatButtonClicked(){
        // Opens the input panel that shouldCollapseInputPanel later hides; focusing msgContent
        // first gives the keyboard a target.
        inputView.setVisibility(View.VISIBLE);

        // 获得焦点，显示软键盘
        msgContent.requestFocus();
        showKeyboard(true);
    }

    public void setChatSmallListener(ChatSmallListener listener) {
        mChatSmallListener = listener;
    }

    /**
     * In landscape, true hides the message list; false restores it only if the comment toggle is
     * checked.
     */
    public void onSoftInputChange(boolean hideInput){
        if(!isAdded()) return;
        if(!isFullScreen()){
            return;
        }
        if(hideInput){
            mViewFinder.getView(R.id.landMsgList).setVisibility(View.GONE);
        }else{
            mViewFinder.getView(R.id.landMsgList).setVisibility(((ToggleButton)mViewFinder.getView(R.id.commentBtn)).isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    public interface ChatSmallListener {
        void rotateScreen();

        /**
         * Returning true tells the fragment the send succeeded, so it clears the input field.
         */
        boolean sendMessage(String roomId, String text);
    }

    public boolean isInputing(){
        if (inputView == null) {
            return false;
        }
        return inputView.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns null before the view is created or after it is destroyed; the cast to T is
     * unchecked, so a wrong target type fails only where the result is used.
     */
    @Override
    protected <T extends View> T findView(int id) {
        return getView() != null ? (T) getView().findViewById(id) : null;
    }


    // 处理 inputview 输入框相关
    public boolean onBackPressed(){
        // The face panel is closed first, then the input panel, one step per press; false lets the
        // host handle back normally.
        if(!isAdded()){
            return false;
        }
        if(addFaceToolView != null && addFaceToolView.getVisibility() == View.VISIBLE){
            hideFaceEmoj();
            return true;
        }
        if(isInputing()){
            shouldCollapseInputPanel();
            return true;
        }
        return false;
    }
}
