/*
 * Keeps the application context, package name and instance in static fields, and starts the
 * third-party SDKs only when running in the app's own main process. The process check looks up
 * this process's pid in ActivityManager's list of running processes and compares the name it finds
 * with the package name. SDK startup runs in a fixed sequence: preferences, then Facebook, then
 * the Firebase topic subscription, then AppsFlyer.
 */
package com.velvafen.sasa;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.appsflyer.AppsFlyerLib;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

public class App extends MultiDexApplication {
    private static Context appContext;
    private static String packageName;
    private static App instance;

    static {
        // Runs once when the class is loaded, before any Application instance exists, so the
        // AppCompat vector setting applies app-wide.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    @Override
    public void onCreate() {
        appContext = getApplicationContext();
        packageName = getPackageName();
        super.onCreate();
        String processName = getCurrentProcessName(getApplicationContext());
        // A null name means no running-process entry matched this pid, and that case is treated as
        // the main process so the SDKs still start. Other processes of the app have names that
        // differ from the package name, so they skip initialization.
        if(processName==null || processName.equals(packageName)){
            //主线程主进程
            initThirdPartySdks();
        }
    }

    public static App getInstance() {
        // Lazy lookup that depends on appContext being set in onCreate; called earlier, appContext
        // is null and this throws NullPointerException.
        if (instance == null) {
            instance = (App) appContext.getApplicationContext();
        }
        return instance;
    }

    private void initThirdPartySdks() {
        PreferencesUtil.init(this);//偏好设置初始化
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        // 订阅消息
        FirebaseMessaging.getInstance().subscribeToTopic("news");

        initAppsFlyer();//初始化AppsFlyer
    }


    /**
     * 初始化AppsFlyer
     */
    private void initAppsFlyer(){
        // The af_key string resource is passed through RequestUtil.decrypt before it reaches
        // startTracking.
        AppsFlyerLib.getInstance().startTracking(this, RequestUtil.decrypt(getString(R.string.af_key)));
    }

    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                // Returns the name of the first entry whose pid matches this process; if the list
                // is null or nothing matches, the method falls through to null.
                if (processInfo.pid == pid ) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }
}
