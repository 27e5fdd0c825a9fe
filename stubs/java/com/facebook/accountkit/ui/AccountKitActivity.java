// Stand-in for Facebook AccountKit's com.facebook.accountkit.ui.AccountKitActivity (a plain
// stand-in, not the real SDK): it logs in the phone number given in its configuration at once and
// returns the login result, or an error result when no number was given.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

public class AccountKitActivity extends Activity {
    /**
     * The intent extra holding the AccountKitConfiguration.
     */
    public static final String a = "AccountKitConfiguration";

    public enum ResponseType {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitConfiguration configuration = getIntent().getParcelableExtra(a);
        PhoneNumber phoneNumber = configuration != null ? configuration.getInitialPhoneNumber() : null;

        AccountKitLoginResult loginResult;
        if (phoneNumber != null) {
            AccessToken accessToken = AccountKit.logIn(phoneNumber);
            loginResult = new AccountKitLoginResult(accessToken, null);
        } else {
            loginResult = new AccountKitLoginResult(null, new AccountKitError(AccountKitError.Type.ARGUMENT_ERROR));
        }
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY, loginResult);
        setResult(phoneNumber != null ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
