// Stand-in for Facebook AccountKit's com.facebook.accountkit.ui.AccountKitActivity (a plain
// stand-in, not the real SDK): it logs in the phone number given in its configuration at once, or
// else the number the user types (country code 62), and returns the login result; with no number
// it returns an error result.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

public class AccountKitActivity extends Activity {
    /**
     * The intent extra holding the AccountKitConfiguration.
     */
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the initial phone number is read from the configuration; login type, response type
        // and SMS whitelist have no effect here.
        AccountKitConfiguration configuration = getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        PhoneNumber phoneNumber = configuration != null ? configuration.getInitialPhoneNumber() : null;
        if (phoneNumber != null) {
            logIn(phoneNumber);
            return;
        }
        // No number given: ask for one, as the sign-in service does. Leaving, or OK with an empty
        // field, answers with an error.
        Intent error = new Intent();
        error.putExtra(AccountKitLoginResult.RESULT_KEY,
                new AccountKitLoginResult(null, new AccountKitError(AccountKitError.Type.ARGUMENT_ERROR)));
        setResult(RESULT_CANCELED, error);

        EditText phoneField = new EditText(this);
        phoneField.setHint("Phone number");
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            String typed = phoneField.getText().toString().trim();
            if (typed.isEmpty()) {
                finish();
            } else {
                logIn(new PhoneNumber("62", typed));
            }
        });
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(phoneField);
        form.addView(ok);
        setContentView(form);
    }

    /**
     * Signs in with no SMS confirmation code step, which the real AccountKit flow requires before
     * it returns a token.
     */
    private void logIn(PhoneNumber phoneNumber) {
        AccessToken accessToken = AccountKit.logIn(phoneNumber);
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY, new AccountKitLoginResult(accessToken, null));
        setResult(RESULT_OK, data);
        finish();
    }
}
