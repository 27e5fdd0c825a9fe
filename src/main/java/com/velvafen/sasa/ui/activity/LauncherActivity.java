/*
 * Runs the app's start screen. It counts launches and reads the advertising id on a background
 * thread, then reuses or requests a guest id and starts InstallResultService. Meanwhile, on the UI
 * thread, it shows a privacy dialog on first open. It then leads the user through location
 * permission and location services with three reusable dialogs, and each dialog's left button ends
 * the activity. Once location is on, it requests a status from the server, stores it, records any
 * matching deep link, and after three seconds replaces itself with MainActivity.
 */
package com.velvafen.sasa.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.velvafen.sasa.R;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.GuidBean;
import com.velvafen.sasa.api.bean.StatusBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.service.InstallResultService;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.utils.EventTrackUtil;
import com.velvafen.sasa.utils.GoogleADUtils;
import com.velvafen.sasa.utils.LocationUtils;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.widget.dialog.CommDialog;
import com.velvafen.sasa.widget.dialog.PrivacyDialog;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;

public class LauncherActivity extends BaseActivity implements IView {

    /**
     * Created in initData before the permission checks, which all depend on it.
     */
    private LocationUtils locationUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        EventTrackUtil.trackEvent("s_activity_launcher");
    }

    /**
     * Kept so that both the accept callback and navigateToMain can close it; it stays null when
     * this is not the first open.
     */
    private PrivacyDialog privacyDialog;
    /**
     * Reports back to this activity through showResult and showError; here it carries only the
     * guid request.
     */
    private ProductPresenter productPresenter;

    @Override
    protected void initData() {
        locationUtils = new LocationUtils(this);
        productPresenter = new ProductPresenter(this);
        // The counter stops growing once it passes 3: a stored 3 becomes 4, and a stored 4 stays
        // 4.
        int openTimes = PreferencesUtil.getInstance().getUserRegister();
        if (openTimes <= 3) {
            ++openTimes;
            PreferencesUtil.getInstance().setUserRegister(openTimes);
        }
        // Started before any dialog, so the guest id lookup runs while the user is still reading
        // the privacy text.
        fetchAdInfo();

        boolean isFirstOpen = PreferencesUtil.getInstance().isFirstOpen();
        if (isFirstOpen) {
            // Accepting clears the first-open flag and moves on to the location check; nothing
            // else in this class continues past this dialog.
            privacyDialog = new PrivacyDialog(this, "file:///android_asset/provicy.html", () -> {
                privacyDialog.dismissDialog();
                PreferencesUtil.getInstance().setFirstOpen(false);
                checkLocationPermission();
            }).build();
            privacyDialog.showDialog();
        } else {
            checkLocationPermission();
        }
    }

    public void handleDeepLink() {
        Intent startIntent = getIntent();
        String appLinkAction = "";
        String scheme = startIntent.getScheme();
        Uri appLinkData = startIntent.getData();
        if (appLinkData != null && !TextUtils.isEmpty(scheme) && getString(R.string.api_scheme).equals(scheme)) {
            String host = appLinkData.getHost();
            if (!TextUtils.isEmpty(host) && getString(R.string.api_scheme_host).equals(host)) {
                appLinkAction = startIntent.getDataString();
                PreferencesUtil.getInstance().setSchemeUrl(appLinkAction);
            }
        }
    }

    private void navigateToMain() {
        //获取scheme
        handleDeepLink();
        // Closes the privacy dialog in case it is still on screen when navigation starts.
        if (privacyDialog != null) {
            privacyDialog.dismissDialog();
        }
        // This can be reached from network callbacks, so the Handler is created inside
        // runOnUiThread to bind it to the main looper; the 3000 ms delay keeps the launcher
        // visible, and finish removes it from the back stack.
        runOnUiThread(() -> new Handler().postDelayed(() -> {
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }, 3000));
    }

    private void fetchAdInfo() {
        // The lookup runs on a new thread, and requestGuid is called on every path, including null
        // info and exceptions, so a missing advertising id never blocks the guest id step.
        new Thread(() -> {
            try {
                GoogleADUtils.AdInfo adInfo = GoogleADUtils.getAdvertisingIdInfo(this);
                if (adInfo == null) {
                    requestGuid();
                } else {
                    String adId = adInfo.getId();
                    PreferencesUtil.getInstance().setGoogleAdId(adId);
                    requestGuid();
                }
            } catch (Exception e) {
                e.printStackTrace();
                requestGuid();
            }
        }).start();
    }

    /**
     * Called from the background thread. When a guest record is already stored, the network call
     * is skipped and the service starts after 2000 ms through a UI-thread handler; otherwise the
     * reply arrives in showResult under the tag s_get_guid.
     */
    private void requestGuid() {
        if (PreferencesUtil.getInstance().getTouristInfo() != null) {
            runOnUiThread(() -> new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startInstallResultService();
                }
            }, 2000));
        } else {
            productPresenter.requestProduct("s_guid", new HashMap<>(), "s_get_guid");
        }
    }

    private void requestStatus() {
        // Its own view, so that a failed status request, unlike a failed guid request, still
        // moves the user on with the stored status.
        new ProductPresenter(new IView() {
            @Override
            public void showResult(int code, String message, String data, String tag) {
                LauncherActivity.this.showResult(code, message, data, tag);
            }

            @Override
            public void showError(int code, String message) {
                navigateToMain();
            }
        }).sendProduct("dana-app/type", new HashMap<>(), "s_get_status");
    }

    /**
     * Any exception from startService is printed and swallowed, so the launch flow carries on.
     */
    private void startInstallResultService() {
        Log.e("appdebug", "-----getInstallResult-----");
        try {
            Intent startServiceIntent = new Intent(LauncherActivity.this, InstallResultService.class);
            startService(startServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies are told apart only by their tag. A guid reply that is a JSON object starts the
     * service even when the bean does not parse. A reply that is not JSON stores nothing and
     * starts no service.
     */
    @Override
    public void showResult(int code, String message, String data, String tag) {
        if ("s_get_guid".equals(tag)) {
            JsonObject jsonObject = RequestUtil.parseJsonObject(data);
            if (jsonObject != null) {
                GuidBean touristBean = RequestUtil.parseObject(jsonObject.toString(), GuidBean.class);
                if (touristBean != null) {
                    PreferencesUtil.getInstance().setTouristInfo(touristBean);
                }
                startInstallResultService();
            }
        } else if ("s_get_status".equals(tag)) {
            JsonObject jsonObject = RequestUtil.parseJsonObject(data);
            if (jsonObject != null) {
                StatusBean statusBean = RequestUtil.parseObject(jsonObject.toString(), StatusBean.class);
                if (statusBean != null) {
                    // A status of 0 is stored as true, and any other value as false.
                    PreferencesUtil.getInstance().setStatus(statusBean.getStatus() == 0);
                }
            }
            // Reached for every status reply; one that does not parse keeps the stored status.
            navigateToMain();
        }
    }

    /**
     * Errors from productPresenter are dropped, so a failed guid request stores nothing and starts
     * no service; status errors go to the separate view in requestStatus.
     */
    @Override
    public void showError(int errorCode, String errorMsg) {

    }

    private void checkLocationPermission() {
        // When the permissions are missing, the data-usage explanation comes first. When they are
        // already granted, the request still runs and RxPermissions reports granted, which leads
        // straight on to the location-service check.
        boolean hasPermission = locationUtils.checkPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!hasPermission) {
            showDataUsageDialog();
        } else {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    // The combined RxPermissions request reports true only when both location
                    // permissions are granted.
                    if (granted) {
                        boolean isGpsProviderEnabled = locationUtils.isGpsEnabled(this);
                        boolean isNetworkProviderEnabled = locationUtils.isNetworkEnabled(this);
                        // Only when both providers are off does the user go to the settings
                        // dialog; if either is on, the last location is requested and the status
                        // request leads on to MainActivity.
                        if (!isGpsProviderEnabled && !isNetworkProviderEnabled) {
                            showGpsSettingsDialog();
                        } else {
                            locationUtils.requestLastLocation();
                            requestStatus();
                        }
                    } else {
                        // At least one permission is denied
                        showLocationRationaleDialog();
                    }
                });
    }

    /**
     * This dialog and the two below are built once on first use, reused on later calls, and
     * dismissed and nulled in onDestroy.
     */
    private CommDialog dataUsageDialog;

    /**
     * Read by onActivityResult, so that a return from settings does not start a second permission
     * request while this dialog is open.
     */
    private boolean isDataUsageDialogShowing() {
        return dataUsageDialog != null && dataUsageDialog.isShowing();
    }

    private void showDataUsageDialog() {
        if (dataUsageDialog == null) {
            dataUsageDialog = new CommDialog(this);
            dataUsageDialog.build();
            dataUsageDialog.setCancelable(false);
            dataUsageDialog.setCanceledOnTouchOutside(false);
            dataUsageDialog.setTitle(String.format(getString(R.string.a_text_tips), getString(R.string.app_name)));
            dataUsageDialog.setContent(getString(R.string.a_text_data_usage));
            dataUsageDialog.setLeftText(getString(R.string.a_text_data_usage_left));
            dataUsageDialog.setRightText(getString(R.string.a_text_data_usage_right));
            dataUsageDialog.setOnClickCallback(new CommDialog.OnClickCallback() {
                @Override
                public void onLeftClick() {
                    dataUsageDialog.dismissDialog();
                    finish();
                }

                @Override
                public void onRightClick() {
                    dataUsageDialog.dismissDialog();
                    // Leaving the dialog by this button is the only way it moves on, because it
                    // cannot be cancelled by back or by an outside touch.
                    requestLocationPermission();
                }
            });
        }
        dataUsageDialog.showDialog();
    }

    private CommDialog locationPermissionDialog;

    private void showLocationRationaleDialog() {
        if (locationPermissionDialog == null) {
            locationPermissionDialog = new CommDialog(this);
            locationPermissionDialog.build();
            locationPermissionDialog.setCancelable(false);
            locationPermissionDialog.setCanceledOnTouchOutside(false);
            locationPermissionDialog.setTitle(String.format(getString(R.string.a_text_tips), getString(R.string.app_name)));
            locationPermissionDialog.setContent(getString(R.string.b_text_permission_request_location_rationale));
            locationPermissionDialog.setLeftText(getString(R.string.b_text_permission_dialog_negative));
            locationPermissionDialog.setRightText(getString(R.string.b_text_permission_dialog_positive));
            locationPermissionDialog.setOnClickCallback(new CommDialog.OnClickCallback() {
                @Override
                public void onLeftClick() {
                    locationPermissionDialog.dismissDialog();
                    finish();
                }

                @Override
                public void onRightClick() {
                    locationPermissionDialog.dismissDialog();
                    // Permission was refused, so the flow continues only after the user returns
                    // from the app details screen.
                    openAppSettings();
                }
            });
        }
        locationPermissionDialog.showDialog();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            // Uses the same request code 10000 as the location settings screen, so a return from
            // either one runs the same recheck in onActivityResult.
            startActivityForResult(intent, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CommDialog gpsSettingsDialog;

    private void showGpsSettingsDialog() {
        if (gpsSettingsDialog == null) {
            gpsSettingsDialog = new CommDialog(this);
            gpsSettingsDialog.build();
            gpsSettingsDialog.setCancelable(false);
            gpsSettingsDialog.setCanceledOnTouchOutside(false);
            gpsSettingsDialog.setTitle(String.format(getString(R.string.a_text_tips), getString(R.string.app_name)));
            gpsSettingsDialog.setContent(getString(R.string.b_text_text_open_gps_guide));
            gpsSettingsDialog.setLeftText(getString(R.string.b_text_text_surrender));
            gpsSettingsDialog.setRightText(getString(R.string.b_text_text_goto_setting));
            gpsSettingsDialog.setOnClickCallback(new CommDialog.OnClickCallback() {
                @Override
                public void onLeftClick() {
                    gpsSettingsDialog.dismissDialog();
                    finish();
                }

                @Override
                public void onRightClick() {
                    gpsSettingsDialog.dismissDialog();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // On return, onActivityResult checks the permissions again, and that in turn
                    // checks the providers again.
                    startActivityForResult(intent, 10000);
                }
            });
        }
        gpsSettingsDialog.showDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from either settings screen reruns the permission request, unless the
        // data-usage dialog is showing, since its own right button starts that request.
        if (10000 == requestCode) {
            if (!isDataUsageDialogShowing()) {
                requestLocationPermission();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each dialog is dismissed and dropped before super.onDestroy, so that none outlives the
        // activity's window.
        if (dataUsageDialog != null) {
            dataUsageDialog.dismissDialog();
            dataUsageDialog = null;
        }
        if (locationPermissionDialog != null) {
            locationPermissionDialog.dismissDialog();
            locationPermissionDialog = null;
        }
        if (gpsSettingsDialog != null) {
            gpsSettingsDialog.dismissDialog();
            gpsSettingsDialog = null;
        }
        super.onDestroy();
    }
}
