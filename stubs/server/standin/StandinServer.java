/*
 * Stand-in backend: one program for the app's servers, which can't be had here.
 *  - HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 for every host name in stubs/server/hosts
 *    (the JVM hosts file: -Djdk.net.hosts.file), dispatching on the Host header and the path
 *    (Router); the certificate (stubs/server/tls/server.p12) names all of them, and the app's JVM
 *    trusts it through stubs/server/tls/truststore.p12 (-Djavax.net.ssl.trustStore, password
 *    "standin"). Websocket upgrades on either port go to the WebSocketHub (qizhi push).
 *  - The quote and signal socket on 127.0.0.1:9801 (QuoteSocketServer), its quotes moving one
 *    tick a second (-Dstandin.tickMillis; 0 holds them still at their opening).
 *  - The chat-room service on nim.example (ChatRoomService).
 *  - State (State) seeded from stubs/server/seed.json.
 * Every thread is a daemon: the program ends with its JVM. Tests start it once per JVM through
 * startOnce(); main() starts it on its own. -Dstandin.home points at stubs/server when the
 * working directory is not the project's; -Dstandin.verbose=true logs each request.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandinServer {
    static final boolean VERBOSE = Boolean.getBoolean("standin.verbose");
    private static final String STARTED = "standin.server.started";
    public static final String TLS_PASSWORD = "standin";

    private static StandinServer instance;
    /** True when main() runs the program on its own (timed pushes on); false under tests. */
    static volatile boolean standalone;

    public final Path home;
    public final List<String> hosts;
    public final State state;
    public final Router router = new Router();
    public final WebSocketHub websockets = new WebSocketHub();
    public final QuoteSocketServer quotes;

    private StandinServer(Path home) throws IOException {
        this.home = home;
        this.hosts = readHosts(home.resolve("hosts"));
        this.state = new State(home.resolve("seed.json"));
        this.quotes = new QuoteSocketServer(state);
        // Each area's endpoints live in a class of their own, registered here on the router.
        StartEndpoints.register(router, state);
        FuturesEndpoints.register(router, state);
        state.chat.register(router, "nim.example");
        QizhiEndpoints.register(router, state, websockets);
        TalrevelEndpoints.register(router, state);
        TradesEndpoints.register(router, state);
        MarketEndpoints.register(router, state);
        CoreEndpoints.register(router, state);
        NewsMineEndpoints.register(router, state);
        LiveEndpoints.register(router, state);
        StrategyEndpoints.register(router, state);
    }

    /**
     * Starts the program unless this JVM already runs it, and returns it. A JVM-wide mark (a
     * system property) keeps a second class loader from binding the ports again; the test helper
     * starts it through the system class loader, so there is one instance per JVM.
     */
    public static StandinServer startOnce() {
        synchronized (System.getProperties()) {
            if (instance != null) {
                return instance;
            }
            if (System.getProperty(STARTED) != null) {
                throw new IllegalStateException("the stand-in backend runs already, from another class loader");
            }
            try {
                StandinServer s = new StandinServer(findHome());
                s.listen();
                instance = s;
                System.setProperty(STARTED, "true");
                return s;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in backend failed to start", e);
            }
        }
    }

    /** The running program of this class loader, or null. */
    public static StandinServer get() {
        return instance;
    }

    private void listen() throws Exception {
        InetAddress loopback = InetAddress.getByAddress("localhost", new byte[]{127, 0, 0, 1});
        WebServer web = new WebServer(router, websockets);
        web.listen(loopback, Integer.getInteger("standin.httpPort", 80), null);
        web.listen(loopback, Integer.getInteger("standin.httpsPort", 443), tls());
        quotes.listen(loopback, Integer.getInteger("standin.quotePort", 9801));
        long tick = Long.getLong("standin.tickMillis", 1000L);
        if (tick <= 0) {
            return; // quotes hold still at their opening
        }
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-ticks");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(() -> {
            try {
                quotes.tick();
            } catch (RuntimeException e) {
                System.err.println("[standin] tick failed: " + e);
            }
        }, tick, tick, TimeUnit.MILLISECONDS);
    }

    private SSLContext tls() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(home.resolve("tls/server.p12"))) {
            ks.load(in, TLS_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, TLS_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static Path findHome() {
        String prop = System.getProperty("standin.home");
        if (prop != null) {
            return Paths.get(prop);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path p = dir.resolve("stubs/server");
            if (Files.isRegularFile(p.resolve("seed.json"))) {
                return p;
            }
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/server not found; set -Dstandin.home");
    }

    /** The names of the hosts file (lines "127.0.0.1 name"; # starts a comment). */
    static List<String> readHosts(Path file) throws IOException {
        List<String> names = new ArrayList<>();
        for (String line : new String(Files.readAllBytes(file), StandardCharsets.UTF_8).split("\n")) {
            int hash = line.indexOf('#');
            String[] f = (hash >= 0 ? line.substring(0, hash) : line).trim().split("\\s+");
            for (int i = 1; i < f.length; i++) {
                names.add(f[i]);
            }
        }
        return names;
    }

    static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws InterruptedException {
        standalone = true;
        StandinServer s = startOnce();
        System.out.println("stand-in backend: http://127.0.0.1:" + Integer.getInteger("standin.httpPort", 80)
                + ", https://127.0.0.1:" + Integer.getInteger("standin.httpsPort", 443)
                + ", quote socket 127.0.0.1:" + Integer.getInteger("standin.quotePort", 9801)
                + "; " + s.hosts.size() + " host names, " + s.state.contracts.size() + " contracts");
        Thread.currentThread().join();
    }
}
