/*
 * Drives account-related activities under Robolectric against the stub server and asserts on
 * texts, visibility, toasts, started intents and stored preferences. Each test builds its activity
 * with setup and acts through the click, type and text helpers from AccountTest. Where a reply is
 * asynchronous, it waits with TestHost.await, and login from ListScreens provides the stored user
 * where one is needed.
 */
package com.velvafen.sasa.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.sasa.ListScreens;
import com.velvafen.sasa.R;
import com.velvafen.sasa.TestHost;
import com.velvafen.sasa.api.bean.UserInfoBean;
import com.velvafen.sasa.ui.callme.CallMeWebActivity;
import com.velvafen.sasa.ui.callme.bean.LoanWebBean;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.facebook.accountkit.ui.AccountKitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.velvafen.sasa.ui.activity.AccountTest.click;
import static com.velvafen.sasa.ui.activity.AccountTest.text;
import static com.velvafen.sasa.ui.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about, user info, privacy, the test screen, and log-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() throws Exception {
        TestHost.use();
    }

    @Test
    public void settingsShowsAndClearsTheCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        // 2048 bytes show as 2.00KB, that is 2048 divided by 1024 with two decimals, while an
        // emptied cache shows as 0KB.
        Files.write(cached.toPath(), new byte[2048]);
        // Storage is reported as mounted for the first activity; the second half of the test
        // repeats the check with it unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(a.getString(R.string.b_text_settings_title), text(a, R.id.tv_title_toolbar));
        assertEquals("2.00KB", text(a, R.id.clean_data_size_tv));
        // With no stored user, the log-out entry is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_exit_user).getVisibility());

        click(a, R.id.clean_layout);
        assertEquals("0KB", text(a, R.id.clean_data_size_tv));
        // Clearing deletes the file itself, not just the size text.
        assertFalse(cached.exists());

        // without external storage, clearing the internal cache alone resets the size shown
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Files.write(new File(a.getCacheDir(), "cached.bin").toPath(), new byte[2048]);
        // A fresh activity reads the size again under the unmounted state.
        SettingsActivity unmounted = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("2.00KB", text(unmounted, R.id.clean_data_size_tv));
        click(unmounted, R.id.clean_layout);
        assertEquals("0KB", text(unmounted, R.id.clean_data_size_tv));
    }

    @Test
    public void logOutClearsTheStoredUser() {
        // A stored user makes the log-out entry visible.
        ListScreens.login("U1001");
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_exit_user).getVisibility());

        click(a, R.id.tv_exit_user);
        // The log-out tap opens a confirmation dialog, and its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_comm_dialog).performClick();

        assertNull(PreferencesUtil.getInstance().getUserInfo());
        // Confirming both removes the stored user and finishes the settings screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutChecksTheVersionAndRates() throws Exception {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text must match exactly, including the app name.
        assertEquals("Sasa 1.0.5", text(a, R.id.about_version));

        click(a, R.id.about_cek);
        // The version check is answered by the stub server, so the test waits for any toast to
        // appear before comparing its text.
        TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saat ini sudah versi terbaru", ShadowToast.getTextOfLatestToast());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing a package with that name makes the rate button target that store app
        // directly.
        shadowOf(a.getPackageManager()).installPackage(store);
        click(a, R.id.about_beri);
        Intent rate = shadowOf(a).getNextStartedActivity();
        // Both the data and the package of the rate intent are checked.
        assertEquals("market://details?id=com.rumah.nana", rate.getDataString());
        assertEquals("com.android.vending", rate.getPackage());
    }

    @Test
    public void userInfoIsFetchedMergedAndShown() throws Exception {
        ListScreens.login("U1001");
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        // The phone field fills only once the stub's reply arrives, so the test waits for a
        // non-empty text.
        TestHost.await(() -> text(a, R.id.tv_edit_phone_user).length() > 0);
        assertEquals("081234567890", text(a, R.id.tv_edit_phone_user));
        assertEquals("Budi", text(a, R.id.tv_edit_nickname_user));
        // The stored user keeps the uid from login and gains the real name from the reply, which
        // shows the fetched fields are merged into it.
        UserInfoBean stored = PreferencesUtil.getInstance().getUserInfo();
        assertEquals("U1001", stored.getUid());
        assertEquals("Budi Santoso", stored.getReal_name());
    }

    @Test
    public void privacyPageLoadsTheBundledPolicy() throws Exception {
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

        assertEquals(a.getString(R.string.b_text_privacy_policy), text(a, R.id.tv_title_toolbar));
        WebView web = a.findViewById(R.id.webview_privacy);
        // The WebView is checked only for the URL it was asked to load; opening the asset confirms
        // the file is packaged, since open throws when it is missing.
        assertEquals("file:///android_asset/provicy.html", shadowOf(web).getLastLoadedUrl());
        a.getAssets().open("provicy.html").close();
    }

    @Test
    public void testScreenButtons() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Children after the title bar: tv_id, etUrl, then the facebook, facebookout and testlimit buttons.
        ViewGroup root = (ViewGroup) a.findViewById(R.id.tv_id).getParent();

        // Child 5 is the testlimit button; with no stored user it starts LoginActivity.
        root.getChildAt(5).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Child 3 is the facebook button, which starts the account kit screen for result with
        // request code 99.
        root.getChildAt(3).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(99, started.requestCode);
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, started.intent).setup().get();
        // The kit screen's form holds the phone field first and the submit control second.
        ViewGroup form = (ViewGroup) ((ViewGroup) kit.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("81298765432");
        form.getChildAt(1).performClick();
        shadowOf(a).receiveResult(started.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        // The id must be 36 characters of hex digits and dashes, and the typed number must come
        // back with a leading 0 and dashes between groups of four.
        assertTrue(text(a, R.id.tv_id).matches("accountKitId =[0-9a-f-]{36}\nnumber=0812-9876-5432"));

        // logged out, the same result no longer fetches the account
        ((TextView) a.findViewById(R.id.tv_id)).setText("");
        // Child 4 is the facebookout button; after it, the same kit result leaves tv_id empty.
        root.getChildAt(4).performClick();
        shadowOf(a).receiveResult(started.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        assertEquals("", text(a, R.id.tv_id));

        ListScreens.login("U1001");
        // The URL is typed with spaces around it, and the started screen must receive it trimmed.
        type(a, R.id.etUrl, " https://loan-html.sasa.test/#/testLimit ");
        root.getChildAt(5).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        // With a stored user, testlimit opens CallMeWebActivity instead of the login screen,
        // carrying the URL in a LoanWebBean extra.
        assertEquals(CallMeWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://loan-html.sasa.test/#/testLimit", ((LoanWebBean) web.getSerializableExtra("loanWebBean")).getUrl());
    }
}
