/*
 * Stand-in backend (stands in for the app's own servers): the envelopes the app's callers read,
 * and the body encoding of com.zentalia.library.network.decode.DecodeConverterFactory.
 *  - BaseBean: {"error_no": n, "error_info": "..."} plus the bean's own fields at the top level;
 *  - ResultBean: {"code": n, "info": "...", "data": ...};
 *  - qizhi ResponsePackage: {"code": 200, "msg": "...", "data": ..., "serverTime": seconds};
 *  - bare lists: the JSON array itself (a handler returns the List).
 * Encoded bodies are the UTF-8 JSON text in Base64, URL-safe alphabet, no padding, no line breaks.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public final class Envelopes {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private Envelopes() {
    }

    /** BaseBean: the error pair plus the given fields (a Map, JsonObject or bean) at the top. */
    public static JsonObject base(int errorNo, String info, Object fields) {
        JsonObject o = new JsonObject();
        o.addProperty("error_no", errorNo);
        o.addProperty("error_info", info);
        if (fields != null) {
            JsonElement f = GSON.toJsonTree(fields);
            if (f.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : f.getAsJsonObject().entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
            }
        }
        return o;
    }

    public static JsonObject ok(Object fields) {
        return base(0, "成功", fields);
    }

    public static JsonObject fail(int errorNo, String info) {
        return base(errorNo, info, null);
    }

    /** ResultBean: code/info/data; a null data stays out (the app maps it to code 1008). */
    public static JsonObject result(int code, String info, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("info", info);
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return o;
    }

    /** qizhi ResponsePackage: code 200 is success; serverTime in epoch seconds. */
    public static JsonObject qizhi(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? null : GSON.toJsonTree(data));
        o.addProperty("serverTime", System.currentTimeMillis() / 1000L);
        return o;
    }

    /** The DecodeConverterFactory body form of a JSON text. */
    public static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** EncryptUtils.encryptMode's inverse; accepts padding and either Base64 alphabet. */
    public static String decode(String text) {
        String t = text.trim().replace('+', '-').replace('/', '_').replace("=", "");
        return new String(Base64.getUrlDecoder().decode(t), StandardCharsets.UTF_8);
    }
}
