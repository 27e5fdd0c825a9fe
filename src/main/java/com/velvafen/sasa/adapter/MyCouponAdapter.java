/*
 * Binds one coupon row. It loads an optional rounded logo, chooses the right-hand background and
 * the date colour from the coupon's use state and range, and fills in the title, expiry date and
 * HTML description. The price and value labels appear only for unused coupons.
 */
package com.velvafen.sasa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.velvafen.sasa.R;
import com.velvafen.sasa.api.bean.CouponBean;
import com.velvafen.sasa.widget.recycler.BaseRecyclerAdapter;
import com.velvafen.sasa.widget.recycler.SmartViewHolder;

public class MyCouponAdapter extends BaseRecyclerAdapter<CouponBean> {
    /**
     * Context used for the Glide image requests, kept from construction.
     */
    private Context context;

    public MyCouponAdapter(Context context) {
        super(R.layout.item_my_coupon);
        this.context = context;
    }

    @Override
    protected void bindItem(SmartViewHolder holder, CouponBean data, int position) {

        TextView tvTitle = (TextView) holder.findView(R.id.tv_title_my_coupon);
        TextView tvDate = (TextView) holder.findView(R.id.tv_date_my_coupon);
        TextView tvDescribe = (TextView) holder.findView(R.id.tv_describe_my_coupon);
        TextView tvPrice = (TextView) holder.findView(R.id.tv_price_my_coupon);
        TextView tvValue = (TextView) holder.findView(R.id.tv_value_my_coupon);

        ImageView icLogo = (ImageView) holder.findView(R.id.ic_logo_my_coupon);

        String use_range = data.getUse_range();
        // Rows without an icon URL hide the logo. Both branches set visibility, so a reused row
        // does not keep the previous coupon's logo state.
        if (!TextUtils.isEmpty(data.getPid_icon())) {
            icLogo.setVisibility(View.VISIBLE);
            // Corners are rounded by 14 pixels. The default icon shows while the image loads and
            // stays if the load fails.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(14));
            options.placeholder(R.mipmap.ic_default_icon).error(R.mipmap.ic_default_icon);
            Glide.with(context).load(data.getPid_icon()).apply(options).into(icLogo);
        }else {
            icLogo.setVisibility(View.GONE);
        }


        LinearLayout layoutRight = (LinearLayout) holder.findView(R.id.layout_right_my_coupon);
        int is_use = data.getIs_use();
        //is_use  = 0 未使用,总计，项目，1：已使用，2：已过期
        if (is_use == 0) {
            // Calling equals on the literal means a null use_range gives false rather than
            // throwing, so it matches neither range.
            if ("0".equals(use_range)) {
                layoutRight.setBackgroundResource(R.mipmap.ic_icon_coupon_comm);
            } else if ("1".equals(use_range)) {
                layoutRight.setBackgroundResource(R.mipmap.ic_icon_coupon_product);
            }
            // These labels are made visible again because used or expired rows hide them, and a
            // row can be reused for an unused coupon.
            tvPrice.setVisibility(View.VISIBLE);
            tvValue.setVisibility(View.VISIBLE);
            tvPrice.setText(data.getBut_value());
            tvValue.setText(data.getBut_text());
            tvDate.setTextColor(Color.parseColor("#333333"));
        } else if (1 == is_use) {
            //已使用
            layoutRight.setBackgroundResource(R.mipmap.ic_icon_coupon_pass);
            tvPrice.setVisibility(View.GONE);
            tvValue.setVisibility(View.GONE);
            tvDate.setTextColor(Color.parseColor("#666666"));
        } else if (2 == is_use) {
            //已过期
            layoutRight.setBackgroundResource(R.mipmap.ic_icon_coupon_pass);
            // Expired coupons look the same as used ones: the same background, hidden price and
            // value, and the lighter date colour.
            tvPrice.setVisibility(View.GONE);
            tvValue.setVisibility(View.GONE);
            tvDate.setTextColor(Color.parseColor("#666666"));
        }
        // Title, date and description are set in every state; only colours, background and
        // visibility depend on is_use.
        tvTitle.setText(data.getTitle());
        tvDate.setText(data.getExp_date());
        // describe is parsed as HTML, so its markup shows as styled text.
        tvDescribe.setText(Html.fromHtml(data.getDescribe()));
    }
}
