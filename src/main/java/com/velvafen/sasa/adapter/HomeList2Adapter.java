/*
 * Binds a product row for the second home list: icon, name, formatted score, an action button, a
 * down-payment rate range, an installment rate and a repayment-cycle text. The button's text,
 * color and background are chosen from loan_type, the cap status, the new_loan_btn code and
 * whether the product's package is installed according to AppInfoUtil. Rates are rounded with
 * StringUtils.roundToInt and collapse to a single value when the rounded minimum equals the
 * maximum.
 */
package com.velvafen.sasa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.velvafen.sasa.R;
import com.velvafen.sasa.api.bean.GoodsBean;
import com.velvafen.sasa.utils.AppInfoUtil;
import com.velvafen.sasa.utils.StringUtils;
import com.velvafen.sasa.widget.recycler.BaseRecyclerAdapter;
import com.velvafen.sasa.widget.recycler.SmartViewHolder;

public class HomeList2Adapter extends BaseRecyclerAdapter<GoodsBean> {
    private Context context;

    public HomeList2Adapter(Context context) {
        super(R.layout.item_home2_list);
        this.context = context;
    }

    /**
     * The value returned by the placeholder/error chain on the options is not used; the
     * CheckResult suppression covers that.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void bindItem(SmartViewHolder holder, GoodsBean data, int position) {
        /**
         * 获取控件
         */
        ImageView iv_logo = (ImageView) holder.findView(R.id.iv_logo);
        TextView tv_name = (TextView) holder.findView(R.id.tv_name);
        TextView tv_score = (TextView) holder.findView(R.id.tv_score);
        TextView tv_price = (TextView) holder.findView(R.id.tv_price);
        TextView tv_button = (TextView) holder.findView(R.id.tv_button);
        TextView tv_rate_min = (TextView) holder.findView(R.id.tv_rate_min);
        TextView tv_rate_max = (TextView) holder.findView(R.id.tv_rate_max);
        TextView tv_region = (TextView) holder.findView(R.id.tv_region);
        TextView tv_max_sign = (TextView) holder.findView(R.id.tv_max_sign);
        TextView tv_rate = (TextView) holder.findView(R.id.tv_rate);
        TextView tv_cycle = (TextView) holder.findView(R.id.tv_cycle);

        // Unlike in the coupon list, the icon is loaded without any emptiness check, using 14px
        // rounded corners and the default icon as placeholder and error image.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(14));
        options.placeholder(R.mipmap.ic_default_icon).error(R.mipmap.ic_default_icon);
        Glide.with(context).load(data.getIcon()).apply(options).into(iv_logo);

        tv_name.setText(data.getProduct_name());
        tv_score.setText(StringUtils.formatNumber(data.getTotal_score()));


        /**
         * 0 1
         * 是否满标	0否 1是(部分产品能判断是否满标)
         */
        int cap_status = data.getCap_status();
        int new_loan_btn = data.getNew_loan_btn();

        String loan_type = data.getLoan_type();
        String package_name = data.getPackage_name();
        // Whether the product's own app is installed decides the open-app variants of the button
        // below.
        boolean appInstalled = AppInfoUtil.isAppInstalled(context, package_name);

