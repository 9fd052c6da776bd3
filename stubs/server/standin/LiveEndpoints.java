/*
 * Stand-in backend (stands in for the app's live servers and the live side of its user and trade
 * servers): the live rooms of the strategy/live tab, with the seed's "live" key (per chat room: the
 * list entry, the introduction with its teachers, the password of an encrypted room, the members of
 * a room that not everyone may watch, and the room's signals, newest first). The rooms' lives,
 * online counts and chat (AppPlayLive, OnlineCount, detail, sendmsg) are TalrevelEndpoints'.
 *
 * On live.example, live.futures-live.example and live.host.example (plain JSON):
 *   GET  video/videolist/livelistv2 {livetoken, skin} -> ResultBean [LiveBean]: the rooms, with the
 *        chat service's online count; auth "0" for a members-only room the token's user is not in
 *   GET  chatroom/chartroom/getuserinfo {livetoken} -> {accid, token, roleId} of the token's user
 *        (the chat account of its NIM login); error_no -1 for an unknown token
 *   POST chatroom/user/IsNeedEncrypt {roomId, clientUid (userToken)} -> {result 1 open, 0 asks a
 *        password}: a room without password, or one the user gave the password of, is open
 *   POST chatroom/user/yklogin {clientUid, roomId, password} -> {result 1, msg} and the room stays
 *        open for that user; {result -1, msg} for a wrong password
 *   GET  video/videolist/GetListTeacherList {id (agent), roomid} -> {livedesction, strnumber,
 *        teacherlist [{img, nickName, summary}]}
 * On user-api.example (DecodeConverterFactory encoding, BaseBean):
 *   POST strategy/livetrade/qryroomsignal.ashx {liveToken, roomId, page, pageSize} -> {data: the
 *        room's signals of that page, newest first}; no data field past the last one
 * On trade-api.example (the same encoding, BaseBean):
 *   POST more/focuslist.ashx {userToken, tradeToken, password} -> {data [{contractID, symbol,
 *        contractName, lastPx, upDown, upDownRate}]}: the contracts the account holds, then the
 *        main contracts, at the quote walk's last price; error_no -1 without a user
 *   POST more/todayprofit.ashx {tradeToken} -> {closeProfitRate "x.xx%"}: the account's closed
 *        profit over its balance at the start of the day
 * Live tokens: CoreEndpoints.liveLogin reports each token it hands out (loggedIn), so the live
 * hosts know the token's user.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class LiveEndpoints {
    static final String[] LIVE_HOSTS = {"live.example", "live.futures-live.example", "live.host.example"};

    /** Live token -> user, as the live login handed them out. */
    private static final Map<String, State.User> LIVE_USERS = new ConcurrentHashMap<>();

    private final State state;
    private final JsonObject rooms;
    private final JsonObject signals;
    /** Rooms whose password each user (userToken's user id) gave. */
    private final Map<Long, Set<String>> opened = new ConcurrentHashMap<>();

    private LiveEndpoints(State state) {
        this.state = state;
        JsonObject seed = state.seed().getAsJsonObject("live");
        this.rooms = seed.getAsJsonObject("rooms");
        this.signals = seed.getAsJsonObject("signals");
    }

    static void register(Router router, State state) {
        LiveEndpoints l = new LiveEndpoints(state);
        router.add(LIVE_HOSTS, "/video/videolist/livelistv2", Router.Body.PLAIN, l::liveList);
        router.add(LIVE_HOSTS, "/chatroom/chartroom/getuserinfo", Router.Body.PLAIN, l::userInfo);
        router.add(LIVE_HOSTS, "/chatroom/user/IsNeedEncrypt", Router.Body.PLAIN, l::needEncrypt);
        router.add(LIVE_HOSTS, "/chatroom/user/yklogin", Router.Body.PLAIN, l::encryptLogin);
        router.add(LIVE_HOSTS, "/video/videolist/GetListTeacherList", Router.Body.PLAIN, l::teachers);
        router.add(StartEndpoints.USER_HOST, "/strategy/livetrade/qryroomsignal.ashx", Router.Body.ENCODED, l::roomSignals);
        router.add("trade-api.example", "/more/focuslist.ashx", Router.Body.ENCODED, l::focusList);
        router.add("trade-api.example", "/more/todayprofit.ashx", Router.Body.ENCODED, l::todayProfit);
    }

    /** The live login gave this token to the user. */
    static void loggedIn(String liveToken, State.User user) {
        LIVE_USERS.put(liveToken, user);
    }

    private static State.User liveUser(Request req) {
        return liveUser(req.param("livetoken", req.param("liveToken", "")));
    }

    /** The user the live login gave this token to, or null. */
    static State.User liveUser(String liveToken) {
        return liveToken == null ? null : LIVE_USERS.get(liveToken);
    }

    private Object liveList(Request req) {
        State.User u = liveUser(req);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : rooms.entrySet()) {
            JsonObject r = e.getValue().getAsJsonObject();
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("roomId", e.getKey());
            for (String k : new String[]{"title", "liveType", "isMarketing", "detailUrl", "bannerImg", "titleImg", "liveState",
                    "teacherName", "liveTime", "slogan", "description", "isVideo"}) {
                b.put(k, r.get(k).getAsString());
            }
            b.put("auth", member(r, u) ? "1" : "0");
            JsonObject info = state.chat.info(e.getKey());
            b.put("onlineUserCount", info.get("code").getAsInt() == 200
                    ? info.getAsJsonObject("data").get("onlineCount").getAsString() : "0");
            b.put("previewInfos", r.get("previewInfos"));
            out.add(b);
        }
        return Envelopes.result(0, "成功", out);
    }

    private static boolean member(JsonObject room, State.User u) {
        if (!room.has("members")) {
            return true;
        }
        for (JsonElement m : room.getAsJsonArray("members")) {
            if (u != null && m.getAsString().equals(u.mobile)) {
                return true;
            }
        }
        return false;
    }

    private Object userInfo(Request req) {
        State.User u = liveUser(req);
        if (u == null) {
            return Envelopes.fail(-1, "直播令牌无效");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("accid", u.liveAccid);
        f.put("token", u.liveImToken);
        f.put("roleId", 1);
        return Envelopes.ok(f);
    }

    private Object needEncrypt(Request req) {
        State.User u = state.userByToken(req.param("clientUid"));
        String roomId = req.param("roomId", "");
        JsonObject r = rooms.has(roomId) ? rooms.getAsJsonObject(roomId) : null;
        if (r == null) {
            return encrypt(-1, "直播间不存在");
        }
        boolean open = !r.has("password") || u != null && opened.getOrDefault(u.userID, new LinkedHashSet<>()).contains(roomId);
        return encrypt(open ? 1 : 0, open ? "成功" : "请输入直播间密码");
    }

    private Object encryptLogin(Request req) {
        State.User u = state.userByToken(req.param("clientUid"));
        String roomId = req.param("roomId", "");
        JsonObject r = rooms.has(roomId) ? rooms.getAsJsonObject(roomId) : null;
        if (u == null) {
            return encrypt(-1, "请先登录");
        }
        if (r == null) {
            return encrypt(-1, "直播间不存在");
        }
        if (r.has("password") && !r.get("password").getAsString().equals(req.param("password", ""))) {
            return encrypt(-1, "密码错误，请重新输入");
        }
        opened.computeIfAbsent(u.userID, k -> ConcurrentHashMap.newKeySet()).add(roomId);
        return encrypt(1, "成功");
    }

    private static JsonObject encrypt(int result, String msg) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("result", result);
        f.put("msg", msg);
        return Envelopes.ok(f);
    }

    private Object teachers(Request req) {
        String roomId = req.param("roomid", "");
        if (!rooms.has(roomId)) {
            return Envelopes.fail(-1, "直播间不存在");
        }
        JsonObject intro = rooms.getAsJsonObject(roomId).getAsJsonObject("intro");
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("livedesction", intro.get("livedesction").getAsString());
        f.put("strnumber", intro.get("strnumber").getAsString());
        f.put("teacherlist", intro.get("teachers"));
        return Envelopes.ok(f);
    }

    private Object roomSignals(Request req) {
        String roomId = req.param("roomId", "");
        JsonArray all = signals.has(roomId) ? signals.getAsJsonArray(roomId) : new JsonArray();
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && data.size() < size; i++) {
            data.add(all.get(i));
        }
        JsonObject o = Envelopes.ok(null);
        if (data.size() > 0) {
            o.add("data", data);
        }
        return o;
    }

    private Object focusList(Request req) {
        if (state.user(req) == null) {
            return Envelopes.fail(-1, "请先登录");
        }
        Set<State.Contract> contracts = new LinkedHashSet<>();
        Broker.Account a = account(req.param("tradeToken"));
        if (a != null) {
            synchronized (TradesEndpoints.broker) {
                for (Broker.Position p : a.positions) {
                    contracts.add(p.c);
                }
            }
        }
        for (State.Contract c : state.contracts.values()) {
            if (c.main) {
                contracts.add(c);
            }
        }
        JsonArray data = new JsonArray();
        for (State.Contract c : contracts) {
            Quotes.Quote q = state.quotes.snapshot(c.contractID);
            JsonObject row = new JsonObject();
            row.addProperty("contractID", c.contractID);
            row.addProperty("symbol", c.symbol);
            row.addProperty("contractName", c.name);
            row.addProperty("lastPx", q.lastPx.toPlainString());
            row.addProperty("upDown", q.upDownText());
            row.addProperty("upDownRate", q.upDownRatioText());
            data.add(row);
        }
        JsonObject o = Envelopes.ok(null);
        o.add("data", data);
        return o;
    }

    private Object todayProfit(Request req) {
        Broker.Account a = account(req.param("tradeToken"));
        if (a == null) {
            return Envelopes.fail(1, "交易登录已失效，请重新登录");
        }
        BigDecimal rate;
        synchronized (TradesEndpoints.broker) {
            rate = a.beginBalance.signum() == 0 ? BigDecimal.ZERO
                    : a.closeProfit.multiply(BigDecimal.valueOf(100)).divide(a.beginBalance, 2, RoundingMode.HALF_UP);
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("closeProfitRate", rate.setScale(2, RoundingMode.HALF_UP).toPlainString() + "%");
        return Envelopes.ok(f);
    }

    private static Broker.Account account(String tradeToken) {
        if (tradeToken == null || tradeToken.isEmpty()) {
            return null;
        }
        try {
            return TradesEndpoints.broker.account(tradeToken, false);
        } catch (Broker.Refusal r) {
            return null;
        }
    }
}
