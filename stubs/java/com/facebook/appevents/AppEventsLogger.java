// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (a plain stand-in, not the
// real SDK): events are accepted and not sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    /**
     * Does nothing here, unlike the SDK, which logs an app activation.
     */
    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }
}
