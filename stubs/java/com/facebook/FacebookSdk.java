// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (a plain stand-in, not the real SDK):
// it accepts the settings the app gives it and does nothing with them.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
