// Stand-in for Facebook AccountKit's com.facebook.accountkit.AccountKitLoginResult (a plain
// stand-in, not the real SDK): the result AccountKitActivity hands back under RESULT_KEY.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitLoginResult implements Parcelable {
    public static final String RESULT_KEY = "account_kit_log_in_result";

    private final AccessToken accessToken;
    private final AccountKitError error;

    public AccountKitLoginResult(AccessToken accessToken, AccountKitError error) {
        this.accessToken = accessToken;
        this.error = error;
    }

    private AccountKitLoginResult(Parcel in) {
        accessToken = in.readParcelable(AccessToken.class.getClassLoader());
        error = in.readParcelable(AccountKitError.class.getClassLoader());
    }

    /**
     * Set when the login succeeded.
     */
    public AccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * Set when the login failed.
     */
    public AccountKitError getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(accessToken, flags);
        dest.writeParcelable(error, flags);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel source) {
            return new AccountKitLoginResult(source);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
