/*
 * Robolectric tests of the coupon screen: each test logs a user in, builds KuponActivity, takes
 * one tab's CouponAvailFragment and waits for its rows, then taps rows and checks the launched
 * loan screen, toasts, and whether the list or the empty view shows. The activity field is filled
 * by open() and read by assertLoanOpened, so open() always comes first.
 */
package com.velvafen.sasa.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvafen.sasa.ListScreens;
import com.velvafen.sasa.R;
import com.velvafen.sasa.TestHost;
import com.velvafen.sasa.adapter.MyCouponAdapter;
import com.velvafen.sasa.api.bean.CouponBean;
import com.velvafen.sasa.ui.activity.KuponActivity;
import com.velvafen.sasa.ui.activity.LoanActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My coupons, against the stand-in. Budi (U1001) holds C1 (any product, range "0") and C2 (Dana Kilat A100,
 * range "1") usable, C3 used and C4 expired; Siti (U1002) holds only the usable C5.
 */
@RunWith(RobolectricTestRunner.class)
public class KuponActivityTest {
    /**
     * Set by open() and read by assertLoanOpened and the row helpers, so every test calls open()
     * before anything else.
     */
    private KuponActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.use();
    }

    /**
     * Login happens before the activity is built, so the screen's first load already runs for that
     * user; tab 0 is the usable list and tab 1 the unusable one in these tests.
     */
    private CouponAvailFragment open(String uid, int tab) {
        ListScreens.login(uid);
        activity = Robolectric.buildActivity(KuponActivity.class).setup().get();
        return (CouponAvailFragment) ListScreens.tab(activity, tab);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so this checks the first launch since
     * the activity was built, its product id under LoanActivity.pidKey, and that the coupon screen
     * finished itself after starting it.
     */
    private void assertLoanOpened(String appid) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(appid, next.getStringExtra(LoanActivity.pidKey));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void availableCouponOpensItsOwnProduct() throws Exception {
        CouponAvailFragment avail = open("U1001", 0);
        // Position 1 is C2, bound to product A100, so tapping it must open that loan directly with
        // no extra step.
        ListScreens.rows(activity, avail.recyclerview, 2);
        assertEquals(View.VISIBLE, avail.refreshLayout.getVisibility());
        View row = avail.recyclerview.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Kupon Dana Kilat", ((TextView) row.findViewById(R.id.tv_title_my_coupon)).getText().toString());
        assertEquals("Potongan bunga Rp 50.000", ((TextView) row.findViewById(R.id.tv_describe_my_coupon)).getText().toString());

        ListScreens.tap(avail.recyclerview, 1);
        assertLoanOpened("A100");
    }

    @Test
    public void couponForAnyProductAsksWhichProductToOpen() throws Exception {
        CouponAvailFragment avail = open("U1001", 0);
        ListScreens.rows(activity, avail.recyclerview, 2);
        // Position 0 is the any-product coupon: the screen does not finish at once on the tap, so
        // the test waits for isFinishing before checking that A100 was opened.
        ListScreens.tap(avail.recyclerview, 0);
        TestHost.await(() -> activity.isFinishing());
        assertLoanOpened("A100");
    }

    @Test
    public void expiredCouponToastsAndUnavailableTabIgnoresTaps() throws Exception {
        CouponAvailFragment avail = open("U1001", 0);
        ListScreens.rows(activity, avail.recyclerview, 2);
        // use_status 0 with a product-bound range is what the adapter treats as expired here: the
        // tap below must toast b_text_out_use_time instead of opening the loan.
        CouponBean expired = new Gson().fromJson("{\"use_range\":\"1\",\"appid\":\"A100\",\"use_status\":0,\"describe\":\"\"}", CouponBean.class);
        ((MyCouponAdapter) avail.recyclerview.getAdapter()).setData(Collections.singletonList(expired));
        ListScreens.rows(activity, avail.recyclerview, 1);
        ListScreens.tap(avail.recyclerview, 0);
        assertEquals(activity.getString(R.string.b_text_out_use_time), ShadowToast.getTextOfLatestToast());

        CouponAvailFragment unavail = (CouponAvailFragment) ListScreens.tab(activity, 1);
        ListScreens.rows(activity, unavail.recyclerview, 2);
        // The count is taken before the tap so a toast from the expired-coupon step above is not
        // mistaken for one caused by this tap.
        int toasts = ShadowToast.shownToastCount();
        ListScreens.tap(unavail.recyclerview, 1);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Nothing was launched in this test so far, so null proves neither the expired tap nor the
        // unavailable-tab tap started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedOrOfflinePullsLeaveTheNextOneWorking() throws Exception {
        CouponAvailFragment avail = open("U1001", 0);
        ListScreens.rows(activity, avail.recyclerview, 2);
        // The helper makes a load-more fail, retries it and returns a value checked here against
        // 10 for the s_coupon action; the offline pull then checks the next refresh still loads.
        assertEquals(10, ListScreens.retryFailedLoadMore(activity, avail.refreshLayout, "s_coupon"));
        ListScreens.pullOfflineThenOnline(activity, avail.refreshLayout);
    }

    @Test
    public void emptyListShowsTheEmptyView() throws Exception {
        // U1002 holds no unusable coupons, so tab 1 loads empty; child 1 of layout_temp must
        // become visible and the list itself must be GONE.
        CouponAvailFragment unavail = open("U1002", 1);
        TestHost.await(() -> unavail.layout_temp.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unavail.refreshLayout.getVisibility());
    }
}
