/*
 * Looks up DownActivity's list and refresh layout by id and assigns them to its fields; no click
 * listeners are set. unbind clears both fields and then calls the base unbind. A second unbind
 * throws IllegalStateException because the first one cleared target.
 */
package com.velvafen.sasa.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DownActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DownActivity target;

    public DownActivity_ViewBinding(DownActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DownActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.layoutRefresh = null;

        super.unbind();
    }
}
