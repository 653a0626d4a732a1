/*
 * Launch gate that shows the privacy summary in a WebView until the user agrees. Agreement is
 * stored under KEY_AGREED in Preferences, and JSdkNetwork checks that flag before it sends device
 * identifiers. If the flag is already set, onCreate forwards straight to the game activity, whose
 * class name comes from a string resource. Refusing asks for confirmation and then ends the
 * process, and a missing network shows a dialog whose only action is to exit. The agree and refuse
 * buttons stay hidden until a main-frame page finishes loading without error.
 */
package com.zennetra.union.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zennetra.union.sdk.internal.TipsDialog;
import com.zennetra.union.sdk.internal.Url;
import com.zennetra.union.sdk.internal.common.Preferences;
import com.zennetra.union.sdk.internal.common.ResourceIdentifier;
import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;

/**
 * <pre>
 *     Desc 隐私协议 Activity
 * </pre>
 */
public class PrivacyActivity extends Activity {
    private static final String LAYOUT_NAME = "joyo_union_activity_privacy";
    public static final String KEY_AGREED = "agreed_agreement";
    private LinearLayout mLayoutButtons;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView mIvBack;
    /**
     * Starts as the privacy summary URL and is replaced by each page's URL in onPageStarted. The
     * back button compares against it.
     */
    private String mLoadedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setDisplayInNotch(this);

        mLoadedUrl = Url.PRIVACY_SUMMARY;
        // An earlier agreement skips setContentView, so no views are bound. onDestroy therefore
        // has to cope with a null WebView.
        if (Preferences.getBoolean(getApplicationContext(), KEY_AGREED)) {
            startGameActivity();
            return;
        }

        setContentView(ResourceIdentifier.getLayoutId(LAYOUT_NAME));
        bindViews();
        setupWebViewSettings();
        setupWebViewClient();
        JSdkLogger.error("PrivacyActivity mLoadedUrl = %s", mLoadedUrl);
        mWebView.loadUrl(mLoadedUrl);
        // The buttons stay hidden until onPageFinished shows them, so the user cannot agree before
        // the text has loaded.
        mLayoutButtons.setVisibility(View.GONE);

        // The network check runs after loadUrl, so the dialog appears over the page that is trying
        // to load.
        if (!Util.isNetworkAvailable(getApplicationContext())) {
            showNoNetworkDialog(this);
            mLayoutButtons.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        mIvBack = findViewByName("joyo_iv_union_privacy_web_view_back");
        mWebView = findViewByName("joyo_union_privacy_web_view");
        mProgressBar = findViewByName("joyo_union_privacy_progress_bar");
        mLayoutButtons = findViewByName("joyo_union_ll_layout_buttons");

        Button btnRefuse = findViewByName("joyo_union_privacy_refuse");
        Button btnAgree = findViewByName("joyo_union_privacy_agree");

        // Refusing writes nothing here. Only the confirm dialog's exit button stores false.
        btnRefuse.setOnClickListener(v -> showSecondaryConfirmDialog(this));
        btnAgree.setOnClickListener(v -> {
            // putApply writes in the background, and the game activity is started straight after.
            Preferences.putApply(getApplicationContext(), KEY_AGREED, true);
            startGameActivity();
        });

        mIvBack.setOnClickListener(v -> {
            if (mWebView == null) return;
            if (!mWebView.canGoBack()) return;
            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
            // Going back is skipped when the previous history entry has the same URL as the page
            // last started. In that case a back step would reload what is already shown.
            if (webBackForwardList.getCurrentIndex() > 0) {
                String backUrl = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getUrl();
                if (backUrl.equals(mLoadedUrl)) {
                    return;
                }
                mWebView.goBack(); // 后退
            }
        });
    }

