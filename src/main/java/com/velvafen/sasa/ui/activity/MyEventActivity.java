/*
 * Shows a web page, whose address comes from the launching intent, in a WebView with a progress
 * bar that follows loading. Links starting with http: or https: load inside the view. Any other
 * scheme goes to the system as a VIEW intent. Store-detail URLs seen while resources load are sent
 * to an app store through AppInfoUtil. Both of these hand-offs set finishOnResume, so the activity
 * closes as soon as the user comes back to it. Back steps through the page history before it
 * closes the screen.
 */
package com.velvafen.sasa.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.utils.AppInfoUtil;

public class MyEventActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private String url = null;
    /**
     * Set after control is handed to another app. onResume reads it, clears it and calls finish,
     * so returning from that app skips this page.
     */
    private boolean finishOnResume = false;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myevent;
    }

    @Override
    protected void initView() {
        progressBar = findViewById(R.id.my_profile_tracker);
        webView = findViewById(R.id.common_web_browser_layout);
        findViewById(R.id.ll_back).setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finishOnResume = false;
            finish();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // url stays null when there is no intent or no extra, and the empty check in the last
            // step then skips loading, leaving the view blank.
            url = intent.getStringExtra("MY_EVENT_BUNDLE_KEY_URL");
        }

        configWebSettings();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only a value of exactly 100 hides the bar. Any lower value shows it again and
                // sets its progress, so a new page load makes it reappear.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-object overload passes its URL as a string to the string overload,
                // so both callback forms go through handleStoreUrl.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // Every resource request is checked for store links, subresources included. The
                // request itself still proceeds through the default handling.
                handleStoreUrl(url);
                return super.shouldInterceptRequest(view, url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With no component set, the system resolves the target from the action,
                        // the BROWSABLE category and the data URI.
                        intent.setComponent(null);
                        startActivity(intent);
                        // Reached only after startActivity returns, so a failed launch leaves the
                        // flag false.
                        finishOnResume = true;
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });


        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }


    @Override
    public void onBackPressed() {
        // Back goes to the previous page while one exists. Only with no history left does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Called in initData before the first loadUrl, so the settings apply from the first page. It
     * enables JavaScript and DOM storage, turns off the cache, fits the page to the screen width
     * with wide viewport and overview mode, and turns off zoom and file access.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        //开启js
        webSettings.setJavaScriptEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //默认UTF-8编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 不使用缓存,总是从网络获取
        webSettings
                .setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        // No onCreateWindow here, so a link or script that opens a new window loads in this view.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSupportZoom(false);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
    }


    /**
     * Matches by substring, so a store link anywhere in the URL triggers the redirect. Both
     * branches do the same thing: take the package with getAfterQuery, build a market URL for it,
     * open the store and mark the activity to finish on return.
     */
    private void handleStoreUrl(String url) {

        if (url.contains("https://play.google.com/store/apps/details")) {//http开头
            String appPackage = AppInfoUtil.getAfterQuery(url);
            String userMarketUrl = AppInfoUtil.getMarketUrl(activity,appPackage);
            AppInfoUtil.openAppStore(activity,userMarketUrl);
            finishOnResume = true;
        } else if (url.contains(
                "market://details")) {//market开头
            String appPackage = AppInfoUtil.getAfterQuery(url);
            String userMarketUrl = AppInfoUtil.getMarketUrl(activity,appPackage);
            AppInfoUtil.openAppStore(activity,userMarketUrl);
            finishOnResume = true;
        }

    }

    /**
     * The only registered view is the back control. It goes through onBackPressed, so a tap also
     * steps back through the page history first.
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }


}
