/*
 * Stand-in backend (stands in for the app's own servers): the chat-room service behind the NIM
 * SDK stand-in (rooms, members, messages, mute and kick-out), seeded with the IM accounts and
 * rooms of seed.json.
 *
 * API: JSON over HTTP on https://nim.example/ (http on port 80 too). Every call is a POST with a
 * JSON body and answers {"code": n, "msg": "...", "data": ...}; the codes are NIM's:
 * 200 ok, 302 wrong account or token, 403 not allowed / not in the room, 404 no such room,
 * 13003 on the room's blacklist, 13004 muted in the room, 13006 the whole room is muted.
 *   /nim/login        {account, token, device}         -> data {account, nick, avatar, role}; the
 *                                                         account receives a "kickout" event (reason
 *                                                         "otherClient", device): a client on another
 *                                                         device is logged out
 *   /nim/logout       {account}                        leaves every room
 *   /nim/room/enter   {account, roomId}                -> data Room (below); the room receives a
 *                                                         ChatRoomMemberIn notification
 *   /nim/room/exit    {account, roomId}                ChatRoomMemberExit notification
 *   /nim/room/info    {roomId}                         -> data Room
 *   /nim/room/members {roomId}                         -> data [Member] (online, entry order)
 *   /nim/room/send    {account, roomId, msgType "text"|"custom"|"tip", content,
 *                      remoteExtension {..}}           -> data Message (as delivered)
 *   /nim/room/history {roomId, before (seq, 0 = latest), limit (default 20)}
 *                                                      -> data [Message], oldest first
 *   /nim/room/mute    {operator, roomId, account?, mute true|false}
 *                      without account the whole room: ChatRoomRoomMuted / ChatRoomRoomDeMuted;
 *                      with one, that member: ChatRoomMemberMuteAdd / ChatRoomMemberMuteRemove.
 *                      The operator must be the room's creator or a manager.
 *   /nim/room/kick    {operator, roomId, account, blacklist true|false}
 *                      the member leaves; he receives a "kickout" event, the room a
 *                      ChatRoomMemberKicked notification; blacklist bars re-entry (13003).
 *   /nim/p2p/send     {account, to, uuid, content}     -> data Message (roomId null, to); the
 *                                                         receiver gets a "p2p" event
 *   /nim/poll         {account, after (seq, 0 = from now), waitMillis (<= 25000)}
 *                      -> data {seq, events [Event]}: the events after "after" that concern the
 *                      account, waiting up to waitMillis for one to come; pass the returned seq
 *                      as the next "after".
 * Room    {roomId, name, creator, announcement, mute, onlineCount, extension {welcome {userId,
 *          name, userlogo, attach}}, member Member (for enter)}
 * Member  {account, nick, avatar, role (0 user, 1 creator, 2 manager), muted}
 * Message {seq, uuid, roomId, fromAccount, fromNick, fromAvatar, msgType ("text", "custom",
 *          "tip", "notification"), content, remoteExtension, attachment (notifications:
 *          {type, operator, targets}), time (ms)}
 * Event   {seq, type "message" | "p2p" (with message) | "kickout" (with roomId, reason "kicked"; or
 *          reason "otherClient" with the device that logged in), roomId}
 * Other endpoints (the live module's HTTP calls) use post(...) and history(...) directly.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ChatRoomService {

    public static final class Account {
        public String accid;
        public String token;
        public String nick;
        public String avatar;
        public int role;
    }

    public static final class Room {
        public String roomId;
        public String name;
        public String creator;
        public String announcement;
        public String welcome;
        public Set<String> managers = new LinkedHashSet<>();
        public boolean mute;
        final Set<String> online = new LinkedHashSet<>();
        final Set<String> muted = new LinkedHashSet<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
    }

    private static final class Event {
        final long seq;
        final Set<String> to;
        final Map<String, Object> body;

        Event(long seq, Set<String> to, Map<String, Object> body) {
            this.seq = seq;
            this.to = to;
            this.body = body;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();
    private long seq;

    ChatRoomService(JsonArray seedAccounts, JsonArray seedRooms) {
        for (JsonElement e : seedAccounts) {
            Account a = Envelopes.GSON.fromJson(e, Account.class);
            accounts.put(a.accid, a);
        }
        for (JsonElement e : seedRooms) {
            JsonObject o = e.getAsJsonObject();
            Room r = new Room();
            r.roomId = o.get("roomId").getAsString();
            r.name = o.get("name").getAsString();
            r.creator = o.get("creator").getAsString();
            r.announcement = o.get("announcement").getAsString();
            r.welcome = o.get("welcome").getAsString();
            for (JsonElement m : o.getAsJsonArray("managers")) {
                r.managers.add(m.getAsString());
            }
            rooms.put(r.roomId, r);
        }
    }

    void register(Router router, String... hosts) {
        router.add(hosts, "/nim/login", Router.Body.PLAIN, req -> login(req.param("account"), req.param("token"), req.param("device")));
        router.add(hosts, "/nim/logout", Router.Body.PLAIN, req -> logout(req.param("account")));
        router.add(hosts, "/nim/room/enter", Router.Body.PLAIN, req -> enter(req.param("account"), req.param("roomId")));
        router.add(hosts, "/nim/room/exit", Router.Body.PLAIN, req -> exit(req.param("account"), req.param("roomId")));
        router.add(hosts, "/nim/room/info", Router.Body.PLAIN, req -> info(req.param("roomId")));
        router.add(hosts, "/nim/room/members", Router.Body.PLAIN, req -> members(req.param("roomId")));
        router.add(hosts, "/nim/room/send", Router.Body.PLAIN, req -> send(req.param("account"), req.param("roomId"),
                req.param("msgType", "text"), req.param("content"), req.jsonParam("remoteExtension")));
        router.add(hosts, "/nim/room/history", Router.Body.PLAIN, req -> {
            synchronized (this) {
                if (!rooms.containsKey(req.param("roomId"))) {
                    return answer(404, "聊天室不存在", null);
                }
            }
            return answer(200, "ok", history(req.param("roomId"), req.intParam("before", 0), req.intParam("limit", 20)));
        });
        router.add(hosts, "/nim/room/mute", Router.Body.PLAIN, req -> mute(req.param("operator"), req.param("roomId"),
                req.param("account"), Boolean.parseBoolean(req.param("mute", "true"))));
        router.add(hosts, "/nim/room/kick", Router.Body.PLAIN, req -> kick(req.param("operator"), req.param("roomId"),
                req.param("account"), Boolean.parseBoolean(req.param("blacklist", "false"))));
        router.add(hosts, "/nim/p2p/send", Router.Body.PLAIN, req -> sendP2p(req.param("account"), req.param("to"),
                req.param("uuid"), req.param("content")));
        router.add(hosts, "/nim/poll", Router.Body.PLAIN, req -> poll(req.param("account"), req.intParam("after", 0),
                Math.min(25000, req.intParam("waitMillis", 0))));
    }

    private static JsonObject answer(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? null : Envelopes.GSON.toJsonTree(data));
        return o;
    }

    public synchronized Account account(String accid) {
        return accid == null ? null : accounts.get(accid);
    }

    public synchronized Room room(String roomId) {
        return roomId == null ? null : rooms.get(roomId);
    }

    private Map<String, Object> member(Room r, Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("account", a.accid);
        m.put("nick", a.nick);
        m.put("avatar", a.avatar);
        m.put("role", a.accid.equals(r.creator) ? 1 : r.managers.contains(a.accid) ? 2 : 0);
        m.put("muted", r.muted.contains(a.accid));
        return m;
    }

    private Map<String, Object> roomView(Room r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("roomId", r.roomId);
        m.put("name", r.name);
        m.put("creator", r.creator);
        m.put("announcement", r.announcement);
        m.put("mute", r.mute);
        m.put("onlineCount", r.online.size());
        Account creator = accounts.get(r.creator);
        Map<String, Object> welcome = new LinkedHashMap<>();
        welcome.put("userId", r.creator);
        welcome.put("name", creator == null ? "" : creator.nick);
        welcome.put("userlogo", creator == null ? "" : creator.avatar);
        welcome.put("attach", r.welcome);
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("welcome", welcome);
        m.put("extension", ext);
        return m;
    }

    synchronized JsonObject login(String accid, String token, String device) {
        Account a = account(accid);
        if (a == null || !a.token.equals(token)) {
            return answer(302, "帐号或密码错误", null);
        }
        Map<String, Object> ev = new LinkedHashMap<>();
        ev.put("type", "kickout");
        ev.put("reason", "otherClient");
        ev.put("device", device);
        Set<String> to = new LinkedHashSet<>();
        to.add(a.accid);
        emit(to, ev);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("account", a.accid);
        d.put("nick", a.nick);
        d.put("avatar", a.avatar);
        d.put("role", a.role);
        return answer(200, "ok", d);
    }

    synchronized JsonObject logout(String accid) {
        for (Room r : rooms.values()) {
            if (r.online.contains(accid)) {
                exit(accid, r.roomId);
            }
        }
        return answer(200, "ok", null);
    }

    synchronized JsonObject enter(String accid, String roomId) {
        Account a = account(accid);
        Room r = room(roomId);
        if (a == null) {
            return answer(302, "未登录", null);
        }
        if (r == null) {
            return answer(404, "聊天室不存在", null);
        }
        if (r.blacklist.contains(accid)) {
            return answer(13003, "在聊天室黑名单中", null);
        }
        boolean fresh = r.online.add(accid);
        if (fresh) {
            notify(r, "ChatRoomMemberIn", accid, accid);
        }
        Map<String, Object> view = roomView(r);
        view.put("member", member(r, a));
        return answer(200, "ok", view);
    }

    synchronized JsonObject exit(String accid, String roomId) {
        Room r = room(roomId);
        if (r == null) {
            return answer(404, "聊天室不存在", null);
        }
        if (r.online.remove(accid)) {
            notify(r, "ChatRoomMemberExit", accid, accid);
        }
        return answer(200, "ok", null);
    }

    synchronized JsonObject info(String roomId) {
        Room r = room(roomId);
        return r == null ? answer(404, "聊天室不存在", null) : answer(200, "ok", roomView(r));
    }

    synchronized JsonObject members(String roomId) {
        Room r = room(roomId);
        if (r == null) {
            return answer(404, "聊天室不存在", null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : r.online) {
            list.add(member(r, accounts.get(id)));
        }
        return answer(200, "ok", list);
    }

    synchronized JsonObject send(String accid, String roomId, String msgType, String content, JsonElement ext) {
        Room r = room(roomId);
        if (r == null) {
            return answer(404, "聊天室不存在", null);
        }
        if (!r.online.contains(accid)) {
            return answer(403, "不在聊天室中", null);
        }
        boolean privileged = accid.equals(r.creator) || r.managers.contains(accid);
        if (r.mute && !privileged) {
            return answer(13006, "全员禁言中", null);
        }
        if (r.muted.contains(accid)) {
            return answer(13004, "您已被禁言", null);
        }
        // Kept as sent (a JsonElement), so whole numbers stay whole (ext.mstype is read as an Integer).
        Object extension = ext == null || ext.isJsonNull() ? null : ext;
        return answer(200, "ok", post(roomId, accid, msgType, content, extension, null));
    }

    synchronized JsonObject sendP2p(String accid, String to, String uuid, String content) {
        Account a = account(accid);
        if (a == null) {
            return answer(302, "未登录", null);
        }
        if (account(to) == null) {
            return answer(404, "帐号不存在", null);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("seq", ++seq);
        m.put("uuid", uuid == null ? UUID.randomUUID().toString() : uuid);
        m.put("fromAccount", accid);
        m.put("fromNick", a.nick);
        m.put("to", to);
        m.put("msgType", "text");
        m.put("content", content);
        m.put("time", System.currentTimeMillis());
        Map<String, Object> ev = new LinkedHashMap<>();
        ev.put("type", "p2p");
        ev.put("message", m);
        Set<String> receiver = new LinkedHashSet<>();
        receiver.add(to);
        emit(receiver, ev);
        return answer(200, "ok", m);
    }

    /**
     * Puts a message in a room and delivers it to the members online (the sender included, as
     * NIM echoes nothing: the sender's client drops its own account's messages if it wants).
     * Returns the stored message. Used by /nim/room/send and by the live module's endpoints.
     */
    public synchronized Map<String, Object> post(String roomId, String fromAccount, String msgType, String content,
                                                 Object remoteExtension, Object attachment) {
        Room r = rooms.get(roomId);
        Account a = accounts.get(fromAccount);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("seq", ++seq);
        m.put("uuid", UUID.nameUUIDFromBytes((roomId + "/" + seq).getBytes()).toString());
        m.put("roomId", roomId);
        m.put("fromAccount", fromAccount);
        m.put("fromNick", a == null ? fromAccount : a.nick);
        m.put("fromAvatar", a == null ? "" : a.avatar);
        m.put("msgType", msgType);
        m.put("content", content);
        m.put("remoteExtension", remoteExtension);
        m.put("attachment", attachment);
        m.put("time", System.currentTimeMillis());
        r.messages.add(m);
        Map<String, Object> ev = new LinkedHashMap<>();
        ev.put("type", "message");
        ev.put("roomId", roomId);
        ev.put("message", m);
        emit(new LinkedHashSet<>(r.online), ev);
        return m;
    }

    /** Up to limit messages of the room with a seq below before (0 = the latest), oldest first. */
    public synchronized List<Map<String, Object>> history(String roomId, long before, int limit) {
        Room r = rooms.get(roomId);
        List<Map<String, Object>> out = new ArrayList<>();
        if (r == null) {
            return out;
        }
        for (int i = r.messages.size() - 1; i >= 0 && out.size() < limit; i--) {
            Map<String, Object> m = r.messages.get(i);
            if (before <= 0 || ((Number) m.get("seq")).longValue() < before) {
                out.add(0, m);
            }
        }
        return out;
    }

    synchronized JsonObject mute(String operator, String roomId, String target, boolean mute) {
        Room r = room(roomId);
        if (r == null) {
            return answer(404, "聊天室不存在", null);
        }
        if (operator == null || !(operator.equals(r.creator) || r.managers.contains(operator))) {
            return answer(403, "没有权限", null);
        }
        if (target == null || target.isEmpty()) {
            r.mute = mute;
            notify(r, mute ? "ChatRoomRoomMuted" : "ChatRoomRoomDeMuted", operator);
        } else {
            if (mute) {
                r.muted.add(target);
            } else {
                r.muted.remove(target);
            }
            notify(r, mute ? "ChatRoomMemberMuteAdd" : "ChatRoomMemberMuteRemove", operator, target);
        }
        return answer(200, "ok", roomView(r));
    }

    synchronized JsonObject kick(String operator, String roomId, String target, boolean blacklist) {
        Room r = room(roomId);
        if (r == null) {
            return answer(404, "聊天室不存在", null);
        }
        if (operator == null || !(operator.equals(r.creator) || r.managers.contains(operator))) {
            return answer(403, "没有权限", null);
        }
        if (!r.online.remove(target)) {
            return answer(403, "不在聊天室中", null);
        }
        if (blacklist) {
            r.blacklist.add(target);
        }
        Map<String, Object> ev = new LinkedHashMap<>();
        ev.put("type", "kickout");
        ev.put("roomId", roomId);
        ev.put("reason", "kicked");
        Set<String> to = new LinkedHashSet<>();
        to.add(target);
        emit(to, ev);
        notify(r, "ChatRoomMemberKicked", operator, target);
        return answer(200, "ok", null);
    }

    private void notify(Room r, String type, String operator, String... targets) {
        Map<String, Object> att = new LinkedHashMap<>();
        att.put("type", type);
        att.put("operator", operator);
        List<String> t = new ArrayList<>();
        for (String s : targets) {
            t.add(s);
        }
        att.put("targets", t);
        post(r.roomId, operator, "notification", "", null, att);
    }

    private void emit(Set<String> to, Map<String, Object> body) {
        long s = body.containsKey("message") ? seq : ++seq;
        body.put("seq", s);
        events.add(new Event(s, to, body));
        if (events.size() > 5000) {
            events.subList(0, events.size() - 5000).clear();
        }
        notifyAll();
    }

    synchronized JsonObject poll(String accid, long after, long waitMillis) throws InterruptedException {
        if (account(accid) == null) {
            return answer(302, "未登录", null);
        }
        if (after <= 0) {
            after = seq;
        }
        long deadline = System.currentTimeMillis() + waitMillis;
        while (true) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Event e : events) {
                if (e.seq > after && e.to.contains(accid)) {
                    out.add(e.body);
                }
            }
            long left = deadline - System.currentTimeMillis();
            if (!out.isEmpty() || left <= 0) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("seq", seq);
                d.put("events", out);
                return answer(200, "ok", d);
            }
            wait(left);
        }
    }
}
