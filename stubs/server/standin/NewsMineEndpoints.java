/*
 * Stand-in backend (stands in for the app's own servers): the news tab's flashes and calendar
 * (quote-api.example) and the mine tab's about text, message centre, push settings, smart
 * warnings and profile (user-api.example), from the seed's "newsMine" key and per-user state here.
 *   GET  info/news/GetHoursNews ?id        bare list of {date, items[{id, t1, title, summary, isRed}]},
 *        the newsMine.pageSize flashes older than id (0 = from the newest), grouped by date
 *   POST newsfut/Api//GetTradingCalendarDetail.ashx {date yyyyMMdd}  encoded, data[{Date, Title, Content}]:
 *        the seed entries of that date, of its day of month and of its weekday (1 = Monday)
 *   POST userfut/phone/aboutus.ashx                                   encoded AboutBean
 *   POST msgcenter/msg/getmessagelist.ashx                            senders with UnReadCount
 *   POST msgcenter/msg/getmsgdetail.ashx {fromUserID, page, pageSize} newest first
 *   POST msgcenter/msg/refreshunreadcount.ashx {fromUserID}           that sender's messages read
 *   POST msgcenter/msg/getunreadtotalcount.ashx                       total
 *   POST msgcenter/msg/msgsettinglist.ashx / msgsetting.ashx {settings {fromUserID: "0"|"1"}}
 *   POST userfut/prewarning/getallsettings.ashx / delusersetting.ashx {contractID}: the contracts
 *        with a condition on in MarketEndpoints' alert settings (the seed's warnings turned on at first)
 *   POST userfut/client/persionalprofile.ashx, setusername.ashx {userName}
 *   POST userfut/client/setheadpic.ashx multipart headFile (Base64 of the picture), param
 *        (encoded {userToken, fileName}); the picture is kept and served at static.example/avatar/
 * The message-centre and mine calls need a logged-in userToken (error_no -1 otherwise).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class NewsMineEndpoints {
    /** Per mobile: read message keys ("sender/index"), switched-off senders, warned contracts. */
    private static final Map<String, Set<String>> READ = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> OFF = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> WARNINGS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();

    private NewsMineEndpoints() {
    }

    interface UserCall {
        Object handle(State.User user, Request req) throws Exception;
    }

    static void register(Router router, State state) {
        JsonObject seed = state.seed().getAsJsonObject("newsMine");
        String news = FuturesEndpoints.NEWS_HOST;
        router.add(news, "/info/news/GetHoursNews", Router.Body.PLAIN, req -> flashes(seed, req));
        router.add(news, "/newsfut/Api/GetTradingCalendarDetail.ashx", Router.Body.ENCODED, req -> calendar(seed, req));
        String u = StartEndpoints.USER_HOST;
        router.add(u, "/userfut/phone/aboutus.ashx", Router.Body.ENCODED, req -> Envelopes.ok(seed.getAsJsonObject("about")));
        user(router, state, "/msgcenter/msg/getmessagelist.ashx", (user, req) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("senders")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject last = s.getAsJsonArray("messages").get(0).getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("FromUserID", s.get("FromUserID").getAsInt());
                m.put("MsgDescribe", s.get("MsgDescribe").getAsString());
                m.put("Icon", s.get("Icon").getAsString());
                m.put("TitleContent", last.get("TitleContent").getAsString());
                m.put("PushTime", last.get("PushTime").getAsString());
                m.put("UnReadCount", String.valueOf(unread(user, s)));
                out.add(m);
            }
            return Envelopes.result(0, "成功", out);
        });
        user(router, state, "/msgcenter/msg/getmsgdetail.ashx", (user, req) -> {
            JsonObject s = sender(seed, req.param("fromUserID", ""));
            List<JsonElement> out = new ArrayList<>();
            if (s != null) {
                int size = Math.max(1, req.intParam("pageSize", 10));
                int from = (Math.max(1, req.intParam("page", 1)) - 1) * size;
                JsonElement[] all = Envelopes.GSON.fromJson(s.getAsJsonArray("messages"), JsonElement[].class);
                for (int i = from; i < Math.min(all.length, from + size); i++) {
                    JsonObject m = all[i].getAsJsonObject().deepCopy();
                    m.addProperty("FromUserID", s.get("FromUserID").getAsInt());
                    out.add(m);
                }
            }
            return Envelopes.result(0, "成功", out);
        });
        user(router, state, "/msgcenter/msg/refreshunreadcount.ashx", (user, req) -> {
            JsonObject s = sender(seed, req.param("fromUserID", ""));
            if (s != null) {
                for (int i = 0; i < s.getAsJsonArray("messages").size(); i++) {
                    set(READ, user).add(s.get("FromUserID").getAsString() + "/" + i);
                }
            }
            return Envelopes.ok(null);
        });
        user(router, state, "/msgcenter/msg/getunreadtotalcount.ashx", (user, req) -> {
            int total = 0;
            for (JsonElement e : seed.getAsJsonArray("senders")) {
                total += unread(user, e.getAsJsonObject());
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("total", String.valueOf(total));
            return Envelopes.ok(f);
        });
        user(router, state, "/msgcenter/msg/msgsettinglist.ashx", (user, req) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("senders")) {
                JsonObject s = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("FromUserID", s.get("FromUserID").getAsInt());
                m.put("MsgDescribe", s.get("MsgDescribe").getAsString());
                m.put("IsOn", set(OFF, user).contains(s.get("FromUserID").getAsString()) ? 0 : 1);
                out.add(m);
            }
            return Envelopes.result(0, "成功", out);
        });
        user(router, state, "/msgcenter/msg/msgsetting.ashx", (user, req) -> {
            JsonElement settings = req.jsonParam("settings");
            if (settings != null && settings.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : settings.getAsJsonObject().entrySet()) {
                    if ("0".equals(e.getValue().getAsString())) {
                        set(OFF, user).add(e.getKey());
                    } else {
                        set(OFF, user).remove(e.getKey());
                    }
                }
            }
            return Envelopes.ok(null);
        });
        user(router, state, "/userfut/prewarning/getallsettings.ashx", (user, req) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : warnings(seed, user)) {
                State.Contract c = state.contracts.get(id);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("contractID", id);
                m.put("contractName", c == null ? id : c.name);
                m.put("symbol", c == null ? id : c.symbol);
                out.add(m);
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("datas", out);
            return Envelopes.ok(f);
        });
        user(router, state, "/userfut/prewarning/delusersetting.ashx", (user, req) -> {
            if (!warnings(seed, user).remove(req.param("contractID", ""))) {
                return Envelopes.fail(-1, "该预警不存在");
            }
            MarketEndpoints.current.smartWarning(user, req.param("contractID", ""), false);
            return Envelopes.ok(null);
        });
        user(router, state, "/userfut/client/persionalprofile.ashx", (user, req) -> profile(user));
        user(router, state, "/userfut/client/setusername.ashx", (user, req) -> {
            String name = req.param("userName", "").trim();
            if (name.isEmpty() || name.length() > 12) {
                return Envelopes.fail(-1, "昵称须为1-12个字");
            }
            user.userName = name;
            return profile(user);
        });
        router.add(u, "/userfut/client/setheadpic.ashx", Router.Body.ENCODED, req -> {
            Request.Part param = req.part("param");
            Request.Part file = req.part("headFile");
            JsonObject p = param == null ? null : Envelopes.GSON.fromJson(Envelopes.decode(param.text()), JsonObject.class);
            State.User user = p == null || !p.has("userToken") ? null : state.userByToken(p.get("userToken").getAsString());
            if (user == null || file == null) {
                return Envelopes.fail(-1, "请先登录");
            }
            String key = user.userID + "_" + System.nanoTime() + ".png";
            AVATARS.put(key, Base64.getMimeDecoder().decode(file.text().trim()));
            user.headPicUrl = "https://" + StartEndpoints.STATIC_HOST + "/avatar/" + key;
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("headPicUrl", user.headPicUrl);
            return Envelopes.ok(f);
        });
        router.addPrefix(StartEndpoints.STATIC_HOST, "/avatar/", Router.Body.PLAIN, req -> {
            byte[] b = AVATARS.get(req.path.substring(req.path.lastIndexOf('/') + 1));
            return b == null ? new Response(404, "text/plain", "no such avatar".getBytes(StandardCharsets.UTF_8))
                    : new Response(200, "image/png", b);
        });
    }

    private static void user(Router router, State state, String path, UserCall call) {
        router.add(StartEndpoints.USER_HOST, path, Router.Body.ENCODED, req -> {
            State.User user = state.user(req);
            return user == null ? Envelopes.fail(-1, "请先登录") : call.handle(user, req);
        });
    }

    private static Set<String> set(Map<String, Set<String>> map, State.User user) {
        return map.computeIfAbsent(user.mobile, k -> ConcurrentHashMap.newKeySet());
    }

    /**
     * The user's warned contracts as the market's alert settings hold them (a contract with a
     * condition on): the seed's, turned on at first use, in their order, then those set since.
     */
    private static List<String> warnings(JsonObject seed, State.User user) {
        List<String> ids = WARNINGS.computeIfAbsent(user.mobile, k -> {
            List<String> l = new CopyOnWriteArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("warnings")) {
                l.add(e.getAsString());
                MarketEndpoints.current.smartWarning(user, e.getAsString(), true);
            }
            return l;
        });
        List<String> on = MarketEndpoints.current.warnedContracts(user);
        ids.retainAll(on);
        for (String id : on) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static JsonObject sender(JsonObject seed, String id) {
        for (JsonElement e : seed.getAsJsonArray("senders")) {
            if (e.getAsJsonObject().get("FromUserID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int unread(State.User user, JsonObject sender) {
        int n = 0;
        for (int i = 0; i < sender.getAsJsonArray("messages").size(); i++) {
            n += set(READ, user).contains(sender.get("FromUserID").getAsString() + "/" + i) ? 0 : 1;
        }
        return n;
    }

    private static JsonObject profile(State.User user) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userID", user.userID);
        f.put("mobile", user.mobile);
        f.put("userName", user.userName);
        f.put("headPicUrl", user.headPicUrl);
        return Envelopes.ok(f);
    }

    /** Flashes older than the id, newest first, one page, grouped by date in their order. */
    static List<Map<String, Object>> flashes(JsonObject seed, Request req) {
        int id = req.intParam("id", 0);
        int size = seed.get("pageSize").getAsInt();
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> group = null;
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("flashes")) {
            JsonObject f = e.getAsJsonObject();
            if ((id > 0 && f.get("id").getAsInt() >= id) || n >= size) {
                continue;
            }
            n++;
            String date = f.get("date").getAsString();
            if (group == null || !date.equals(group.get("date"))) {
                group = new LinkedHashMap<>();
                group.put("date", date);
                group.put("items", new ArrayList<JsonObject>());
                out.add(group);
            }
            @SuppressWarnings("unchecked")
            List<JsonObject> items = (List<JsonObject>) group.get("items");
            items.add(f);
        }
        return out;
    }

    static JsonObject calendar(JsonObject seed, Request req) {
        String date = req.param("date", "");
        LocalDate day = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("calendar")) {
            JsonObject c = e.getAsJsonObject();
            boolean on = c.has("date") ? c.get("date").getAsString().equals(date)
                    : c.has("monthDay") ? c.get("monthDay").getAsInt() == day.getDayOfMonth()
                    : c.get("weekday").getAsInt() == day.getDayOfWeek().getValue();
            if (on) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Date", date);
                m.put("Title", c.get("Title").getAsString());
                m.put("Content", c.get("Content").getAsString());
                out.add(m);
            }
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("data", out);
        return Envelopes.ok(f);
    }
}
