/*
 * Stand-in backend (stands in for the app's own servers): a small HTTP/1.1 server on plain
 * sockets, for port 80 and, with TLS, port 443. It keeps connections alive, reads bodies sized by
 * Content-Length or sent chunked, answers "Expect: 100-continue", and hands requests that ask to
 * upgrade to a websocket to the WebSocketHub. All its threads are daemons: it ends with the JVM.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;

final class WebServer {
    private final Router router;
    private final WebSocketHub sockets;

    WebServer(Router router, WebSocketHub sockets) {
        this.router = router;
        this.sockets = sockets;
    }

    /** Binds now (so a failure surfaces to the caller), then accepts on a daemon thread. */
    void listen(InetAddress address, int port, SSLContext tls) throws IOException {
        final ServerSocket server = tls == null
                ? new ServerSocket(port, 64, address)
                : tls.getServerSocketFactory().createServerSocket(port, 64, address);
        final boolean secure = tls != null;
        StandinServer.daemon("standin-http-" + port, () -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    StandinServer.daemon("standin-http-conn", () -> serve(s, secure));
                } catch (IOException e) {
                    if (server.isClosed()) {
                        return;
                    }
                }
            }
        });
    }

    private void serve(Socket socket, boolean secure) {
        try {
            socket.setSoTimeout(120_000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            while (true) {
                String line = readLine(in);
                if (line == null) {
                    break;
                }
                if (line.isEmpty()) {
                    continue;
                }
                String[] first = line.split(" ");
                if (first.length < 2) {
                    break;
                }
                Map<String, String> headers = new LinkedHashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        String name = h.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                        String value = h.substring(colon + 1).trim();
                        headers.merge(name, value, (a, b) -> a + ", " + b);
                    }
                }
                if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                    Request req = new Request(first[0], first[1], headers, new byte[0], secure);
                    sockets.accept(socket, in, out, req);
                    return;
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body;
                if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                    body = readChunked(in);
                } else {
                    int length = Integer.parseInt(headers.getOrDefault("content-length", "0").trim());
                    body = Request.readAll(in, length);
                }
                Request req = new Request(first[0], first[1], headers, body, secure);
                Response resp = router.dispatch(req);
                if (StandinServer.VERBOSE) {
                    System.err.println("[standin] " + req + " -> " + resp.status);
                }
                boolean close = "close".equalsIgnoreCase(headers.get("connection"))
                        || (first.length > 2 && first[2].equals("HTTP/1.0"));
                StringBuilder head = new StringBuilder();
                head.append("HTTP/1.1 ").append(resp.status).append(' ').append(reason(resp.status)).append("\r\n");
                head.append("Content-Type: ").append(resp.contentType).append("\r\n");
                head.append("Content-Length: ").append(resp.body.length).append("\r\n");
                head.append("Cache-Control: no-store\r\n");
                for (Map.Entry<String, String> e : resp.headers.entrySet()) {
                    head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
                }
                head.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                if (!"HEAD".equals(first[0])) {
                    out.write(resp.body);
                }
                out.flush();
                if (close) {
                    break;
                }
            }
        } catch (IOException | RuntimeException e) {
            if (StandinServer.VERBOSE) {
                System.err.println("[standin] connection ended: " + e);
            }
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 101: return "Switching Protocols";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }

    /** A CRLF (or LF) ended line in ISO-8859-1; null at the end of the stream. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c < 0 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            String size = readLine(in);
            if (size == null) {
                throw new IOException("chunked body cut short");
            }
            int semi = size.indexOf(';');
            int n = Integer.parseInt((semi >= 0 ? size.substring(0, semi) : size).trim(), 16);
            if (n == 0) {
                for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                    // trailers are ignored
                }
                return out.toByteArray();
            }
            out.write(Request.readAll(in, n));
            readLine(in);
        }
    }
}
