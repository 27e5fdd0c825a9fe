/*
 * Drives the app end to end under Robolectric against the stub server. It fixes a GPS location,
 * launches LauncherActivity, accepts the privacy and data usage dialogs and answers the permission
 * request. It then waits for the launcher to start its next activity and opens MainActivity with
 * that intent. show idles the looper, prints a view tree's visible texts and saves it as a PNG, so
 * the steps must run in this order.
 */
package com.velvafen.sasa;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvafen.sasa.ui.activity.LauncherActivity;
import com.velvafen.sasa.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not a test of its own: runs the app in Robolectric against the
 * backend stand-in from the first open to the main screen, as the user and the device would, and
 * prints each screen's visible texts and saves it as target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Starts or resets the stub server before any screen sends a request.
        TestHost.use();
        Context app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // An enabled provider with a last known location gives location lookups an immediate
        // answer at latitude -6.2, longitude 106.8.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The latest dialog right after setup is taken to be the privacy dialog the launcher
        // shows.
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("privacy_dialog", privacy.getWindow().getDecorView());
        ((CheckBox) privacy.findViewById(R.id.privacy_checkbox)).setChecked(true);
        // The agree button is pressed only after the checkbox has been ticked.
        privacy.findViewById(R.id.first_agree).performClick();
        idle();

        Dialog dataUsage = ShadowDialog.getLatestDialog();
        show("data_usage_dialog", dataUsage.getWindow().getDecorView());
        // tv_right_comm_dialog is the right button of a CommDialog, so this takes that dialog's
        // right-hand choice.
        dataUsage.findViewById(R.id.tv_right_comm_dialog).performClick();
        idle();

        // the system's permission prompt, answered "allow" as the device does
        ShadowActivity shadow = shadowOf(launcher);
        // Under Robolectric the permission request shows up as an activity started for result, and
        // its intent lists the requested names.
        ShadowActivity.IntentForResult prompt = shadow.getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        String[] names = prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // requested permission comes back granted, matching the grant above.
        shadow.receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        show("launcher", launcher.getWindow().getDecorView());

        Intent next = null;
        // Allows up to 500 rounds of a 20 ms sleep plus 100 ms of looper time, about 10 s of real
        // time, for the launcher to start its next activity.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadow.getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the launcher did not move on to the main screen");
        }
        // Building MainActivity from that intent passes along whatever extras the launcher put in
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // At least two rows must arrive before the main screen is shown.
        TestHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        for (int i = 0; i < 25; i++) { // let Glide put the placeholders in
            Thread.sleep(20);
            idle();
        }
        show("main", main.getWindow().getDecorView());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(String name, View root) throws Exception {
        idle();
        System.out.println("== " + name);
        printTexts(root);
        // The root must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   saved " + out);
    }

    private static void printTexts(View view) {
        // Views that are not shown, or that have no visible area, are skipped together with all
        // their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces so that each text prints on one line.
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
