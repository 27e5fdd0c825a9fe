/*
 * Sends one named event both to AppsFlyer, with the name also given as the af_success value, and
 * to Facebook app events. It uses the application context from App, so it can be called from any
 * class without a context of its own.
 */
package com.velvafen.sasa.utils;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.velvafen.sasa.App;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

public class EventTrackUtil {

    /**
     * 埋点
     *
     * @param eventName
     */
    public static void trackEvent(String eventName) {
        //AppsFlyer
        Context context = App.getInstance().getApplicationContext();
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_success", eventName);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);

        //Facebook
        AppEventsLogger fbLogger = AppEventsLogger.newLogger(context);
        fbLogger.logEvent(eventName);
    }
}
