/*
 * Stand-in backend (stands in for the app's own servers): the start's endpoints on
 * AppConstants.API_USER_URL (user-api.example): the splash ad, the update info and the mine
 * info; and the pictures they point at (static.example).
 *   GET  userfut/phone/qrystartupad.ashx ?packType&version&width&height   plain AdvertiseBean
 *   GET  userfut/phone/qryupdateinfo.ashx ?version (HttpIntercept's)      plain AppUpdateBean
 *   POST userfut/phone/getmineinfo.ashx RequestContext {userToken}        encoded MineBean
 *   GET  static.example/<any path>_<W>x<H>.png                            a PNG of that size
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class StartEndpoints {
    static final String USER_HOST = "user-api.example";
    static final String STATIC_HOST = "static.example";

    private StartEndpoints() {
    }

    static void register(Router router, State state) {
        router.add(USER_HOST, "/userfut/phone/qrystartupad.ashx", Router.Body.PLAIN, req -> startupAd(state, req));
        router.add(USER_HOST, "/userfut/phone/qryupdateinfo.ashx", Router.Body.PLAIN, req -> updateInfo(state, req));
        router.add(USER_HOST, "/userfut/phone/getmineinfo.ashx", Router.Body.ENCODED, req -> mineInfo(state, req));
        router.addPrefix(STATIC_HOST, "/", Router.Body.PLAIN, StartEndpoints::picture);
    }

    /** The ad for the app's pack type and version, with the picture nearest the screen's shape. */
    static JsonObject startupAd(State state, Request req) {
        String packType = req.param("packType", "");
        int version = req.intParam("version", 0);
        int width = req.intParam("width", 0);
        int height = req.intParam("height", 0);
        for (JsonElement e : state.seed().getAsJsonArray("startupAds")) {
            JsonObject ad = e.getAsJsonObject();
            boolean forPack = false;
            for (JsonElement p : ad.getAsJsonArray("packTypes")) {
                forPack |= p.getAsString().equals(packType);
            }
            if (!forPack || version < ad.get("minVersion").getAsInt()) {
                continue;
            }
            String img = null;
            double bestGap = Double.MAX_VALUE;
            double shape = width > 0 && height > 0 ? (double) height / width : 16.0 / 9.0;
            for (JsonElement i : ad.getAsJsonArray("images")) {
                JsonObject o = i.getAsJsonObject();
                double gap = Math.abs((double) o.get("height").getAsInt() / o.get("width").getAsInt() - shape);
                if (gap < bestGap) {
                    bestGap = gap;
                    img = o.get("url").getAsString();
                }
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("hasAd", 1);
            f.put("adImg", img);
            f.put("adUrl", ad.get("url").getAsString());
            f.put("waitSeconds", ad.get("waitSeconds").getAsInt());
            return Envelopes.ok(f);
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("hasAd", 0);
        return Envelopes.ok(f);
    }

    /** Compares the app's version with the newest one of the seed. */
    static JsonObject updateInfo(State state, Request req) {
        int version = req.intParam("version", 0);
        JsonObject latest = null;
        for (JsonElement e : state.seed().getAsJsonArray("appVersions")) {
            JsonObject v = e.getAsJsonObject();
            if (latest == null || v.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
                latest = v;
            }
        }
        Map<String, Object> f = new LinkedHashMap<>();
        boolean newer = latest != null && latest.get("versionCode").getAsInt() > version;
        f.put("hasUpdate", newer ? 1 : 0);
        if (newer) {
            f.put("froceUpdate", version < latest.get("minSupported").getAsInt() ? 1 : 0);
            f.put("lastestVer", latest.get("versionName").getAsString());
            f.put("updateTip", latest.get("tip").getAsString());
            f.put("updateUrl", latest.get("url").getAsString());
            f.put("updateBgUrl", latest.get("bgUrl").getAsString());
            f.put("downloadType", latest.get("downloadType").getAsInt());
        } else {
            f.put("froceUpdate", 0);
        }
        return Envelopes.ok(f);
    }

    /** The service's contact data, plus the profile of the user whose token came. */
    static JsonObject mineInfo(State state, Request req) {
        JsonObject service = state.seed().getAsJsonObject("service");
        Map<String, Object> f = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : service.entrySet()) {
            f.put(e.getKey(), e.getValue().getAsString());
        }
        f.put("versionTip", "");
        State.User u = state.user(req);
        if (u != null) {
            f.put("userName", u.userName);
            f.put("headPicUrl", u.headPicUrl);
            f.put("hasPassword", u.password == null || u.password.isEmpty() ? 0 : 1);
        } else {
            f.put("hasPassword", 0);
        }
        return Envelopes.ok(f);
    }

    private static final Pattern SIZE = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.(png|jpg)$");

    /** A plain picture of the size its name gives (capped at 1080 a side), coloured by its path. */
    static Response picture(Request req) throws Exception {
        Matcher m = SIZE.matcher(req.path);
        if (!m.find()) {
            return Response.text(404, "text/plain", "not found");
        }
        int w = Math.min(1080, Math.max(1, Integer.parseInt(m.group(1))));
        int h = Math.min(1080, Math.max(1, Integer.parseInt(m.group(2))));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x404040 | (req.path.hashCode() & 0x7f7f7f));
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, m.group(3).equals("jpg") ? "jpg" : "png", out);
        return new Response(200, m.group(3).equals("jpg") ? "image/jpeg" : "image/png", out.toByteArray());
    }
}
