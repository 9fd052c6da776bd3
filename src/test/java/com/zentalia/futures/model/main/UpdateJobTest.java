package com.zentalia.futures.model.main;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentalia.futures.CoreWait;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.model.trades.Trader;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.data.bean.AppUpdateBean;
import com.zentalia.futures.util.DownloadUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check on the main screen's start, the dialog, and the in-app download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @BeforeClass
    public static void backend() {
        StandinBackend.start();
    }

    @Test
    public void startOffersTheNewVersionAndTheDownloadEndsInTheInstaller() throws Exception {
        // Both states are set before the activity is built, so the download can write under
        // external storage and the package installer may be started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // CoreWait.until retries the supplier for up to 10000 ms until it returns non-null.
        // Requiring update_app_up skips any latest dialog that is not the update one.
        Dialog dialog = CoreWait.until("the update dialog", 10000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.update_app_up) != null ? d : null;
        });
        assertEquals("新版本上线V1.9.3", ((TextView) dialog.findViewById(R.id.update_app_versioname)).getText().toString());
        assertEquals("1. 行情页加载更快\n2. 修复若干问题", ((TextView) dialog.findViewById(R.id.update_app_list)).getText().toString());
        assertTrue(Screens.visibleTexts(dialog.getWindow().getDecorView()).contains("以后再说"));

        // The log's size before the tap is the index where this test's entry will land, so entries
        // from earlier tests are passed over.
        int logged = log().size();
        Trader.tap(dialog.getWindow().getDecorView(), "立即更新");
        Intent start = shadowOf(main).getNextStartedService();
        // Each getNextStartedService call takes one queued intent, so this loop drops other
        // services in start order until UpdateService's turns up.
        while (start != null && !UpdateService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(main).getNextStartedService(); // the push socket's service, for a live user left signed in
        }
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        assertFalse(dialog.isShowing());

        // Clearing the queue first makes the first activity found by the poll below the one the
        // download starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // started as the system does, without running the main looper: the notification's updates
        // queue there while the download runs
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create();
        // create() alone delivers no intent, so onStartCommand is called with that intent and
        // startId 1.
        service.get().onStartCommand(start, 0, 1);
        // the download runs on its own threads and starts the installer; the notification's
        // updates wait on the main looper meanwhile
        Intent installer = null;
        // The poll checks every 20 ms for up to 15000 ms. Each getNextStartedActivity call
        // consumes the intent it returns.
        for (long end = System.currentTimeMillis() + 15000; installer == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.zentalia.futures.fileprovider/external/zentalia/zentalia.apk", installer.getData().toString());
        // The downloaded file must hold all 262144 bytes, which is 256 × 1024.
        assertEquals(262144, DownloadUtil.mFile.length());

        // the notification showed the progress up to 100 % before the installer took over
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shown = new ArrayList<>();
        // Queued tasks run one at a time. After each one, the notification under id
        // R.layout.notification_item is inflated from its RemoteViews, so every intermediate
        // percent text is recorded, not just the last.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (shadowOf(nm).getNotification(R.layout.notification_item) != null) {
                View v = shadowOf(nm).getNotification(R.layout.notification_item).contentView
                        .apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
                shown.add(((TextView) v.findViewById(R.id.notificationPercent)).getText().toString());
            }
        }
        assertTrue(shown.toString(), shown.contains("正在下载更新100%"));
        // The service must have stopped itself once the download ended.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // The entry at index logged is the first one added after the tap. A result of "0" is the
        // value expected for this download.
        Map<String, String> entry = CoreWait.until("the update log", 10000, () -> log().size() > logged ? log().get(logged) : null);
        assertEquals("1.9.3", entry.get("toVersion"));
        assertEquals("https://static.example/app/zentalia-1.9.3.apk", entry.get("updateUrl"));
        assertEquals("0", entry.get("result"));
    }

    @Test
    public void forcedOptionalAndNoUpdate() throws Exception {
        // Without setup() the activity's startup update check never runs, so only the dialogs
        // shown below appear.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        Gson gson = new Gson();
        // froceUpdate 1 must hide both ways of dismissing the dialog and make back do nothing.
        main.showUpdateDialog(gson.fromJson("{\"hasUpdate\":1,\"froceUpdate\":1,\"lastestVer\":\"2.0.0\",\"updateTip\":\"必须更新\","
                + "\"updateUrl\":\"https://static.example/app/zentalia-2.0.0.apk\",\"downloadType\":1}", AppUpdateBean.class));
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.update_app_upno).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.update_app_closed).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        // the browser path: the page opens, the dialog stays, the update is logged
        forced.findViewById(R.id.update_app_up).performClick();
        // The started activity's data is the bean's updateUrl.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals("https://static.example/app/zentalia-2.0.0.apk", browser.getDataString());
        assertTrue(forced.isShowing());
        forced.dismiss();

        main.showUpdateDialog(gson.fromJson("{\"hasUpdate\":1,\"froceUpdate\":0,\"lastestVer\":\"1.9.3\",\"updateTip\":\"可选\","
                + "\"updateUrl\":\"https://static.example/app/zentalia-1.9.3.apk\",\"downloadType\":1}", AppUpdateBean.class));
        Dialog optional = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, optional.findViewById(R.id.update_app_closed).getVisibility());
        optional.onBackPressed();
        assertFalse(optional.isShowing());

        // With hasUpdate 0 no dialog is shown, so the latest dialog is still the optional one.
        main.showUpdateDialog(gson.fromJson("{\"hasUpdate\":0,\"froceUpdate\":0}", AppUpdateBean.class));
        assertEquals(optional, ShadowDialog.getLatestDialog());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> log() throws Exception {
        return (List<Map<String, String>>) CoreWait.backend("CoreEndpoints", "updateLog");
    }
}
