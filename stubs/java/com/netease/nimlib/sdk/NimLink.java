/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): its link to the IM servers, here the
 * stand-in backend's chat service (stubs/server/standin/ChatRoomService.java documents its API).
 * Each operation is a POST of a JSON object to https://nim.example/nim/<op> that answers
 * {"code": n, "msg": "...", "data": ...}, with NIM's codes (200 for success).
 */
package com.netease.nimlib.sdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

final class NimLink {

    static final String BASE = "https://nim.example/nim/";

    private NimLink() {
    }

    static JsonObject call(String op, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + op).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("chat service answered HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return new JsonParser().parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IllegalStateException e) {
            throw new IOException("chat service answered no JSON object", e);
        } finally {
            connection.disconnect();
        }
    }
}
