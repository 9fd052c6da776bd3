/*
 * Serves scripted HTTP replies on a free loopback port. The constructor starts a daemon thread
 * that accepts one connection per body, in the order given, parses the request and answers it. The
 * test thread reads the parsed requests back through take(), and the queue between the two threads
 * is the only state they share. The thread ends once every body is used or when any accept or I/O
 * call throws, which close() causes. Connections made after that get no answer.
 */
package com.priretor.qizhi.tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A one-thread HTTP server on a free loopback port for the rule tests: answers each request with
 * the next of its bodies (HTTP 200) and keeps the headers and body of what it was sent.
 */
final class LocalServer implements AutoCloseable {

    /**
     * One parsed request. Header names are upper-cased, so tests look them up as, say,
     * "CONTENT-TYPE". The body stays empty when no Content-Length was sent.
     */
    static final class Received {
        final Map<String, String> headers = new LinkedHashMap<>();
        String body = "";
    }

    private final ServerSocket socket;
    private final LinkedBlockingQueue<Received> received = new LinkedBlockingQueue<>();

    LocalServer(final String... bodies) throws Exception {
        // Port 0 lets the system pick a free port. The backlog is 10, and the socket listens on
        // the loopback address only.
        socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            for (String answer : bodies) {
                try (Socket s = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    Received r = new Received();
                    // Reads and drops the request line.
                    in.readLine();
                    // Reads headers up to the blank line that ends them. A repeated name keeps its
                    // last value.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        int colon = line.indexOf(':');
                        r.headers.put(line.substring(0, colon).trim().toUpperCase(), line.substring(colon + 1).trim());
                    }
                    // Content-Length counts bytes but the body is read as chars. The form bodies
                    // sent here are URL-encoded ASCII, where the two counts are equal.
                    int length = Integer.parseInt(r.headers.getOrDefault("CONTENT-LENGTH", "0"));
                    char[] body = new char[length];
                    int n = 0;
                    while (n < length) n += in.read(body, n, length - n);
                    r.body = new String(body);
                    // Queued before the reply is written, so once the client has its response,
                    // take() already finds the request.
                    received.add(r);
                    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                    OutputStream out = s.getOutputStream();
                    // Always HTTP 200 with Connection: close. The outcome the tests care about is
                    // carried by the JSON code field.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nConnection: close\r\nContent-Length: "
                            + bytes.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(bytes);
                    out.flush();
                } catch (Exception e) {
                    return;
                }
            }
        });
        // Daemon, so a thread still blocked in accept does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + socket.getLocalPort() + path;
    }

    Received take() throws InterruptedException {
        // Waits up to 10 seconds and returns null if no request arrived.
        return received.poll(10, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws Exception {
        // A pending accept throws once the socket closes, which ends the server thread through its
        // catch.
        socket.close();
    }
}
