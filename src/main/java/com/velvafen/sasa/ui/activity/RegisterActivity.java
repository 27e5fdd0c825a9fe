/*
 * Runs a phone-based flow over RegisterLayout's steps, either registration or password reset as
 * chosen by the "from_type" extra. Entering a phone number triggers a mobile check. The reply's
 * sms_type then picks one of two paths: send an SMS code from here, or confirm the number through
 * Account Kit and compare it with the server's number. The code and password then go out as a
 * register or forget-password request. ProductPresenter sends every request and reports back to
 * showResult, which branches on the tag, and mobile, smsSign and registerType carry state between
 * these steps.
 */
package com.velvafen.sasa.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.GuidBean;
import com.velvafen.sasa.api.bean.SmsBean;
import com.velvafen.sasa.api.bean.UserInfoBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.utils.CommUtil;
import com.velvafen.sasa.utils.EventTrackUtil;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.utils.ToastUtils;
import com.velvafen.sasa.widget.views.RegisterLayout;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements IView {
    @BindView(R.id.layout_register)
    RegisterLayout layout_register;

    private ProductPresenter presenter;

    /**
     * fromType picks the title, bindApiType and the final request. registerType stays 0 until the
     * mobile-check reply sets it and is then sent with the final request.
     */
    private String fromType;
    private String mobile;
    private String smsSign;
    private String bindApiType;
    private String validCode;
    private String password;
    private int registerType;
    private String accountMobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        EventTrackUtil.trackEvent("s_view_regist");

        // Any value other than "from_forget", null included, means registration.
        fromType = getIntent().getStringExtra("from_type");
        if ("from_forget".equals(fromType)) {
            bindApiType = "forget_pwd";
            setTitleRes(R.string.b_text_forget_pwd);
        } else {
            bindApiType = "register";
            setTitleRes(R.string.b_text_register);
        }

        mobile = getIntent().getStringExtra("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            layout_register.setPhoneText(mobile);
        }

        layout_register.showPhoneStep();
    }

    @Override
    protected void initData() {
        presenter = new ProductPresenter(this);
        // The lambda parameter shadows the field, so this.mobile keeps the number for the later
        // requests.
        layout_register.setPhoneCallback(mobile -> {
            this.mobile = mobile;
            requestMobileVerify();
        });

        layout_register.setSmsCallback(this::requestSms);

        layout_register.setPasswordCallback((validCode, password) -> {
            this.validCode = validCode;
            this.password = password;

            if ("from_forget".equals(fromType)) {
                requestForgetPwd();
            } else {
                requestRegister();
            }
        });

        layout_register.setPrivacyCallback(() -> startActivity(new Intent(activity, PrivacyActivity.class)));
    }

    private void requestMobileVerify() {
        showLoading();

        String timestamp = String.valueOf(System.currentTimeMillis());
        // smsSign is the MD5 of the number followed by the current millisecond time. It is kept in
        // a field because reportSmsStatus sends the same value after Account Kit returns.
        smsSign = CommUtil.md5(mobile + timestamp);

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("bind_api_type", bindApiType);
        params.put("sms_sign", smsSign);

        presenter.requestProduct("s_vermobile", params, "s_vermobile");
    }

    private void requestSms() {
        showLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // "2" for a password reset, "1" for registration.
        params.put("sms_type", "from_forget".equals(fromType) ? "2" : "1");

        // The reply comes back under the tag "s_sendsms", not "s_sms", and showResult matches on
        // that tag.
        presenter.requestProduct("s_sms", params, "s_sendsms");

        EventTrackUtil.trackEvent("s_click_get_smscode");
    }

    private void requestRegister() {
        showLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", password);
        params.put("validcode", validCode);
        params.put("head_img", "");
        params.put("register_type", registerType);

        presenter.requestProduct("s_register", params, "s_register");

        EventTrackUtil.trackEvent("s_click_regist");
    }

    private void requestForgetPwd() {
        showLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", password);
        params.put("validcode", validCode);
        params.put("register_type", registerType);

        presenter.requestProduct("s_forgetpwd", params, "s_forgetpwd");

        EventTrackUtil.trackEvent("s_click_forgot_pwd");
    }

    @Override
    public void showResult(int code, String message, String response, String tag) {
        // Loading is hidden for every reply. The tags are distinct, so at most one of the blocks
        // below runs.
        hideLoading();

        if ("s_vermobile".equals(tag)) {
            // Only this reply is decrypted before parsing. A null parse result does nothing.
            SmsBean smsBean = RequestUtil.parseObject(RequestUtil.decrypt(response), SmsBean.class);
            if (smsBean != null) {
                if (smsBean.getCode() == 0) {
                    SmsBean.DataBean data = smsBean.getData();
                    registerType = data.getSms_type();
                    // 0 shows the code step and sends the SMS. 1 opens Account Kit with the
                    // server's number minus its first four characters. Any other value does
                    // nothing.
                    switch (registerType) {
                        case 0: // sms
                            layout_register.showSmsStep(mobile, true);
                            requestSms();
                            break;
                        case 1: // fb
                            // Kept so verifyPhoneNumber can later compare against the same trimmed
                            // number.
                            accountMobile = data.getMobile();
                            startPhoneLogin(accountMobile.substring(4), LoginType.PHONE);
                            break;
                    }
                } else {
                    ToastUtils.showToast(smsBean.getMessage());
                }
            }
        }
        if ("s_sendsms".equals(tag)
                && RequestUtil.parseData(response) != null) {
            // The countdown starts only when parseData returns non-null for the reply.
            layout_register.startSmsCountdown();
        }
        if ("s_register".equals(tag)) {
            JsonObject jsonObject = RequestUtil.parseJsonObject(response);
            if (jsonObject != null) {
                UserInfoBean userInfoBean = RequestUtil.parseObject(jsonObject.toString(), UserInfoBean.class);
                if (userInfoBean != null) {
                    // Once the user is stored, the FCM token is uploaded, the user info is
                    // refreshed and the screen closes.
                    PreferencesUtil.getInstance().setUserInfo(userInfoBean);

                    uploadFcmToken();
                    CommUtil.refreshUserInfo(true);

                    finish();
                }
            }
        }
        if ("s_forgetpwd".equals(tag)
                && RequestUtil.parseData(response) != null) {
            ToastUtils.showResToast(R.string.texy_find_pwd_success);

            finish();
        }
    }

    /**
     * Builds an Account Kit configuration that asks for a token response, fills in the phone
     * number with "62" as its country code, and launches the login with requestCode so that
     * onActivityResult can pick out the result.
     */
    public void startPhoneLogin(String phone, LoginType loginType) {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType,
                        AccountKitActivity.ResponseType.TOKEN);

        configurationBuilder.setSMSWhitelist(new String[]{"ID"});
        String code = "62";
        configurationBuilder.setInitialPhoneNumber(new PhoneNumber(code, phone));

        final AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Matched in onActivityResult to pick out the Account Kit result.
     */
    protected int requestCode = 99;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode) {
            try {
                // A null intent or a missing result throws inside the try, and the exception is
                // only printed.
                AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);

                // An error shows a toast and reports status "2" with an empty number. A token
                // fetches the account, checks its number and reports status "1" with that number.
                // If neither is set, nothing happens.
                if (loginResult.getError() != null) {
                    Toast.makeText(this, loginResult.getError().getErrorType().getMessage(), Toast.LENGTH_LONG).show();
                    reportSmsStatus(smsSign, "", "2");
                } else if (loginResult.getAccessToken() != null) {
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(final Account account) {
                            PhoneNumber phoneNumber = account.getPhoneNumber();
                            verifyPhoneNumber(phoneNumber.toString());
                            reportSmsStatus(smsSign, phoneNumber.toString(), "1");
                        }

                        @Override
                        public void onError(final AccountKitError error) {
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reportSmsStatus(String smsSign,  String mobile, String status) {
        Map<String, Object> params = new HashMap<>();
        params.put("sms_sign", smsSign);
        params.put("mobile", mobile);
        params.put("status", status);

        presenter.requestProduct("s_send_smstype", params, "s_send_smstype");
    }

    private void verifyPhoneNumber(String phone) {
        // The Account Kit number is compared with the server's number, minus its first four
        // characters. A match moves to the code step and a mismatch shows a toast.
        if (CommUtil.isSamePhone(accountMobile.substring(4), phone)) {
            layout_register.showSmsStep(accountMobile, false);
        } else {
            ToastUtils.showToast("Nomor ponsel salah, silahkan masukan lagi");
        }
    }

    private void uploadFcmToken() {
        // The request is sent only when both a stored tourist guid and a token exist. Only the
        // token is sent.
        String token = FirebaseInstanceId.getInstance().getToken();
        GuidBean touristInfo = PreferencesUtil.getInstance().getTouristInfo();
        String guid = touristInfo != null ? touristInfo.getGuid() : "";
        if (!TextUtils.isEmpty(guid) && !TextUtils.isEmpty(token)) {
            Map<String, Object> params = new HashMap<>();
            params.put("fcm_token", token);

            presenter.requestProduct("s_token", params, "s_token");
        }
    }

    /**
     * Every failed request hides the loading indicator and shows the server's message.
     */
    @Override
    public void showError(int code, String message) {
        hideLoading();

        ToastUtils.showToast(message);
    }
}
