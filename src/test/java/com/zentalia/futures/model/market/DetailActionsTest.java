package com.zentalia.futures.model.market;

import static com.zentalia.futures.model.market.Market.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.Trader;
import com.zentalia.futures.model.trades.activity.CreateConditionSheetActivity;
import com.zentalia.futures.model.trades.activity.FuturesFirmLoginActivity;
import com.zentalia.futures.model.trades.activity.TradesOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The watch button and the trade buttons of the contract detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class DetailActionsTest {

    private ActivityController<MarketInfoActivity> screen;

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    /** TradesManager keeps its preference files in statics: an earlier test's trade logins must not count here. */
    @Before
    public void noTradeLogins() throws Exception {
        Trader.unbindTradesManager();
    }

    @After
    public void leave() {
        screen.pause().stop().destroy();
    }

    /** The detail of the first of the contracts, as a list of them opens it (id, code, title each). */
    private MarketInfoActivity open(String... idCodeTitle) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < idCodeTitle.length; i += 3) {
            list.add(idCodeTitle[i] + "&&&" + idCodeTitle[i + 1] + "&&&1&&&" + idCodeTitle[i + 2]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketInfoActivity.class)
                .putExtra("contractId", idCodeTitle[0]).putExtra("symbol", idCodeTitle[1]).putExtra("futureType", "1")
                .putStringArrayListExtra("beanStrList", list);
        screen = Robolectric.buildActivity(MarketInfoActivity.class, intent).setup();
        return screen.get();
    }

    private static String text(MarketInfoActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** A user adds rb2610 from its detail and removes it again; the next contract shows its own state. */
    @Test
    public void watchButtonAddsAndRemovesForEachContract() throws Exception {
        StandinBackend.logIn("13800138000");
        MarketInfoActivity detail = open("1002", "rb2610", "螺纹钢2610", "4001", "IF2601", "沪深300股指2601");
        waitFor("not watched", () -> text(detail, R.id.btn_right_text).equals("+ 自选"));
        detail.findViewById(R.id.btn_right_text).performClick();
        waitFor("watched", () -> text(detail, R.id.btn_right_text).equals("已自选"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // next contract: its own state, not the one before
        detail.findViewById(R.id.flTitleRight).performClick();
        waitFor("IF2601 not watched", () -> text(detail, R.id.tv_title).equals("沪深300股指2601")
                && text(detail, R.id.btn_right_text).equals("+ 自选"));
        detail.findViewById(R.id.flTitleLeft).performClick();
        waitFor("rb2610 watched", () -> text(detail, R.id.tv_title).equals("螺纹钢2610")
                && text(detail, R.id.btn_right_text).equals("已自选"));
        detail.findViewById(R.id.btn_right_text).performClick();
        waitFor("removed", () -> text(detail, R.id.btn_right_text).equals("+ 自选"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** A guest is asked to log in; a user with bound futures accounts goes to the order and condition sheet screens. */
    @Test
    public void tradeAndConditionSheetOpenTheTradesScreens() throws Exception {
        TradesManager.clear();                      // no futures account logged in on this phone
        MarketInfoActivity guest = open("1001", "rb2605", "螺纹钢2605");
        guest.findViewById(R.id.btn_market_trade).performClick();
        Market.idle();
        assertNotNull(guest.getSupportFragmentManager().findFragmentByTag("[LOGIN_DIALOG]"));
        screen.pause().stop().destroy();

        StandinBackend.logIn("13800138000");
        MarketInfoActivity detail = open("1001", "rb2605", "螺纹钢2605");
        detail.findViewById(R.id.btn_market_trade).performClick();
        Intent order = waitForStart();
        assertEquals(TradesOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(Arrays.asList("1001", "rb2605"), Arrays.asList(order.getStringExtra("contractId"), order.getStringExtra("symbol")));
        Market.idle();
        detail.findViewById(R.id.btn_market_condition_sheet).performClick();
        Intent sheet = waitForStart();
        assertEquals(CreateConditionSheetActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("rb2605", sheet.getStringExtra("symbol"));
        screen.pause().stop().destroy();

        // a user with no futures account bound goes to the firm list first
        StandinBackend.logIn("13900139001");
        MarketInfoActivity fresh = open("1001", "rb2605", "螺纹钢2605");
        fresh.findViewById(R.id.btn_market_trade).performClick();
        Intent firms = waitForStart();
        assertEquals(FuturesFirmLoginActivity.class.getName(), firms.getComponent().getClassName());
        assertEquals(4, firms.getIntExtra("state", 0));
    }

    private static Intent waitForStart() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("a screen started", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
