/*
 * Opens the loan screen for product A100 and checks the terms the server returns. It then picks
 * another amount through the picker dialog and checks the recalculated repayment. Each check waits
 * on the total field, because the terms arrive asynchronously after the activity is set up.
 */
package com.velvafen.sasa.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.TestHost;
import com.velvafen.sasa.widget.smoothview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Loan detail, against the stand-in: a visitor opens Dana Kilat (A100; 0.3 % a day, 10 % fee).
 */
@RunWith(RobolectricTestRunner.class)
public class LoanActivityTest {

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, so the screen's startup request goes to the host
        // prepared here.
        TestHost.use();
    }

    @Test
    public void loadsTermsAndCalculatesTheChosenAmount() throws Exception {
        // The product id travels under LoanActivity.pidKey. setup() drives the activity through
        // create, start and resume, and that starts the load.
        LoanActivity activity = Robolectric.buildActivity(LoanActivity.class,
                new Intent().putExtra(LoanActivity.pidKey, "A100")).setup().get();
        // The total is filled in last, from the calculation reply, so a non-empty total means
        // every asserted field is ready.
        TestHost.await(() -> activity.tv_total_money.getText().length() > 0);

        assertEquals("Dana Kilat", ((TextView) activity.findViewById(R.id.tv_title_toolbar)).getText().toString());
        assertEquals("Rp 500.000", activity.tv_price_loan.getText().toString());
        assertEquals("7 days", activity.tv_time_loan.getText().toString());
        // Interest is 500000 × 0.003 × 7 days = 10500. The total below is 500000 + 10500 = 510500.
        assertEquals("Rp 10.500", activity.tv_current_interest.getText().toString());
        assertEquals("Rp 510.500", activity.tv_total_money.getText().toString());
        // The amount received is 500000 minus the 10 % fee of 50000, giving 450000.
        assertEquals("Rp 450.000", activity.tv_current_money.getText().toString());
        assertEquals(activity.getString(R.string.b_text_online_loan), activity.tv_option_loan.getText().toString());
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());

        // another amount through the picker: the stand-in computes the new repayment
        activity.tv_price_loan.performClick();
        // The picker dialog is created from a posted task, so the main looper must idle before
        // getLatestDialog can see it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LoopView) dialog.findViewById(R.id.j_options1)).setCurrentPosition(1);
        dialog.findViewById(R.id.tv_sure_choose).performClick();
        // The total is already non-empty from the first load, so the wait matches the new exact
        // value. With the term still 7 days, 1000000 × 0.003 × 7 = 21000, and the total is
        // 1021000.
        TestHost.await(() -> activity.tv_total_money.getText().toString().equals("Rp 1.021.000"));
        assertEquals("Rp 1.000.000", activity.tv_price_loan.getText().toString());
        // 1000000 minus the 10 % fee of 100000.
        assertEquals("Rp 900.000", activity.tv_current_money.getText().toString());
    }
}
