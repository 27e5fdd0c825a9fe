/*
 * Reports whether the device currently has an active, available network, using
 * ConnectivityManager.
 */
package com.velvafen.sasa.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetWorkUtil {


    private static List<WeakReference<Object>> references = new ArrayList<WeakReference<Object>>();

    /**
     * Returns false for a null context or when there is no active network. It checks only
     * isAvailable() and does not test whether any host can be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        if(context==null){
            return false;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isAvailable());
    }

}
