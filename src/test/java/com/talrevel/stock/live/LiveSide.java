/*
 * Teacher-side actions in a test, each a blocking HTTP POST of a JSON object built from
 * alternating key and value arguments; the reply is parsed into a JsonObject. say adds the room
 * and the teacher's account in front of the caller's pairs, mute and kick name the teacher as
 * operator, and endLive sends only the room.
 */
package com.talrevel.stock.live;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The live's own side on the stand-in backend: the teacher speaks, mutes, kicks, ends the live. */
final class LiveSide {
    static final String TEACHER = "t20001";
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private LiveSide() {
    }

    /**
     * Pairs the arguments as key, value. ("roomId", "30001", "mute", true) becomes
     * {"roomId":"30001","mute":true}. An odd count throws ArrayIndexOutOfBoundsException, and a
     * key that is not a String throws ClassCastException.
     */
    static JsonObject post(String url, Object... keyValues) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), GSON.toJson(body))).build();
        // Runs on the calling thread. try-with-resources closes the response, and an IOException
        // is rethrown unchecked.
        try (Response response = HTTP.newCall(request).execute()) {
            return GSON.fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The teacher says something in the room (mstype 1 text, 2 image, 3 @, 11 password). */
    static JsonObject say(String roomId, Object... more) {
        // say("30001", "text", "hi") sends roomId 30001, account t20001 and text "hi". A repeated
        // key replaces the earlier value but keeps its place in the order.
        Object[] all = new Object[4 + more.length];
        all[0] = "roomId";
        all[1] = roomId;
        all[2] = "account";
        all[3] = TEACHER;
        System.arraycopy(more, 0, all, 4, more.length);
        return post("https://live.example/standin/talrevel/say", all);
    }

    static JsonObject muteRoom(String roomId, boolean mute) {
        return post("https://nim.example/nim/room/mute", "operator", TEACHER, "roomId", roomId, "mute", mute);
    }

    /**
     * blacklist true also keeps the account out of later joins.
     */
    static JsonObject kick(String roomId, String account, boolean blacklist) {
        return post("https://nim.example/nim/room/kick", "operator", TEACHER, "roomId", roomId, "account", account,
                "blacklist", blacklist);
    }

    static JsonObject endLive(String roomId) {
        return post("https://live.example/standin/talrevel/endlive", "roomId", roomId);
    }
}
