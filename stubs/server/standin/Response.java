/*
 * Stand-in backend (stands in for the app's own servers): one HTTP answer. A handler returns
 * either a Response or any other object, which the router writes as Gson JSON in the body
 * encoding of its route.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Response {
    public int status;
    public String contentType;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public byte[] body;

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Response text(int status, String contentType, String text) {
        return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public Response header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
