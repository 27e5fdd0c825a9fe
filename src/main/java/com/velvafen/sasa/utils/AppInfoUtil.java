/*
 * Static helpers with no shared state. They collect device identifiers into a map, check whether a
 * package has a launchable activity and start it, turn Play Store detail links into market links
 * and open them, widen TabLayout tabs by reflection, and split URL query strings into maps.
 * ProductListFragment uses isAppInstalled, launchApp, getAfterQuery, getMarketUrl and openAppStore
 * in turn.
 */
package com.velvafen.sasa.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvafen.sasa.App;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AppInfoUtil {
    /**
     * Entries are added in order, and an exception stops at that point and returns what was
     * collected so far. If getAndroidId throws, for example, the map comes back empty.
     */
    public static Map<String, Object> buildDeviceInfo() {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("and_id", getAndroidId(App.getInstance()));
            map.put("gaid", PreferencesUtil.getInstance().getGoogleAdId());
            map.put("model", getModel());
            map.put("brand", getBrand());
            map.put("release", getAndroidVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * Reads ANDROID_ID from Settings.Secure through the given context's resolver.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel() {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static String getBrand() {
        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }


    public static String getAndroidVersion() {
        String version = "";
        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 判断app是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // "Installed" here means the package manager returns a launch intent, so an installed
        // package with no launcher activity counts as not installed. A null or empty name, or a
        // null context, gives false.
        boolean isInstalled = false;

        // 参数校验
        if (packageName == null || TextUtils.isEmpty(packageName) || context == null) {
            return isInstalled;
        }

        try {
            if (TextUtils.isEmpty(packageName)) {
                return isInstalled;
            } else {
                if (context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                    isInstalled = true;
                }
            }
        } catch (Exception e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    public static void launchApp(Context context, String packageName) {
        // Call this only after isAppInstalled returned true, since the intent comes from the same
        // launch-intent lookup.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    public static String getAfterQuery(String url) {
        String applicationId = "";
        String[] split = url.split("\\?");
        if (split.length > 1)
            applicationId = split[1];
        else
            applicationId = "";

        return applicationId;
    }

    /**
     * Returns the market scheme link when some activity resolves it, and otherwise the https Play
     * Store page with the same query.
     */
    public static String getMarketUrl(Context mContext, String applicationId) {

        String uri = "market://details?" + applicationId;
        String url = "https://play.google.com/store/apps/details?" + applicationId;

        PackageManager packageManager = mContext.getApplicationContext()
                .getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setData(Uri.parse(uri));
        if (testIntent.resolveActivity(packageManager) != null) { // 可以跳转到应用市场
            return uri;
        } else {
            return url;
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the intent. A null
     * context does nothing.
     */
    public static void openAppStore(Context context, String url) {
        if (null != context) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // When the Play Store package has a launch intent, the intent is pinned to it so the
            // link opens there and not in a browser or chooser.
            if (isAppInstalled(context, "com.android.vending")) {
                intent.setPackage("com.android.vending");
            }
            context.startActivity(intent);
        }
    }

    /**
     * Tries one private field name of the tab strip and then the other. If neither exists, no tab
     * changes.
     */
    public static void setTabPadding(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (Exception e) {
            try {
                tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

        if (tabStrip != null) {
            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            try {
                llTab = (LinearLayout) tabStrip.get(tabLayout);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Converts dips to pixels with the system display metrics, not the tab layout's own
            // resources.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // A width of 0 with weight 1 makes the tabs share the width equally. Padding is
                // removed and the converted dips become side margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        }
    }

    /**
     * 将Url全部参数解析为Map<String,String>
     * 参数url 为"http://www.test.example/xx.html?a=1&b=2&id=abs"
     * 输出 Map {"a":"1","b":"2","id":"abs"}
     *
     * @param url
     * @return
     */
    public static Map<String, String> parseQueryParams(final String url) {
        // Keys and values come out lowercased, because extractQuery lowercases the whole URL.
        // "x?A=1&b" gives {"a":"1","b":""}, "a=1=2" keeps only "1", and a URL without "?" gives an
        // empty map.
        Map<String, String> map = new HashMap<>();
        String query = extractQuery(url);
        if (query != null) {
            String params[] = query.split("[&]");
            for (String param : params) {
                String[] item = param.split("[=]");
                if (item.length > 1) {
                    map.put(item[0], item[1]);
                } else {
                    if (!"".equals(item[0])) {
                        map.put(item[0], "");
                    }
                }
            }
        }
        return map;
    }

    private static String extractQuery(final String url) {
        // Trims and lowercases the URL, then keeps the part after the first "?" and before any
        // second one.
        String str = url.trim().toLowerCase();
        String parts[] = str.split("[?]");
        if ((str.length() > 1) && (parts.length > 1) && (parts[1] != null)) {
            return parts[1];
        }
        return null;
    }
}
