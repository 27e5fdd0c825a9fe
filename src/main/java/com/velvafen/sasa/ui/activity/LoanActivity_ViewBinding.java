/*
 * Binds LoanActivity's views ButterKnife-style. The constructor looks up each view by id in source
 * and stores it in the activity's package-private fields. Each of the four clickable views gets a
 * DebouncingOnClickListener that forwards to the activity's doClick, and it is kept in its own
 * field. unbind clears the activity's fields, removes those four listeners and then clears the
 * base bindings, so this class and BaseActivity_ViewBinding must list the same ids as the layout.
 */
package com.velvafen.sasa.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity_ViewBinding;

public class LoanActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The activity being bound; unbind sets it to null, which marks the bindings as cleared.
     */
    private LoanActivity target;

    /**
     * Kept only so that unbind can remove the click listeners it installed.
     */
    private View tvPriceView;
    private View tvTimeView;
    private View tvOptionView;
    private View llCouponView;

    public LoanActivity_ViewBinding(LoanActivity target, View source) {
        // The base class binds its own views before this class adds LoanActivity's.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, naming the field and method from
        // the description string.
        view = Utils.findRequiredView(source, R.id.tv_price_loan, "field 'tv_price_loan' and method 'doClick'");
        target.tv_price_loan = Utils.castView(view, R.id.tv_price_loan, "field 'tv_price_loan'", TextView.class);
        tvPriceView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before calling
        // target.doClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_time_loan, "field 'tv_time_loan' and method 'doClick'");
        target.tv_time_loan = Utils.castView(view, R.id.tv_time_loan, "field 'tv_time_loan'", TextView.class);
        tvTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });

        // Views without a click handler are looked up and cast in one call.
        target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
        target.tv_current_interest = Utils.findRequiredViewAsType(source, R.id.tv_current_interest, "field 'tv_current_interest'", TextView.class);
        target.tv_current_money = Utils.findRequiredViewAsType(source, R.id.tv_current_money, "field 'tv_current_money'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_loan, "field 'recyclerView'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.tv_option_loan, "field 'tv_option_loan' and method 'doClick'");
        target.tv_option_loan = Utils.castView(view, R.id.tv_option_loan, "field 'tv_option_loan'", TextView.class);
        tvOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_choose_coupon, "field 'll_choose_coupon' and method 'doClick'");
        target.ll_choose_coupon = Utils.castView(view, R.id.ll_choose_coupon, "field 'll_choose_coupon'", LinearLayout.class);
        llCouponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });

        target.tv_coupon_num = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'tv_coupon_num'", TextView.class);
        target.tv_coupon_description = Utils.findRequiredViewAsType(source, R.id.tv_coupon_description, "field 'tv_coupon_description'", TextView.class);
        target.tv_notice_loan = Utils.findRequiredViewAsType(source, R.id.tv_notice_loan, "field 'tv_notice_loan'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the field be cleared first; a second unbind finds null and throws.
        LoanActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_price_loan = null;
        target.tv_time_loan = null;
        target.tv_total_money = null;
        target.tv_current_interest = null;
        target.tv_current_money = null;
        target.recyclerView = null;
        target.tv_option_loan = null;
        target.ll_choose_coupon = null;
        target.tv_coupon_num = null;
        target.tv_coupon_description = null;
        target.tv_notice_loan = null;

        // Removing the listeners ends the views' hold on the activity through the anonymous
        // listeners.
        tvPriceView.setOnClickListener(null);
        tvPriceView = null;
        tvTimeView.setOnClickListener(null);
        tvTimeView = null;
        tvOptionView.setOnClickListener(null);
        tvOptionView = null;
        llCouponView.setOnClickListener(null);
        llCouponView = null;

        // The base bindings are released last, after this class's own.
        super.unbind();
    }
}
