/*
 * Looks up the identification screen's tip and time labels, preview frame and round face-detection
 * view under a root view and assigns them to the activity, after the base binding has done its own
 * lookups. Unbinding nulls those fields and then hands off to the base class.
 */
package com.velvafen.sasa.ui.callme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity_ViewBinding;
import com.velvafen.sasa.ui.callme.widget.RoundView;

public class CallMeIdentificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind, so a second unbind is detectable.
   */
  private CallMeIdentificationActivity boundActivity;

  public CallMeIdentificationActivity_ViewBinding(CallMeIdentificationActivity target,
      View source) {
    super(target, source);
    this.boundActivity = target;

    // Each lookup fails if the id is absent or of another type; the quoted field name goes into
    // that error message.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time_tv'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_preview, "field 'frameLayout'", FrameLayout.class);
    target.mFaceDetectRoundView = Utils.findRequiredViewAsType(source, R.id.detect_face_round, "field 'mFaceDetectRoundView'", RoundView.class);
  }

  @Override
  public void unbind() {
    CallMeIdentificationActivity target = boundActivity;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    boundActivity = null;

    target.tvTip = null;
    target.time_tv = null;
    target.frameLayout = null;
    target.mFaceDetectRoundView = null;

    // Base fields are released only after this class's own fields.
    super.unbind();
  }
}
