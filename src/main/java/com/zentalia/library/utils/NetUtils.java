/*
 * Measures the delay to a host by timing one TCP connect, and returns the milliseconds, or -1, as
 * a string.
 */
package com.zentalia.library.utils;

import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网络探测。
 */
public class NetUtils {

    /** 探测超时（毫秒） */
    private static final int TIMEOUT = 3000;
    /** 地址里没有端口时用的端口（交易网关走 https） */
    private static final int DEFAULT_PORT = 443;

    private NetUtils() {
    }

    /**
     * 到 host（"主机" 或 "主机:端口"，可带路径）的网络延时：建立一次 TCP 连接所用的毫秒数。
     * 连不上、超时或地址无效时返回 "-1"。要在子线程里调用。
     */
    public static String getNetDelayed(String host) {
        if (TextUtils.isEmpty(host)) {
            return "-1";
        }
        String address = host.trim();
        // Everything from the first slash on is dropped, so h:8080/x becomes h:8080.
        int slash = address.indexOf('/');
        if (slash >= 0) {
            address = address.substring(0, slash);
        }
        int port = DEFAULT_PORT;
        int colon = address.lastIndexOf(':');
        // A port is split off only when exactly one colon exists after the first character. An
        // address with several colons, such as an IPv6 literal, keeps port 443.
        if (colon > 0 && address.indexOf(':') == colon) {
            try {
                port = Integer.parseInt(address.substring(colon + 1));
            } catch (NumberFormatException e) {
                return "-1";
            }
            address = address.substring(0, colon);
        }
        if (address.isEmpty()) {
            return "-1";
        }
        Socket socket = new Socket();
        try {
            long start = System.nanoTime();
            // The host name is resolved inside the timed span, so lookup time counts in the
            // result. Dividing nanoTime differences by 1,000,000 truncates, so 2.9 ms reads as 2.
            socket.connect(new InetSocketAddress(address, port), TIMEOUT);
            long millis = (System.nanoTime() - start) / 1000000L;
            return String.valueOf(millis);
        } catch (Exception e) {
            return "-1";
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
