/*
 * Stand-in backend (stands in for the app's own servers): the quote and signal socket that
 * com.zentalia.futures.data.remote.AsyncSocketService reaches through
 * com.zentalia.library.socket.AsyncSocketClient (AppConstants.HOST_NAME:PORT,
 * quote-socket.example:9801).
 *
 * App to server: frames "IQHQ" + 8-digit length + EncryptUtils.encryptMode(json) (Base64 of the
 * UTF-8 JSON, URL-safe, no padding), back to back on the stream:
 *   msgType 0 heartbeat (kept as the connection's last heartbeat; not answered);
 *   msgType 1 subscribe {userToken, reqID, pageID, contracts "id,id"}: answered "1" reqID pageID
 *     contracts, then the current line of each known contract, then a line per contract on every
 *     tick until unsubscribed;
 *   msgType 2 unsubscribe {reqID, contracts}: answered "2" reqID contracts;
 *   msgType 4 strategy-signal subscription {userToken, liveToken, reqID};
 *   msgType 5 trade-message subscription {tradeToken "t1,t2", packType, reqID}.
 * Server to app: plain text lines ending in "\n", fields separated by \u0000, field 0 the
 * msgType: 99 quotes (layouts in Quotes), 100 quant signals and 101 teacher signals to the
 * strategy subscribers, 102 trade messages (info, tradeToken, orderID) to the subscribers of that
 * token, -1 to ask the app to subscribe again. The app reads only the first line of each chunk it
 * receives, so every line is written on its own, a short gap after the one before.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public final class QuoteSocketServer {

    /** One app connection and what it subscribed. */
    public static final class Connection {
        private final Socket socket;
        private final BlockingQueue<String> outbox = new LinkedBlockingQueue<>();
        /** contractID -> pageIDs subscribed. */
        final Map<String, Set<Integer>> quotes = new LinkedHashMap<>();
        public volatile String userToken;
        public volatile String liveToken;
        public volatile boolean signals;
        public final Set<String> tradeTokens = java.util.Collections.synchronizedSet(new LinkedHashSet<String>());
        public volatile long lastHeartbeat;

        Connection(Socket socket) {
            this.socket = socket;
        }

        public synchronized Map<String, Set<Integer>> subscriptions() {
            Map<String, Set<Integer>> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Set<Integer>> e : quotes.entrySet()) {
                copy.put(e.getKey(), new LinkedHashSet<>(e.getValue()));
            }
            return copy;
        }

        public boolean isOpen() {
            return !socket.isClosed();
        }

        void send(String line) {
            outbox.add(line);
        }
    }

    private static final long GAP_MILLIS = Long.getLong("standin.lineGapMillis", 25L);

    private final State state;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    QuoteSocketServer(State state) {
        this.state = state;
    }

    void listen(InetAddress address, int port) throws IOException {
        final ServerSocket server = new ServerSocket(port, 64, address);
        StandinServer.daemon("standin-quote-" + port, () -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Connection c = new Connection(s);
                    connections.add(c);
                    StandinServer.daemon("standin-quote-read", () -> read(c));
                    StandinServer.daemon("standin-quote-write", () -> write(c));
                } catch (IOException e) {
                    if (server.isClosed()) {
                        return;
                    }
                }
            }
        });
    }

    /** Advances the quotes one tick and sends each subscriber the lines it asked for. */
    void tick() {
        state.quotes.tick();
        for (Runnable r : state.onTick) {
            r.run();
        }
        for (Connection c : connections) {
            for (Map.Entry<String, Set<Integer>> e : c.subscriptions().entrySet()) {
                for (int pageID : e.getValue()) {
                    String line = state.quotes.line(e.getKey(), pageID);
                    if (line != null) {
                        c.send(line);
                    }
                }
            }
        }
    }

    public List<Connection> connections() {
        List<Connection> open = new ArrayList<>();
        for (Connection c : connections) {
            if (c.isOpen()) {
                open.add(c);
            }
        }
        return open;
    }

    /**
     * Sends a strategy signal (msgType "100" quant: strategyID, symbol, exchange, orderSide, price,
     * quantity, offset, lastPos, nowPos, addTime, longShort, strategyName, contractID, openPrice,
     * name; "101" teacher: strategyID, strategyName, offset, signalID, symbol, name, longShort,
     * tradeTime, roomID, openPrice, limitProfitPx, limitLosePx, closePrice, contractID) to the
     * connections subscribed to signals (msgType 4), only those of liveToken unless it is null.
     * Returns how many connections it went to.
     */
    public int sendSignal(String msgType, String liveToken, String... fields) {
        String line = line(msgType, fields);
        int n = 0;
        for (Connection c : connections()) {
            if (c.signals && (liveToken == null || liveToken.equals(c.liveToken))) {
                c.send(line);
                n++;
            }
        }
        return n;
    }

    /** Sends a trade message (msgType 102) to the connections subscribed to that trade token. */
    public int sendTradeMessage(String tradeToken, String info, String orderID) {
        String line = line("102", info, tradeToken, orderID);
        int n = 0;
        for (Connection c : connections()) {
            if (c.tradeTokens.contains(tradeToken)) {
                c.send(line);
                n++;
            }
        }
        return n;
    }

    /** Drops every quote subscription and tells each app to subscribe again (msgType -1). */
    public void resetSubscriptions() {
        for (Connection c : connections()) {
            synchronized (c) {
                c.quotes.clear();
            }
            c.send("-1");
        }
    }

    private static String line(String msgType, String... fields) {
        StringBuilder b = new StringBuilder(msgType);
        for (String f : fields) {
            b.append('\u0000').append(f == null ? "" : f.replace('\u0000', ' ').replace('\n', ' '));
        }
        return b.toString();
    }

    private void read(Connection c) {
        try {
            InputStream in = c.socket.getInputStream();
            byte[] magic = "IQHQ".getBytes(StandardCharsets.US_ASCII);
            int matched = 0;
            while (true) {
                int b = in.read();
                if (b < 0) {
                    break;
                }
                // Finds the next "IQHQ", skipping anything else on the stream.
                matched = b == magic[matched] ? matched + 1 : (b == magic[0] ? 1 : 0);
                if (matched < magic.length) {
                    continue;
                }
                matched = 0;
                int length = Integer.parseInt(new String(Request.readAll(in, 8), StandardCharsets.US_ASCII).trim());
                String payload = new String(Request.readAll(in, length), StandardCharsets.US_ASCII);
                try {
                    handle(c, JsonParser.parseString(Envelopes.decode(payload)).getAsJsonObject());
                } catch (RuntimeException e) {
                    System.err.println("[standin] quote socket: unreadable frame " + payload + ": " + e);
                }
            }
        } catch (IOException | RuntimeException e) {
            if (StandinServer.VERBOSE) {
                System.err.println("[standin] quote socket closed: " + e);
            }
        } finally {
            close(c);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private void handle(Connection c, JsonObject msg) {
        if (StandinServer.VERBOSE) {
            System.err.println("[standin] quote socket <- " + msg);
        }
        String type = str(msg, "msgType");
        switch (type) {
            case "0":
                c.lastHeartbeat = System.currentTimeMillis();
                break;
            case "1": {
                c.userToken = str(msg, "userToken");
                int pageID = Integer.parseInt(str(msg, "pageID").isEmpty() ? "0" : str(msg, "pageID"));
                List<String> ids = ids(str(msg, "contracts"));
                synchronized (c) {
                    for (String id : ids) {
                        c.quotes.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(pageID);
                    }
                }
                c.send(line("1", str(msg, "reqID"), String.valueOf(pageID), str(msg, "contracts")));
                for (String id : ids) {
                    String quote = state.quotes.line(id, pageID);
                    if (quote != null) {
                        c.send(quote);
                    }
                }
                break;
            }
            case "2": {
                synchronized (c) {
                    for (String id : ids(str(msg, "contracts"))) {
                        c.quotes.remove(id);
                    }
                }
                c.send(line("2", str(msg, "reqID"), str(msg, "contracts")));
                break;
            }
            case "4":
                c.userToken = str(msg, "userToken");
                c.liveToken = str(msg, "liveToken");
                c.signals = true;
                break;
            case "5":
                c.tradeTokens.clear();
                c.tradeTokens.addAll(ids(str(msg, "tradeToken")));
                break;
            default:
                System.err.println("[standin] quote socket: unknown msgType " + msg);
        }
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : Arrays.asList(csv.split(","))) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private void write(Connection c) {
        try {
            OutputStream out = c.socket.getOutputStream();
            while (!c.socket.isClosed()) {
                String line = c.outbox.take();
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(GAP_MILLIS);
            }
        } catch (IOException | InterruptedException e) {
            close(c);
        }
    }

    /** Drops every app connection, as a restarting quote server does; returns how many. */
    public int dropAll() {
        List<Connection> open = connections();
        for (Connection c : open) {
            close(c);
        }
        return open.size();
    }

    /** Breaks every app connection with a reset, as a lost line does; returns how many. */
    public int resetAll() {
        for (Connection c : connections()) {
            try {
                c.socket.setSoLinger(true, 0);
            } catch (IOException ignored) {
            }
        }
        return dropAll();
    }

    private void close(Connection c) {
        connections.remove(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
        c.outbox.add("");
    }
}
