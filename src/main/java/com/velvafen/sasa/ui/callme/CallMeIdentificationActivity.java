/*
 * initData passes a fixed detector code to showTip, which looks up a string resource in Configs
 * and sets it on tvTip. The views are bound to the layout through ButterKnife field annotations.
 */
package com.velvafen.sasa.ui.callme;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.ui.callme.utils.identification.Configs;
import com.velvafen.sasa.ui.callme.widget.RoundView;

/**
 * Face identification screen: the camera preview goes into fl_preview behind the round frame, and
 * the tip line tells the user what to do. The camera and the face detector are not part of this
 * build, so the screen shows its views and the first tip.
 */
public class CallMeIdentificationActivity extends BaseActivity {
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_time)
    TextView time_tv;
    @BindView(R.id.fl_preview)
    FrameLayout frameLayout;
    @BindView(R.id.detect_face_round)
    RoundView mFaceDetectRoundView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_me_identification;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        showTip(1001);
    }

    /**
     * Shows the tip Configs gives for a detector code; unknown codes change nothing.
     */
    private void showTip(int type) {
        int resId = Configs.getIdentificationTip(type);
        // A valid resource id is never 0, so 0 means there is no tip. Without this check,
        // setText(0) would throw Resources.NotFoundException.
        if (resId != 0) {
            tvTip.setText(resId);
        }
    }
}
