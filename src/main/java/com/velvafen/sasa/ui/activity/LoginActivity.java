/*
 * Collects the mobile in the phone step, keeps it in a field, and switches the layout to its
 * password step. Submitting sends s_login with that mobile and the password through a
 * ProductPresenter. A parsed user is saved and the screen finishes with RESULT_OK, and onResume
 * does the same whenever a stored user already exists. Forgot-password opens RegisterActivity with
 * whatever mobile was entered, and register opens a guide dialog.
 */
package com.velvafen.sasa.ui.activity;

import android.content.Intent;

import com.velvafen.sasa.R;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.UserInfoBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.utils.ToastUtils;
import com.velvafen.sasa.widget.dialog.GuideRegisterDialog;
import com.velvafen.sasa.widget.views.RegisterLayout;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Log in with mobile and password: the phone step of RegisterLayout, then its password step
 * without the SMS row. The stored user is returned to the caller as RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements IView {
    private RegisterLayout layout_login;

    private ProductPresenter presenter;

    /**
     * In this class the password step opens only from the phone callback, which sets this field
     * first. requestLogin can therefore rely on it holding the entered number.
     */
    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.b_text_login);
        layout_login = (RegisterLayout) findViewById(R.id.layout_login);
        layout_login.showPhoneStep();
    }

    @Override
    protected void initData() {
        presenter = new ProductPresenter(this);
        layout_login.setPhoneCallback(mobile -> {
            this.mobile = mobile;
            layout_login.showSmsStep(mobile, false);
        });
        layout_login.setPasswordCallback((validCode, password) -> requestLogin(password));
        layout_login.setPrivacyCallback(() -> startActivity(new Intent(activity, PrivacyActivity.class)));

        findViewById(R.id.tv_forget_pwd_login).setOnClickListener(v -> {
            Intent intent = new Intent(activity, RegisterActivity.class);
            // from_type selects the forget-password flow in RegisterActivity. The mobile entered
            // here is passed along, or an empty string when the user has not passed the phone step
            // yet.
            intent.putExtra("from_type", "from_forget");
            intent.putExtra("mobile", mobile == null ? "" : mobile);
            startActivity(intent);
        });
        findViewById(R.id.tv_register_login).setOnClickListener(v -> new GuideRegisterDialog(activity, 1).build().showDialog());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A registration started from here stores the user, which counts as logged in.
        if (PreferencesUtil.getInstance().getUserInfo() != null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void requestLogin(String password) {
        // Every reply ends the spinner, because both showResult and showError call hideLoading
        // before anything else.
        showLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // The password goes into the map as typed; the presenter encrypts the whole built request
        // before sending it.
        params.put("pwd", password);

        presenter.requestProduct("s_login", params, "s_login");
    }

    @Override
    public void showResult(int code, String message, String response, String tag) {
        hideLoading();

        if ("s_login".equals(tag)) {
            // A refused login leaves jsonObject null; parseJsonObject has shown the server's message.
            JsonObject jsonObject = RequestUtil.parseJsonObject(response);
            if (jsonObject != null) {
                // Serialized back to text because parseObject takes a string, then mapped onto
                // UserInfoBean by field name.
                UserInfoBean userInfoBean = RequestUtil.parseObject(jsonObject.toString(), UserInfoBean.class);
                if (userInfoBean != null) {
                    // Saved before setResult and finish, so the user exists by the time the caller
                    // handles RESULT_OK.
                    saveUserInfo(userInfoBean);

                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void showError(int code, String message) {
        hideLoading();

        // Errors only show a toast. The layout is left as it was, so the user stays on the
        // password step and can submit again.
        ToastUtils.showToast(message);
    }
}
