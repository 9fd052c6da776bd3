/*
 * Stand-in backend (stands in for the app's own servers): dispatch on the Host header and the
 * path. Each route names its hosts (or "*" for any), its path (matched without case, as the
 * .ashx servers did) and whether its answer goes out in the DecodeConverterFactory encoding
 * (Body.ENCODED, for the clients built with decode=true) or as plain JSON (Body.PLAIN).
 */
package standin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Router {

    public enum Body { PLAIN, ENCODED }

    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    private static final class Route {
        final Body body;
        final Handler handler;

        Route(Body body, Handler handler) {
            this.body = body;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> prefixes = new ConcurrentHashMap<>();

    private static String key(String host, String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        return host.toLowerCase(Locale.ROOT) + " " + p.toLowerCase(Locale.ROOT);
    }

    /** Registers a handler for a path on each given host ("*" = any host). */
    public void add(String[] hosts, String path, Body body, Handler handler) {
        for (String h : hosts) {
            routes.put(key(h, path), new Route(body, handler));
        }
    }

    public void add(String host, String path, Body body, Handler handler) {
        add(new String[]{host}, path, body, handler);
    }

    /** Registers a handler for every path under a prefix on a host, when no exact route matches. */
    public void addPrefix(String host, String prefix, Body body, Handler handler) {
        prefixes.put(key(host, prefix), new Route(body, handler));
    }

    /** The host of a base URL such as "https://user-api.example/". */
    public static String hostOf(String url) {
        String s = url.substring(url.indexOf("//") + 2);
        int end = s.indexOf('/');
        s = end >= 0 ? s.substring(0, end) : s;
        return s.indexOf(':') >= 0 ? s.substring(0, s.indexOf(':')) : s;
    }

    Response dispatch(Request req) {
        Route r = routes.get(key(req.host, req.path));
        if (r == null) {
            r = routes.get(key("*", req.path));
        }
        if (r == null) {
            String k = key(req.host, req.path);
            int best = -1;
            for (Map.Entry<String, Route> e : prefixes.entrySet()) {
                if (k.startsWith(e.getKey()) && e.getKey().length() > best) {
                    best = e.getKey().length();
                    r = e.getValue();
                }
            }
        }
        if (r == null) {
            return json(404, Envelopes.fail(404, "no such endpoint: " + req).toString());
        }
        try {
            Object out = r.handler.handle(req);
            if (out instanceof Response) {
                return (Response) out;
            }
            String json = Envelopes.GSON.toJson(out);
            if (r.body == Body.ENCODED) {
                return Response.text(200, "text/plain; charset=UTF-8", Envelopes.encode(json));
            }
            return json(200, json);
        } catch (Exception e) {
            StringWriter w = new StringWriter();
            e.printStackTrace(new PrintWriter(w));
            System.err.println("[standin] " + req + " failed: " + w);
            return json(500, Envelopes.fail(500, String.valueOf(e)).toString());
        }
    }

    private static Response json(int status, String json) {
        return new Response(status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
