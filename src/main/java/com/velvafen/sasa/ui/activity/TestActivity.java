/*
 * Test screen with three actions: phone login through Account Kit, Account Kit logout, and opening
 * the URL typed in etUrl in CallMeWebActivity. Opening the URL needs a saved user and otherwise
 * leads to LoginActivity. Login runs for a result, and onActivityResult matches the request code
 * and toasts any error. On a token it fetches the account in the background and shows its id and
 * locally formatted number in tvId.
 */
package com.velvafen.sasa.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.ui.callme.CallMeWebActivity;
import com.velvafen.sasa.ui.callme.bean.LoanWebBean;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.appevents.AppEventsLogger;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class TestActivity extends BaseActivity {


  /**
   * Tags the login request; onActivityResult's parameter of the same name shadows it, hence
   * this.requestCode there.
   */
  private static int requestCode = 99;
  private TextView tvId;
  private EditText etUrl;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_test;
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override protected void initView() {
    setTitleText("test");
    tvId = (TextView) findViewById(R.id.tv_id);
    etUrl = (EditText) findViewById(R.id.etUrl);

    etUrl.setText("");
    // Cursor goes after the text, which is position 0 while the field is empty.
    etUrl.setSelection(etUrl.getText().length());
  }

  @Override protected void initData() {
  }

  public void facebook(View view){
    AppEventsLogger.newLogger(this).logEvent("onPhoneLogin");
    startAccountKitLogin(LoginType.PHONE);
  }

  public void facebookout(View view){
     AccountKit.logOut();
  }

  public void testlimit(View view){
    // No saved user means the web page is not opened; the user goes to login instead.
    if (PreferencesUtil.getInstance().getUserInfo()==null){
      Intent intent = new Intent(activity, LoginActivity.class);
      startActivity(intent);
    }else{
      String url = etUrl.getText().toString().trim();
      // The URL is trimmed of surrounding spaces and paired with the fixed code "90001";
      // CallMeWebActivity gets the bean under the key "loanWebBean".
      LoanWebBean loanWebBean = new LoanWebBean(url, "90001");
      Intent intent = new Intent(activity, CallMeWebActivity.class);
      intent.putExtra("loanWebBean", loanWebBean);
      startActivity(intent);
    }
  }

  private void startAccountKitLogin(LoginType loginType) {
    Intent intent = new Intent(this, AccountKitActivity.class);
    // The TOKEN response type makes a successful result carry an access token, which
    // onActivityResult requires.
    AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
        new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType,
            AccountKitActivity.ResponseType.TOKEN);
    intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
    startActivityForResult(intent, requestCode);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == this.requestCode) {
      AccountKitLoginResult accountKitLoginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
      // Errors are checked first and toasted with the error type's message. Otherwise both the
      // result's token and Account Kit's current token are required, and a result with neither an
      // error nor a token changes nothing.
      if (accountKitLoginResult.getError() != null) {
        String toastMessage = accountKitLoginResult.getError().getErrorType().getMessage();
        Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
      } else if (accountKitLoginResult.getAccessToken() != null && AccountKit.getCurrentAccessToken() != null) {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
          @Override public void onSuccess(Account account) {

            final String accountKitId = account.getId();
            PhoneNumber phoneNumber = account.getPhoneNumber();
            if (phoneNumber != null) {
              String number = formatPhoneNumber(phoneNumber.toString());
              if (tvId != null) {
                tvId.setText("accountKitId =" + accountKitId + "\n" + "number=" + number);
              }
            }
          }

          @Override public void onError(AccountKitError accountKitError) {

            String toastMessage = accountKitError.getErrorType().getMessage();
            Toast.makeText(TestActivity.this, toastMessage, Toast.LENGTH_LONG).show();
          }
        });
      }
    }
  }

  /**
   * Parses the number with the device locale's country as the default region and formats it in
   * national style. For example, "+1 650-555-0100" read with region US becomes "(650) 555-0100".
   * If parsing fails, the text is returned unchanged.
   */
  private String formatPhoneNumber(String phoneNumber) {
    String formatPhoneNumber = phoneNumber;
    try {
      PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
      String country = Locale.getDefault().getCountry();
      formatPhoneNumber
              = phoneNumberUtil.format(phoneNumberUtil.parse(formatPhoneNumber, country), PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
    } catch (NumberParseException e) {
      e.printStackTrace();
    }
    return formatPhoneNumber;
  }

}
