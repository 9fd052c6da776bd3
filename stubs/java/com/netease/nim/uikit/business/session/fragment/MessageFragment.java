/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), which no registry serves: the P2P
 * session screen. It shows the conversation with the "account" argument, oldest first, adds what that
 * account sends while it is open, and sends what is typed.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NimMessage;

import java.util.List;

/**
 * Unlike the UIKit fragment, with its message list panel and input panel for emoji, voice,
 * pictures and more actions, this stub lays out a bare scroll list and one text box in code, and
 * shows and sends only text.
 */
public class MessageFragment extends Fragment {

    private String account;
    private LinearLayout list;
    private ScrollView scroll;

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (message.getSessionId().equals(account)) {
                    show(message);
                }
            }
            // Reading the conversation here serves only to reset its unread count. The UIKit marks
            // the open session through MsgService's chatting account instead.
            NimCore.get().conversation(account);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        account = getArguments() == null ? null : getArguments().getString("account");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        scroll = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout input = new LinearLayout(getContext());
        final EditText text = new EditText(getContext());
        Button send = new Button(getContext());
        send.setText("发送");
        input.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        input.addView(send);
        root.addView(input);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = text.getText().toString().trim();
                if (!TextUtils.isEmpty(content) && account != null) {
                    text.setText("");
                    send(content);
                }
            }
        });
        if (account != null) {
            // Unlike the UIKit, this shows only what this process has sent or received since
            // login. No older history is loaded from a local store or a server.
            for (IMMessage message : NimCore.get().conversation(account)) {
                show(message);
            }
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageListPanelEx.isOpenSound = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageListPanelEx.isOpenSound = false;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        super.onDestroyView();
    }

    private void send(String content) {
        final NimMessage message = new NimMessage(null, account, SessionTypeEnum.P2P, MsgTypeEnum.text,
                NimCore.get().account(), MsgDirectionEnum.Out, content, System.currentTimeMillis(), null, null);
        final TextView row = show(message);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (message.getStatus() == MsgStatusEnum.fail) {
                    row.setText(row.getText() + "  (发送失败)");
                }
            }
        });
    }

    private TextView show(IMMessage message) {
        TextView row = new TextView(getContext());
        boolean mine = message.getDirect() == MsgDirectionEnum.Out;
        row.setText(message.getContent());
        row.setTextColor(Color.BLACK);
        row.setBackgroundColor(mine ? Color.rgb(0xC8, 0xE6, 0xC9) : Color.rgb(0xEE, 0xEE, 0xEE));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = mine ? Gravity.END : Gravity.START;
        params.setMargins(pad, pad / 2, pad, pad / 2);
        list.addView(row, params);
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
        return row;
    }
}
