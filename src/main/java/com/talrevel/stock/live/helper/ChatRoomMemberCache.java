/*
 * A single shared instance. While registered with the NIM chat-room observer, it records for each
 * room id the accounts that sent messages there, in the order first seen. The map is guarded by
 * its own lock, because the observer callback and the clear methods can run on different threads.
 */
package com.talrevel.stock.live.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The members seen speaking in each chat room, by room id; filled from the room's messages while
 * the observers are registered, dropped per room when the user leaves it.
 */
public class ChatRoomMemberCache {

    private static final ChatRoomMemberCache INSTANCE = new ChatRoomMemberCache();

    /**
     * Maps a room id to its sender accounts. LinkedHashSet keeps each account once, in first-seen
     * order.
     */
    private final Map<String, Set<String>> members = new HashMap<>();

    private final Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            for (ChatRoomMessage message : messages) {
                String roomId = message.getSessionId();
                // Messages without a room or a sender are skipped, so null is never stored as a
                // key or an account.
                if (roomId == null || message.getFromAccount() == null) {
                    continue;
                }
                // One lock covers get, create and add, so two threads cannot make two sets for the
                // same room.
                synchronized (members) {
                    Set<String> room = members.get(roomId);
                    if (room == null) {
                        room = new LinkedHashSet<>();
                        members.put(roomId, room);
                    }
                    room.add(message.getFromAccount());
                }
            }
        }
    };

    public static ChatRoomMemberCache getInstance() {
        return INSTANCE;
    }

    public void registerObservers(boolean register) {
        // Pass true to start observing and false to stop. The same final observer object is passed
        // both times.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    public void clearRoomCache(String roomId) {
        synchronized (members) {
            // Only this room's entry is dropped; other rooms keep theirs.
            members.remove(roomId);
        }
    }

    public void clear() {
        synchronized (members) {
            members.clear();
        }
    }
}
