/*
 * Butter Knife binding for PrivacyActivity. It assigns the WebView, found by id, to the target's
 * field and requires that it exist with the right type. unbind clears the field and then the base
 * bindings.
 */
package com.velvafen.sasa.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity_ViewBinding;

public class PrivacyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PrivacyActivity target;

    public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
        super(target, source);

        this.target = target;

        target.webviewPrivacy = Utils.findRequiredViewAsType(source, R.id.webview_privacy, "field 'webviewPrivacy'", WebView.class);
    }

    @Override
    public void unbind() {
        PrivacyActivity target = this.target;
        // The first unbind nulls target, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webviewPrivacy = null;

        super.unbind();
    }
}
