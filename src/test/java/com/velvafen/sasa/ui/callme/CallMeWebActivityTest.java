/*
 * Builds CallMeWebActivity from a LoanWebBean and checks how the page URL is formed from the loan
 * fields. It also checks the back behaviour and the offline layout.
 */
package com.velvafen.sasa.ui.callme;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.ui.callme.bean.LoanWebBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallMeWebActivityTest {

    private CallMeWebActivity open() {
        // Constructor order is URL, amount, term, product name and app id, as the query string
        // asserted below shows.
        LoanWebBean bean = new LoanWebBean("https://loan-html.sasa.test/#/toPage", "1000000", "14", "Dana Kilat", "A100");
        return Robolectric.buildActivity(CallMeWebActivity.class, new Intent().putExtra("loanWebBean", bean)).setup().get();
    }

    /** The flow's page gets the loan's amount, term, product and app id. */
    @Test
    public void opensTheFlowWithTheLoan() {
        CallMeWebActivity activity = open();
        // The loan fields are appended as a query after the URL's #/toPage fragment, in the order
        // amount, term, product name, appid, with the space in the product name encoded as %20.
        assertEquals("https://loan-html.sasa.test/#/toPage?application_amount=1000000&application_term=14&product_name=Dana%20Kilat&appid=A100",
                shadowOf(activity.mWebView).getLastLoadedUrl());

        shadowOf(activity.mWebView).setCanGoBack(true);
        // With page history available, the system back button only steps the page back.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.mWebView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The toolbar back control closes the screen even though the page could still go back.
        activity.findViewById(R.id.ll_back_loan).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheNetLayout() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Must be set before open(), because the activity checks connectivity while it is being
        // created.
        shadowOf(cm).setActiveNetworkInfo(null);
        CallMeWebActivity activity = open();
        assertNull(shadowOf(activity.mWebView).getLastLoadedUrl());
        // Offline, nothing is loaded: the first child of layoutTemp is shown and the third is
        // hidden.
        assertEquals(View.VISIBLE, activity.layoutTemp.getChildAt(0).getVisibility());
        assertEquals(View.GONE, activity.layoutTemp.getChildAt(2).getVisibility());
    }
}
