/*
 * Stand-in backend (stands in for the live server of the chat-room module, com.talrevel.stock.live):
 * the HTTP side of the chat rooms, on top of the chat-room service (ChatRoomService), with the
 * seed's "talrevel" key (live tokens, lives with their teachers and assistants, the Zego key, how
 * many history messages each room starts with).
 *
 * A chat message is a NIM "custom" message whose remote extension is the module's CustomMessage:
 * {id, userId, roleId (1 listener, 2 assistant, 3 teacher), userlogo, name, addtime (seconds, as
 * text), attach (text with [name] emoji codes), isAudit (1 for staff messages, 0 for a listener's
 * until audited), ext {mstype (1 text, 2 image, 3 text with @, 11 password room), url, other {to,
 * content}}} plus, for an @, sourceUserId (the account meant, "-1" everyone) and userName.
 *
 * On live.example and live.futures-live.example (ResultBean {code 0 ok, info, data}):
 *   GET  video/videolist/AppPlayLive {livetoken, roomId (chat-room id or live id)} -> the live:
 *        teacher (userId, userName, userLogoUrl, roleId, slogan, practisCert), assistantId/Name,
 *        livePulic {liveId, liveType (1 text, 2 video), chatRoomId, liveChannel, streamId};
 *        code 404 "已无此直播间" for none
 *   POST chatroom/chartroom/detail {livetoken, direction -1, order 2, id (anchor, "0" latest),
 *        roomId} -> up to 20 CustomMessages older than the anchor, newest first ([] at the end)
 *   POST chatroom/chartroom/sendmsg {livetoken, roomId, content} -> the CustomMessage sent, which
 *        reaches the room's members through the chat service; refused (code = the service's)
 *        for a muted room or member, or a sender not in the room
 *   GET  chatroom/chartRoom/OnlineCount {roomIds "a,b"} -> [{roomId, onlineUserCount}]
 * On live.stock-app.example: GET video/app/getkey -> {code 0, data {appid, appKey "0xNN,..."}}.
 * For tests and tools, the live's own side (JSON or form, answers ResultBean):
 *   POST /standin/talrevel/say {roomId, account, text, mstype (1), url, to, toContent, sourceUserId}
 *        the account enters the room and says it through the chat service
 *   POST /standin/talrevel/endlive {roomId}  the live ends: a tip {livestate "1"} to the room
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TalrevelEndpoints {
    static final String[] LIVE_HOSTS = {"live.example", "live.futures-live.example"};
    static final String KEY_HOST = "live.stock-app.example";
    private static final int PAGE = 20;

    private final ChatRoomService chat;
    private final JsonObject seed;
    private long nextId = 1000;

    private TalrevelEndpoints(State state) {
        this.chat = state.chat;
        this.seed = state.seed().getAsJsonObject("talrevel");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("history").entrySet()) {
            JsonObject live = live(e.getKey());
            String[] speakers = {live.get("teacher").getAsString(), live.get("assistantId").getAsString()};
            int count = e.getValue().getAsInt();
            long now = System.currentTimeMillis() / 1000;
            for (int i = 1; i <= count; i++) {
                String who = speakers[i % 2];
                Map<String, Object> m = message(who, "盘面第" + i + "条", 1, null, null, null, now - (count - i) * 60L);
                chat.post(e.getKey(), who, "custom", (String) m.get("attach"), Envelopes.GSON.toJsonTree(m), null);
            }
        }
    }

    static void register(Router router, State state) {
        TalrevelEndpoints t = new TalrevelEndpoints(state);
        router.add(LIVE_HOSTS, "/video/videolist/AppPlayLive", Router.Body.PLAIN, t::appPlayLive);
        router.add(LIVE_HOSTS, "/chatroom/chartroom/detail", Router.Body.PLAIN, t::history);
        router.add(LIVE_HOSTS, "/chatroom/chartroom/sendmsg", Router.Body.PLAIN, t::send);
        router.add(LIVE_HOSTS, "/chatroom/chartRoom/OnlineCount", Router.Body.PLAIN, t::onlineCount);
        router.add(KEY_HOST, "/video/app/getkey", Router.Body.PLAIN, t::key);
        router.add("*", "/standin/talrevel/say", Router.Body.PLAIN, t::say);
        router.add("*", "/standin/talrevel/endlive", Router.Body.PLAIN, t::endLive);
    }

    /** The account of a live token, or null. */
    private String account(String liveToken) {
        JsonObject tokens = seed.getAsJsonObject("liveTokens");
        if (liveToken != null && tokens.has(liveToken)) {
            return tokens.get(liveToken).getAsString();
        }
        State.User u = LiveEndpoints.liveUser(liveToken); // a token of the app's live login
        return u == null ? null : u.liveAccid;
    }

    private JsonObject live(String roomOrLiveId) {
        for (JsonElement e : seed.getAsJsonArray("lives")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("chatRoomId").getAsString().equals(roomOrLiveId) || l.get("liveId").getAsString().equals(roomOrLiveId)) {
                return l;
            }
        }
        return null;
    }

    private int role(String account) {
        JsonObject roles = seed.getAsJsonObject("roles");
        return roles.has(account) ? roles.get(account).getAsInt() : 1;
    }

    private synchronized Map<String, Object> message(String account, String text, int mstype, String url, String to,
                                                     String toContent, long addtime) {
        ChatRoomService.Account a = chat.account(account);
        int role = role(account);
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("mstype", mstype);
        if (url != null) {
            ext.put("url", url);
        }
        if (to != null) {
            Map<String, Object> other = new LinkedHashMap<>();
            other.put("to", to);
            other.put("content", toContent == null ? "" : toContent);
            ext.put("other", other);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(++nextId));
        m.put("userId", account);
        m.put("roleId", role);
        m.put("userlogo", a == null ? "" : a.avatar);
        m.put("name", a == null ? account : a.nick);
        m.put("addtime", String.valueOf(addtime));
        m.put("attach", text);
        m.put("isAudit", role > 1 ? 1 : 0);
        m.put("ext", ext);
        return m;
    }

    private Object appPlayLive(Request req) {
        JsonObject live = live(req.param("roomId"));
        if (live == null) {
            return Envelopes.result(404, "已无此直播间", null);
        }
        String teacher = live.get("teacher").getAsString();
        ChatRoomService.Account t = chat.account(teacher);
        Map<String, Object> pub = new LinkedHashMap<>();
        for (String k : new String[]{"liveId", "chatRoomId", "liveChannel", "streamId"}) {
            pub.put(k, live.get(k).getAsString());
        }
        pub.put("liveType", live.get("liveType").getAsInt());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userId", teacher);
        d.put("userName", t.nick);
        d.put("userLogoUrl", t.avatar);
        d.put("roleId", role(teacher));
        d.put("slogan", live.get("slogan").getAsString());
        d.put("practisCert", live.get("practisCert").getAsString());
        d.put("assistantId", live.get("assistantId").getAsString());
        d.put("assistantName", live.get("assistantName").getAsString());
        d.put("livePulic", pub);
        return Envelopes.result(0, "成功", d);
    }

    private Object history(Request req) {
        String roomId = req.param("roomId");
        if (chat.room(roomId) == null) {
            return Envelopes.result(404, "聊天室不存在", null);
        }
        String anchor = req.param("id", "0");
        List<Map<String, Object>> all = chat.history(roomId, 0, Integer.MAX_VALUE);
        List<Object> page = new ArrayList<>();
        boolean older = "0".equals(anchor);
        for (int i = all.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            Object ext = all.get(i).get("remoteExtension");
            if (!"custom".equals(all.get(i).get("msgType")) || !(ext instanceof JsonObject)
                    || !((JsonObject) ext).has("id")) {
                continue;
            }
            if (older) {
                page.add(ext);
            } else if (anchor.equals(((JsonObject) ext).get("id").getAsString())) {
                older = true;
            }
        }
        return Envelopes.result(0, "成功", page);
    }

    private Object send(Request req) {
        String account = account(req.param("livetoken"));
        if (account == null) {
            return Envelopes.result(401, "请重新登录", null);
        }
        String content = req.param("content", "");
        Map<String, Object> m = message(account, content, 1, null, null, null, System.currentTimeMillis() / 1000);
        JsonObject answer = chat.send(account, req.param("roomId"), "custom", content, Envelopes.GSON.toJsonTree(m));
        int code = answer.get("code").getAsInt();
        return code == 200 ? Envelopes.result(0, "成功", m) : Envelopes.result(code, answer.get("msg").getAsString(), null);
    }

    private Object onlineCount(Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String roomId : req.param("roomIds", "").split(",")) {
            JsonObject info = chat.info(roomId.trim());
            if (info.get("code").getAsInt() == 200) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("roomId", roomId.trim());
                c.put("onlineUserCount", info.getAsJsonObject("data").get("onlineCount").getAsString());
                out.add(c);
            }
        }
        return Envelopes.result(0, "成功", out);
    }

    private Object key(Request req) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "成功");
        o.add("data", seed.get("zego"));
        return o;
    }

    private Object say(Request req) {
        String roomId = req.param("roomId");
        String account = req.param("account");
        chat.enter(account, roomId);
        Map<String, Object> m = message(account, req.param("text", ""), req.intParam("mstype", 1), req.param("url"),
                req.param("to"), req.param("toContent"), System.currentTimeMillis() / 1000);
        if (req.param("sourceUserId") != null) {
            m.put("sourceUserId", req.param("sourceUserId"));
            m.put("userName", m.get("name"));
        }
        JsonObject answer = chat.send(account, roomId, "custom", (String) m.get("attach"), Envelopes.GSON.toJsonTree(m));
        int code = answer.get("code").getAsInt();
        return code == 200 ? Envelopes.result(0, "成功", m) : Envelopes.result(code, answer.get("msg").getAsString(), null);
    }

    private Object endLive(Request req) {
        String roomId = req.param("roomId");
        ChatRoomService.Room r = chat.room(roomId);
        if (r == null) {
            return Envelopes.result(404, "聊天室不存在", null);
        }
        JsonObject ext = new JsonObject();
        ext.addProperty("livestate", "1");
        chat.post(roomId, r.creator, "tip", "直播已结束", ext, null);
        return Envelopes.result(0, "成功", null);
    }
}
