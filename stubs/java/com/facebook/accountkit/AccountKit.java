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
     * The signed-in account, or an error when nobody is signed in.
     */
    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        Account account;
        synchronized (AccountKit.class) {
            account = currentAccount;
        }
        if (account != null) {
            callback.onSuccess(account);
        } else {
            callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
        }
    }

    public static synchronized void logOut() {
        currentAccessToken = null;
        currentAccount = null;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }
}
