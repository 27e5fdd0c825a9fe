// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (a plain stand-in, not the real SDK):
// it only keeps the settings the app gives it.
package com.facebook;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    private static Context applicationContext;
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    private FacebookSdk() {
    }

    /**
     * sdkInitialize: keeps the application context.
     */
    public static synchronized void a(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * setIsDebugEnabled.
     */
    public static void a(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * addLoggingBehavior.
     */
    public static void a(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }
}
