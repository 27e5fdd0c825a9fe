/*
 * Binds the three view fields of CouponAvailFragment to views in its layout and clears them again
 * on unbind.
 */
package com.velvafen.sasa.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.widget.views.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponAvailFragment_ViewBinding implements Unbinder {
  private CouponAvailFragment target;

  public CouponAvailFragment_ViewBinding(CouponAvailFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and names the field in
    // the error message.
    target.layout_temp = Utils.findRequiredViewAsType(source, R.id.layout_temp, "field 'layout_temp'", EmptyLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CouponAvailFragment target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_temp = null;
    target.refreshLayout = null;
    target.recyclerview = null;
  }
}
