/*
 * Drives LoanActivity's display rules directly by feeding it encrypted loan-info replies through
 * showLoanResult. It then reads the resulting views and dialogs and the activities that get
 * started. Each test binds one or more replies into the same activity, and each bind replaces the
 * state the previous one left. Clicks and binds idle the main looper, so posted UI work has run
 * before any assertion.
 */
package com.velvafen.sasa.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.velvafen.sasa.ListScreens;
import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.callme.CallMeWebActivity;
import com.velvafen.sasa.ui.callme.bean.LoanWebBean;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.widget.smoothview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LoanActivity's rules, fed s_cashinfo answers the way LoanPresenter hands them over. The device
 * is offline, so nothing is sent and no calculation comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanRulesTest {

    /**
     * Built afresh for each test in setUp, and rebound by every bind call.
     */
    private LoanActivity activity;

    @Before
    public void setUp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network has to happen before the activity is built, so that its own
        // startup load also finds no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(LoanActivity.class, new Intent().putExtra(LoanActivity.pidKey, "A1")).setup().get();
    }

    /** Amounts 1500 (terms 14 and 7-9, in that order) and 500 (term 30), plus the given fields. */
    private void bind(String fields) {
        // The two amounts are deliberately out of order, 1500 before 500, and the first term list
        // has a fixed 14 before the 7-9 range. Sorting is therefore observable. The fields
        // argument starts with a comma, or is empty, so it can be appended after the price array.
        String data = "{\"appid\":\"A1\",\"product_name\":\"Kilat\",\"loan_process\":[],\"borrowing_type\":[\"1\"],\"price\":["
                + "{\"price\":\"1500\",\"num\":\"1\",\"time\":[{\"time_min\":\"14\",\"time_max\":\"14\"},{\"time_min\":\"7\",\"time_max\":\"9\"}]},"
                + "{\"price\":\"500\",\"num\":\"1\",\"time\":[{\"time_min\":\"30\",\"time_max\":\"30\"}]}]" + fields + "}";
        // The reply is wrapped in the usual code/message/data envelope and encrypted with
        // RequestUtil.aesEncrypt, because showLoanResult takes the data in the form the request
        // layer delivers. A code of 0 marks success.
        activity.showLoanResult(0, "", RequestUtil.aesEncrypt("{\"code\":0,\"message\":\"\",\"data\":" + data + "}"), "s_loaninfo");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        // Reads a view's text by id from the activity's own layout. Views inside dialogs are not
        // found here.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click lets a dialog appear, or an activity start, before the caller
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each bind below feeds a new requested amount and term into the same activity. The displayed
     * choice is recomputed from the listed options every time.
     */
    @Test
    public void optionsSnapToListedAmountsAndExpandedSortedTerms() {
        // An amount not listed falls back to the lowest, and the term to that amount's first.
        bind(",\"application_amount\":\"700\",\"application_term\":\"8\"");
        assertEquals("Rp 500", text(R.id.tv_price_loan));
        assertEquals("30 days", text(R.id.tv_time_loan));
        // 7-9 expands, so 8 is listed.
        bind(",\"application_amount\":\"1500\",\"application_term\":\"8\"");
        assertEquals("Rp 1.500", text(R.id.tv_price_loan));
        assertEquals("8 days", text(R.id.tv_time_loan));
        // Terms are sorted, so an unlisted term falls back to 7, not to the first range's 14.
        bind(",\"application_amount\":\"1500\",\"application_term\":\"10\"");
        assertEquals("7 days", text(R.id.tv_time_loan));
    }

    @Test
    public void pickersOfferTheOptionsAndReturnTheChosenRow() {
        // No term is requested, so the term becomes the first of 1500's sorted terms, 7.
        bind(",\"application_amount\":\"1500\"");
        click(activity.findViewById(R.id.tv_time_loan));
        Dialog dialog = ShadowDialog.getLatestDialog();
        LoopView wheel = dialog.findViewById(R.id.j_options1);
        // The term wheel opens on the current choice. Index 0 of the sorted list 7, 8, 9, 14 is 7.
        assertEquals(0, wheel.getSelectedItem());
        // Index 3 of 7, 8, 9, 14 is 14.
        wheel.setCurrentPosition(3);
        click(dialog.findViewById(R.id.tv_sure_choose));
        // Confirming closes the dialog as well as applying the row.
        assertFalse(dialog.isShowing());
        assertEquals("14 days", text(R.id.tv_time_loan));

        click(activity.findViewById(R.id.tv_price_loan));
        dialog = ShadowDialog.getLatestDialog();
        wheel = dialog.findViewById(R.id.j_options1);
        // Amounts are listed ascending as 500 and 1500, so the current 1500 is row 1.
        assertEquals(1, wheel.getSelectedItem());
        wheel.setCurrentPosition(0);
        click(dialog.findViewById(R.id.tv_sure_choose));
        assertEquals("Rp 500", text(R.id.tv_price_loan));
        // Changing the amount resets the term to the new amount's first term. For 500 the only
        // term is 30.
        assertEquals("30 days", text(R.id.tv_time_loan));
    }

    @Test
    public void fixedApplicationOpensNoPicker() {
        // application_fixed 1 locks both amount and term.
        bind(",\"application_fixed\":1");
        click(activity.findViewById(R.id.tv_price_loan));
        click(activity.findViewById(R.id.tv_time_loan));
        // Robolectric clears dialogs between tests, so null here means neither click created a
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void couponRowFollowsSelectionAvailabilityAndRefill() {
        // A coupon count above zero with no selection shows the row with a count label and hides
        // the description.
        bind(",\"coupon\":{\"num\":\"2\"}");
        assertEquals(View.VISIBLE, activity.ll_choose_coupon.getVisibility());
        assertEquals("2 coupons available", text(R.id.tv_coupon_num));
        assertEquals(View.GONE, activity.tv_coupon_description.getVisibility());
        // A refill hides the row even when coupons are available.
        bind(",\"is_refill\":1,\"coupon\":{\"num\":\"2\"}");
        assertEquals(View.GONE, activity.ll_choose_coupon.getVisibility());
        bind(",\"coupon\":{\"num\":\"0\"}");
        assertEquals(View.GONE, activity.ll_choose_coupon.getVisibility());

        // A selected coupon keeps the row visible even when num is 0. Its describe field is HTML,
        // and its markup is dropped when the description is shown.
        String select = ",\"coupon\":{\"num\":\"0\",\"select\":{\"coupon_id\":\"C1\",\"describe\":\"<font color=\\\"#666666\\\">Off</font>\"}}";
        bind(select);
        assertEquals(View.VISIBLE, activity.ll_choose_coupon.getVisibility());
        assertTrue(activity.ll_choose_coupon.isClickable());
        assertEquals(activity.getString(R.string.b_text_select_coupon), text(R.id.tv_coupon_num));
        assertEquals("Off", text(R.id.tv_coupon_description));
        // With a refill and a selected coupon, the row stays but stops taking clicks.
        bind(",\"is_refill\":1" + select);
        assertFalse(activity.ll_choose_coupon.isClickable());
    }

    @Test
    public void mainButtonFollowsLoanCodeAndNewLoanButton() {
        // Before login, a code of 1 shows the generic online-loan label and ignores new_loan_btn.
        bind(",\"loan_app\":{\"code\":1}");
        assertEquals(activity.getString(R.string.b_text_online_loan), text(R.id.tv_option_loan));
        ListScreens.login("U1");
        // Each pair is a loan_app object and the label it should produce while logged in. With
        // code 1, new_loan_btn picks the label. Code 0 shows the server's message, and code 2
        // shows the check-loan label.
        String[][] cases = {
                {"{\"code\":1,\"new_loan_btn\":3}", activity.getString(R.string.b_text_repayment_to_account)},
                {"{\"code\":1,\"new_loan_btn\":4}", activity.getString(R.string.b_text_supplementary_info_get_money)},
                {"{\"code\":1,\"new_loan_btn\":1}", activity.getString(R.string.b_text_make_sure_start_borrowing)},
                {"{\"code\":0,\"message\":\"Full today\"}", "Full today"},
                {"{\"code\":2}", activity.getString(R.string.b_text_check_loan)}};
        for (String[] c : cases) {
            bind(",\"loan_app\":" + c[0]);
            assertEquals(c[1], text(R.id.tv_option_loan));
        }
        // is_refill takes precedence over loan_app code 2.
        bind(",\"is_refill\":1,\"loan_app\":{\"code\":2}");
        assertEquals(activity.getString(R.string.b_text_refillable), text(R.id.tv_option_loan));
        bind("");
        // Without loan_app at all the button is hidden, not just left blank.
        assertEquals(View.GONE, activity.tv_option_loan.getVisibility());
    }

    @Test
    public void borrowGoesToLoginOrToTheWebFlow() {
        bind(",\"application_amount\":\"500\",\"loan_app\":{\"code\":1}");
        // Not logged in yet, so borrowing leads to the login screen first.
        click(activity.tv_option_loan);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        ListScreens.login("U1");
        click(activity.tv_option_loan);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallMeWebActivity.class.getName(), web.getComponent().getClassName());
        LoanWebBean bean = (LoanWebBean) web.getSerializableExtra("loanWebBean");
        assertTrue(bean.getUrl().endsWith("/#/toPage"));
        assertEquals("500", bean.getApplication_amount());
        // The term is 30 because amount 500's only term is 30, not because it was requested.
        assertEquals("30", bean.getApplication_term());
        assertEquals("A1", bean.getAppid());

        bind(",\"loan_app\":{\"code\":0,\"message\":\"Full today\"}");
        click(activity.tv_option_loan);
        // A code-0 reply blocks the borrow and shows its message as a toast instead of starting
        // anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Full today", ShadowToast.getTextOfLatestToast());
    }
}
