/*
 * Loads a URL from the intent into a WebView with JavaScript and DOM storage on, keeps navigation
 * inside the view, mirrors load progress and page title on screen, and walks back through the page
 * history before closing. The WebView is destroyed with the activity.
 */
package com.priretor.qizhi.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.ui.BaseActivity;

/**
 * Shows the page named by the "url" extra, with the page's title in the header; back goes back
 * through the page history before it closes the screen.
 */
public class WebViewActivity extends BaseActivity {

    WebView webView;
    ProgressBar progressBar;

    public static void startActivity(Context context, String url) {
        startActivity(context, url, false);
    }

    /**
     * newTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an
     * Activity, such as an application context.
     */
    public static void startActivity(Context context, String url, boolean newTask) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qz_webview);
        // The header starts with an empty title, which onReceivedTitle fills once the page reports
        // one.
        initHeadTopView("", null);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient makes links load in this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a new load reports
                // less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    ((TextView) findViewById(R.id.center_title_tv)).setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity so its page and resources are released with
        // the screen.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
