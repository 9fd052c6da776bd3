/*
 * Shows one web page in a WebView under a toolbar, with every setting taken from Intent extras.
 * The static start overloads pack the extras; initView reads them into fields, sets up the
 * WebView, its two clients and, for the account page, a JavaScript bridge, then loads the URL.
 * Those fields then drive the share menu, whether Back walks web history, and which screen finish
 * opens next. onDestroy sets the WebView to null, which is why the lifecycle and Back handlers
 * check it first.
 */
package com.zentalia.futures.model.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;

/**
 * 网页页面。参数：
 * <ul>
 * <li>title：标题栏文字；为空时用网页自己的标题。标题为 "jumpAD"（从启动广告点进来）时不显示它，离开本页后进入主界面。</li>
 * <li>summary、isShare：标题栏有"分享"，用系统分享发出标题、摘要和地址。</li>
 * <li>isShowToolbar：是否显示标题栏（直播间等网页自带标题栏）。</li>
 * <li>isWebBack：返回键先在网页里后退，退到第一页才关闭本页。</li>
 * <li>isShowProgress：显示网页加载进度条。</li>
 * <li>setLocalFlag：以新任务启动（如从推送进入），关闭本页时若下面没有应用的页面（主界面不在）则打开闪屏页。</li>
 * <li>fcNumber、businessCode、channelCode：期货公司开户签约页；网页调用 JS 接口
 * android.openAccount() 时打开开户 SDK 页面。</li>
 * </ul>
 */
public class WebActivity extends BaseToolbarActivity {

    /**
     * Marker title checked in initView, onReceivedTitle, share and finish; it is never shown as
     * text, so the page's own title takes its place.
     */
    public static final String JUMP_AD = "jumpAD";

    /**
     * Keys shared by the start overloads and initView; if one side renames a key, initView
     * silently falls back to its default for that extra.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SUMMARY = "summary";
    private static final String EXTRA_SHARE = "isShare";
    private static final String EXTRA_TOOLBAR = "isShowToolbar";
    private static final String EXTRA_WEB_BACK = "isWebBack";
    private static final String EXTRA_PROGRESS = "isShowProgress";
    private static final String EXTRA_LOCAL_FLAG = "setLocalFlag";
    private static final String EXTRA_FC_NUMBER = "fcNumber";
    private static final String EXTRA_BUSINESS_CODE = "businessCode";
    private static final String EXTRA_CHANNEL_CODE = "channelCode";

    private static final int MENU_SHARE = 1;

    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private String title;
    private String summary;
    private boolean isShare;
    private boolean isWebBack;
    private boolean isShowProgress;
    /**
     * Like the other booleans, set only in initView; finish reads it to decide whether to open the
     * splash screen.
     */
    private boolean setLocalFlag;

    /**
     * Shortest entry: no summary, no share item, toolbar shown, Back walks web history, progress
     * bar on, no forced new task.
     */
    public static void start(Context context, String url, String title) {
        start(context, url, title, null, false, true, true, true, false);
    }

    public static void start(Context context, String url, String title, boolean isShare) {
        start(context, url, title, null, isShare, true, true, true, false);
    }

    public static void start(Context context, String url, String title, boolean isShare,
                             boolean isShowToolbar, boolean isWebBack, boolean setLocalFlag) {
        start(context, url, title, null, isShare, isShowToolbar, isWebBack, true, setLocalFlag);
    }

