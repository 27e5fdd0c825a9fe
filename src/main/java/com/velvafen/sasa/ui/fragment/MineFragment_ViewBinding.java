/*
 * Binds MineFragment's four view fields and sends clicks from six menu rows to its onClick method,
 * then undoes both on unbind. Each row view is kept in its own field so that unbind can remove the
 * listener it set. The listeners are DebouncingOnClickListener instances, which ignore repeat
 * clicks that arrive in quick succession, so a fast double tap opens one screen.
 */
package com.velvafen.sasa.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.sasa.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * The six row fields are kept only so that unbind can detach each row's listener.
   */
  private View viewUser;

  private View viewMianxiquan;

  private View viewOrder;

  private View viewDowns;

  private View viewSets;

  private View viewAbout;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    // viewRed is a plain View, so it uses findRequiredView without a type argument.
    target.viewRed = Utils.findRequiredView(source, R.id.view_red, "field 'viewRed'");
    View view;
    // All six rows share target.onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_user, "method 'onClick'");
    viewUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mianxiquan, "method 'onClick'");
    viewMianxiquan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order, "method 'onClick'");
    viewOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_downs, "method 'onClick'");
    viewDowns = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sets, "method 'onClick'");
    viewSets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onClick'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Throws on a second unbind, because target is nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.tvNickName = null;
    target.tvMobile = null;
    target.viewRed = null;

    // Listeners are removed as well as the fields cleared, so the row views no longer hold
    // references back to the fragment.
    viewUser.setOnClickListener(null);
    viewUser = null;
    viewMianxiquan.setOnClickListener(null);
    viewMianxiquan = null;
    viewOrder.setOnClickListener(null);
    viewOrder = null;
    viewDowns.setOnClickListener(null);
    viewDowns = null;
    viewSets.setOnClickListener(null);
    viewSets = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
  }
}
