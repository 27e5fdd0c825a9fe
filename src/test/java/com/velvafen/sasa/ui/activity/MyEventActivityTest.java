/*
 * Checks MyEventActivity, the in-app web page opened from a URL extra. Its back handling steps
 * through the page history before closing the screen. Its WebViewClient intercepts requests: store
 * links are handed to an outside ACTION_VIEW intent, after which the screen closes when it comes
 * back to the foreground.
 */
package com.velvafen.sasa.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvafen.sasa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyEventActivityTest {

    private ActivityController<MyEventActivity> open(String url) {
        // The URL is passed under the extra key MY_EVENT_BUNDLE_KEY_URL, and setup() has the page
        // loaded by the time this returns.
        return Robolectric.buildActivity(MyEventActivity.class, new Intent().putExtra("MY_EVENT_BUNDLE_KEY_URL", url)).setup();
    }

    /** The link opens in the page; back walks the page history, then closes. */
    @Test
    public void showsTheLinkAndGoesBackThroughHistory() {
        MyEventActivity activity = open("https://loan-html.sasa.test/#/promo").get();
        WebView webView = activity.findViewById(R.id.common_web_browser_layout);
        assertEquals("https://loan-html.sasa.test/#/promo", shadowOf(webView).getLastLoadedUrl());

        // The shadow's canGoBack flag decides which back branch runs. The first press should only
        // step the page back.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Store links (web or market://) go to the store, and the screen closes on return. */
    @Test
    public void storeLinksAreHandedToTheStore() {
        String[] links = {"https://play.google.com/store/apps/details?id=com.uangtunai.app", "market://details?id=com.uangtunai.app"};
        for (String link : links) {
            ActivityController<MyEventActivity> controller = open("https://loan-html.sasa.test/#/promo");
            MyEventActivity activity = controller.get();
            WebView webView = activity.findViewById(R.id.common_web_browser_layout);
            // The client the activity installed is called directly, just as the WebView would call
            // it for each resource.
            WebViewClient client = shadowOf(webView).getWebViewClient();

            client.shouldInterceptRequest(webView, "https://loan-html.sasa.test/app.js");
            // An ordinary page resource passes through without starting anything.
            assertNull(shadowOf(activity).getNextStartedActivity());

            client.shouldInterceptRequest(webView, link);
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // No store app here, so the web address is used.
            assertEquals("https://play.google.com/store/apps/details?id=com.uangtunai.app", store.getDataString());
            // Finishing waits for the activity to pause and resume, meaning the user has returned
            // from the store.
            controller.pause().resume();
            assertTrue(activity.isFinishing());
        }
    }
}
