// Stand-in for Facebook AccountKit's com.facebook.accountkit.AccountKit (a plain stand-in, not the
// real SDK): the signed-in account is the one AccountKitActivity last logged in, kept in memory.
package com.facebook.accountkit;

import java.util.UUID;

public final class AccountKit {
    private static AccessToken currentAccessToken;
    private static Account currentAccount;

    private AccountKit() {
    }

    /**
     * Signs in the given phone number, as the AccountKit login screen does once it is verified.
     */
    public static synchronized AccessToken logIn(PhoneNumber phoneNumber) {
        String accountId = UUID.nameUUIDFromBytes(phoneNumber.toString().getBytes()).toString();
        currentAccount = new Account(accountId, phoneNumber);
        currentAccessToken = new AccessToken(UUID.randomUUID().toString(), accountId);
        return currentAccessToken;
    }

    /**
     * getCurrentAccount: the signed-in account, or an error when nobody is signed in.
     */
    public static void a(AccountKitCallback<Account> callback) {
        Account account;
        synchronized (AccountKit.class) {
            account = currentAccount;
        }
        if (account != null) {
            callback.a(account);
        } else {
            callback.a(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
        }
    }

    /**
     * logOut.
     */
    public static synchronized void c() {
        currentAccessToken = null;
        currentAccount = null;
    }

    /**
     * getCurrentAccessToken.
     */
    public static synchronized AccessToken e() {
        return currentAccessToken;
    }
}
