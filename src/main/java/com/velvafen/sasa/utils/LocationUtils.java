/*
 * Reads the device's last known coordinates from Android's LocationManager and stores them through
 * PreferencesUtil, so other code can read them later without waiting for a live fix.
 * requestLastLocation checks a permission and chooses a provider according to whether GPS is among
 * the enabled providers. It then saves the first non-null fix through saveLocation. Nothing is
 * returned: callers see the result only by reading the stored LocationBean. The permission and
 * provider-state checks are also available as separate public helpers.
 */
package com.velvafen.sasa.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.velvafen.sasa.api.bean.LocationBean;

import java.util.List;

public class LocationUtils {
    /**
     * Kept for the instance's lifetime and used for system services and permission checks.
     */
    private Context context;
    public LocationUtils(Context context){
        this.context=context;
    }

    /**
     * Nothing is stored if the permission is missing or no provider has a cached fix. Any
     * exception is printed and swallowed. In every such case a previously stored location stays in
     * place.
     */
    public void requestLastLocation(){
        try {
            //检查权限，判断位置信息是否启用
            if (checkPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // getProviders(true) lists only enabled providers, so flag is true only when GPS
                // is switched on.
                List<String> providers = locationManager.getProviders(true);
                boolean flag = providers.contains(LocationManager.GPS_PROVIDER);
                if(flag){// 为获取地理位置信息时设置查询条件
                    String bestProvider = null;
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);// 获取精度信息
                    criteria.setAltitudeRequired(false);// 是否需要获取海拔信息
                    criteria.setBearingRequired(false);// 是否需要获取方向信息
                    criteria.setCostAllowed(true);// 是否允许付费
                    criteria.setPowerRequirement(Criteria.POWER_LOW);// 设置低耗电
                    // These criteria prefer fine accuracy and low power and allow cost, so the
                    // chosen provider need not be GPS.
                    bestProvider = locationManager.getBestProvider(criteria, true);// 获取最佳次
                    Location location = locationManager.getLastKnownLocation(bestProvider);
                    if(location!=null){
                        saveLocation(location.getLatitude(),location.getLongitude());
                        return;
                    }
                    // Fallback when the best provider has no cached fix. If the network provider
                    // also returns null, the method ends without saving.
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    //最后的手段，使用WIFI定位
                    if(location!=null){
                        saveLocation(location.getLatitude(),location.getLongitude());
                        return;
                    }
                }
                else{
                    // 为获取地理位置信息时设置查询条件
                    String bestProvider = null;
                    // Same criteria as the GPS branch, except that cost is disallowed.
                    Criteria criteria = new Criteria();
                    criteria.setCostAllowed(false);
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);// 获取精度信息
                    criteria.setAltitudeRequired(false);// 是否需要获取海拔信息
                    criteria.setBearingRequired(false);// 是否需要获取方向信息
                    criteria.setCostAllowed(false);// 是否允许付费
                    criteria.setPowerRequirement(Criteria.POWER_LOW);// 设置低耗电
                    // 获取最佳服务对象
                    bestProvider = locationManager.getBestProvider(criteria, true);
                    // 获得位置服务的前提下
                    if(bestProvider!=null){
                        Location location = locationManager.getLastKnownLocation(bestProvider);
                        if(location!=null){
                            try {
                                saveLocation(location.getLatitude(), location.getLongitude());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Overwrites any earlier stored location. This relies on PreferencesUtil.init having run,
     * because the singleton otherwise has no preferences to write to.
     */
    private void saveLocation(double latitude,double longitude){
        LocationBean location=new LocationBean();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        PreferencesUtil.getInstance().setLocation(location);
    }

    /**
     * Only PERMISSION_GRANTED gives true; denied or any other result gives false.
     */
    public boolean checkPermission(Context ctx, String permission) {
        if (ActivityCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    // 只检查第一个权限
    public boolean checkPermissions(Context ctx, String... permissions) {
        // An empty argument list yields false, not true.
        if (0 < permissions.length) {
            return checkPermission(ctx, permissions[0]);
        }
        return false;
    }

    /**
     * Reports only the provider's enabled setting, not whether a fix is available.
     */
    public boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGpsEnabled;
    }

    /**
     * Same check as isGpsEnabled, applied to the network provider.
     */
    public boolean isNetworkEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isNetEnabled;
    }
}
