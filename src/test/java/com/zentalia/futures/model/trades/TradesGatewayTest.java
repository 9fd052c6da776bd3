/*
 * Checks the gateway picker, which probes each gateway of a counter, shows each one's delay, and
 * hands the chosen gateway back over RxBus. The test fetches broker type 1's counter list straight
 * from the trades API. It starts the picker with the first counter's gateways under key
 * 1&880012345, and registers a Listener in place of the login screen. The listener is unregistered
 * in finally, so a failed run does not leave it on the bus for later tests.
 */
package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.data.bean.CounterApiBean;
import com.zentalia.futures.data.bean.CounterBean;
import com.zentalia.futures.model.trades.activity.TradesSelectGateWayActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.rxjava.event.Message;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.rxjava.event.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateways of 示例期货's CTP counter, as the login screen hands them over (the QiHuoTao
 * build's 站点 link): 电信主站 answers the probe, 联通备站 (port 8443) does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TradesGatewayTest {

    @After
    public void leave() throws Exception {
        // Runs after each test to leave the screens it opened.
        Trader.leave();
    }

    /** What the login screen listens for. */
    public static final class Listener {
        /**
         * Gateways received over the bus, in arrival order.
         */
        final List<CounterApiBean> picked = new ArrayList<>();

        /**
         * Only messages of code 1100 reach this method; their object is cast to CounterApiBean, so
         * any other payload type would throw.
         */
        @Subscribe(code = 1100)
        public void onRxBusEvent(Message message) {
            picked.add((CounterApiBean) message.getObject());
        }
    }

    private static View row(Activity screen, String name) {
        View v = Trader.viewWithText(screen.getWindow().getDecorView(), name);
        // Climbs from the name's text view to the nearest ancestor holding a delay view, which is
        // the gateway's row. The result is null if the name is not shown or no ancestor has one.
        while (v != null && v.findViewById(R.id.tv_apiaddress_delay) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String delay(Activity screen, String name) {
        View row = row(screen, name);
        // Empty when the row is missing, so the polling matches below keep failing instead of
        // throwing.
        return row == null ? "" : ((TextView) row.findViewById(R.id.tv_apiaddress_delay)).getText().toString();
    }

    @Test
    public void probesEachGatewayAndHandsTheChoiceBack() throws Exception {
        Trader.signIn(Trader.MOBILE);
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADE_QUERY_COUNTER);
        ctx.setBrokerType(1);
        CounterBean counters = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi()
                .qryCounterApi(ctx).blockingFirst();
        // The first counter of the list is the one whose gateways are shown.
        List<CounterApiBean> ctp = counters.getCounterList().get(0).getApiList();
        Listener login = new Listener();
        RxBus.getDefault().register(login);
        try {
            // The last argument names the gateway handed over as the current one.
            TradesSelectGateWayActivity.start(Trader.host(), "1&880012345", ctp, "电信主站");
            Activity gateways = Trader.next(TradesSelectGateWayActivity.class);
            Trader.shows(gateways, "选择交易网关");
            // each gateway's delay: the answering one in milliseconds, the silent one after its
            // connection test failed too
            assertTrue(Screens.runUntil(() -> delay(gateways, "电信主站").matches("\\d{1,3}"), 20_000));
            // The silent gateway shows >999 once its probe and connection test have failed.
            assertTrue(Screens.runUntil(() -> ">999".equals(delay(gateways, "联通备站")), 20_000));
            Trader.shows(gateways, "刷新");
            // pick the backup and confirm: the login screen hears it under its key
            row(gateways, "联通备站").findViewById(R.id.btn_target_select).performClick();
            // Lets the selection settle before 确定 reads it.
            Screens.idle();
            Trader.tap(gateways, "确定");
            assertTrue(gateways.isFinishing());
            assertTrue(Screens.runUntil(() -> !login.picked.isEmpty(), 5_000));
            // Exactly one message arrives: one confirm posts once.
            assertEquals(1, login.picked.size());
            assertEquals("联通备站", login.picked.get(0).getApiName());
            assertEquals("1&880012345", login.picked.get(0).getKey());
        } finally {
            RxBus.getDefault().unRegister(login);
        }
    }
}
