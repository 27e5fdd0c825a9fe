/*
 * Connects AboutActivity's layout views to its fields and click handler. The constructor looks up
 * the two rows and the version text and stores them in the target's fields. It routes clicks on
 * the two rows and on the icon through DebouncingOnClickListener to target.onClick. The clicked
 * views are kept so that unbind can detach their listeners. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.velvafen.sasa.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null between construction and unbind. unbind clears it first, and that is how a repeated
     * call is detected.
     */
    private AboutActivity target;

    private View aboutCekView;

    private View aboutBeriView;

    /**
     * The icon has no field on the activity, so this reference exists only to detach the icon's
     * listener in unbind.
     */
    private View aboutIconView;

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails, quoting the description string, when the id is missing from
        // source. The layout must therefore contain all four ids bound here.
        view = Utils.findRequiredView(source, R.id.about_cek, "field 'about_cek' and method 'onClick'");
        target.about_cek = Utils.castView(view, R.id.about_cek, "field 'about_cek'", LinearLayout.class);
        aboutCekView = view;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled. A fast double tap therefore does not send two version requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_beri, "field 'about_beri' and method 'onClick'");
        target.about_beri = Utils.castView(view, R.id.about_beri, "field 'about_beri'", LinearLayout.class);
        aboutBeriView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.about_version = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'about_version'", TextView.class);
        view = Utils.findRequiredView(source, R.id.about_icon, "method 'onClick'");
        aboutIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.about_cek = null;
        target.about_beri = null;
        target.about_version = null;

        aboutCekView.setOnClickListener(null);
        aboutCekView = null;
        aboutBeriView.setOnClickListener(null);
        aboutBeriView = null;
        aboutIconView.setOnClickListener(null);
        aboutIconView = null;

        // The base unbind runs last, after this class has cleared its own fields and listeners.
        super.unbind();
    }
}
