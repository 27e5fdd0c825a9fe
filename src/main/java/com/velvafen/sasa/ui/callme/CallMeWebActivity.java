/*
 * initView points the back row at finish and the empty layout's retry at loadPage. initData reads
 * the two extras, may open the identification screen, configures the WebView and then calls
 * loadPage. loadPage handles both the first load and every retry: it checks the network, switches
 * EmptyLayout to the content, builds the url from the bean and loads it. Back presses walk the
 * WebView's history before closing the screen.
 */
package com.velvafen.sasa.ui.callme;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.ui.callme.bean.LoanWebBean;
import com.velvafen.sasa.utils.NetWorkUtil;
import com.velvafen.sasa.widget.views.EmptyLayout;

import java.util.Map;

/**
 * Loan web flow: opens the url of the LoanWebBean passed under "loanWebBean", with the bean's
 * amount, term, product name and app id added as query parameters. Offline it shows the net
 * layout, whose refresh tries again. When the product's device settings, passed under "config",
 * ask for a face check, the identification screen opens as the flow starts.
 */
public class CallMeWebActivity extends BaseActivity {
    @BindView(R.id.my_profile_tracker)
    ProgressBar mProgressBar;
    @BindView(R.id.common_web_browser_layout)
    WebView mWebView;
    @BindView(R.id.layout_temp)
    EmptyLayout layoutTemp;
    @BindView(R.id.ll_back_loan)
    LinearLayout llBackLoan;

    private LoanWebBean loanWebBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_me_web;
    }

    @Override
    protected void initView() {
        llBackLoan.setOnClickListener(v -> finish());
        layoutTemp.setClickCallback(viewId -> loadPage());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // Null when the extra is absent; loadPage then shows the content layout with nothing
        // loaded in it.
        loanWebBean = (LoanWebBean) getIntent().getSerializableExtra("loanWebBean");
        // The cast is unchecked. Only the String "1" under face_check starts the face check, and
        // an absent map or key skips it.
        Map<String, String> config = (Map<String, String>) getIntent().getSerializableExtra("config");
        if (config != null && "1".equals(config.get("face_check"))) {
            // Started before the WebView is configured and loaded, so the identification screen
            // opens on top while the page loads behind it.
            startActivity(new Intent(activity, CallMeIdentificationActivity.class));
        }

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are switched on for the loaded pages; without them,
        // script-driven pages and their localStorage use would not work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Links stay in this WebView instead of going to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100, and any lower value shows it again, so a new navigation
                // brings the bar back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The screen title is replaced by each page title as it arrives.
                setTitleText(title);
            }
        });

        loadPage();
    }

    private void loadPage() {
        // The network is checked on every call, so a retry while still offline just shows the net
        // layout again.
        if (!NetWorkUtil.isNetworkAvailable(activity)) {
            layoutTemp.showNetLayout();
            return;
        }
        // Switches back to the content view before loading, which also hides the net layout after
        // a successful retry.
        layoutTemp.showThirdLayout();
        // A bean without a url leaves the page blank.
        if (loanWebBean != null && !TextUtils.isEmpty(loanWebBean.getUrl())) {
            // The url is rebuilt from the bean on every call, so retries never add the parameters
            // twice.
            StringBuilder url = new StringBuilder(loanWebBean.getUrl());
            appendParam(url, "application_amount", loanWebBean.getApplication_amount());
            appendParam(url, "application_term", loanWebBean.getApplication_term());
            appendParam(url, "product_name", loanWebBean.getProduct_name());
            appendParam(url, "appid", loanWebBean.getAppid());
            mWebView.loadUrl(url.toString());
        }
    }

    /**
     * Added at the very end, so a hash-routed url ("…/#/toPage") carries them in its route.
     * Empty values are left out.
     */
    private void appendParam(StringBuilder url, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            // Example: url "/p" with amount 500 becomes "/p?application_amount=500", and term 30
            // then adds "&application_term=30". A url that already holds '?', even inside its hash
            // route, gets '&' before the first parameter. Uri.encode escapes characters such as
            // spaces and '&' inside values.
            url.append(url.indexOf("?") < 0 ? "?" : "&").append(key).append("=").append(Uri.encode(value));
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through page history first, and the screen closes only when there is none
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
