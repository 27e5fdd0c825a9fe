/*
 * Robolectric tests of the order list for U1001: setUp logs in, builds OrderActivity and waits for
 * the five orders on tab 0, and each test then taps rows, pages, refreshes or goes offline. Taps
 * are checked through the intent Robolectric records; the port from TestHost.use() is part of the
 * pay-step URLs the app builds.
 */
package com.velvafen.sasa.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.velvafen.sasa.ListScreens;
import com.velvafen.sasa.R;
import com.velvafen.sasa.TestHost;
import com.velvafen.sasa.ui.activity.LoanActivity;
import com.velvafen.sasa.ui.activity.LoginActivity;
import com.velvafen.sasa.ui.activity.OrderActivity;
import com.velvafen.sasa.ui.callme.CallMeWebActivity;
import com.velvafen.sasa.ui.callme.bean.LoanWebBean;
import com.velvafen.sasa.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders, against the stand-in. Budi (U1001) has five orders, newest first: D…0001 "170", D…0002 "90",
 * D…0003 "80" (Modal Usaha A500), D…0004 "200", D…0005 "110".
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    /**
     * Returned by TestHost.use(); the web pay-step URLs contain it, so assertPayStep builds its
     * expected URL with it.
     */
    private int port;
    private OrderActivity activity;
    private MyOrderFragment all;

    @Before
    public void setUp() throws Exception {
        port = TestHost.use();
        ListScreens.login("U1001");
        activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Tab 0 holds all orders; the wait for five rows makes every test start from a fully
        // loaded list.
        all = (MyOrderFragment) ListScreens.tab(activity, 0);
        ListScreens.rows(activity, all.recyclerview, 5);
    }

    /**
     * Each call takes the next recorded launch, so every tap must be followed by exactly one
     * check, or a later check would see an earlier launch.
     */
    private Intent tap(int position, Class<?> opened) {
        ListScreens.tap(all.recyclerview, position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(opened.getName(), next.getComponent().getClassName());
        return next;
    }

    private void assertPayStep(int position, String step, String orderNo) {
        LoanWebBean web = (LoanWebBean) tap(position, CallMeWebActivity.class).getSerializableExtra("loanWebBean");
        assertEquals("https://loan-html.sasa.test:" + port + "/#/" + step + "?order_no=" + orderNo, web.getUrl());
    }

    @Test
    public void ordersOpenByStatus() throws Exception {
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tablayout_coupon)).getTabCount());
        assertEquals(activity.getString(R.string.k_text_notice_order, activity.getString(R.string.app_name)),
                all.tvTip.getText().toString());

        // Status decides the target: row 1 (status "90") opens PayStep1, row 0 ("170") PayStep2,
        // and row 2 ("80", product A500) opens LoanActivity with that product id.
        assertPayStep(1, "PayStep1", "D202404020002");
        assertPayStep(0, "PayStep2", "D202405010001");
        assertEquals("A500", tap(2, LoanActivity.class).getStringExtra(LoanActivity.pidKey));
        // With the stored user cleared, the same row 2 leads to LoginActivity, so the login state
        // is checked when the row is tapped, not when the list loaded.
        PreferencesUtil.getInstance().setUserInfo(null);
        tap(2, LoginActivity.class);

        // Logs back in before opening tab 3, which must show only one of the five orders.
        ListScreens.login("U1001");
        MyOrderFragment repaying = (MyOrderFragment) ListScreens.tab(activity, 3);
        ListScreens.rows(activity, repaying.recyclerview, 1);
    }

    @Test
    public void loadMoreAppendsAndRefreshReplaces() throws Exception {
        // A failed load-more asks for the same page again. That second page is empty: appending
        // keeps the five rows, replacing would show the empty view.
        assertEquals(10, ListScreens.retryFailedLoadMore(activity, all.refreshLayout, "s_order"));
        assertEquals(5, all.recyclerview.getAdapter().getItemCount());
        assertEquals(View.GONE, all.layout_temp.getChildAt(1).getVisibility());
        // A refresh reloads the first page in place of the rows, not after them.
        ListScreens.pull(all.refreshLayout, 300);
        assertEquals(5, all.recyclerview.getAdapter().getItemCount());
    }

    @Test
    public void refreshOnTheNetErrorViewLoadsTheOrders() throws Exception {
        // The current network is kept so it can be restored after the offline part.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Rebuilt while offline, so the first load of the new screen shows the net error view,
        // child 0 of layout_temp.
        activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        all = (MyOrderFragment) ListScreens.tab(activity, 0);
        assertEquals(View.VISIBLE, all.layout_temp.getChildAt(0).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The refresh button inside the net error view retries the load now that the network is
        // back.
        all.layout_temp.findViewById(R.id.tv_refresh_net_error).performClick();
        ListScreens.rows(activity, all.recyclerview, 5);
        assertEquals(View.GONE, all.layout_temp.getChildAt(0).getVisibility());

        // A pull while offline ends at once, so the next one, online, loads again.
        ListScreens.pullOfflineThenOnline(activity, all.refreshLayout);
    }
}
