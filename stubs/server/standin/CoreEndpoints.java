/*
 * Stand-in backend (stands in for the app's own servers): the app core's endpoints on
 * AppConstants.API_USER_URL (user-api.example), all in the DecodeConverterFactory encoding, with
 * users and their sessions from State and the rest from the seed's "core" key:
 *   POST userfut/client/checklogininfo.ashx {mobile}  loginType 1 (the user has a password) or 2
 *        (an SMS code is sent: verifyCodeToken, and the agreement tip)
 *   POST userfut/client/login.ashx {loginType, identify, verifyInfo}  1: mobile + password;
 *        2: code token + code, which registers a new mobile; answers the user, userToken, needSetPwd
 *   POST userfut/client/getverifycode.ashx {mobile, verifyCodeType}  "1" login, "2" reset (known
 *        mobiles only): a new code, verifyCodeToken
 *   POST userfut/client/checkverifycode.ashx {verifyCodeToken, verifyCodeType, verifyCode}
 *   POST userfut/client/setpwd.ashx {userToken, password}
 *   POST userfut/client/resetpwd.ashx {mobile, password, verifyCodeToken} (a checked reset code)
 *   POST userfut/phone/deviceSync.ashx {deviceId, umengToken, loginstatus, mobilename, ...}
 *   POST userfut/clientv1/addupdatelog.ashx {toVersion, updateUrl, spendTime, result}
 *   POST userfut/live/livelogin.ashx without a tradeToken (through TradesEndpoints): liveType 2 and
 *        a qizhi session for a mobile qizhi knows, else liveType 1
 *   GET  static.example/app/<name>.apk   the update package (seed core.apkBytes bytes)
 *   GET  any path on the page hosts (seed core.pageHosts): a plain HTML page titled from
 *        core.pages by path, or by the path itself
 * Errors: error_no -1 with the reason (the login dialog shows -1 in its form). A code lives
 * core.codeMinutes minutes and is used once. Tests read what the app caused through the static
 * accessors below (the server runs in the system class loader): issuedCode, deviceSyncs, updateLog.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class CoreEndpoints {

    private static final class Code {
        String mobile;
        String type;
        String code;
        long expires;
        boolean checked;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Code> CODES = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> DEVICE_SYNCS = new CopyOnWriteArrayList<>();
    private static final List<Map<String, String>> UPDATE_LOG = new CopyOnWriteArrayList<>();
    private static final AtomicLong TOKENS = new AtomicLong();

    private CoreEndpoints() {
    }

    static void register(Router router, State state) {
        JsonObject core = state.seed().getAsJsonObject("core");
        String u = StartEndpoints.USER_HOST;
        add(router, u, "userfut/client/checklogininfo.ashx", req -> checkLoginInfo(state, core, req));
        add(router, u, "userfut/client/login.ashx", req -> login(state, req));
        add(router, u, "userfut/client/getverifycode.ashx", req -> {
            String mobile = req.param("mobile", "");
            String type = req.param("verifyCodeType", "1");
            if (!mobile.matches("1\\d{10}")) {
                return Envelopes.fail(-1, "请输入正确的手机号");
            }
            if ("2".equals(type) && state.userByMobile(mobile) == null) {
                return Envelopes.fail(-1, "该手机号未注册");
            }
            return Envelopes.ok(token(issue(core, mobile, type)));
        });
        add(router, u, "userfut/client/checkverifycode.ashx", req -> {
            Code c = CODES.get(req.param("verifyCodeToken", ""));
            if (c == null || c.expires < System.currentTimeMillis() || !c.type.equals(req.param("verifyCodeType", c.type))
                    || !c.code.equals(req.param("verifyCode"))) {
                return Envelopes.fail(-1, "验证码错误");
            }
            c.checked = true;
            return Envelopes.ok(null);
        });
        add(router, u, "userfut/client/setpwd.ashx", req -> {
            State.User user = state.user(req);
            if (user == null) {
                return Envelopes.fail(-1, "请先登录");
            }
            return setPassword(user, req.param("password", ""));
        });
        add(router, u, "userfut/client/resetpwd.ashx", req -> {
            Code c = CODES.get(req.param("verifyCodeToken", ""));
            State.User user = state.userByMobile(req.param("mobile", ""));
            if (c == null || !c.checked || !"2".equals(c.type) || user == null || !user.mobile.equals(c.mobile)) {
                return Envelopes.fail(-1, "验证码已失效，请重新获取");
            }
            JsonObject answer = setPassword(user, req.param("password", ""));
            if (answer.get("error_no").getAsInt() == 0) {
                CODES.remove(req.param("verifyCodeToken"));
            }
            return answer;
        });
        add(router, u, "userfut/phone/deviceSync.ashx", req -> {
            Map<String, String> d = new LinkedHashMap<>();
            State.User user = state.user(req);
            d.put("mobile", user == null ? "" : user.mobile);
            for (String k : new String[]{"loginstatus", "deviceId", "umengToken", "mobilename", "systemversion"}) {
                d.put(k, req.param(k, ""));
            }
            DEVICE_SYNCS.add(d);
            return Envelopes.ok(null);
        });
        add(router, u, "userfut/clientv1/addupdatelog.ashx", req -> {
            Map<String, String> d = new LinkedHashMap<>();
            for (String k : new String[]{"toVersion", "updateUrl", "spendTime", "result"}) {
                d.put(k, req.param(k, ""));
            }
            UPDATE_LOG.add(d);
            return Envelopes.ok(null);
        });
        int apkBytes = core.get("apkBytes").getAsInt();
        router.addPrefix(StartEndpoints.STATIC_HOST, "/app/", Router.Body.PLAIN, req -> apk(req, apkBytes));
        for (JsonElement h : core.getAsJsonArray("pageHosts")) {
            router.addPrefix(h.getAsString(), "/", Router.Body.PLAIN, req -> page(core, req));
        }
    }

    private static void add(Router router, String host, String path, Router.Handler h) {
        router.add(host, "/" + path, Router.Body.ENCODED, h);
    }

    static JsonObject checkLoginInfo(State state, JsonObject core, Request req) {
        String mobile = req.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return Envelopes.fail(-1, "请输入正确的手机号");
        }
        State.User user = state.userByMobile(mobile);
        Map<String, Object> f = new LinkedHashMap<>();
        if (user != null && user.password != null && !user.password.isEmpty()) {
            f.put("loginType", 1);
        } else {
            f.put("loginType", 2);
            f.put("verifyCodeToken", issue(core, mobile, "1"));
            JsonObject a = core.getAsJsonObject("agreement");
            f.put("argeementTip", a.get("tip").getAsString());
            f.put("argeementHerfText", a.get("linkText").getAsString());
            f.put("argeementHerf", a.get("url").getAsString());
        }
        return Envelopes.ok(f);
    }

    static JsonObject login(State state, Request req) {
        String identify = req.param("identify", "");
        String info = req.param("verifyInfo", "");
        State.User user;
        if ("1".equals(req.param("loginType"))) {
            user = state.userByMobile(identify);
            if (user == null || user.password == null || !user.password.equals(info)) {
                return Envelopes.fail(-1, "手机号或密码错误");
            }
        } else if ("2".equals(req.param("loginType"))) {
            Code c = CODES.get(identify);
            if (c == null || c.expires < System.currentTimeMillis() || !"1".equals(c.type) || !c.code.equals(info)) {
                return Envelopes.fail(-1, "验证码错误");
            }
            CODES.remove(identify);
            synchronized (state.users) {
                user = state.userByMobile(c.mobile);
                if (user == null) {
                    user = new State.User();
                    user.mobile = c.mobile;
                    user.userID = 10001 + state.users.size();
                    user.userName = "期友" + c.mobile.substring(7);
                    user.headPicUrl = "https://static.example/head/" + user.userID + "_120x120.png";
                    state.users.add(user);
                }
            }
        } else {
            return Envelopes.fail(-2, "登录方式错误");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userID", user.userID);
        f.put("userName", user.userName);
        f.put("headPicUrl", user.headPicUrl);
        f.put("mobile", user.mobile);
        f.put("userToken", state.openSession(user));
        f.put("livetoken", "lt" + user.userID);
        f.put("needSetPwd", user.password == null || user.password.isEmpty() ? 1 : 0);
        return Envelopes.ok(f);
    }

    /**
     * The live login of a logged-in user without a trade account (TradesEndpoints hands it over):
     * liveType 2 with a qizhi session and its user (data) when the mobile has one, else liveType 1.
     */
    static JsonObject liveLogin(State state, Request req) {
        State.User user = state.user(req);
        if (user == null) {
            return Envelopes.fail(-1, "请先登录");
        }
        Map<String, String> qizhi = QizhiEndpoints.liveSession(user.mobile);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("liveType", qizhi == null ? 1 : 2);
        f.put("liveToken", qizhi == null ? "lt" + user.userID : qizhi.get("liveToken"));
        LiveEndpoints.loggedIn((String) f.get("liveToken"), user);
        if (qizhi != null) {
            f.put("data", qizhi);
        }
        return Envelopes.ok(f);
    }

    private static JsonObject setPassword(State.User user, String password) {
        if (password.length() < 6 || password.length() > 16) {
            return Envelopes.fail(-1, "密码为6-16位");
        }
        user.password = password;
        return Envelopes.ok(null);
    }

    private static String issue(JsonObject core, String mobile, String type) {
        Code c = new Code();
        c.mobile = mobile;
        c.type = type;
        c.code = String.format("%04d", RANDOM.nextInt(10000));
        c.expires = System.currentTimeMillis() + core.get("codeMinutes").getAsLong() * 60_000L;
        String token = "vc" + Long.toString(TOKENS.incrementAndGet() * 104729L + RANDOM.nextInt(1000), 36);
        CODES.put(token, c);
        return token;
    }

    private static Map<String, Object> token(String token) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("verifyCodeToken", token);
        return f;
    }

    /** The update package: a file of the given size whose bytes follow from its name (pictures as elsewhere). */
    static Response apk(Request req, int size) throws Exception {
        if (!req.path.endsWith(".apk")) {
            return StartEndpoints.picture(req);
        }
        byte[] body = new byte[size];
        new java.util.Random(req.path.hashCode()).nextBytes(body);
        body[0] = 'P';
        body[1] = 'K';
        return new Response(200, "application/vnd.android.package-archive", body);
    }

    static Response page(JsonObject core, Request req) {
        JsonObject pages = core.getAsJsonObject("pages");
        String title = pages.has(req.path) ? pages.get(req.path).getAsString() : req.path;
        return Response.text(200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1><p>" + req.host + req.path + "</p></body></html>");
    }

    /** The code last sent to a mobile for a type ("1" login, "2" reset), or null. For tests. */
    public static String issuedCode(String mobile, String type) {
        String code = null;
        long latest = 0;
        for (Code c : CODES.values()) {
            if (c.mobile.equals(mobile) && c.type.equals(type) && c.expires > latest) {
                latest = c.expires;
                code = c.code;
            }
        }
        return code;
    }

    /** The device syncs received so far (mobile, loginstatus, deviceId, umengToken, ...). For tests. */
    public static List<Map<String, String>> deviceSyncs() {
        return new ArrayList<>(DEVICE_SYNCS);
    }

    /** The update log entries received so far (toVersion, updateUrl, spendTime, result). For tests. */
    public static List<Map<String, String>> updateLog() {
        return new ArrayList<>(UPDATE_LOG);
    }
}
