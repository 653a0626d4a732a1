/*
 * Full-screen activity that shows one web page: onCreate reads the URL from the KEY_LOAD_URL
 * string extra and loads it into a WebView with JavaScript on and caching off. The layout and
 * views are looked up by resource name through ResourceIdentifier, which is initialised first. The
 * WebViewClient records each started page in mLoadedUrl and shows or hides the progress bar.
 * goBack, reached from both the back button and the system back key, reads mLoadedUrl to decide
 * whether to step back in history or finish.
 */
package com.zennetra.union.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zennetra.union.sdk.internal.common.ResourceIdentifier;
import com.zennetra.union.sdk.internal.common.Util;

/**
 * Built-in activity that loads a URL in a web view.
 */
public class WebViewActivity extends Activity {
    public static final String KEY_LOAD_URL = "load_url";
    private static final String LAYOUT_NAME = "joyo_activity_web_view";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String mLoadedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setDisplayInNotch(this);
        // Runs before the layout and view lookups below, which resolve names through
        // ResourceIdentifier.
        ResourceIdentifier.init(getApplicationContext());
        setContentView(ResourceIdentifier.getLayoutId(LAYOUT_NAME));
        bindViews();

        // Settings and client are applied before any load, so the first page already uses them and
        // drives the progress bar.
        setupWebViewSettings();
        setupWebViewClient();

        Intent intent = getIntent();
        // Without an intent, the extra or a non-empty URL, the activity stays open on an empty
        // white page. Back then finishes it, because there is no history.
        if (intent == null) {
            return;
        }
        if (!intent.hasExtra(KEY_LOAD_URL)) {
            return;
        }
        String url = intent.getStringExtra(KEY_LOAD_URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mLoadedUrl = url;
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void bindViews() {
        ImageView ivBack = findViewByName("joyo_iv_union_web_view_back");
        mWebView = findViewByName("joyo_union_web_view");
        mProgressBar = findViewByName("joyo_union_web_view_progress_bar");

        int color = getResources().getColor(android.R.color.white);
        mWebView.setBackgroundColor(color);

        ivBack.setOnClickListener(v -> goBack());
    }

    private void goBack() {
        if (mWebView == null) {
            return;
        }

        // 找出合适的回退页面
        if (!mWebView.canGoBack()) {
            finish();
            return;
        }

        // 获取WebView回退栈列表
        WebBackForwardList list = mWebView.copyBackForwardList();
        int currentIndex = list.getCurrentIndex();
        // Steps back only when an earlier entry exists and its URL differs from the last started
        // page. For example, history [A, B] at index 1 with mLoadedUrl B goes back to A, but if
        // the previous entry is also B the press does nothing and the activity stays open.
        if (currentIndex > 0) {
            // 目标回退页面的URL
            String targetUrl = list.getItemAtIndex(currentIndex - 1).getUrl();

            // 只有目标回退页面的URL和最近加载的URL不一致,才回退
            if (!targetUrl.equals(mLoadedUrl)) {
                mWebView.goBack();
            }
        }
    }

    private void setupWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated on every navigation, not just the initial load, so goBack compares
                // against the page being shown.
                mLoadedUrl = url;
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        };
        mWebView.setWebViewClient(webViewClient);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebViewSettings() {
        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of using the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }

    private <T extends View> T findViewByName(String name) {
        return findViewById(ResourceIdentifier.getViewId(name));
    }

}
