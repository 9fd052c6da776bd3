/*
 * Robolectric tests that drive the app's screens with the helpers inherited from QizhiScreens:
 * logIn, started, waitFor and text. The first test routes a type-100 push through PushSkipManager.
 * It builds the WebViewActivity from the resulting intent and checks that back walks the WebView
 * history before the screen finishes. The second fetches a fixed set of page addresses with
 * HttpUtil. The third taps a picture file in a room's file list and follows ReadFileActivity on to
 * the image viewer, where one image should show.
 */
package com.priretor.qizhi.ui.common;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.ui.QizhiScreens;
import com.priretor.qizhi.ui.studio.FilesActivity;
import com.priretor.qizhi.ui.studio.ReadFileActivity;
import com.zentalia.futures.push.PushSkipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page a push opens (PushSkipManager type 100) and the pages every caller names,
 * and the image viewer a room's picture file opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndImageTest extends QizhiScreens {

    @Test
    public void pushedLinkOpensInTheWebViewAndBackGoesThroughItsHistory() throws Exception {
        logIn("qz_demo", "abc12345");
        // The push payload's schema carries the page address in its url query parameter, and the
        // test expects that exact address to be the WebView's first load.
        PushSkipManager.getInstance().skipActivity(app,
                "{\"type\":100,\"schema\":\"yclapp://http?url=http://www1.app-site.example/gaoshou/article/double\"}", true);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://www1.app-site.example/gaoshou/article/double", shadowOf(web).getLastLoadedUrl());
        // History entries are pushed onto the shadow by hand so that the WebView reports a page to
        // return to. With two entries the first back press can go back and the second cannot.
        shadowOf(web).pushEntryToHistory("http://www1.app-site.example/gaoshou/article/double");
        web.loadUrl("http://www1.app-site.example/gaoshou/article/rules");
        shadowOf(web).pushEntryToHistory("http://www1.app-site.example/gaoshou/article/rules");
        page.onBackPressed();
        // The first back press must turn into exactly one goBack on the WebView instead of closing
        // the activity.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse("back went to the first page", page.isFinishing());
        page.onBackPressed();
        // With nothing left to go back to, the second press falls through to finishing the
        // activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void everyPageTheScreensNameIsServed() throws Exception {
        // Each address is fetched over the network through HttpUtil, so this test passes only when
        // every listed host answers.
        String[] named = {"http://www1.vip-site.example/gaoshou/article/team", "http://www1.app-site.example/gaoshou/article/scorerule",
                "http://www1.example-site.example/gaoshou/article/team", "http://www.broker.example/gaoshou/open/sign",
                "http://www1.service.example/gaoshou/article/scorerule"};
        for (String url : named) {
            HttpUtil.OkHttpResponse page = HttpUtil.get(app, url);
            // The address doubles as the assertion message, so a failure names the page that
            // broke.
            assertEquals(url, 200, page.getCode());
            assertTrue(url, page.getBody().contains("<title>"));
        }
    }

    @Test
    public void pictureFileOpensInTheImageViewer() throws Exception {
        logIn("qz_demo", "abc12345");
        FilesActivity files = Robolectric.buildActivity(FilesActivity.class, new Intent(app, FilesActivity.class).putExtra("id", 1)).setup().get();
        final ListView list = (ListView) files.findViewById(R.id.listview);
        // The file list fills only after its request completes, so the test polls until the
        // adapter exists and has rows.
        waitFor("the files", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            // getView is called without a convertView, so each position gets a fresh row even if
            // it is off screen, and performClick runs that row's own listener.
            View row = list.getAdapter().getView(k, null, list);
            if ("本周走势图".equals(text(row, R.id.filename_tv))) {
                row.performClick();
            }
        }
        // The click started ReadFileActivity. Building it from that intent lets it see that the
        // file is a picture, start the image viewer and finish itself, which the next assertions
        // check.
        ReadFileActivity reader = Robolectric.buildActivity(ReadFileActivity.class, started(ReadFileActivity.class)).setup().get();
        Intent viewer = started(GestureImageActivity.class);
        assertTrue(reader.isFinishing());
        ArrayList<String> urls = viewer.getStringArrayListExtra("urls");
        // Only the prefix is compared because a width value follows the w/ segment of the image
        // query.
        assertTrue(urls.get(0).startsWith("https://static.example/qizhi/file/904_800x600.png?imageView2/0/w/"));
        GestureImageActivity images = Robolectric.buildActivity(GestureImageActivity.class, viewer).setup().get();
        // The index label reads position over total, so 1/1 means the first of one image, matching
        // the pager count below.
        assertEquals("1/1", text(images, R.id.index_tv));
        ViewPager pager = (ViewPager) images.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
    }
}
