/*
 * Walks the borrow path end to end for a logged-in user: the loan screen's button starts
 * CallMeWebActivity, which is then built from that exact intent. Depending on the product, the web
 * activity either starts CallMeIdentificationActivity at once or starts nothing. The
 * identification screen is then built from the intent it was given, to check its prompt.
 */
package com.velvafen.sasa.ui.callme;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velvafen.sasa.ListScreens;
import com.velvafen.sasa.R;
import com.velvafen.sasa.TestHost;
import com.velvafen.sasa.ui.activity.LoanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallMeIdentificationActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.use();
        // Borrowing while logged out leads to the login screen instead of the web flow, so a user
        // is logged in first.
        ListScreens.login("U1001");
    }

    /** Borrows the product the list opened and returns the web flow that the loan screen starts. */
    private static CallMeWebActivity borrow(String appid) throws Exception {
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class,
                new Intent().putExtra(LoanActivity.pidKey, appid)).setup().get();
        TextView borrow = loan.findViewById(R.id.tv_option_loan);
        // The button label arrives with the loan reply, and clicking before that would act on an
        // unloaded screen.
        TestHost.await(() -> borrow.getText().length() > 0);
        borrow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(loan).getNextStartedActivity();
        assertEquals(CallMeWebActivity.class.getName(), web.getComponent().getClassName());
        // Building from the captured intent hands over the LoanWebBean exactly as the loan screen
        // packed it.
        return Robolectric.buildActivity(CallMeWebActivity.class, web).setup().get();
    }

    /** A product whose device settings ask for a face check opens the identification screen. */
    @Test
    public void faceCheckProductOpensTheIdentificationScreen() throws Exception {
        CallMeWebActivity web = borrow("A100");
        // The identification screen is started while the web activity is being set up, before any
        // page interaction.
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(CallMeIdentificationActivity.class.getName(), next.getComponent().getClassName());
        CallMeIdentificationActivity identification = Robolectric.buildActivity(CallMeIdentificationActivity.class, next).setup().get();
        assertEquals(identification.getString(R.string.b_identification_detection), identification.tvTip.getText().toString());

        // For A500 the web activity starts nothing during setup.
        assertNull(shadowOf(borrow("A500")).getNextStartedActivity());
    }
}
