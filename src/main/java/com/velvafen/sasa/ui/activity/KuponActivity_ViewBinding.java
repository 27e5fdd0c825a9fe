/*
 * Assigns KuponActivity's TabLayout and ViewPager fields from the layout by id, and clears them in
 * unbind before the base unbind runs. Both views are required, so a layout missing either id fails
 * at bind time. A second unbind throws IllegalStateException.
 */
package com.velvafen.sasa.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity_ViewBinding;

public class KuponActivity_ViewBinding extends BaseActivity_ViewBinding {
    private KuponActivity target;

    public KuponActivity_ViewBinding(KuponActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_coupon, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_coupon, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        KuponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

        super.unbind();
    }
}