        // For loan_type "1" the button follows new_loan_btn: 0 gives a gray "can not" button, 2 to
        // 5 give main-colored states, and 1 depends on the cap status. Any other code leaves the
        // button unchanged by this bind.
        if ("1".equals(loan_type)) {
            /*线下产品*/
            //线下产品部分按钮
            if (1 == new_loan_btn && 1 == cap_status) {
                tv_button.setText(R.string.b_text_full);
                tv_button.setTextColor(context.getResources().getColor(R.color.b_white));
                tv_button.setBackgroundResource(R.drawable.shape_btn_gray_radius50);
            }

            // This chain can repaint the gray "full" button set just above. Example: with
            // new_loan_btn 1, cap 1 and the app installed, the first branch switches it to "open
            // app". With the same values and no app, no branch matches, because the next test
            // needs cap 0, so "full" stays.
            if (1 == new_loan_btn && 1 == cap_status && appInstalled) {
                tv_button.setText(R.string.b_text_open_app);
                tv_button.setTextColor(context.getResources().getColor(R.color.b_white));
                tv_button.setBackgroundResource(R.drawable.shape_btn_main_radius50);
            } else if (1 == new_loan_btn && cap_status == 0) {
                tv_button.setText(R.string.b_text_immediately_take);
                tv_button.setTextColor(context.getResources().getColor(R.color.b_white));
                tv_button.setBackgroundResource(R.drawable.shape_btn_main_radius50);
            } else if (2 == new_loan_btn) {
                tv_button.setText(R.string.b_text_borrowed_me);
                tv_button.setTextColor(context.getResources().getColor(R.color.b_white));
                tv_button.setBackgroundResource(R.drawable.shape_btn_main_radius50);
            } else if (new_loan_btn == 0) {
                tv_button.setText(R.string.b_text_can_not);
                tv_button.setTextColor(context.getResources().getColor(R.color.b_white));
                tv_button.setBackgroundResource(R.drawable.shape_btn_gray_radius50);
            } else if (3 == new_loan_btn) {
                tv_button.setText(R.string.b_text_repayment);
                tv_button.setTextColor(context.getResources().getColor(R.color.b_white));
                tv_button.setBackgroundResource(R.drawable.shape_btn_main_radius50);
            } else if (4 == new_loan_btn) {
                tv_button.setText(R.string.b_text_supplement_info);
                tv_button.setTextColor(context.getResources().getColor(R.color.b_white));
                tv_button.setBackgroundResource(R.drawable.shape_btn_main_radius50);
            } else if (5 == new_loan_btn) {
                tv_button.setText(R.string.b_text_overdue);
                tv_button.setTextColor(context.getResources().getColor(R.color.b_white));
                tv_button.setBackgroundResource(R.drawable.shape_btn_main_radius50);
            }
        } else {
            // For other loan types, a full cap shows the gray "full" button only when the app is
            // not installed. Otherwise the outlined accent button reads "open app" if the app is
            // installed, even when full, and "borrow" if not.
            if (1 == cap_status && !appInstalled) {
                tv_button.setText(R.string.b_text_full);
                tv_button.setTextColor(context.getResources().getColor(R.color.b_white));
                tv_button.setBackgroundResource(R.drawable.shape_btn_gray_radius50);
            } else {
                if (appInstalled) {
                    tv_button.setText(R.string.b_text_open_app);
                } else {
                    tv_button.setText(R.string.b_text_borrow);
                }
                tv_button.setTextColor(context.getResources().getColor(R.color.colorAccent));
                tv_button.setBackgroundResource(R.drawable.shape_stroke_main_radius50);
            }
        }

        String down_payment_rate_min = StringUtils.roundToInt(data.getDown_payment_rate_min());
        String down_payment_rate_max = StringUtils.roundToInt(data.getDown_payment_rate_max());

        // Min and max are compared after rounding, so two raw values that round to the same string
        // show as one rate, with the max, its sign and the region views hidden.
        if (down_payment_rate_min.equals(down_payment_rate_max)) {
            tv_rate_min.setVisibility(View.VISIBLE);
            tv_rate_max.setVisibility(View.GONE);
            tv_max_sign.setVisibility(View.GONE);
            tv_region.setVisibility(View.GONE);
            tv_rate_min.setText(down_payment_rate_min);
        } else {
            tv_rate_min.setVisibility(View.VISIBLE);
            tv_rate_max.setVisibility(View.VISIBLE);
            tv_max_sign.setVisibility(View.VISIBLE);
            tv_region.setVisibility(View.VISIBLE);

            tv_rate_min.setText(down_payment_rate_min);
            tv_rate_max.setText(down_payment_rate_max);
        }

        // The interest rate is rounded and given a literal "%" suffix before it is inserted into
        // the installment-rate format string.
        tv_rate.setText(StringUtils.getFormattedStringWithArg(context, R.string.b_text_format_installment_rate_,
                StringUtils.roundToInt(data.getInterest_rate()) + "%"));

        String staging_cycle_min = data.getStaging_cycle_min();
        String staging_cycle_max = data.getStaging_cycle_max();

        // Unlike the rates, the cycle bounds are compared as raw strings, so "3" and "3.0" count
        // as different and take the two-value format. The "1" test is also on the raw string, so
        // only exactly "1" selects b_text_format_cycle__.
        if (staging_cycle_min.equals(staging_cycle_max)) {
            if ("1".equals(staging_cycle_min)) {
                tv_cycle.setText(String.format(context.getResources().getString(R.string.b_text_format_cycle__), StringUtils.roundToInt(staging_cycle_min)));
            } else {
                tv_cycle.setText(String.format(context.getResources().getString(R.string.b_text_format_cycle_), StringUtils.roundToInt(staging_cycle_min)));
            }
        } else {
            tv_cycle.setText(String.format(context.getResources().getString(R.string.b_text_format_cycle),
                    StringUtils.roundToInt(staging_cycle_min),
                    StringUtils.roundToInt(staging_cycle_max)));
        }
    }
}
