/*
 * Stand-in backend (stands in for the app's own servers): the websocket end (RFC 6455) of the
 * live module's push channel, which com.priretor.qizhi.websocket connects to.
 *
 * Any host in the hosts file, on port 80 (ws://) or 443 (wss://), upgrades a request carrying
 * "Upgrade: websocket"; the address the app's WebSocketService uses is
 * ws://push.qizhi.example/websocket (the path is recorded, not checked). The user is the TOKEN
 * header or the "token" query parameter of the upgrade request (ConfigureManager's token).
 *
 * Server to app: one text frame per push, holding a JSON array of objects, each keyed by
 * "pushType" ("0201" chat, "0301" Q&A, "0801" video switch, "0901"/"0902" open/close, ...: the
 * table in qizhi_core.md §1.5), their other keys being the bean fields of that push type.
 * State that produces pushes calls push(token, events...). App to server: text frames are kept
 * as the connection's last message (and handed to the listeners registered with onText); pings
 * are answered with pongs; a close frame is echoed and ends the connection.
 */
package standin;

import com.google.gson.JsonArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

public final class WebSocketHub {

    /** One open websocket. */
    public static final class Connection {
        public final String host;
        public final String path;
        public final String token;
        public volatile String lastText;
        private final Socket socket;
        private final OutputStream out;

        Connection(Socket socket, OutputStream out, Request req) {
            this.socket = socket;
            this.out = out;
            this.host = req.host;
            this.path = req.path;
            String t = req.header("TOKEN");
            this.token = t != null ? t : req.param("token");
        }

        /** Sends one text frame. */
        public synchronized void send(String text) throws IOException {
            writeFrame(0x1, text.getBytes(StandardCharsets.UTF_8));
        }

        private synchronized void writeFrame(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | opcode);
            if (payload.length < 126) {
                f.write(payload.length);
            } else if (payload.length < 65536) {
                f.write(126);
                f.write(payload.length >>> 8);
                f.write(payload.length & 0xff);
            } else {
                f.write(127);
                for (int i = 7; i >= 0; i--) {
                    f.write((int) (((long) payload.length >>> (8 * i)) & 0xff));
                }
            }
            f.write(payload);
            out.write(f.toByteArray());
            out.flush();
        }

        public boolean isOpen() {
            return !socket.isClosed();
        }
    }

    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final List<BiConsumer<Connection, String>> listeners = new CopyOnWriteArrayList<>();

    /** Open connections, oldest first. */
    public List<Connection> connections() {
        List<Connection> open = new ArrayList<>();
        for (Connection c : connections) {
            if (c.isOpen()) {
                open.add(c);
            }
        }
        return open;
    }

    public void onText(BiConsumer<Connection, String> listener) {
        listeners.add(listener);
    }

    /**
     * Sends the events (Maps, JsonObjects or beans, each with a "pushType") as one JSON-array
     * frame to every open connection of that token (all connections when token is null).
     * Returns how many connections it reached.
     */
    public int push(String token, Object... events) {
        return push(c -> token == null || token.equals(c.token), events);
    }

    /** Sends the events as one JSON-array frame to every open connection that passes the test. */
    public int push(Predicate<Connection> to, Object... events) {
        JsonArray frame = new JsonArray();
        for (Object e : events) {
            frame.add(Envelopes.GSON.toJsonTree(e));
        }
        String text = frame.toString();
        int n = 0;
        for (Connection c : connections()) {
            if (to.test(c)) {
                try {
                    c.send(text);
                    n++;
                } catch (IOException e) {
                    close(c);
                }
            }
        }
        return n;
    }

    void accept(Socket socket, InputStream in, OutputStream out, Request req) throws IOException {
        String key = req.header("Sec-WebSocket-Key");
        if (key == null) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            socket.close();
            return;
        }
        String accept;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            accept = Base64.getEncoder().encodeToString(sha1.digest(
                    (key.trim() + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        socket.setSoTimeout(0);
        Connection c = new Connection(socket, out, req);
        connections.add(c);
        try {
            readFrames(c, in);
        } finally {
            close(c);
        }
    }

    private void readFrames(Connection c, InputStream in) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.read();
            int b1 = in.read();
            if (b0 < 0 || b1 < 0) {
                return;
            }
            int opcode = b0 & 0x0f;
            boolean fin = (b0 & 0x80) != 0;
            long len = b1 & 0x7f;
            if (len == 126) {
                len = (in.read() << 8) | in.read();
            } else if (len == 127) {
                len = 0;
                for (int i = 0; i < 8; i++) {
                    len = (len << 8) | in.read();
                }
            }
            byte[] mask = (b1 & 0x80) != 0 ? Request.readAll(in, 4) : null;
            byte[] payload = Request.readAll(in, (int) len);
            if (mask != null) {
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
            }
            switch (opcode) {
                case 0x8: // close
                    c.writeFrame(0x8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                    return;
                case 0x9: // ping
                    c.writeFrame(0xA, payload);
                    break;
                case 0xA: // pong
                    break;
                default: // text, binary, continuation
                    message.write(payload);
                    if (fin) {
                        String text = new String(message.toByteArray(), StandardCharsets.UTF_8);
                        message.reset();
                        c.lastText = text;
                        for (BiConsumer<Connection, String> l : listeners) {
                            l.accept(c, text);
                        }
                    }
            }
        }
    }

    private void close(Connection c) {
        connections.remove(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }
}