    public static void start(Context context, String url, String title, String summary, boolean isShare,
                             boolean isShowToolbar, boolean isWebBack, boolean isShowProgress, boolean setLocalFlag) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUMMARY, summary);
        intent.putExtra(EXTRA_SHARE, isShare);
        intent.putExtra(EXTRA_TOOLBAR, isShowToolbar);
        intent.putExtra(EXTRA_WEB_BACK, isWebBack);
        intent.putExtra(EXTRA_PROGRESS, isShowProgress);
        intent.putExtra(EXTRA_LOCAL_FLAG, setLocalFlag);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK; setLocalFlag forces it too, and finish pairs that flag with
        // isTaskRoot.
        if (setLocalFlag || !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 期货公司开户签约页，标题用网页自己的标题。
     */
    public static void start(Context context, String url, String fcNumber, String businessCode, String channelCode) {
        // No title, summary, share or local-flag extra is put, so initView reads title as null,
        // which shows the page's own title, and reads isShare and setLocalFlag as false.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TOOLBAR, true);
        intent.putExtra(EXTRA_WEB_BACK, true);
        intent.putExtra(EXTRA_PROGRESS, true);
        intent.putExtra(EXTRA_FC_NUMBER, fcNumber);
        intent.putExtra(EXTRA_BUSINESS_CODE, businessCode);
        intent.putExtra(EXTRA_CHANNEL_CODE, channelCode);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initView() {
        // Missing extras use these defaults: Back walks history and the bar shows unless told
        // otherwise, while share and the local flag stay off.
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        summary = intent.getStringExtra(EXTRA_SUMMARY);
        isShare = intent.getBooleanExtra(EXTRA_SHARE, false);
        isWebBack = intent.getBooleanExtra(EXTRA_WEB_BACK, true);
        isShowProgress = intent.getBooleanExtra(EXTRA_PROGRESS, true);
        setLocalFlag = intent.getBooleanExtra(EXTRA_LOCAL_FLAG, false);

        // The toolbar extra is not kept in a field; it only sets the app bar's visibility once,
        // and a null appbar skips this.
        if (appbar != null) {
            appbar.setVisibility(intent.getBooleanExtra(EXTRA_TOOLBAR, true) ? View.VISIBLE : View.GONE);
        }
        // An empty or JUMP_AD title is left out here; onReceivedTitle fills it from the page
        // later.
        if (!TextUtils.isEmpty(title) && !JUMP_AD.equals(title)) {
            setTitle(title);
        }

        // The bar is scaled 0–100 to match WebChromeClient progress and stays hidden until a page
        // starts loading.
        progressBar = (ProgressBar) findViewById(R.id.pb_web);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript is needed for page scripts and for the android bridge added below; the wide
        // viewport with overview mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // From API 21, WebView blocks http content on https pages by default; compatibility mode
        // lets some of it load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            // API 24 and later call this variant and older platforms call the String one below;
            // both go through openOutside, so links behave the same on every version.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openOutside(request.getUrl());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openOutside(Uri.parse(url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown only when isShowProgress is set, but onPageFinished hides it either way,
                // so hiding needs no check.
                if (isShowProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden here as well as in onPageFinished, whichever fires
                // first.
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Replaces the title only when the caller gave none or gave JUMP_AD: with title
                // "News" a page titled "Home" keeps "News"; with title null it shows "Home". An
                // empty page title is ignored.
                if ((TextUtils.isEmpty(title) || JUMP_AD.equals(title)) && !TextUtils.isEmpty(pageTitle)) {
                    setTitle(pageTitle);
                }
            }
        });
        // True only after the five-argument start, which always puts this key, even with a null
        // value; page scripts then reach openAccount through window.android.
        if (intent.hasExtra(EXTRA_FC_NUMBER)) {
            webView.addJavascriptInterface(new AccountJsInterface(intent.getStringExtra(EXTRA_FC_NUMBER),
                    intent.getStringExtra(EXTRA_BUSINESS_CODE), intent.getStringExtra(EXTRA_CHANNEL_CODE)), "android");
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 网页里的 tel:、mailto: 等非 http(s) 链接交给系统处理。
     */
    private boolean openOutside(Uri uri) {
        // Returning false lets the WebView load the link itself, so http and https in any case,
        // such as "HTTPS", stay in the page; any other scheme, and a URI with no scheme, goes to
        // the system as ACTION_VIEW.
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException ignored) {
            // 没有能打开的应用
        }
        // True is returned even when no app can open the link, so the WebView never tries such a
        // scheme itself and the tap does nothing.
        return true;
    }

    @Override
    protected void requestData() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only pages started with isShare get this item, and SHOW_AS_ACTION_ALWAYS keeps it on the
        // toolbar rather than in the overflow menu.
        if (isShare) {
            menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, "分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SHARE) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void share() {
        // Text is an optional summary line followed by the current address, which follows
        // navigation: summary "Daily report" after moving from page A to page B gives "Daily
        // report\nB". Before any page loads, getUrl is null and the starting url is used.
        String shareTitle = TextUtils.isEmpty(title) || JUMP_AD.equals(title) ? webView.getTitle() : title;
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(summary)) {
            text.append(summary).append('\n');
        }
        text.append(webView.getUrl() != null ? webView.getUrl() : url);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(send, "分享到"));
    }

    @Override
    public void onBackPressed() {
        // Back closes the page only once canGoBack is false; after onDestroy the null check falls
        // through to normal Back.
        if (isWebBack && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Runs on every way of closing, including Back on the first page: a JUMP_AD page opens the
        // main screen on the market tab, otherwise the splash screen opens when setLocalFlag is
        // set and this is the task's root.
        if (JUMP_AD.equals(title)) {
            // 从启动广告进来的，看完广告页进入主界面
            MainActivity.start(this, MainAdapter.INDEX_MARKET);
        } else if (setLocalFlag && isTaskRoot()) {
            // 从推送以新任务打开、下面没有应用的其它页面（主界面不在）时，回到应用里
            SplashActivity.start(this);
        }
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // Pauses the WebView before the activity pauses; onResume undoes it, and both null
            // checks cover calls after onDestroy.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading stops and both clients are detached before destroy, so no late callback
            // touches the progress bar or title of a closing page.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 开户签约页的 JS 接口：签约完成后网页调用 android.openAccount() 进入开户 SDK。
     */
    private class AccountJsInterface {
        /**
         * Codes are captured when initView creates the bridge; openAccount only reads them.
         */
        private final String fcNumber;
        private final String businessCode;
        private final String channelCode;

        AccountJsInterface(String fcNumber, String businessCode, String channelCode) {
            this.fcNumber = fcNumber;
            this.businessCode = businessCode;
            this.channelCode = channelCode;
        }

        /**
         * The annotation makes this method callable from page script; it runs on a WebView thread,
         * not the UI thread.
         */
        @JavascriptInterface
        public void openAccount() {
            Intent intent = new Intent(WebActivity.this, com.cfmmc.app.sjkh.MainActivity.class);
            intent.putExtra("brokerId", fcNumber);
            // A logged-out user sends an empty mobile rather than null.
            intent.putExtra("mobile", UserManager.getUser() == null ? "" : UserManager.getUser().getMobile());
            // Built as "@" plus the business code plus "$" plus the channel code, so "B1" and "C2"
            // give "@B1$C2".
            intent.putExtra("channel", "@" + businessCode + "$" + channelCode);
            intent.putExtra("packName", getPackageName());
            startActivity(intent);
        }
    }
}
