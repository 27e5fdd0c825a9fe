/*
 * Lets a RecyclerView row report taps through an AdapterView.OnItemClickListener and gives
 * chainable helpers to find child views and set text. A row created without a background gets the
 * theme's selectable-item background while its padding is kept.
 */
package com.velvafen.sasa.widget.recycler;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * This class is an extension of {@link RecyclerView.ViewHolder} to gives some more feature
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Used only when the adapter position is unknown; at -1 such a click is dropped.
     */
    private int fallbackPosition = -1;
    private final AdapterView.OnItemClickListener itemClickListener;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
        itemView.setOnClickListener(this);

        //give selectable item background if not specified in xml
        if (itemView.getBackground() == null) {
            TypedValue value = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();

            // Padding is saved first because setting a background resource can replace it with the
            // drawable's own padding.
            int top = itemView.getPaddingTop(), bottom = itemView.getPaddingBottom(), left = itemView.getPaddingLeft(), right = itemView.getPaddingRight();
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                itemView.setBackgroundResource(value.resourceId);
            }
            itemView.setPadding(left, top, right, bottom);
        }

    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            int position = getAdapterPosition();
            if (position >= 0) {
                // The parent is null since there is no AdapterView; getAdapterPosition returns -1
                // while the adapter is changing, hence the check above.
                itemClickListener.onItemClick(null, view, position, getItemId());
            } else if (fallbackPosition > -1) {
                itemClickListener.onItemClick(null, view, fallbackPosition, getItemId());
            }
        }

    }

    public View findView(int id) {
        // Id 0 returns the row itself, so setText(0, ...) targets the root when it is a TextView.
        if (id == 0)
            return itemView;
        return itemView.findViewById(id);
    }

    public SmartViewHolder setText(int id, CharSequence text) {
        View view = findView(id);
        // A missing view, or one that isn't a TextView, is skipped without error.
        if (view instanceof TextView)
            ((TextView) view).setText(text);
        return this;
    }

}
