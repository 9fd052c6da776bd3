/*
 * Starts AsyncSocketService with intents whose "package" extra holds a quote subscription, and
 * collects what comes back on RxBus into a list of "code:contract:page" strings. The backend's
 * quote server, reached by reflection through CoreWait.backend, shows the open connections, their
 * heartbeats and their subscriptions. Each test registers on RxBus before its first send, so no
 * early line is missed. Then it polls with CoreWait.until until the expected events or connection
 * state appear. The service controller is built on the first send and destroyed after each test.
 */
package com.zentalia.futures.data.remote;

import android.content.Intent;

import com.zentalia.futures.CoreWait;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.manager.SocketDataParseManager;
import com.zentalia.library.socket.AsyncSocketClient;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.rxjava.event.Message;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The quote socket as the screens use it: a screen's subscription (pageID 0, 1, 6) reaches the
 * backend's quote socket, the heartbeat runs, the lines come back on RxBus by page, and after the
 * backend drops the connection the next package connects again.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteSocketJobTest {

    /**
     * The probes in CoreWait.until read this list while the handlers add to it, so it uses a
     * copy-on-write list that needs no locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Stays null until the first send, then is reused so every later package reaches the same
     * service instance.
     */
    private ServiceController<AsyncSocketService> service;

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    /**
     * Page 0 arrives here as bare data under code 100; pages 1 and 6 arrive wrapped in a Message
     * under codes 99 and 1001. For example, the first package sent yields "100:1001:0".
     */
    @Subscribe(code = 100)
    public void onDetail(QuoteFuturesData data) {
        events.add("100:" + data.getContractID() + ":" + data.getPageID());
    }

    @Subscribe(code = 99)
    public void onList(Message<QuoteFuturesData> m) {
        events.add("99:" + m.getObject().getContractID() + ":" + m.getObject().getPageID());
    }

    @Subscribe(code = 1001)
    public void onTrades(Message<QuoteFuturesData> m) {
        events.add("1001:" + m.getObject().getContractID() + ":" + m.getObject().getPageID());
    }

    /**
     * Each call hands the intent to the running service through startCommand, as startService
     * would. Only the first call also creates the service.
     */
    private void send(String pkg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AsyncSocketService.class).putExtra("package", pkg);
        if (service == null) {
            service = Robolectric.buildService(AsyncSocketService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test instance from receiving lines meant for the next test.
        RxBus.getDefault().unRegister(this);
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void subscribeHeartbeatDispatchAndReconnect() throws Exception {
        RxBus.getDefault().register(this);
        send(SocketDataParseManager.requestSubscriptionData(100, 0, "1001"));
        send(SocketDataParseManager.requestSubscriptionData(101, 1, "1011"));
        send(SocketDataParseManager.requestSubscriptionData(102, 6, "1002"));

        // Each expected string matches one of the three sends: contract 1001 on page 0, 1011 on
        // page 1 and 1002 on page 6.
        CoreWait.until("quotes of all three pages", 10000,
                () -> events.contains("100:1001:0") && events.contains("99:1011:1") && events.contains("1001:1002:6"));
        // The probe returns null until exactly one connection has a positive lastHeartbeat.
        // CoreWait treats null as not ready, so the call returns that connection.
        Object connection = CoreWait.until("the heartbeat", 10000, () -> {
            List<?> open = connections();
            return open.size() == 1 && (long) field(open.get(0), "lastHeartbeat") > 0 ? open.get(0) : null;
        });
        @SuppressWarnings("unchecked")
        Map<String, Set<Integer>> subscribed = (Map<String, Set<Integer>>) connection.getClass().getMethod("subscriptions").invoke(connection);
        // Three entries, one for each package sent on the single connection.
        assertEquals(3, subscribed.size());
        assertTrue((boolean) field(connection, "signals"));

        // the backend drops the app; the next screen that subscribes connects again
        assertEquals(1, quotes().getClass().getMethod("dropAll").invoke(quotes()));
        Thread.sleep(300);
        // Waits until the backend lists no connection for the app.
        CoreWait.until("the app to see the drop", 5000, () -> connections().isEmpty());
        // Clearing the list means only quotes that arrive after the reconnect satisfy the next
        // wait.
        events.clear();
        send(SocketDataParseManager.requestSubscriptionData(101, 1, "1011"));
        CoreWait.until("quotes after reconnecting", 10000, () -> events.contains("99:1011:1"));
        // The dropped connection is gone, and only the new one is open.
        assertEquals(1, connections().size());
    }

    /** A line broken under the app: what a screen asks meanwhile goes out on the connection made 5 s later, which beats again. */
    @Test
    public void aBrokenLineReconnectsWithWhatWasAskedMeanwhileAndItsHeartbeat() throws Exception {
        RxBus.getDefault().register(this);
        send(SocketDataParseManager.requestSubscriptionData(100, 0, "1001"));
        CoreWait.until("the heartbeat", 10000, QuoteSocketJobTest::oneConnectionBeats);
        // The service's private socket client is kept so the test can check it is the same object
        // after the reconnect.
        java.lang.reflect.Field client = AsyncSocketService.class.getDeclaredField("socket");
        client.setAccessible(true);
        AsyncSocketClient app = (AsyncSocketClient) client.get(service.get());

        // resetAll reports how many connections it broke; here that is the app's one.
        assertEquals(1, quotes().getClass().getMethod("resetAll").invoke(quotes()));
        CoreWait.until("the app to see the broken line", 5000, () -> !app.isConnection());
        // This package is asked while the line is down, so its quote can only arrive over the new
        // connection.
        send(SocketDataParseManager.requestSubscriptionData(101, 1, "1011"));
        CoreWait.until("quotes asked while the line was down", 15000, () -> events.contains("99:1011:1"));
        CoreWait.until("the new connection's heartbeat", 10000, QuoteSocketJobTest::oneConnectionBeats);
        // The same client reconnected; the service did not replace it with a new one.
        assertSame(app, client.get(service.get()));
    }

    private static boolean oneConnectionBeats() throws Exception {
        List<?> open = connections();
        return open.size() == 1 && (long) field(open.get(0), "lastHeartbeat") > 0;
    }

    /**
     * Looks the server up again on each call and returns the object in its public quotes field.
     */
    private static Object quotes() throws Exception {
        Object server = CoreWait.backend("StandinServer", "get");
        return server.getClass().getField("quotes").get(server);
    }

    private static List<?> connections() throws Exception {
        Object q = quotes();
        return (List<?>) q.getClass().getMethod("connections").invoke(q);
    }

    /**
     * Reads a public field only, since getField does not see private ones.
     */
    private static Object field(Object o, String name) throws Exception {
        return o.getClass().getField(name).get(o);
    }
}