    /**
     * 显示二次确认弹窗
     */
    private void showSecondaryConfirmDialog(Activity activity) {
        TipsDialog tipsDialog = new TipsDialog.Builder(activity)
                .setMessageById("joyo_union_tip_message")
                .setRightById("joyo_union_think_twice")
                .setLeftById("joyo_union_want_exit")
                .setDialogListener(new TipsDialog.OnDialogListener<TipsDialog>() {
                    @Override
                    public void onLeftClick(TipsDialog tipsDialog) {
                        // Stores false, then System.exit(0) ends the whole process, so neither
                        // this activity nor the game starts.
                        Preferences.putApply(getApplicationContext(), KEY_AGREED, false);
                        tipsDialog.cancel();
                        System.exit(0);
                    }

                    @Override
                    public void onRightClick(TipsDialog tipsDialog) {
                        tipsDialog.cancel();
                    }
                })
                .build();
        tipsDialog.show();
    }

    private void showNoNetworkDialog(Activity activity) {
        TipsDialog tipsDialog = new TipsDialog.Builder(activity)
                .setMessageById("joyo_union_tip_no_network")
                .setLeftById("joyo_union_exit")
                .setRightByText(null)
                .setDialogListener(new TipsDialog.OnDialogListener<TipsDialog>() {
                    @Override
                    public void onLeftClick(TipsDialog tipsDialog) {
                        Preferences.putApply(getApplicationContext(), KEY_AGREED, false);
                        tipsDialog.cancel();
                        finish();
                        System.exit(0);
                    }
                })
                .build();
        tipsDialog.show();
    }

    /**
     * The return type is inferred from the assignment, so a layout view of another type fails with
     * ClassCastException at the call site.
     */
    private <T extends View> T findViewByName(String name) {
        return findViewById(ResourceIdentifier.getViewId(name));
    }

    private void setupWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            // Set when the page itself fails to load, and cleared when the next page starts.
            boolean receivedError = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mIvBack != null)
                    mIvBack.setVisibility(mWebView.canGoBack() ? View.VISIBLE : View.GONE);
                mLoadedUrl = url;
                // Reset for every new page, so an error on an earlier page does not keep the
                // buttons hidden.
                receivedError = false;
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // An image or script of the page failing leaves the page itself readable.
                if (!request.isForMainFrame()) return;
                receivedError = true;
                mLayoutButtons.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                JSdkLogger.error("onPageFinished url = " + url);
                mProgressBar.setVisibility(View.GONE);
                mIvBack.setVisibility(mWebView.canGoBack() ? View.VISIBLE : View.GONE);
                // Zoom is turned on only when there is history, i.e. on pages opened from the
                // summary. The summary itself stays unzoomable.
                switchZoom(mWebView.canGoBack());
                // The buttons appear only when the main frame loaded without an error since
                // onPageStarted.
                mLayoutButtons.setVisibility(receivedError ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 设置 WebView 属性
     */
    private void setupWebViewSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches the page from the network on each visit instead of showing a
        // cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // 默认关闭缩放
        switchZoom(false);
    }

    private void switchZoom(boolean open) {
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(open);
        settings.setBuiltInZoomControls(open);
        // The on-screen zoom buttons are always hidden, so enabling zoom allows pinch gestures
        // only.
        settings.setDisplayZoomControls(false);
    }

    private void startGameActivity() {
        try {
            String mainActivityName = "joyo_game_main_activity";
            // The activity class name is read from the string resource joyo_game_main_activity. A
            // missing resource or class leads to the catch block, which shows a toast and closes
            // without starting the game.
            Class<?> mainActivity = Class.forName(ResourceIdentifier.getString(mainActivityName));
            Intent intent = new Intent(this, mainActivity);
            startActivity(intent);
            finish();
        } catch (Exception exception) {
            Toast.makeText(getApplicationContext(), "请确认是否配置了启动 Activity", Toast.LENGTH_LONG).show();
            Log.e(PrivacyActivity.class.getSimpleName(), Log.getStackTraceString(exception));
            PrivacyActivity.this.finish();
        }
    }

    /**
     * 覆写系统返回键
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView is null when onCreate forwarded early, hence the check before destroy.
        if (mWebView != null) mWebView.destroy();
    }
}
