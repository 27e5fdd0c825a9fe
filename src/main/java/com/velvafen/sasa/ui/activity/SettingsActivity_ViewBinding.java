/*
 * Connects SettingsActivity to its layout. The constructor looks up three required views and
 * stores the clean-data text, the clean layout and the exit-user text in the activity's fields.
 * Clicks on all three go to the activity's single onClick, which tells them apart by the view
 * passed in. The base binding runs first for the toolbar views, and unbind undoes everything
 * before letting the base clear its own fields.
 */
package com.velvafen.sasa.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity_ViewBinding;

public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsActivity target;

  /**
   * Each view is also kept here, apart from the activity field, so unbind can still remove its
   * listener after that field is nulled.
   */
  private View cleanDataSizeView;

  private View cleanLayoutView;

  private View exitUserView;

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.clean_data_size_tv, "field 'clean_data_size_tv' and method 'onClick'");
    target.clean_data_size_tv = Utils.castView(view, R.id.clean_data_size_tv, "field 'clean_data_size_tv'", TextView.class);
    cleanDataSizeView = view;
    // The debouncing listener drops further clicks until its re-enable step runs on the main
    // thread, so a quick double tap gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_layout, "field 'clean_layout' and method 'onClick'");
    target.clean_layout = Utils.castView(view, R.id.clean_layout, "field 'clean_layout'", RelativeLayout.class);
    cleanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_user, "field 'tv_exit_user' and method 'onClick'");
    target.tv_exit_user = Utils.castView(view, R.id.tv_exit_user, "field 'tv_exit_user'", TextView.class);
    exitUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clean_data_size_tv = null;
    target.clean_layout = null;
    target.tv_exit_user = null;

    cleanDataSizeView.setOnClickListener(null);
    cleanDataSizeView = null;
    cleanLayoutView.setOnClickListener(null);
    cleanLayoutView = null;
    exitUserView.setOnClickListener(null);
    exitUserView = null;

    super.unbind();
  }
}
