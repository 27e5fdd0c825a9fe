/*
 * Binds one coupon per row of a coupon-picking list. Each row loads the product icon, marks the
 * selected coupon, and styles the right-hand block by usability and use range, then fills the
 * title, expiry date and HTML description. The select mark and the right-hand background change
 * only for the codes they test, so any other code leaves those views as they were before this
 * bind.
 */
package com.velvafen.sasa.adapter;

import android.content.Context;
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

public class ChooseCouponAdapter extends BaseRecyclerAdapter<CouponBean> {

    /**
     * Context used for the Glide image loads.
     */
    private Context context;

    public ChooseCouponAdapter(Context context) {
        super(R.layout.item_choise_coupon);
        this.context = context;
    }

    @Override
    protected void bindItem(SmartViewHolder holder, CouponBean data, int position) {
        /**
         * 获取控件
         */
        TextView tv_title = (TextView) holder.findView(R.id.tv_title_choise_coupon);
        TextView tv_date = (TextView) holder.findView(R.id.tv_date_choise_coupon);
        TextView tv_describe = (TextView) holder.findView(R.id.tv_describe_choise_coupon);
        TextView tv_price = (TextView) holder.findView(R.id.tv_price_choise_coupon);
        TextView tv_value = (TextView) holder.findView(R.id.tv_value_choise_coupon);
        ImageView ic_logo = (ImageView) holder.findView(R.id.ic_logo_choise_coupon);
        ImageView iv_select = (ImageView) holder.findView(R.id.iv_select_choise_coupon);
        LinearLayout layout_right = (LinearLayout) holder.findView(R.id.layout_right_choise_coupon);

        // An empty or null icon URL hides the logo view entirely instead of showing the
        // placeholder. Otherwise Glide loads the icon with 14px rounded corners and uses the
        // default icon as both placeholder and error image.
        if (!TextUtils.isEmpty(data.getPid_icon())) {
            ic_logo.setVisibility(View.VISIBLE);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(14));
            options.placeholder(R.mipmap.ic_default_icon).error(R.mipmap.ic_default_icon);
            Glide.with(context).load(data.getPid_icon()).apply(options).into(ic_logo);
        } else {
            ic_logo.setVisibility(View.GONE);
        }

        /**
         * 0:通用
         * 1:指定商品
         */
        String use_range = data.getUse_range();
        // Because the literal comes first in each equals call, a null code throws nothing and
        // matches neither branch. A code other than "0" or "1" leaves the check mark's visibility
        // as it was.
        String is_select = data.getIs_select();
        // 0 未选中 1 选中
        if ("0".equals(is_select)) {
            iv_select.setVisibility(View.GONE);
        } else if ("1".equals(is_select)) {
            iv_select.setVisibility(View.VISIBLE);
        }


        /**
         * 0 可用 1不可用 2过期
         */
        int is_use = data.getIs_use();
        // Only a usable coupon (0) gets a range-specific background and shows the button value and
        // text. Unusable (1) and expired (2) share the same "pass" background and hide both.
        if (is_use == 0) {
            // Use range "0" gets the general-coupon background and "1" the product background; any
            // other range leaves the background unchanged while the button texts are still shown.
            if ("0".equals(use_range)) {
                layout_right.setBackgroundResource(R.mipmap.ic_icon_coupon_comm);
            } else if ("1".equals(use_range)) {
                layout_right.setBackgroundResource(R.mipmap.ic_icon_coupon_product);
            }
            tv_price.setVisibility(View.VISIBLE);
            tv_value.setVisibility(View.VISIBLE);
            tv_price.setText(data.getBut_value());
            tv_value.setText(data.getBut_text());
        } else if (1 == is_use) {
            layout_right.setBackgroundResource(R.mipmap.ic_icon_coupon_pass);
            tv_price.setVisibility(View.GONE);
            tv_value.setVisibility(View.GONE);
        } else if (2 == is_use) {
            layout_right.setBackgroundResource(R.mipmap.ic_icon_coupon_pass);
            tv_price.setVisibility(View.GONE);
            tv_value.setVisibility(View.GONE);
        }

        tv_title.setText(data.getTitle());
        tv_date.setText(data.getExp_date());
        // The description is rendered as HTML, so tags in it become formatting rather than visible
        // text.
        tv_describe.setText(Html.fromHtml(data.getDescribe()));
    }
}
