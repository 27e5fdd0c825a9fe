// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (a plain stand-in, not the
// real SDK): events are kept in an in-memory list instead of being sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final List<String> loggedEvents = new ArrayList<>();
    private static Application activatedApplication;

    private AppEventsLogger() {
    }

    /**
     * activateApp.
     */
    public static void a(Application application) {
        activatedApplication = application;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        synchronized (loggedEvents) {
            loggedEvents.add(eventName);
        }
    }

    /**
     * logEvent under its shrunk name.
     */
    public void a(String eventName) {
        logEvent(eventName);
    }
}
