/*
 * Binds one loan record row: icon, name, status text, amount and term, then several optional
 * notices that appear only when their text is non-empty. Tapping the guide notice opens
 * LoanActivity for the record's appid. The status code drives two things. For "180" the date line
 * shows the overdue text in red, and otherwise it shows the loan time. A switch also maps status
 * codes to badge backgrounds, with "200" split by refund. Every optional view is set to shown or
 * hidden on each bind, so reused rows do not carry earlier state.
 */
package com.velvafen.sasa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.velvafen.sasa.R;
import com.velvafen.sasa.api.bean.MyLoanBean;
import com.velvafen.sasa.ui.activity.LoanActivity;
import com.velvafen.sasa.utils.StringUtils;
import com.velvafen.sasa.widget.recycler.BaseRecyclerAdapter;
import com.velvafen.sasa.widget.recycler.SmartViewHolder;

public class MyLoanAdapter extends BaseRecyclerAdapter<MyLoanBean> {

    private Context context;

    public MyLoanAdapter(Context context) {
        super(R.layout.item_my_loan);
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindItem(SmartViewHolder holder, MyLoanBean data, int position) {

        ImageView ivLogo = (ImageView) holder.findView(R.id.iv_logo_my_loan);

        TextView tvName = (TextView) holder.findView(R.id.tv_name_my_loan);
        TextView tvStatus = (TextView) holder.findView(R.id.tv_status_my_loan);
        TextView tvMoney = (TextView) holder.findView(R.id.tv_money_my_loan);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time_my_loan);

        RelativeLayout layoutDueTime = (RelativeLayout) holder.findView(R.id.layout_due_time_my_loan);
        TextView tvDueTime = (TextView) holder.findView(R.id.tv_due_time_my_loan);
        TextView tvTitleDueTime = (TextView) holder.findView(R.id.tv_title_due_time_my_loan);
        TextView tvLoan = (TextView) holder.findView(R.id.tv_loan_my_loan);
        TextView tvDot = (TextView) holder.findView(R.id.tv_dot_my_loan);
        TextView tvGuide = (TextView) holder.findView(R.id.tv_guide_my_loan);
        TextView tvExpiry = (TextView) holder.findView(R.id.tv_expiry_my_loan);
        TextView tvVip = (TextView) holder.findView(R.id.tv_vip_my_loan);


        // Corners are rounded by 14 pixels, with the default icon as placeholder and on error.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(14));
        options.placeholder(R.mipmap.ic_default_icon).error(R.mipmap.ic_default_icon);
        Glide.with(context).load(data.getIcon()).apply(options).into(ivLogo);

        String status_text = data.getStatus_text();
        String coupon = data.getCoupon();
        tvName.setText(data.getProduct_name());
        // An empty or null status_text sets an empty string, which clears any text left from a
        // reused row.
        tvStatus.setText(TextUtils.isEmpty(status_text) ? "" : status_text);

        //我的放款，贷款后引导
        String loan_guide = data.getLoan_guide();
        if (loan_guide != null &&
                !TextUtils.isEmpty(loan_guide)) {
            tvGuide.setVisibility(View.VISIBLE);
            tvGuide.setText(loan_guide);
            // The click opens LoanActivity with the appid of the bean bound here, captured by the
            // lambda.
            tvGuide.setOnClickListener(v -> {
                LoanActivity.start(context, data.getAppid());
            });
        } else {
            tvGuide.setVisibility(View.GONE);
        }

        //有效期提醒
        String expiry_message = data.getExpiry_message();
        // The expiry and VIP notices follow the same show-if-non-empty pattern as the guide, but
        // have no click action.
        if (expiry_message != null &&
                !TextUtils.isEmpty(expiry_message)) {
            tvExpiry.setVisibility(View.VISIBLE);
            tvExpiry.setText(expiry_message);
        } else {
            tvExpiry.setVisibility(View.GONE);
        }

        //VIP授权提醒
        String vip_auth = data.getVip_auth();
        if (vip_auth != null &&
                !TextUtils.isEmpty(vip_auth)) {
            tvVip.setVisibility(View.VISIBLE);
            tvVip.setText(vip_auth);
        } else {
            tvVip.setVisibility(View.GONE);
        }

        // The amount goes through formatThousands and then into the b_text_format_rp template. The
        // term goes into b_text_format_day_ as given.
        tvMoney.setText(StringUtils.getFormattedStringWithArg(context, R.string.b_text_format_rp, StringUtils.formatThousands(data.getApplication_amount())));
        tvTime.setText(StringUtils.getFormattedStringWithArg(context,R.string.b_text_format_day_,data.getApplication_term()));

        // The coupon text is rendered as HTML, and the line is hidden when there is no coupon
        // text.
        if (!TextUtils.isEmpty(coupon)) {
            tvLoan.setVisibility(View.VISIBLE);
            tvLoan.setText(Html.fromHtml(data.getCoupon()));
        } else {
            tvLoan.setVisibility(View.GONE);
        }
        boolean isDot = data.getIsDot();
        String loan_time = data.getLoan_time();
        String overdue = data.getOverdue();

        // isDot only toggles the dot marker and affects nothing else in the row.
        if (isDot) {
            tvDot.setVisibility(View.VISIBLE);
        } else {
            tvDot.setVisibility(View.GONE);
        }
        String status = data.getStatus();
        int refund = data.getRefund();
        // The date line has two modes. Status "180" shows overdue in red under the delays title;
        // any other status shows loan_time in #333333 under the grey due-time title. In both modes
        // the line is hidden when its own text is empty. For example, status "180" with an empty
        // overdue hides the line even when loan_time is set.
        if ("180".equals(status)) {
            if (!TextUtils.isEmpty(overdue)) {
                layoutDueTime.setVisibility(View.VISIBLE);
                tvDueTime.setText(overdue);
                tvDueTime.setTextColor(Color.parseColor("#FF3F3F"));
                tvTitleDueTime.setTextColor(Color.parseColor("#FF3F3F"));
                tvTitleDueTime.setText(R.string.b_text_delays);
            } else {
                layoutDueTime.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(loan_time)) {
                layoutDueTime.setVisibility(View.VISIBLE);
                tvDueTime.setText(loan_time);
                tvDueTime.setTextColor(Color.parseColor("#333333"));
                tvTitleDueTime.setTextColor(Color.parseColor("#999999"));
                tvTitleDueTime.setText(R.string.b_text_loan_due_time);
            } else {
                layoutDueTime.setVisibility(View.GONE);
            }
        }
        // Status codes map to badge backgrounds, all with white text. 80, 90, 99 and 101 use
        // yellow1; 100 uses yellow2; 110, 161 and 169 use gray; 180 uses red; 170 uses green.
        switch (status) {
            case "80":
            case "90":
            case "99":
            case "101":
                tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                tvStatus.setBackgroundResource(R.drawable.share_bg_loan_yellow1_50);
                break;
            case "100":
                tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                tvStatus.setBackgroundResource(R.drawable.share_bg_loan_yellow2_50);
                break;

            case "110":
            case "161":
            case "169":
                tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                tvStatus.setBackgroundResource(R.drawable.share_bg_loan_gray_50);
                break;
            case "180":
                tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                tvStatus.setBackgroundResource(R.drawable.share_bg_loan_red_50);
                break;
            case "170":
                tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                tvStatus.setBackgroundResource(R.drawable.share_bg_loan_green_50);
                break;
            case "200":
                tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                // For "200", a refund of 0 gives blue, and any other refund value gives the same
                // green as "170".
                if (refund == 0) {
                    tvStatus.setBackgroundResource(R.drawable.share_bg_loan_blue_50);
                } else {
                    tvStatus.setBackgroundResource(R.drawable.share_bg_loan_green_50);
                }
                break;
            // Unlisted codes show plain dark text with no badge.
            default:
                tvStatus.setTextColor(Color.parseColor("#333333"));
                // Resource id 0 removes the background, clearing a badge that a reused row may
                // still carry.
                tvStatus.setBackgroundResource(0);
                break;
        }
    }
}
