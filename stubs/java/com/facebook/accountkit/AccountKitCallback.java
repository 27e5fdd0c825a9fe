// Stand-in for Facebook AccountKit's com.facebook.accountkit.AccountKitCallback (a plain stand-in,
// not the real SDK).
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {
    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
