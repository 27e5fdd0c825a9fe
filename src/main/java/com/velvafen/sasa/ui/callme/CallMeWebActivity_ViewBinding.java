/*
 * Binds the views of the CallMeWebActivity layout into that activity's fields when constructed and
 * clears them again on unbind, on top of the fields handled by BaseActivity_ViewBinding.
 */
package com.velvafen.sasa.ui.callme;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity_ViewBinding;
import com.velvafen.sasa.widget.views.EmptyLayout;

public class CallMeWebActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only so unbind can reach the activity; it is set to null on the first unbind.
   */
  private CallMeWebActivity target;

  public CallMeWebActivity_ViewBinding(CallMeWebActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted field name appears in that error.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.my_profile_tracker, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.common_web_browser_layout, "field 'mWebView'", WebView.class);
    target.layoutTemp = Utils.findRequiredViewAsType(source, R.id.layout_temp, "field 'layoutTemp'", EmptyLayout.class);
    target.llBackLoan = Utils.findRequiredViewAsType(source, R.id.ll_back_loan, "field 'llBackLoan'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CallMeWebActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mWebView = null;
    target.layoutTemp = null;
    target.llBackLoan = null;

    // The parent binding clears its own fields after this class has cleared its fields.
    super.unbind();
  }
}
