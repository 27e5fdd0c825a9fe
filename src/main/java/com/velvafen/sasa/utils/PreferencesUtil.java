/*
 * Keeps a process-wide singleton that reads and writes app settings and serialized beans in one
 * SharedPreferences file. init(Context) must run before any getter or setter; getInstance alone
 * creates an instance whose preferences and editor are null. Each setter writes through the one
 * shared editor and commits synchronously, so the value is on disk when the call returns. Bean
 * values such as tourist info, user info and location are stored as BeanClassUtil.serialize
 * strings, and an empty string stands for none.
 */
package com.velvafen.sasa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velvafen.sasa.api.bean.GuidBean;
import com.velvafen.sasa.api.bean.LocationBean;
import com.velvafen.sasa.api.bean.UserInfoBean;

public class PreferencesUtil {
    /**
     * Replaced on every init call; references obtained earlier from getInstance keep the old
     * object.
     */
    private static PreferencesUtil instance = null;
    private static String fileName = "";
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    /**
     * Returns the instance set up by init. If init has not run, it creates an instance with no
     * preferences attached, and every accessor on that instance throws NullPointerException.
     */
    public static PreferencesUtil getInstance() {
        if (null == instance) {
            synchronized (PreferencesUtil.class) {
                if (null == instance) {
                    instance = new PreferencesUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Always builds a fresh instance, so calling it twice discards the first. MODE_PRIVATE limits
     * the file to this app.
     */
    public static void init(Context context) {
        instance = new PreferencesUtil();
        instance.preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        instance.editor = instance.preferences.edit();
    }

    /**
     * commit() writes synchronously, so it blocks the caller until the value is stored.
     */
    private void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as an empty string, never null.
     */
    private String getString(String key) {
        return getStringOrDefault(key, "");
    }

    private String getStringOrDefault(String key, String defValue){
        return preferences.getString(key, defValue);
    }


    public void setGoogleAdId(String googleAdId){
        putString("s_googleadid",googleAdId);
    }

    public String getGoogleAdId(){
        return  getString("s_googleadid");
    }




    /**
     * Reads true when the key has never been written.
     */
    public boolean isStatus() {
        return preferences.getBoolean("s_status", true);
    }

    public void setStatus(boolean status) {
        editor.putBoolean("s_status", status);
        editor.commit();
    }

    public boolean isDns() {
        // Reads false when the key has never been written.
        return preferences.getBoolean("s_dns", false);
    }

    public void setDns(boolean dns) {
        editor.putBoolean("s_dns", dns);
        editor.commit();
    }

    /**
     * Passing null stores an empty string, and getTouristInfo reads that back as null; this is how
     * the stored value is cleared.
     */
    public void setTouristInfo(GuidBean info) {
        String str = "";
        if (info != null) {
            str = BeanClassUtil.serialize(info);
        }
        putString("s_touristinfo", str);
    }

    /**
     * Returns null both when nothing was ever stored and when the stored value is empty. The cast
     * assumes the string was written by setTouristInfo.
     */
    public GuidBean getTouristInfo() {
        String str = getString("s_touristinfo");
        GuidBean info = null;
        if (!TextUtils.isEmpty(str)) {
            info = (GuidBean) BeanClassUtil.deserialize(str);
        }
        return info;
    }

    public void setUpdateTime(String time) {
        putString("s_updatetime", time);
    }

    public String getUpdateTime() {
        return getString("s_updatetime");
    }


    /**
     * As with the tourist info, passing null clears the stored user.
     */
    public void setUserInfo(UserInfoBean info) {
        String str = "";
        if (info != null) {
            str = BeanClassUtil.serialize(info);
        }

        putString("s_userinfo", str);
    }

    public UserInfoBean getUserInfo() {
        String str = getString("s_userinfo");
        UserInfoBean info = null;
        if (!TextUtils.isEmpty(str)) {
            info = (UserInfoBean) BeanClassUtil.deserialize(str);
        }
        return info;
    }

    public void setFirstOpen(boolean firstOpen) {
        editor.putBoolean("s_firstopen", firstOpen);
        editor.commit();
    }

    /**
     * Stays true until setFirstOpen(false) is called.
     */
    public boolean isFirstOpen() {
        return preferences.getBoolean("s_firstopen", true);
    }

    public void setUserRegister(int register) {
        editor.putInt("s_user_register", register);
        editor.commit();
    }

    public int getUserRegister() {
        // Reads 0 when never written; getInstallResult below uses the same default.
        int register = preferences.getInt("s_user_register", 0);
        return register;
    }

    public void setInstallResult(int result) {
        editor.putInt("install_result", result);
        editor.commit();
    }

    public int getInstallResult() {
        int install_result = preferences.getInt("install_result", 0);
        return install_result;
    }

    public void setRecallTime(String time) {
        editor.putString("s_recall_time", time);
        editor.commit();
    }

    public String getRecallTime() {
        // Unlike the other string getters here, the default is "0" rather than empty.
        String s_recall_time = preferences.getString("s_recall_time", "0");
        return s_recall_time;
    }

    public void setSchemeUrl(String url) {
        editor.putString("scheme_url", url);
        editor.commit();
    }

    public String getSchemeUrl() {
        String url = preferences.getString("scheme_url", "");
        return url;
    }

    public void setLocation(LocationBean bean) {
        String value = "";
        if (bean != null) {
            value = BeanClassUtil.serialize(bean);
        }
        putString("location", value);
    }

    /**
     * Returns null when nothing is stored. The value is written by LocationUtils.saveLocation and
     * read by RequestUtil when it builds request parameters.
     */
    public LocationBean getLocation() {
        LocationBean info = null;
        String value = getStringOrDefault("location", "");
        if (!TextUtils.isEmpty(value)) {
            info = (LocationBean) BeanClassUtil.deserialize(value);
        }
        return info;
    }

    public void setDefaultHost(String host){
        putString("default_host",host);
    }
    public String getDefaultHost(){
        return getStringOrDefault("default_host","");
    }
}
