/*
 * Stand-in backend (stands in for the app's own servers): one HTTP request as the app sends it.
 * The parameters of a request are gathered from every place the app's clients put them: the
 * query string, form fields (application/x-www-form-urlencoded), the top-level keys of a JSON body
 * (RequestContext, ResponsePackage posts), the text parts of a multipart body, and the headers.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Request {

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] body;

        Part(String name, String fileName, String contentType, byte[] body) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    /** Host header without the port, lower case. */
    public final String host;
    /** Path without the query, e.g. "/userfut/phone/qrystartupad.ashx". */
    public final String path;
    public final String rawQuery;
    public final boolean secure;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    public final byte[] body;

    private final Map<String, String> query = new LinkedHashMap<>();
    private final Map<String, String> form = new LinkedHashMap<>();
    private final List<Part> parts = new ArrayList<>();
    private JsonObject json;

    Request(String method, String target, Map<String, String> headers, byte[] body, boolean secure) {
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.secure = secure;
        String h = headers.getOrDefault("host", "");
        if (h.startsWith("[")) {
            h = h.substring(0, h.indexOf(']') + 1);
        } else if (h.indexOf(':') >= 0) {
            h = h.substring(0, h.indexOf(':'));
        }
        this.host = h.toLowerCase(Locale.ROOT);
        int q = target.indexOf('?');
        String p = q >= 0 ? target.substring(0, q) : target;
        if (p.startsWith("http://") || p.startsWith("https://")) {
            int slash = p.indexOf('/', p.indexOf("//") + 2);
            p = slash >= 0 ? p.substring(slash) : "/";
        }
        this.path = p.replaceAll("/{2,}", "/");
        this.rawQuery = q >= 0 ? target.substring(q + 1) : "";
        parseUrlEncoded(rawQuery, query);
        parseBody();
    }

    private void parseBody() {
        if (body.length == 0) {
            return;
        }
        String type = headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(text, form);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(headers.get("content-type"));
        } else {
            String t = text.trim();
            if (t.startsWith("{")) {
                try {
                    json = JsonParser.parseString(t).getAsJsonObject();
                } catch (RuntimeException ignored) {
                    json = null;
                }
            }
        }
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = null, file = null, ctype = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    file = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    ctype = line.substring(13).trim();
                }
            }
            parts.add(new Part(name, file, ctype, data));
            pos = next;
        }
    }

    private static String attribute(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The JSON object of the body, or null when the body is not one. */
    public JsonObject json() {
        return json;
    }

    public List<Part> parts() {
        return parts;
    }

    public Part part(String name) {
        for (Part p : parts) {
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * A parameter by name from the JSON body, the form, the text parts, the query, then the
     * headers; an exact name wins over one that differs only in case. Null when absent.
     */
    public String param(String name) {
        String v = lookup(name, false);
        return v != null ? v : lookup(name, true);
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? fallback : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A JSON body member as it was sent (object or array), or null. */
    public JsonElement jsonParam(String name) {
        if (json == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    private String lookup(String name, boolean ignoreCase) {
        if (json != null) {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (same(e.getKey(), name, ignoreCase) && !e.getValue().isJsonNull()) {
                    JsonElement v = e.getValue();
                    return v.isJsonPrimitive() ? v.getAsString() : v.toString();
                }
            }
        }
        String v = find(form, name, ignoreCase);
        if (v != null) {
            return v;
        }
        for (Part p : parts) {
            if (p.name != null && p.fileName == null && same(p.name, name, ignoreCase)) {
                return p.text();
            }
        }
        v = find(query, name, ignoreCase);
        if (v != null) {
            return v;
        }
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    private static String find(Map<String, String> m, String name, boolean ignoreCase) {
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (same(e.getKey(), name, ignoreCase)) {
                return e.getValue();
            }
        }
        return null;
    }

    private static boolean same(String a, String b, boolean ignoreCase) {
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    static byte[] readAll(java.io.InputStream in, int length) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int left = length;
        while (left > 0) {
            int n = in.read(buf, 0, Math.min(buf.length, left));
            if (n < 0) {
                throw new java.io.EOFException();
            }
            out.write(buf, 0, n);
            left -= n;
        }
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return method + " " + (secure ? "https://" : "http://") + host + path
                + (rawQuery.isEmpty() ? "" : "?" + rawQuery);
    }
}
