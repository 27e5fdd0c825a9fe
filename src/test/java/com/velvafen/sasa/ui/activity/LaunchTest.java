/*
 * Covers application start, the launcher's privacy, permission, location, status, guid and
 * install-report steps, and the splash layout. Tests steer the launcher in several ways:
 * presetting PreferencesUtil values such as first open or a cached guid, granting or withholding
 * location, and failing one server path through StubServer. They read the outcome from dialogs,
 * toasts, started activities or services, and stored preferences. Timed steps are driven by idling
 * the main looper for fixed durations, and a status reply is also fed straight to showResult as
 * encrypted text.
 */
package com.velvafen.sasa.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvafen.sasa.App;
import com.velvafen.sasa.R;
import com.velvafen.sasa.TestHost;
import com.velvafen.sasa.api.bean.GuidBean;
import com.velvafen.sasa.service.InstallResultService;
import com.velvafen.sasa.stub.StubServer;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.widget.dialog.CommDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App start, the launcher (privacy, location, status, guid, install report) and the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;
    private PreferencesUtil prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.use();
        prefs = PreferencesUtil.getInstance();
    }

    /**
     * Grants both location permissions, switches the GPS and network providers on or off together,
     * and gives GPS a last known fix at -6.2, 106.8. The first-open test reads that latitude back
     * from prefs.
     */
    private void grantLocation(boolean providersOn) {
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, providersOn);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, providersOn);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-6.2);
        location.setLongitude(106.8);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private LauncherActivity launch() throws Exception {
        return guided(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    /** Waits for the launcher's guid reply, so that no reply of this test reaches the next one. */
    private LauncherActivity guided(LauncherActivity launcher) throws Exception {
        // The launcher is returned unchanged, so callers can build it with any intent, as the
        // deep-link test does.
        TestHost.await(() -> prefs.getTouristInfo() != null);
        return launcher;
    }

    private static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_content_comm_dialog)).getText().toString();
    }

    private static String reply(String data) {
        // Wraps data in a code 0 envelope and encrypts it with RequestUtil.aesEncrypt. The result
        // is handed to showResult, so the launcher gets a reply without any request being made.
        return RequestUtil.aesEncrypt("{\"code\":0,\"message\":\"\",\"data\":" + data + "}");
    }

    @Test
    public void appStartInitsPreferencesAndSdks() {
        assertTrue(app instanceof App);
        // First open is still true here, because no launcher has run yet in this test.
        assertTrue(prefs.isFirstOpen());
    }

    @Test
    public void firstOpenNeedsTheTickThenGoesThroughLocationAndStatusToMain() throws Exception {
        grantLocation(true);
        LauncherActivity launcher = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals("file:///android_asset/provicy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview_privacy)).getLastLoadedUrl());
        assertNotNull(app.getAssets().open("provicy.html"));

        // Agreeing without the tick only shows a toast that mentions the privacy policy, and first
        // open stays set.
        privacy.findViewById(R.id.first_agree).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Kebijakan Privasi"));
        assertTrue(prefs.isFirstOpen());

        ((CheckBox) privacy.findViewById(R.id.privacy_checkbox)).setChecked(true);
        // With the tick, agreeing clears first open, closes the dialog, and stores the last known
        // fix set by grantLocation.
        privacy.findViewById(R.id.first_agree).performClick();
        assertFalse(prefs.isFirstOpen());
        assertFalse(privacy.isShowing());
        assertEquals(-6.2, prefs.getLocation().getLatitude(), 0.001);

        // the seed answers status 1 for the "app" channel: the plain (not installment) list
        TestHost.await(() -> !prefs.isStatus());
        // Nothing is started right after the status reply. MainActivity comes only once three
        // seconds of main-looper time have passed.
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void failedStatusRequestStillLeadsToMain() throws Exception {
        prefs.setFirstOpen(false);
        grantLocation(true);
        StubServer.failNext("dana-app/type");
        LauncherActivity launcher = launch();
        // With the status request failing, the loop idles one second per check until some activity
        // has been started.
        TestHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(launcher).peekNextStartedActivity() != null;
        });
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // the stored (default, installment) status stays
        assertTrue(prefs.isStatus());
    }

    @Test
    public void launcherStoresTheGuidAndTheInstallReportRunsOnce() throws Exception {
        prefs.setFirstOpen(false);
        launch();
        // A fresh launch without a cached guid stores a non-empty one, while the advertising id
        // stays the empty string.
        assertFalse(prefs.getTouristInfo().getGuid().isEmpty());
        assertEquals("", prefs.getGoogleAdId());
        // When the guid had to be fetched, InstallResultService is started straight away. Compare
        // the cached-guid test, where it starts only after a delay.
        assertEquals(InstallResultService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Robolectric only records the service start, so the test runs the service by hand. The
        // install result becomes 1 once its work completes.
        Robolectric.buildService(InstallResultService.class).create().startCommand(0, 1);
        TestHost.await(() -> prefs.getInstallResult() == 1);
    }

    @Test
    public void cachedGuidSkipsTheRequestAndStartsTheInstallReportLater() throws Exception {
        prefs.setFirstOpen(false);
        GuidBean guid = new GuidBean();
        guid.setGuid("g1");
        prefs.setTouristInfo(guid);
        launch();
        // With a cached guid, the service start comes later, so two seconds are idled on each
        // check.
        TestHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return shadowOf(app).peekNextStartedService() != null;
        });
        assertEquals(InstallResultService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void splashShowsTheLauncherLayout() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash content root's first child is the TextView holding the app name.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.app_name), ((TextView) root.getChildAt(0)).getText().toString());
    }

    @Test
    public void laterOpenWithoutPermissionExplainsFirstAndLeavesOnRefusal() throws Exception {
        prefs.setFirstOpen(false);
        LauncherActivity launcher = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommDialog);
        assertEquals(app.getString(R.string.a_text_data_usage), content(dialog));
        // Showing the explanation dialog also stores 1 as the user-register value.
        assertEquals(1, prefs.getUserRegister());

        // The left button refuses: the dialog closes and the launcher finishes.
        dialog.findViewById(R.id.tv_left_comm_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void deniedPermissionLeadsToTheAppSettings() throws Exception {
        prefs.setFirstOpen(false);
        LauncherActivity launcher = launch();
        // The right button requests the permissions. Robolectric does not answer permission
        // requests, so the test delivers both as denied by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_comm_dialog).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});

        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.b_text_permission_request_location_rationale), content(rationale));
        // The rationale dialog's right button opens the app-details settings screen for result.
        rationale.findViewById(R.id.tv_right_comm_dialog).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void grantedWithoutLocationProviderAsksForGps() throws Exception {
        prefs.setFirstOpen(false);
        // Permissions are granted but both providers are off, so the launcher shows the GPS guide
        // dialog, which leads to the location-source settings.
        grantLocation(false);
        LauncherActivity launcher = launch();
        Dialog gps = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.b_text_text_open_gps_guide), content(gps));
        gps.findViewById(R.id.tv_right_comm_dialog).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void onlyStatusZeroStoresInstallmentAndOnlyTheAppsLinkIsKept() throws Exception {
        prefs.setFirstOpen(false);
        // The deep link is built from the scheme and host resources plus the loan path with appid
        // A100.
        String link = app.getString(R.string.api_scheme) + "://" + app.getString(R.string.api_scheme_host) + "/loan?appid=A100";
        LauncherActivity launcher = guided(Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get());
        // showResult is called directly with the s_get_status tag. Status 1 stores false and
        // status 0 stores true.
        launcher.showResult(200, "", reply("{\"status\":1}"), "s_get_status");
        assertFalse(prefs.isStatus());
        launcher.showResult(200, "", reply("{\"status\":0}"), "s_get_status");
        assertTrue(prefs.isStatus());
        // The launch intent's link is kept as the scheme url because it uses the app's own scheme
        // and host.
        assertEquals(link, prefs.getSchemeUrl());

        launcher.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/loan")));
        // A link with a different scheme and host leaves the stored link as it was.
        launcher.handleDeepLink();
        assertEquals(link, prefs.getSchemeUrl());
    }
}
