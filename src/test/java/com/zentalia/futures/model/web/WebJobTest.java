/*
 * Drives WebActivity under Robolectric from three callers: the start-up ad screen, the online
 * service entry of MainActivity's tab 4, and WebActivity.start for account opening. Each test
 * checks the URL the shadow WebView last loaded. The ad test also checks what finishing the page
 * starts, and the account test calls the page's JavaScript bridge directly.
 */
package com.zentalia.futures.model.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.model.AdvertiseActivity;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.trades.Trader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page as its callers open it: the start-up ad ("jumpAD"), Mine's online service, and the account-opening bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class, before any test builds a screen.
        StandinBackend.start();
    }

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.web_view);
    }

    @Test
    public void theAdsPageOpensFromTheAdAndLeavingItGoesToTheMainScreen() throws Exception {
        Activity ad = Screens.follow(Screens.launch(), AdvertiseActivity.class, 15_000, null);
        ad.findViewById(R.id.iv_adverise).performClick();
        Activity page = Screens.follow(ad, WebActivity.class, 5_000, null);
        // Tapping the ad must finish the ad screen as it opens the page.
        assertTrue(ad.isFinishing());
        assertEquals("https://h5.example/activity/1", shadowOf(web(page)).getLastLoadedUrl());

        // Empties the application's queue of started intents so the next read sees only what
        // finishing the page starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // leaves the page (Robolectric's back on a task root bypasses Activity.finish())
        page.finish();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mineOnlineServiceOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 10 s for MainActivity's first dialog, which is dismissed before switching
        // tabs.
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10_000));
        ShadowDialog.getLatestDialog().dismiss();
        main.setTadCurrent(4);
        // the service's address comes with the mine info
        assertTrue(Screens.runUntil(() -> Screens.visibleTexts(main).contains("400-800-1234"), 10_000));
        // A one-slot array, because the polling lambda may only capture effectively final locals;
        // it carries the found intent out.
        Intent[] opened = new Intent[1];
        Trader.tap(main, "在线客服");
        // Each poll pops one started intent, so intents started ahead of WebActivity's are
        // dropped.
        assertTrue(Screens.runUntil(() -> {
            opened[0] = shadowOf(main).getNextStartedActivity();
            return opened[0] != null && opened[0].getComponent() != null
                    && WebActivity.class.getName().equals(opened[0].getComponent().getClassName());
        }, 1_000));
        Activity page = Robolectric.buildActivity(WebActivity.class, opened[0]).setup().get();
        assertEquals("在线客服", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://h5.example/service/online", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void accountOpeningPageCallsTheBridge() throws Exception {
        // Not set up: the host only serves as the context the page is started from.
        Activity host = Robolectric.buildActivity(MainActivity.class).get();
        WebActivity.start(host, "https://h5.futures-app.example/open/sign?fcCode=F01", "0101", "B9", "C7");
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("https://h5.futures-app.example/open/sign?fcCode=F01", shadowOf(web(page)).getLastLoadedUrl());

        // The object the page registered under the JavaScript name "android", called by reflection
        // as a script would call it.
        Object bridge = shadowOf(web(page)).getJavascriptInterface("android");
        bridge.getClass().getMethod("openAccount").invoke(bridge);
        Intent sdk = shadowOf(page).getNextStartedActivity();
        assertEquals("com.cfmmc.app.sjkh.MainActivity", sdk.getComponent().getClassName());
        assertEquals("0101", sdk.getStringExtra("brokerId"));
        // The last two start arguments are joined as "@" + "B9" + "$" + "C7", giving "@B9$C7",
        // while the first passes through as brokerId.
        assertEquals("@B9$C7", sdk.getStringExtra("channel"));
    }
}
