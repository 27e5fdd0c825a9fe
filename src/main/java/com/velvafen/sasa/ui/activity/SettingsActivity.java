/*
 * A settings screen with a cache-size readout that clears the cache on tap, and a logout entry
 * shown only while a user is stored. Butter Knife routes taps on the three listed ids to one
 * onClick, which switches on the view id. Logout asks for confirmation in a CommDialog. Confirming
 * clears the stored user, refreshes what depends on it, ends any Account Kit session and closes
 * the screen.
 */
package com.velvafen.sasa.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.utils.CleanUtil;
import com.velvafen.sasa.utils.CommUtil;
import com.velvafen.sasa.utils.EventTrackUtil;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.StringUtils;
import com.velvafen.sasa.widget.dialog.CommDialog;
import com.facebook.accountkit.AccountKit;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.clean_layout)
    RelativeLayout clean_layout;

    @BindView(R.id.clean_data_size_tv)
    TextView clean_data_size_tv;

    @BindView(R.id.tv_exit_user)
    TextView tv_exit_user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.b_text_settings_title);
        EventTrackUtil.trackEvent("s_view_my_setting");

        try {
            // A failure while measuring the cache is caught, so the screen still opens with the
            // label's default text.
            clean_data_size_tv.setText(CleanUtil.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("tester", "location=" + PreferencesUtil.getInstance().getLocation());
    }

    @Override
    protected void initData() {
        // Visibility is decided once, when the screen loads, from whether user info is stored.
        if (PreferencesUtil.getInstance().getUserInfo() != null) {
            tv_exit_user.setVisibility(View.VISIBLE);
        } else {
            tv_exit_user.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.tv_exit_user, R.id.clean_data_size_tv, R.id.clean_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_layout:
                // The label is reset to "0KB" only when clearCache reports success. Otherwise it
                // keeps showing the old size.
                if (CleanUtil.clearCache(this)) {
                    clean_data_size_tv.setText("0KB");
                }
                break;
            case R.id.tv_exit_user:
                // A new dialog is made on each tap. The callbacks refer to this local dialog to
                // dismiss it.
                CommDialog dialog = new CommDialog(this);
                dialog.build();
                dialog.setContent(StringUtils.getFormattedString(activity, R.string.b_text_sure_exit));
                dialog.setRightText(StringUtils.getFormattedString(activity, R.string.b_text_sure));
                dialog.setLeftText(StringUtils.getFormattedString(activity, R.string.b_text_cancel));
                dialog.setOnClickCallback(new CommDialog.OnClickCallback() {
                    @Override
                    public void onRightClick() {
                        dialog.dismiss();

                        // Clears the stored user and refreshes what depends on it. The AccountKit
                        // call runs only when AccountKit.getCurrentAccessToken() is non-null.
                        PreferencesUtil.getInstance().setUserInfo(null);
                        CommUtil.refreshUserInfo(false);
                        if (AccountKit.getCurrentAccessToken() != null) {
                            AccountKit.logOut();
                        }
                        finish();
                    }

                    @Override
                    public void onLeftClick() {
                        // Cancel only closes the dialog and leaves the user signed in.
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

        }
    }
}
