/*
 * Hosts one WebView that loads COMMUNITY_URL in initView and toggles MainActivity's bottom
 * navigation as the page history changes. doUpdateVisitedHistory hides the navigation whenever the
 * WebView can go back and shows it otherwise; clickBack handles the back key. requestData does
 * nothing, because all content comes from the web page. The WebView is destroyed and released in
 * onDestroyView.
 */
package com.zentalia.futures.model.community.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.model.community.presenter.CommunityPresenter;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.library.factory.RequiresPresenter;

/**
 * 圈子（社区）页：社区网页。进入网页的下一级页面时隐藏主界面的底部导航，让网页占满屏幕；
 * clickBack（主界面在底部导航隐藏时把返回键交给它）在网页里后退，退回第一页时重新显示底部导航。
 */
@RequiresPresenter(CommunityPresenter.class)
public class CommunityFragment extends BaseFragment<CommunityPresenter> {

    public static final String COMMUNITY_URL = "https://h5.example/community/";

    private WebView webView;

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View view) {
        webView = (WebView) view.findViewById(R.id.web_community);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Runs on every history update, including the first load. On the first page
                // canGoBack is false, so the navigation is shown.
                showBottomNavigation(!view.canGoBack());
            }
        });
        webView.loadUrl(COMMUNITY_URL);
    }

    @Override
    protected void requestData() {
    }

    /**
     * 返回键：网页能后退就后退，否则显示底部导航。
     */
    public void clickBack() {
        if (webView != null && webView.canGoBack()) {
            // 后退到第一页时显示底部导航
            boolean toFirstPage = webView.copyBackForwardList().getCurrentIndex() <= 1;
            webView.goBack();
            if (toFirstPage) {
                showBottomNavigation(true);
            }
        } else {
            // Nothing to go back to: the navigation is shown again and the back press is handled
            // here.
            showBottomNavigation(true);
        }
    }

    private void showBottomNavigation(boolean show) {
        FragmentActivity activity = getActivity();
        // Does nothing when the fragment is detached, when another activity hosts it, or when the
        // navigation view is null.
        if (activity instanceof MainActivity && ((MainActivity) activity).getViewBottomNavigation() != null) {
            ((MainActivity) activity).getViewBottomNavigation().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Nulled after destroy so that clickBack, which tests for null, does nothing once the
            // view is gone.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
