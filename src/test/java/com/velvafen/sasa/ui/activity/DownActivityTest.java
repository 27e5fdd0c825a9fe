/*
 * Tests the downloads list with user U1001 logged in. The package manager is told that the listed
 * app's package resolves to a launcher activity. One test reads the first row and clicks its open
 * link, expecting a launch of exactly that activity. The other test leaves paging to
 * ListScreens.retryFailedLoadMore with the s_installlist tag and expects 10 back.
 */
package com.velvafen.sasa.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.velvafen.sasa.ListScreens;
import com.velvafen.sasa.R;
import com.velvafen.sasa.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads, against the stand-in: Budi (U1001) has installed Uang Tunai (com.uangtunai.app), which the
 * device can launch.
 */
@RunWith(RobolectricTestRunner.class)
public class DownActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.use();
        ListScreens.login("U1001");
        // The resolve info matches only an ACTION_MAIN launcher intent limited to this package.
        // That gives the open link a component to start.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.uangtunai.app";
        launcher.activityInfo.name = "com.uangtunai.app.MainActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.uangtunai.app"), launcher);
    }

    @Test
    public void listsInstalledAppsAndOpensOne() throws Exception {
        DownActivity activity = Robolectric.buildActivity(DownActivity.class).setup().get();
        assertEquals(activity.getString(R.string.b_text_download_title),
                ((TextView) activity.findViewById(R.id.tv_title_toolbar)).getText().toString());
        // The list has to hold one row before the holder at position 0 is read.
        ListScreens.rows(activity, activity.recyclerView, 1);
        View row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Uang Tunai", ((TextView) row.findViewById(R.id.tv_name_mydownload)).getText().toString());

        row.findViewById(R.id.tv_open_mydownload).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        // The launch names the activity registered in setUp, so the open action goes through the
        // package manager's launcher lookup.
        assertEquals("com.uangtunai.app.MainActivity", launch.getComponent().getClassName());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        DownActivity activity = Robolectric.buildActivity(DownActivity.class).setup().get();
        ListScreens.rows(activity, activity.recyclerView, 1);
        assertEquals(10, ListScreens.retryFailedLoadMore(activity, activity.layoutRefresh, "s_installlist"));
    }
}
