/*
 * Outer list of loan process groups: each row holds a nested RecyclerView that a new
 * LoanProcessItemAdapter fills with that group's steps. A tap on a nested step is passed to the
 * single listener set on this adapter, together with the tapped step bean.
 */
package com.velvafen.sasa.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.api.bean.LoanBean;
import com.velvafen.sasa.widget.recycler.BaseRecyclerAdapter;
import com.velvafen.sasa.widget.recycler.SmartViewHolder;

import java.util.List;

/**
 * 流程列表适配器
 */
public class LoanProcessAdapter extends BaseRecyclerAdapter<List<LoanBean.LoanProcessBean>> {
    private Context context;
    /**
     * Can be assigned directly or through setListener; while it is null, step taps are ignored.
     */
    public OnProcessItemClickListener listener;


    public LoanProcessAdapter(Context context) {
        super(R.layout.item_loan_proces);
        this.context = context;
    }

    @Override
    protected void bindItem(SmartViewHolder holder, List<LoanBean.LoanProcessBean> data, int position) {
        /**
         * 获取控件
         */
        RecyclerView recyclerview_loan_item = (RecyclerView) holder.findView(R.id.recyclerview_loan_item);

        // A fresh inner adapter and layout manager are created on every bind, so a reused row
        // shows only the steps of the group it is bound to now.
        LoanProcessItemAdapter adapter = new LoanProcessItemAdapter(context);
        recyclerview_loan_item.setAdapter(adapter);
        adapter.setData(data);
        recyclerview_loan_item.setLayoutManager(new LinearLayoutManager(context));
        recyclerview_loan_item.setNestedScrollingEnabled(false);
        recyclerview_loan_item.setFocusable(false);

        adapter.setOnItemClickListener((parent, itemView, itemPosition, id) -> {
            LoanBean.LoanProcessBean loanProcessBean = adapter.getItem(itemPosition);
            if (listener != null) {
                listener.onItemClick(loanProcessBean);
            }
        });
    }

    public void setListener(OnProcessItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnProcessItemClickListener {
        public void onItemClick(LoanBean.LoanProcessBean loanProcessBean);
    }
}
