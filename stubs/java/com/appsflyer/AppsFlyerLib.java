// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib (a plain stand-in, not the real SDK):
// tracked events are kept in an in-memory list instead of being sent.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private final List<Map<String, Object>> trackedEvents = new ArrayList<>();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * startTracking with the dev key.
     */
    public synchronized void a(Application application, String devKey) {
        this.devKey = devKey;
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> event = new HashMap<>(eventValues);
        event.put("af_event_name", eventName);
        trackedEvents.add(event);
    }
}
