/*
 * Base adapter for lists whose rows all use one item layout: subclasses bind rows in bindItem,
 * while this class counts rows, picks the view type and creates holders. Both setData and
 * addHeaderView trigger a full refresh. One click listener, which can be set at any time, receives
 * clicks from every holder.
 */
package com.velvafen.sasa.widget.recycler;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows from one item layout, bound by bindItem. An optional header view takes position 0, so
 * positions (getItem, clicks, bindItem) count the header.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    /**
     * View type for the header, which only ever sits at position 0.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;

    private final int layoutId;
    private List<T> list = new ArrayList<>();
    private View headerView;
    private AdapterView.OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void bindItem(SmartViewHolder holder, T model, int position);

    /**
     * Copies the list, so callers may keep changing and passing the same instance.
     */
    public void setData(List<T> data) {
        list = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public T getItem(int position) {
        // Subtracts the header so that positions can include it; with a header, position 3 reads
        // list index 2.
        return list.get(position - getHeaderCount());
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return list.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the very View instance passed to addHeaderView, not an inflated
        // copy.
        View view = viewType == TYPE_HEADER ? headerView
                : LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The listener is read at click time, so it may be set after holders exist.
        return new SmartViewHolder(view, (adapterView, itemView, position, id) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapterView, itemView, position, id);
            }
        });
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        // Header rows are never bound, and bindItem receives the adapter position with the header
        // counted, not the list index.
        if (getItemViewType(position) == TYPE_ITEM) {
            bindItem(holder, getItem(position), position);
        }
    }
}
