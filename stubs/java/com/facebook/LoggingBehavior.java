// Stand-in for the Facebook SDK's com.facebook.LoggingBehavior (a plain stand-in, not the real SDK).
package com.facebook;

public enum LoggingBehavior {
    /**
     * Only APP_EVENTS exists here; the real SDK's enum also has other behaviours, such as
     * REQUESTS.
     */
    APP_EVENTS
}
