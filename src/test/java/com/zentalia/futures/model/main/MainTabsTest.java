package com.zentalia.futures.model.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.AdvertiseActivity;
import com.zentalia.futures.model.news.NewsTabTest;
import com.zentalia.library.widget.navigation.BottomNavigationViewEx;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's update check, its five tabs with the backend's data, tab switch by intent, double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    @Test
    public void eachTabOpensItsScreenWithTheBackendsData() throws Exception {
        Activity ad = Screens.follow(Screens.launch(), AdvertiseActivity.class, 15_000, null);
        ad.findViewById(R.id.tv_adverise_time).performClick();
        MainActivity main = (MainActivity) Screens.follow(ad, MainActivity.class, 1_000, null);

        // the update check offers the seed's newer version
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10_000));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新版本上线V1.9.3", ((TextView) update.findViewById(R.id.update_app_versioname)).getText().toString());
        update.findViewById(R.id.update_app_upno).performClick();
        Screens.idle();
        assertFalse(update.isShowing());

        BottomNavigationViewEx tabs = main.getViewBottomNavigation();
        assertShows(main, "螺纹钢2605");                           // market: main contracts, quoted
        tabs.setSelectedItemId(R.id.action_main_information);
        assertShows(main, "螺纹钢期货夜盘收涨，库存连续三周回落"); // news: headlines
        tabs.setSelectedItemId(R.id.action_main_trade);
        assertTrue(Screens.runUntil(() -> main.findViewById(R.id.view_open_account).isShown(), 10_000)); // guest: open an account
        tabs.setSelectedItemId(R.id.action_main_live);
        assertShows(main, "客服电话：400-800-1234");               // live: the service phone of the mine info
        tabs.setSelectedItemId(R.id.action_main_mine);
        assertShows(main, "V1.9.2");
        assertShows(main, "400-800-1234");
        // the chosen tab's word reads dark on the bar, apart from the other tabs' words
        int chosen = NewsTabTest.find(tabs, "我的").getCurrentTextColor();
        int other = NewsTabTest.find(tabs, "行情").getCurrentTextColor();
        assertTrue(Color.luminance(chosen) < 0.5f && chosen != other);

        // another screen's MainActivity.start(ctx, MainAdapter.INDEX_TRADES) reaches the running one as a new intent
        MainActivity.start(main, MainAdapter.INDEX_TRADES);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        assertEquals(MainAdapter.INDEX_TRADES, tabs.getCurrentItem());

        // back once warns, back again within 2 s leaves
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    private static void assertShows(Activity activity, String text) throws InterruptedException {
        assertTrue(text + " not shown in " + Screens.visibleTexts(activity),
                Screens.runUntil(() -> Screens.visibleTexts(activity).contains(text), 10_000));
    }
}
