/*
 * Binds UserInfoActivity's avatar, nickname and phone views to its fields, all as required views.
 * Clicks on the nickname row go to doClick through a debouncing listener. unbind clears the
 * fields, removes the listener and then lets the base clear the toolbar fields.
 */
package com.velvafen.sasa.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity_ViewBinding;

public class UserInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserInfoActivity target;

  private View nicknameLayoutView;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.ivHeadUser = Utils.findRequiredViewAsType(source, R.id.iv_head_user, "field 'ivHeadUser'", ImageView.class);
    target.tvEditNicknameUser = Utils.findRequiredViewAsType(source, R.id.tv_edit_nickname_user, "field 'tvEditNicknameUser'", TextView.class);
    target.tvEditPhoneUser = Utils.findRequiredViewAsType(source, R.id.tv_edit_phone_user, "field 'tvEditPhoneUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'doClick'");
    // The row has no field on the activity, so it is held here only so unbind can remove its
    // listener.
    nicknameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadUser = null;
    target.tvEditNicknameUser = null;
    target.tvEditPhoneUser = null;

    nicknameLayoutView.setOnClickListener(null);
    nicknameLayoutView = null;

    super.unbind();
  }
}
