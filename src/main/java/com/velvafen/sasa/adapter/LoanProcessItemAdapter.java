/*
 * Binds one step of a loan process timeline: a title, a status button, and the node circle with a
 * connecting line on each side. The style depends on the step's type (0 to 3) and its click flag.
 * Click 0 gives a gray button with white text and hides the node and both lines. Any other click
 * value shows the node and an active style that differs by type. getItemCount is read during the
 * bind so the outer lines can be hidden at the ends of the list.
 */
package com.velvafen.sasa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.api.bean.LoanBean;
import com.velvafen.sasa.widget.recycler.BaseRecyclerAdapter;
import com.velvafen.sasa.widget.recycler.SmartViewHolder;

public class LoanProcessItemAdapter extends BaseRecyclerAdapter<LoanBean.LoanProcessBean> {
    private Context context;

    public LoanProcessItemAdapter(Context context) {
        super(R.layout.item_loan_proces_item);
        this.context = context;

    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindItem(SmartViewHolder holder, LoanBean.LoanProcessBean data, int position) {
        /**
         * 获取控件
         */
        LinearLayout layout_option_loan_item = (LinearLayout) holder.findView(R.id.layout_option_loan_item);
        final ImageView iv_status_loan_item = (ImageView) holder.findView(R.id.iv_status_loan_item);
        final TextView tv_status_loan_item = (TextView) holder.findView(R.id.tv_status_loan_item);
        ImageView iv_arrow_loan_item = (ImageView) holder.findView(R.id.iv_arrow_loan_item);

        //节点圆
        View circle = holder.findView(R.id.circle);
        //节点左右两边的粗线
        View line1 = holder.findView(R.id.line1);
        View line2 = holder.findView(R.id.line2);
         
        //处理第一个和最后一个点状态
        line1.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // getItemCount here is the size of this inner list, so the last step of each group hides
        // line2.
        line2.setVisibility(position == this.getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        holder.setText(R.id.tv_title_loan_item, data.getTitle());

        /**
         *         // 0个人信息 -> 绑定手机号码
         *         // 1个人信息 -> 补充基本信息
         *         // 2个人信息 -> 补充资料信息
         *         // 3补充更多信息
         */
        int click = data.getClick();
        // Every type branch sets the background, arrow, status icon, label, text color and node
        // lines. A type outside 0 to 3 sets none of these, leaving only the position-based lines
        // from this bind.
        switch (data.getType()) {
            case 0:
                // Only click 0 counts as inactive; any other value takes the active style. The
                // inactive style is the same for every type except the label.
                if (click == 0){
                    layout_option_loan_item.setBackgroundResource(R.drawable.shape_btn_gray_radius50);
                    iv_arrow_loan_item.setVisibility(View.INVISIBLE);
                    iv_status_loan_item.setVisibility(View.GONE);
                    tv_status_loan_item.setText(R.string.b_text_certification);
                    tv_status_loan_item.setTextColor(Color.parseColor("#FFFFFF"));
                    hideLines(circle, line1, line2, false);
                }else {
                    layout_option_loan_item.setBackgroundResource(R.drawable.shape_btn_main_radius50);
                    iv_arrow_loan_item.setVisibility(View.VISIBLE);
                    iv_status_loan_item.setVisibility(View.GONE);
                    tv_status_loan_item.setText(R.string.b_text_certification);
                    tv_status_loan_item.setTextColor(Color.parseColor("#FFFFFF"));
                    hideLines(circle, line1, line2, true);
                }
                break;
            case 1:
                if (click == 0){
                    layout_option_loan_item.setBackgroundResource(R.drawable.shape_btn_gray_radius50);
                    tv_status_loan_item.setTextColor(Color.parseColor("#FFFFFF"));
                    iv_arrow_loan_item.setVisibility(View.INVISIBLE);
                    iv_status_loan_item.setVisibility(View.GONE);
                    tv_status_loan_item.setText(R.string.b_text_certification);
                    hideLines(circle, line1, line2, false);
                }else {
                    // Type 1 is the only type that shows both the status icon and the arrow once
                    // active.
                    layout_option_loan_item.setBackgroundResource(R.drawable.shape_border_gray_radius50);
                    tv_status_loan_item.setTextColor(Color.parseColor("#2CB45C"));
                    iv_arrow_loan_item.setVisibility(View.VISIBLE);
                    iv_status_loan_item.setVisibility(View.VISIBLE);
                    tv_status_loan_item.setText(R.string.b_text_done);
                    hideLines(circle, line1, line2, true);
                }
                break;
            case 2:
                if (click == 0){
                    layout_option_loan_item.setBackgroundResource(R.drawable.shape_btn_gray_radius50);
                    tv_status_loan_item.setTextColor(Color.parseColor("#FFFFFF"));
                    iv_arrow_loan_item.setVisibility(View.INVISIBLE);
                    iv_status_loan_item.setVisibility(View.GONE);
                    tv_status_loan_item.setText(R.string.b_text_certification);
                    hideLines(circle, line1, line2, false);
                }else {
                    // A clickable type 2 step shows green "done" text and the status icon on a
                    // bordered background but hides the arrow.
                    layout_option_loan_item.setBackgroundResource(R.drawable.shape_border_gray_radius50);
                    tv_status_loan_item.setTextColor(Color.parseColor("#2CB45C"));
                    iv_arrow_loan_item.setVisibility(View.INVISIBLE);
                    iv_status_loan_item.setVisibility(View.VISIBLE);
                    tv_status_loan_item.setText(R.string.b_text_done);
                    hideLines(circle, line1, line2, true);
                }
                break;
            case 3:
                if (click == 0){
                    layout_option_loan_item.setBackgroundResource(R.drawable.shape_btn_gray_radius50);
                    iv_arrow_loan_item.setVisibility(View.INVISIBLE);
                    iv_status_loan_item.setVisibility(View.GONE);
                    tv_status_loan_item.setText(R.string.b_text_input_more);
                    tv_status_loan_item.setTextColor(Color.parseColor("#FFFFFF"));
                    hideLines(circle, line1, line2, false);
                }else {
                    // Active types 0 and 3 share the same style and differ only in their label.
                    layout_option_loan_item.setBackgroundResource(R.drawable.shape_btn_main_radius50);
                    iv_arrow_loan_item.setVisibility(View.VISIBLE);
                    iv_status_loan_item.setVisibility(View.GONE);
                    tv_status_loan_item.setText(R.string.b_text_input_more);
                    tv_status_loan_item.setTextColor(Color.parseColor("#FFFFFF"));
                    hideLines(circle, line1, line2, true);
                }
                break;
        }


    }

    /**
     * 隐藏相关节点: with isShow the circle shows and the lines keep their visibility by position.
     */
    private void hideLines(View circle, View line1, View line2, boolean isShow) {
        // This must run after the position-based line setup in bindItem, because the hidden case
        // overwrites it with GONE. GONE also drops the lines' space, unlike the INVISIBLE used at
        // the ends.
        circle.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
    }
}
