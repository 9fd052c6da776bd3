/*
 * Checks the strategy tab's live list from start to finish. After the live login, StrategyFragment
 * is added to the main screen, and the test waits for the child LiveListFragment tagged "0" until
 * its video and text sections and rooms show. It then confirms that the IM login service started
 * with the live user's chat account, and that an open room leads to a web page. An encrypted
 * room's password dialog refuses a wrong password, opens the room with the right one, and is
 * skipped on the next tap.
 */
package com.zentalia.futures.model.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentalia.futures.CoreWait;
import com.zentalia.futures.R;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.strategy.fragment.LiveListFragment;
import com.zentalia.futures.model.strategy.fragment.StrategyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The 1004 build's strategy tab (StrategyFragment, as MainAdapter creates it for that
 * build) with its 解盘 list; an encrypted room asks its password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class LiveListTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Finds the laid-out row whose title shows the given text. Video rows and text rows use
     * different title ids, so both are tried. Only attached children are searched, so a row
     * scrolled off screen gives null.
     */
    private static View rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(R.id.tvVideoTitle);
            if (t == null) {
                t = row.findViewById(R.id.tvTextShorTip);
            }
            if (t != null && title.equals(t.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void roomListLogsIntoImAndAnEncryptedRoomAsksItsPassword() throws Exception {
        Live.login("13800138000");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // commitNow adds the fragment synchronously, so its child fragments can be searched right
        // after.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, StrategyFragment.newInstance()).commitNow();
        // Polls for up to ten seconds until a StrategyFragment's child tagged "0" is a
        // LiveListFragment with a view.
        LiveListFragment fragment = CoreWait.until("the live list", 10_000, () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof StrategyFragment) {
                    Fragment l = f.getChildFragmentManager().findFragmentByTag("0");
                    if (l instanceof LiveListFragment && l.getView() != null) {
                        return (LiveListFragment) l;
                    }
                }
            }
            return null;
        });
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // The section headers and one room of each kind must show before any row is looked up by
        // title.
        Live.shows(fragment.getView(), "视频解盘");
        Live.shows(fragment.getView(), "王老师期货直播间");
        Live.shows(fragment.getView(), "图文解盘");
        Live.shows(fragment.getView(), "夜盘原油交流");

        // the live user's chat account, and its IM login
        CoreWait.until("the chat account", 10_000, () -> "u10001".equals(LiveManager.getAccid()));
        // Drains started services until the IM login service turns up. If it never started, im
        // ends as null and the next line fails.
        Intent im = shadowOf(app()).getNextStartedService();
        while (im != null && !"com.talrevel.stock.live.NimLoginService".equals(im.getComponent().getClassName())) {
            im = shadowOf(app()).getNextStartedService();
        }
        assertEquals("u10001", im.getStringExtra("im_account"));

        // an open room goes to its page
        shadowOf(app()).clearNextStartedActivities();
        // Started activities were cleared just before, so the polled intent is the one this tap
        // caused.
        rowOf(list, "王老师期货直播间").performClick();
        Intent page = CoreWait.until("the room page", 10_000, () -> shadowOf(app()).getNextStartedActivity());
        assertEquals("com.zentalia.futures.model.web.WebActivity", page.getComponent().getClassName());

        // the encrypted room asks its password: a wrong one is refused, the right one opens the room
        rowOf(list, "黄金短线直播间").performClick();
        // The password dialog lives on the list fragment's child manager under this tag. Polling
        // returns it once the tap has committed it.
        DialogFragment dialog = CoreWait.until("the password dialog", 10_000,
                () -> (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("[LIVEENCRYPT_DIALOG]"));
        View box = dialog.getDialog().getWindow().getDecorView();
        Live.shows(box, "加密直播");
        ((EditText) box.findViewById(R.id.et_login_phone)).setText("1234");
        box.findViewById(R.id.btn_login).performClick();
        // A wrong password keeps the dialog showing with an error and starts no screen.
        Live.shows(box, "密码错误，请重新输入");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        ((EditText) box.findViewById(R.id.et_login_phone)).setText("6688");
        box.findViewById(R.id.btn_login).performClick();
        // The right password opens the web page. Its url must carry the current live token and
        // room 30003, followed by the user token.
        Intent room = CoreWait.until("the encrypted room's page", 10_000, () -> shadowOf(app()).getNextStartedActivity());
        assertEquals("com.zentalia.futures.model.web.WebActivity", room.getComponent().getClassName());
        assertTrue(room.getStringExtra("url"), room.getStringExtra("url").startsWith("https://h5.example/live/room?livetoken="
                + LiveManager.liveToken() + "&roomid=30003&usertoken="));
        // Passes if the dialog was removed, has no dialog, or is hidden.
        assertFalse(dialog.isAdded() && dialog.getDialog() != null && dialog.getDialog().isShowing());

        // given once, the room stays open for the user
        rowOf(list, "黄金短线直播间").performClick();
        // A later tap on the same room opens the page directly, without asking again.
        assertEquals("com.zentalia.futures.model.web.WebActivity",
                CoreWait.until("the room again", 10_000, () -> shadowOf(app()).getNextStartedActivity()).getComponent().getClassName());
        // This test keeps no list of screens, so it destroys the main screen itself.
        c.pause().stop().destroy();
    }
}
