/*
 * Wires ChooseCouponActivity's state view, list and unuse row into its fields. Clicks on the unuse
 * row go through DebouncingOnClickListener to the activity's doClick. unbind clears those fields,
 * detaches the listener and then calls the base unbind. Calling unbind twice throws
 * IllegalStateException.
 */
package com.velvafen.sasa.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity_ViewBinding;
import com.velvafen.sasa.widget.views.EmptyLayout;

public class ChooseCouponActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null at the start of unbind, which marks the binding as used up.
     */
    private ChooseCouponActivity target;

    private View unuseCouponView;

    public ChooseCouponActivity_ViewBinding(final ChooseCouponActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.layout_temp = Utils.findRequiredViewAsType(source, R.id.layout_temp, "field 'layout_temp'", EmptyLayout.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.layout_unuse_coupon, "field 'layout_unuse_coupon' and method 'doClick'");
        target.layout_unuse_coupon = Utils.castView(view, R.id.layout_unuse_coupon, "field 'layout_unuse_coupon'", LinearLayout.class);
        unuseCouponView = view;
        // The listener's own doClick is the debounced callback. It forwards the view to the
        // activity method that has the same name.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ChooseCouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_temp = null;
        target.recyclerview = null;
        target.layout_unuse_coupon = null;

        // Detaching the listener removes the view's path back to the activity once unbinding is
        // done.
        unuseCouponView.setOnClickListener(null);
        unuseCouponView = null;

        super.unbind();
    }
}
