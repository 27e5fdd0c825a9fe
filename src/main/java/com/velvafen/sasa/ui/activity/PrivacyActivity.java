/*
 * Shows the privacy policy, a page bundled in the app's assets, in a WebView, after setting the
 * screen title.
 */
package com.velvafen.sasa.ui.activity;

import android.webkit.WebView;

import butterknife.BindView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webview_privacy)
    WebView webviewPrivacy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.b_text_privacy_policy);
    }

    @Override
    protected void initData() {
        webviewPrivacy.loadUrl("file:///android_asset/provicy.html");
    }
}
