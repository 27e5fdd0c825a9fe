/*
 * Binds the four toolbar views of BaseActivity as optional views, so an id missing from the layout
 * leaves its field null instead of throwing. Subclass bindings call this constructor first and
 * this unbind last.
 */
package com.velvafen.sasa.ui.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.sasa.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llBar = Utils.findOptionalViewAsType(source, R.id.ll_bar, "field 'llBar'", LinearLayout.class);
    target.llBack = Utils.findOptionalViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // Calling unbind twice throws; the fields are nulled so the activity no longer holds the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.llBar = null;
    target.llBack = null;
  }
}
