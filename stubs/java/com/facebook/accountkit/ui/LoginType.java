// Stand-in for Facebook AccountKit's com.facebook.accountkit.ui.LoginType (a plain stand-in, not
// the real SDK).
package com.facebook.accountkit.ui;

public enum LoginType {
    /**
     * Only PHONE exists here; AccountKit's LoginType also has EMAIL.
     */
    PHONE
}
