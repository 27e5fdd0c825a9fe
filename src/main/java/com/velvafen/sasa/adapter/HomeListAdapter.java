/*
 * Binds a product row for the first home list: icon, name, price in the Rp format, formatted
 * score, a minimum-rate term line and an action button. The button follows the same decision as in
 * HomeList2Adapter, driven by loan_type, cap status, the new_loan_btn code and whether the
 * product's package is installed.
 */
package com.velvafen.sasa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class HomeListAdapter extends BaseRecyclerAdapter<GoodsBean> {
    private Context context;

    public HomeListAdapter(Context context) {
        super(R.layout.item_home_list);
        this.context = context;
    }

    /**
     * The return value of the placeholder/error chain on the options is not used, which is what
     * this suppression covers.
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
        TextView tv_term = (TextView) holder.findView(R.id.tv_term);
        TextView tv_button = (TextView) holder.findView(R.id.tv_button);

        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(14));
        options.placeholder(R.mipmap.ic_default_icon).error(R.mipmap.ic_default_icon);
        // Loaded with 14px rounded corners; the default icon shows while the image loads and when
        // the load fails.
        Glide.with(context).load(data.getIcon()).apply(options).into(iv_logo);

        tv_name.setText(data.getProduct_name());
        // The price is inserted into the b_text_format_rp string through
        // StringUtils.getFormattedStringWithArg.
        tv_price.setText(StringUtils.getFormattedStringWithArg(context, R.string.b_text_format_rp, data.getPrice_new()));
        tv_score.setText(StringUtils.formatNumber(data.getTotal_score()));
        // The term line is built inline. For example, rate "2.5" with unit "day" gives
        // "≥2.5%/day", where %% emits a literal percent. The rate is shown as received, without
        // rounding.
        tv_term.setText(String.format("≥%s%%/%s", data.getInterest_rate(), data.getInterest_rate_unit()));

        /**
         * 是否满标 确认是否满标
         * 0 未满标 1已满标
         */
        int cap_status = data.getCap_status();
        int new_loan_btn = data.getNew_loan_btn();

        String loan_type = data.getLoan_type();
        String package_name = data.getPackage_name();
        // Queried once per bind; both open-app texts below depend on it.
        boolean appInstalled = AppInfoUtil.isAppInstalled(context, package_name);

        // For loan_type "1", new_loan_btn 0 gives a gray "can not" button, 2 to 5 give
        // main-colored states, and 1 depends on the cap status. Any other code leaves the button
        // as this bind found it.
        if ("1".equals(loan_type)) {
            /*线下产品*/
            //线下产品部分按钮
            if (1 == new_loan_btn && 1 == cap_status) {
                tv_button.setText(R.string.b_text_full);
                tv_button.setTextColor(context.getResources().getColor(R.color.b_white));
                tv_button.setBackgroundResource(R.drawable.shape_btn_gray_radius50);
            }

            // This check overrides the gray "full" button set just above when the app is
            // installed. With a full cap and no app, none of these branches match because the
            // cap-0 test fails, so "full" stays.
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
            // For other loan types, only a full cap without the app gives the gray button. An
            // installed app shows "open app" even when the cap is full, otherwise the row shows
            // "borrow", both in the outlined accent style.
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

    }
}
