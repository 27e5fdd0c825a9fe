/*
 * Test helpers that drive the paged list screens under Robolectric. login stores a user in
 * preferences, layout forces a measure and layout pass, tab and rows bring a page and its rows
 * into view, and tap clicks a laid-out row. drag and pull send synthetic touch sequences to a
 * refresh layout, waiting on the loading dialog and reading the stub server's recorded requests.
 */
package com.velvafen.sasa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.velvafen.sasa.adapter.ViewPagerAdapter;
import com.velvafen.sasa.api.bean.UserInfoBean;
import com.velvafen.sasa.stub.StubServer;
import com.velvafen.sasa.utils.PreferencesUtil;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's side of the paged list screens (coupons, orders, downloads): log in, lay out, pick a tab, tap a row, pull. */
public class ListScreens {

    public static void login(String uid) {
        UserInfoBean user = new UserInfoBean();
        user.setUid(uid);
        PreferencesUtil.getInstance().setUserInfo(user);
    }

    /** Lets pending frames run, then lays the window out as a tall phone screen (480 x 1600 px). */
    public static void layout(Activity activity) {
        // Advances the main looper by 50 ms so that posted work runs before the pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** Selects the tab of a tablayout_coupon/viewpager_coupon screen and returns its fragment. */
    public static Fragment tab(Activity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tablayout_coupon)).getTabAt(index).select();
        // Doing the pass after the selection lets the pager lay out the chosen page before its
        // fragment is read.
        layout(activity);
        ViewPager pager = activity.findViewById(R.id.viewpager_coupon);
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Waits until the list holds this many rows, then lays them out. */
    public static void rows(Activity activity, RecyclerView list, int count) throws Exception {
        TestHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layout(activity);
    }

    public static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so call
        // rows for this position first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling runs the work the click posted to the main looper before the caller checks the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger dy px over the refresh layout (down: refresh, up: load more). */
    private static void drag(View refreshLayout, int dy) {
        long t = SystemClock.uptimeMillis();
        // A downward drag starts near the top and an upward one near the bottom; dy 300 gives y
        // values 50, 200, 350, 350, and dy -300 gives 450, 300, 150, 150.
        int y = dy > 0 ? 50 : 450;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events are 10 ms apart at x 100, and the last move and the up share the final y.
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, y + dy * Math.min(i, 2) / 2, 0));
        }
    }

    /** Drags as {@link #drag}, then awaits the reply. */
    public static void pull(View refreshLayout, int dy) throws Exception {
        drag(refreshLayout, dy);
        // A pull that starts a request is expected to show the loading dialog at once; if the
        // latest dialog is not showing, the assertion fails.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("the pull sent no request", loading.isShowing());
        TestHost.await(() -> !loading.isShowing());
    }

    /** Makes the next load-more to this path fail, loads more again and returns the start that retry asked for. */
    public static int retryFailedLoadMore(Activity activity, View refreshLayout, String path) throws Exception {
        StubServer.failNext(path);
        // The first load-more meets the failure; after a new layout pass, the second one is the
        // retry whose start is read.
        pull(refreshLayout, -300);
        layout(activity);
        pull(refreshLayout, -300);
        return StubServer.lastRequest(path).get("start").getAsInt();
    }

    /** Pulls down while offline, then again online: the second pull must send a request. */
    public static void pullOfflineThenOnline(Activity activity, View refreshLayout) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network reads as offline; drag is used here because no loading dialog is
        // expected.
        shadowOf(cm).setActiveNetworkInfo(null);
        drag(refreshLayout, 300);
        shadowOf(cm).setActiveNetworkInfo(network);
        pull(refreshLayout, 300);
    }
}
