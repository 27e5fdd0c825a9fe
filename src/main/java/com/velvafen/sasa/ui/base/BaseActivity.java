/*
 * Common base for screens. onCreate sets the layout from getLayoutId, binds the views, builds the
 * loading dialog and loads the saved user into userInfo. It then calls initView before initData,
 * so both can use the bound views and the user. The title, bar and back helpers skip null views,
 * because those bindings are optional and a layout may lack the toolbar. saveUserInfo updates the
 * field and stored preferences, then calls CommUtil.refreshUserInfo(true).
 */
package com.velvafen.sasa.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.sasa.R;
import com.velvafen.sasa.api.bean.UserInfoBean;
import com.velvafen.sasa.utils.CommUtil;
import com.velvafen.sasa.utils.KeyBoardUtil;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.widget.dialog.ProgressDialogNew;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * This activity itself, kept for subclasses that need an Activity or Context inside inner
     * classes.
     */
    protected Activity activity;

    protected UserInfoBean userInfo;

    @BindView(R.id.tv_title_toolbar)
    TextView tvTitle;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.ll_bar)
    LinearLayout llBar;

    @BindView(R.id.ll_back)
    LinearLayout llBack;

    private ProgressDialogNew loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());

        // Must follow setContentView, because binding looks the views up in the content just set.
        ButterKnife.bind(this);

        loadingDialog = ProgressDialogNew.create(this);


        // Null when no user is saved; it is read before initView and initData so they can depend
        // on it.
        userInfo = PreferencesUtil.getInstance().getUserInfo();

        initView();
        initData();

        if (llBack != null) {
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    KeyBoardUtil.hideKeyboard(BaseActivity.this);
                }
            });
        }
    }


    protected void showLoading() {
        // Skips when the activity is finishing or the dialog is already up, so repeated calls show
        // it only once.
        if (!isFinishing() && activity != null && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (!isFinishing() && activity != null && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        // A reply that came while finishing left the dialog up; its window goes with the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();


    protected void setTitleRes(int resId) {
        setTitleText(getString(resId));
    }

    protected void setTitleText(String text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    protected void setTitleTextColor(int color) {
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }
    }

    protected void setTitleBarBackground(int resId){
      if (llBar != null) {
        llBar.setBackgroundResource(resId);
      }
    }

    protected void setBackIcon(int resId) {
        if (ivBack != null) {
            ivBack.setBackgroundResource(resId);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press (ACTION_DOWN) hands the touch and the focused view to KeyBoardUtil; every
        // event is still passed on to normal dispatch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                KeyBoardUtil.hideKeyboardOnTouchOutside(ev, getCurrentFocus(), this);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void saveUserInfo(UserInfoBean user) {
        // The field is updated first so this screen's own reads see the new user, then the saved
        // copy follows.
        userInfo = user;
        PreferencesUtil.getInstance().setUserInfo(user);
        CommUtil.refreshUserInfo(true);
    }
}
