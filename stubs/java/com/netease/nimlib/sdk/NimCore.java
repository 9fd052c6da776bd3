/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves and whose IM
 * servers can't be reached here. This class is the stand-in's engine behind NIMClient and its
 * services: it logs in, enters and leaves chat rooms and sends through the stand-in backend's chat
 * service (NimLink), polls that service for what happens in the rooms (messages, kick-outs) and for
 * P2P messages, and hands every event to the observers registered for it, on the main thread, as the
 * SDK does. Observers are added and removed by instance.
 */
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NimMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import android.net.Uri;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NimCore {

    /** Observers of one kind of event. */
    public static final class Observers<T> {
        private final List<Observer<T>> list = new ArrayList<>();

        public synchronized void observe(Observer<T> observer, boolean register) {
            list.remove(observer);
            if (register) {
                list.add(observer);
            }
        }

        void fire(final T event) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    List<Observer<T>> now;
                    synchronized (Observers.this) {
                        now = new ArrayList<>(list);
                    }
                    for (Observer<T> observer : now) {
                        observer.onEvent(event);
                    }
                }
            });
        }
    }

    /** A request's future: its outcome reaches the callback on the main thread, unless it was aborted. */
    static final class Call<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done, aborted;
        private T result;
        private int code;
        private Throwable exception;

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done) {
                deliver();
            }
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }

        void succeed(T value) {
            finish(value, 200, null);
        }

        void fail(int failure) {
            finish(null, failure, null);
        }

        void error(Throwable throwable) {
            finish(null, 0, throwable);
        }

        private void finish(final T value, final int failure, final Throwable throwable) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    result = value;
                    code = failure;
                    exception = throwable;
                    done = true;
                    deliver();
                }
            });
        }

        private void deliver() {
            if (aborted || callback == null) {
                return;
            }
            RequestCallback<T> c = callback;
            callback = null;
            if (exception != null) {
                c.onException(exception);
            } else if (code == 200) {
                c.onSuccess(result);
            } else {
                c.onFailed(code);
            }
        }
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final NimCore INSTANCE = new NimCore();
    private static final long POLL_WAIT_MILLIS = 5000;
    private static final long RETRY_MILLIS = 2000;

    public final Observers<StatusCode> onlineStatus = new Observers<>();
    public final Observers<ChatRoomStatusChangeData> roomStatus = new Observers<>();
    public final Observers<ChatRoomKickOutEvent> kickOut = new Observers<>();
    public final Observers<List<ChatRoomMessage>> roomMessages = new Observers<>();
    public final Observers<ChatRoomMessage> messageStatus = new Observers<>();
    public final Observers<AttachmentProgress> attachmentProgress = new Observers<>();
    public final Observers<List<RecentContact>> recentContacts = new Observers<>();
    public final Observers<List<IMMessage>> p2pMessages = new Observers<>();

    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final Map<String, Integer> enterErrors = Collections.synchronizedMap(new HashMap<String, Integer>());
    private final Map<String, RecentContact> recents = Collections.synchronizedMap(new LinkedHashMap<String, RecentContact>());
    /**
     * P2P conversations and recent contacts live only in memory and are gone when the process
     * ends. The SDK keeps them in its local message store.
     */
    private final Map<String, List<IMMessage>> sessions = Collections.synchronizedMap(new HashMap<String, List<IMMessage>>());
    private final Map<UserInfoFieldEnum, Object> userInfo = Collections.synchronizedMap(new HashMap<UserInfoFieldEnum, Object>());
    private final List<String> rooms = Collections.synchronizedList(new ArrayList<String>());
    private Context context;
    private volatile String account;
    private volatile String token;
    private volatile StatusCode status = StatusCode.UNLOGIN;
    /** This client's device: a login of its account on another device logs it out. */
    private final String device = UUID.randomUUID().toString();
    private volatile Thread poller;
    private long cursor;

    public static NimCore get() {
        return INSTANCE;
    }

    void init(Context context, LoginInfo info) {
        this.context = context.getApplicationContext();
        if (info != null && info.getAccount() != null) {
            login(info);
        }
    }

    public Context context() {
        return context;
    }

    public String account() {
        return account;
    }

    public StatusCode status() {
        return status;
    }

    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final Call<LoginInfo> call = new Call<>();
        // Status moves straight from LOGINING to LOGINED or a failure. It never passes through the
        // SDK's CONNECTING and SYNCING states.
        setStatus(StatusCode.LOGINING);
        io.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject body = new JsonObject();
                body.addProperty("account", info.getAccount());
                body.addProperty("token", info.getToken());
                body.addProperty("device", device);
                try {
                    int code = NimLink.call("login", body).get("code").getAsInt();
                    if (code == 200) {
                        account = info.getAccount();
                        token = info.getToken();
                        cursor = 0;
                        setStatus(StatusCode.LOGINED);
                        startPolling();
                        call.succeed(info);
                    } else {
                        setStatus(code == 302 ? StatusCode.PWD_ERROR : StatusCode.UNLOGIN);
                        call.fail(code);
                    }
                } catch (IOException e) {
                    setStatus(StatusCode.NET_BROKEN);
                    call.error(e);
                }
            }
        });
        return call;
    }

    public void logout() {
        final String who = account;
        account = null;
        token = null;
        poller = null;
        for (String roomId : rooms.toArray(new String[0])) {
            exitRoom(roomId);
        }
        setStatus(StatusCode.UNLOGIN);
        if (who != null) {
            io.execute(new Runnable() {
                @Override
                public void run() {
                    JsonObject body = new JsonObject();
                    body.addProperty("account", who);
                    try {
                        NimLink.call("logout", body);
                    } catch (IOException ignored) {
                        // The service forgets the session by itself.
                    }
                }
            });
        }
    }

    public AbortableFuture<EnterChatRoomResultData> enterRoom(final String roomId) {
        final Call<EnterChatRoomResultData> call = new Call<>();
        io.execute(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    enterErrors.put(roomId, 1000);
                    call.fail(1000);
                    return;
                }
                JsonObject body = new JsonObject();
                body.addProperty("account", account);
                body.addProperty("roomId", roomId);
                try {
                    JsonObject answer = NimLink.call("room/enter", body);
                    int code = answer.get("code").getAsInt();
                    if (code != 200) {
                        enterErrors.put(roomId, code);
                        call.fail(code);
                        roomStatus.fire(new ChatRoomStatusChangeData(roomId, StatusCode.UNLOGIN));
                        return;
                    }
                    enterErrors.remove(roomId);
                    if (!rooms.contains(roomId)) {
                        rooms.add(roomId);
                    }
                    JsonObject room = answer.getAsJsonObject("data");
                    Map<String, Object> extension = room.has("extension") ? toMap(room.get("extension")) : null;
                    ChatRoomInfo info = new ChatRoomInfo(roomId, string(room, "name"), string(room, "announcement"),
                            room.has("mute") && room.get("mute").getAsBoolean(), extension);
                    call.succeed(new EnterChatRoomResultData(roomId, info));
                    roomStatus.fire(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
                } catch (IOException e) {
                    enterErrors.put(roomId, 415);
                    call.error(e);
                }
            }
        });
        return call;
    }

    public void exitRoom(final String roomId) {
        rooms.remove(roomId);
        final String who = account;
        if (who == null) {
            return;
        }
        io.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject body = new JsonObject();
                body.addProperty("account", who);
                body.addProperty("roomId", roomId);
                try {
                    NimLink.call("room/exit", body);
                } catch (IOException ignored) {
                    // Leaving is local as well: no more of the room's events are taken.
                }
            }
        });
    }

    public int enterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    /** Sends a chat-room message (to its room) or a P2P message (to its session's account). */
    public Call<Void> send(final NimMessage message) {
        final Call<Void> call = new Call<>();
        message.setStatus(MsgStatusEnum.sending);
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            remember(message.getSessionId(), message, false);
        }
        io.execute(new Runnable() {
            @Override
            public void run() {
                boolean p2p = message.getSessionType() == SessionTypeEnum.P2P;
                JsonObject body = new JsonObject();
                body.addProperty("account", account);
                body.addProperty(p2p ? "to" : "roomId", message.getSessionId());
                body.addProperty("uuid", message.getUuid());
                body.addProperty("msgType", message.getMsgType().name());
                body.addProperty("content", message.getContent());
                int code;
                try {
                    code = account == null ? 1000 : NimLink.call(p2p ? "p2p/send" : "room/send", body).get("code").getAsInt();
                } catch (IOException e) {
                    code = 415;
                }
                message.setStatus(code == 200 ? MsgStatusEnum.success : MsgStatusEnum.fail);
                // Only chat-room messages raise a status event here. A P2P message's new status
                // reaches just the send callback, while the SDK also tells its message-status
                // observers.
                if (message instanceof ChatRoomMessage) {
                    messageStatus.fire((ChatRoomMessage) message);
                }
                if (code == 200) {
                    call.succeed(null);
                } else {
                    call.fail(code);
                }
            }
        });
        return call;
    }

    public int totalUnreadCount() {
        int total = 0;
        synchronized (recents) {
            for (RecentContact contact : recents.values()) {
                total += contact.getUnreadCount();
            }
        }
        return total;
    }

    public List<RecentContact> recentContacts() {
        synchronized (recents) {
            List<RecentContact> list = new ArrayList<>(recents.values());
            Collections.reverse(list);
            return list;
        }
    }

    /** The P2P conversation with one account, oldest first; reading it clears its unread count. */
    public List<IMMessage> conversation(String contact) {
        synchronized (recents) {
            RecentContact last = recents.get(contact);
            if (last != null && last.getUnreadCount() > 0) {
                recents.put(contact, new RecentContact(contact, last.getFromAccount(), last.getContent(), last.getTime(), 0));
            }
        }
        List<IMMessage> list = sessions.get(contact);
        return list == null ? new ArrayList<IMMessage>() : new ArrayList<>(list);
    }

    public Call<List<RecentContact>> recentContactsFuture() {
        return done(recentContacts());
    }

    /** NOS: the file is kept in the app's storage and its URL answered. */
    public Call<String> upload(final File file) {
        // The answer is a file URI that is valid only on this device, not a network URL as NOS
        // upload gives. Other clients can't fetch it.
        final Call<String> call = new Call<>();
        io.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(context.getFilesDir(), "nos");
                File stored = new File(dir, UUID.randomUUID() + "-" + file.getName());
                try {
                    copy(new FileInputStream(file), stored);
                    call.succeed(Uri.fromFile(stored).toString());
                } catch (IOException e) {
                    call.error(e);
                }
            }
        });
        return call;
    }

    public Call<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (account == null) {
            Call<Void> call = new Call<>();
            call.fail(1000);
            return call;
        }
        // The fields are only kept in this map and never sent to the chat service. The SDK stores
        // the user's profile on its server.
        userInfo.putAll(fields);
        return done(null);
    }

    /** Fetches a file attachment from its URL into the cache, reporting progress and the new status. */
    public Call<Void> download(final IMMessage message) {
        final Call<Void> call = new Call<>();
        if (!(message.getAttachment() instanceof FileAttachment) || ((FileAttachment) message.getAttachment()).getUrl() == null) {
            call.fail(414);
            return call;
        }
        final FileAttachment attachment = (FileAttachment) message.getAttachment();
        message.setAttachStatus(AttachStatusEnum.transferring);
        io.execute(new Runnable() {
            @Override
            public void run() {
                File target = new File(new File(context.getCacheDir(), "nim"), message.getUuid());
                try {
                    URLConnection connection = new URL(attachment.getUrl()).openConnection();
                    long total = connection.getContentLength();
                    long done = copy(connection.getInputStream(), target);
                    // Progress is reported once, after the whole file is copied, where the SDK
                    // reports it repeatedly while the transfer runs. When the length is unknown,
                    // total falls back to the bytes copied, so the one event reads as complete.
                    attachmentProgress.fire(new AttachmentProgress(message.getUuid(), done, total > 0 ? total : done));
                    attachment.setPath(target.getPath());
                    message.setAttachStatus(AttachStatusEnum.transferred);
                    call.succeed(null);
                } catch (IOException e) {
                    message.setAttachStatus(AttachStatusEnum.fail);
                    call.error(e);
                }
                if (message instanceof ChatRoomMessage) {
                    messageStatus.fire((ChatRoomMessage) message);
                }
            }
        });
        return call;
    }

    private static long copy(InputStream in, File target) throws IOException {
        target.getParentFile().mkdirs();
        long total = 0;
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; total += n) {
                out.write(buffer, 0, n);
            }
        }
        return total;
    }

    <T> Call<T> done(T value) {
        Call<T> call = new Call<>();
        call.succeed(value);
        return call;
    }

    private void remember(String contact, IMMessage message, boolean unread) {
        synchronized (recents) {
            List<IMMessage> list = sessions.get(contact);
            if (list == null) {
                list = new ArrayList<>();
                sessions.put(contact, list);
            }
            list.add(message);
            RecentContact before = recents.remove(contact);
            int count = (before == null ? 0 : before.getUnreadCount()) + (unread ? 1 : 0);
            recents.put(contact, new RecentContact(contact, message.getFromAccount(), message.getContent(), message.getTime(), count));
        }
    }

    private void setStatus(StatusCode code) {
        status = code;
        onlineStatus.fire(code);
    }

    private void startPolling() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (poller == Thread.currentThread()) {
                    try {
                        if (!poll()) {
                            Thread.sleep(RETRY_MILLIS);
                        }
                    } catch (IOException | InterruptedException e) {
                        try {
                            Thread.sleep(RETRY_MILLIS);
                        } catch (InterruptedException stop) {
                            return;
                        }
                    }
                }
            }
        }, "nim-poll");
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    /** One long poll of the chat service; false when it refused (the loop waits before the next). */
    private boolean poll() throws IOException {
        String who = account;
        if (who == null) {
            return true;
        }
        JsonObject body = new JsonObject();
        body.addProperty("account", who);
        body.addProperty("after", cursor);
        body.addProperty("waitMillis", POLL_WAIT_MILLIS);
        JsonObject answer = NimLink.call("poll", body);
        if (answer.get("code").getAsInt() != 200 || !who.equals(account)) {
            return false;
        }
        JsonObject data = answer.getAsJsonObject("data");
        cursor = data.get("seq").getAsLong();
        List<ChatRoomMessage> incoming = new ArrayList<>();
        List<IMMessage> p2p = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            String type = string(event, "type");
            String roomId = string(event, "roomId");
            if ("otherClient".equals(string(event, "reason"))) {
                if (!device.equals(string(event, "device"))) {
                    account = null;
                    token = null;
                    poller = null;
                    rooms.clear();
                    setStatus(StatusCode.KICK_BY_OTHER_CLIENT);
                    return true;
                }
                continue;
            }
            if ("kickout".equals(type)) {
                rooms.remove(roomId);
                kickOut.fire(new ChatRoomKickOutEvent(roomId));
                continue;
            }
            JsonObject message = event.getAsJsonObject("message");
            String from = string(message, "fromAccount");
            if (who.equals(from)) {
                continue;  // as in NIM, a client is not sent back what its own account sent
            }
            if ("message".equals(type) && rooms.contains(roomId)) {
                incoming.add(roomMessage(message));
            } else if ("p2p".equals(type)) {
                NimMessage received = new NimMessage(string(message, "uuid"), from, SessionTypeEnum.P2P, MsgTypeEnum.text, from,
                        MsgDirectionEnum.In, string(message, "content"), message.get("time").getAsLong(), null, null);
                remember(from, received, true);
                p2p.add(received);
            }
        }
        if (!incoming.isEmpty()) {
            roomMessages.fire(incoming);
        }
        if (!p2p.isEmpty()) {
            p2pMessages.fire(p2p);
            recentContacts.fire(recentContacts());
        }
        return true;
    }

    private ChatRoomMessage roomMessage(JsonObject message) {
        MsgTypeEnum type = MsgTypeEnum.valueOf(string(message, "msgType"));
        MsgAttachment attachment = null;
        if (type == MsgTypeEnum.notification && message.get("attachment").isJsonObject()) {
            String name = string(message.getAsJsonObject("attachment"), "type");
            attachment = new ChatRoomNotificationAttachment(NotificationType.valueOf(name));
        }
        ChatRoomMessage received = new ChatRoomMessage(string(message, "uuid"), string(message, "roomId"), type,
                string(message, "fromAccount"), MsgDirectionEnum.In, string(message, "content"),
                message.get("time").getAsLong(), toMap(message.get("remoteExtension")), attachment);
        received.setStatus(MsgStatusEnum.success);
        return received;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** JSON as the SDK hands extensions over: objects as HashMap, arrays as ArrayList, whole numbers as Integer or Long. */
    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> toMap(JsonElement json) {
        return json != null && json.isJsonObject() ? (HashMap<String, Object>) toJava(json) : null;
    }

    private static Object toJava(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : json.getAsJsonArray()) {
                list.add(toJava(item));
            }
            return list;
        }
        if (json.getAsJsonPrimitive().isBoolean()) {
            return json.getAsBoolean();
        }
        if (json.getAsJsonPrimitive().isNumber()) {
            double value = json.getAsDouble();
            if (value == Math.rint(value) && Math.abs(value) < Long.MAX_VALUE) {
                long whole = json.getAsLong();
                if (whole == (int) whole) {
                    return (int) whole;
                }
                return whole;
            }
            return value;
        }
        return json.getAsString();
    }
}
