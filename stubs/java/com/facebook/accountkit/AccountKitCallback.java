// Stand-in for Facebook AccountKit's com.facebook.accountkit.AccountKitCallback (a plain stand-in,
// not the real SDK).
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {
    /**
     * onSuccess.
     */
    void a(RESULT result);

    /**
     * onError.
     */
    void a(AccountKitError error);
}
