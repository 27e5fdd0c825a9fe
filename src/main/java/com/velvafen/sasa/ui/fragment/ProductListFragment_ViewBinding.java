/*
 * Connects the three view fields of ProductListFragment to views found by id under a given root,
 * and clears them again in unbind. The constructor fails if a required view is missing or has
 * another type. unbind works once, and a second call throws IllegalStateException because target
 * is already null.
 */
package com.velvafen.sasa.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.widget.views.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProductListFragment_ViewBinding implements Unbinder {
    private ProductListFragment target;

    public ProductListFragment_ViewBinding(ProductListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
        target.layoutTemp = Utils.findRequiredViewAsType(source, R.id.layout_temp, "field 'layoutTemp'", EmptyLayout.class);
    }

    @Override
    public void unbind() {
        ProductListFragment target = this.target;
        // target is cleared before the fields are, which is what makes the second call fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.layoutRefresh = null;
        target.layoutTemp = null;
    }
}
