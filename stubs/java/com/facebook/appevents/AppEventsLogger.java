// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (a plain stand-in, not the
// real SDK): events are accepted and not sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    /**
     * activateApp.
     */
    public static void a(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }

    /**
     * logEvent under its shrunk name.
     */
    public void a(String eventName) {
    }
}
