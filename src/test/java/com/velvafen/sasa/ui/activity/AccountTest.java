/*
 * Drives the login, registration and password-reset screens through Robolectric, with the backend
 * answered by StubServer. The static helpers do three things: they type into fields, click and
 * then idle the main looper, and read text back. login and register chain those helpers into whole
 * flows. Both flows then block on TestHost.await until the activity finishes or a toast appears,
 * and the caller asserts which one happened. Tests then check the user stored in PreferencesUtil,
 * the result codes, the started intents and the toasts. The Account Kit test changes the default
 * locale and puts it back in a finally block.
 */
package com.velvafen.sasa.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.sasa.ListScreens;
import com.velvafen.sasa.R;
import com.velvafen.sasa.TestHost;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.stub.StubServer;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.widget.views.RegisterLayout;
import com.facebook.accountkit.ui.AccountKitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register / reset, and the rules they rest on, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        TestHost.use();
    }

    /**
     * Sets the text directly, without a click or a looper idle. Text-change listeners run inside
     * setText, but anything they post waits until the next click drains the looper.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread, such as a dialog or a finish,
        // so assertions right after a click see its effects. Replies that arrive later still need
        // TestHost.await, as login and register use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works for any TextView, EditText included. It throws if the id is not in the activity's
     * current layout.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Phone step, then password step; waits for the screen to finish or for a toast. */
    static LoginActivity login(String mobile, String pwd) throws Exception {
        // setup() runs the activity through create, start and resume, so the views exist before
        // anything is typed.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone_phone, mobile);
        click(a, R.id.tv_next_phone);
        // The login path goes on to the password step with the code row INVISIBLE, not GONE. If
        // the phone step did not move on, this assertion fails at once.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_sms).getVisibility());
        type(a, R.id.et_password_password, pwd);
        click(a, R.id.tv_next_password);
        // A toast still recorded from an earlier flow would end this wait immediately, so
        // ShadowToast.reset() must run between flows that each wait here.
        TestHost.await(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    /** Phone check and SMS code (countdown running), then code and password submitted. */
    static RegisterActivity register(String fromType, String mobile, String pwd, boolean rightCode) throws Exception {
        // A null fromType leaves the extra null. The mobile extra fills the phone field, which is
        // why the phone step is clicked without typing.
        Intent intent = new Intent().putExtra("from_type", fromType).putExtra("mobile", mobile);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        click(a, R.id.tv_next_phone);
        // The code label turns into a countdown such as "59s" once the send succeeds. Waiting for
        // it first means lastSmsCode is read only after the send request was served.
        TestHost.await(() -> text(a, R.id.tv_sms_password).matches("\\d+s"));
        assertEquals(mobile, text(a, R.id.tv_phone_passwrd));
        String code = StubServer.lastSmsCode(mobile);
        // A wrong code is picked from two six-digit strings so that it never equals the real one.
        // A real code of 111111 gets 222222; any other real code gets 111111.
        type(a, R.id.et_sms_password, rightCode ? code : code.equals("111111") ? "222222" : "111111");
        type(a, R.id.et_password_password, pwd);
        click(a, R.id.tv_next_password);
        TestHost.await(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void loginStoresUserAndReturnsOk() throws Exception {
        LoginActivity a = login("081234567890", "sasa1234");

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("U1001", PreferencesUtil.getInstance().getUserInfo().getUid());
        assertEquals("Budi", PreferencesUtil.getInstance().getUserInfo().getNickname());
    }

    @Test
    public void resetAndRegistrationReachableFromLogin() throws Exception {
        // The controller is kept so the same activity instance can be paused and resumed at the
        // end.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = controller.get();
        ShadowActivity shadow = shadowOf(a);
        type(a, R.id.et_phone_phone, "081234567890");
        // The phone step has to come first, because the reset intent checked below carries this
        // typed number as its mobile extra.
        click(a, R.id.tv_next_phone);

        click(a, R.id.tv_forget_pwd_login);
        // getNextStartedActivity consumes the intent it returns, so the next call further down
        // yields the registration intent, not this one.
        Intent reset = shadow.getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("from_forget", reset.getStringExtra("from_type"));
        assertEquals("081234567890", reset.getStringExtra("mobile"));

        click(a, R.id.tv_register_login);
        // Registration goes through a dialog. The register link opens it, and its new-registration
        // row is what starts RegisterActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_new_regist).performClick();
        Intent register = shadow.getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("from_mobile", register.getStringExtra("from_type"));

        // Coming back registered counts as logged in.
        ListScreens.login("U1002");
        // Pausing and resuming makes the screen look at the stored user again. With the user from
        // ListScreens.login present, it finishes with RESULT_OK.
        controller.pause().resume();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void registerThenResetPassword() throws Exception {
        // A null from_type takes the registration path. On success the stored user carries the
        // registered mobile.
        RegisterActivity a = register(null, "081355500011", "pertama123", true);
        assertTrue(a.isFinishing());
        assertEquals("081355500011", PreferencesUtil.getInstance().getUserInfo().getMobile());

        // The stored user is cleared so that both the reset and the login below start signed out.
        PreferencesUtil.getInstance().setUserInfo(null);
        RegisterActivity reset = register("from_forget", "081355500011", "kedua12345", true);
        assertTrue(reset.isFinishing());
        assertEquals(a.getString(R.string.texy_find_pwd_success), ShadowToast.getTextOfLatestToast());
        // Without this reset, the login helper's wait would end at once on the reset's success
        // toast.
        ShadowToast.reset();

        // Logging in with the second password succeeds only if the reset changed the password on
        // the server.
        assertTrue(login("081355500011", "kedua12345").isFinishing());
    }

    @Test
    public void wrongSmsCodeIsAnsweredByTheServerMessage() throws Exception {
        // With a wrong code, the server's message text becomes the toast unchanged, the screen
        // stays open, and no user is stored.
        RegisterActivity a = register("from_mobile", "081355500022", "pertama123", false);

        assertEquals("Kode verifikasi salah", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(PreferencesUtil.getInstance().getUserInfo());

        ShadowToast.reset();
        // The reset path, run against an existing account, gets the same server text, so both
        // paths pass the message through.
        RegisterActivity reset = register("from_forget", "081234567890", "baru12345", false);
        assertEquals("Kode verifikasi salah", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void fromTypeChoosesRegisterOrReset() {
        Intent intent = new Intent().putExtra("from_type", "from_forget").putExtra("mobile", "081234567890");
        RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals(reset.getString(R.string.b_text_forget_pwd), text(reset, R.id.tv_title_toolbar));
        assertEquals("081234567890", text(reset, R.id.et_phone_phone));
        assertTrue(reset.findViewById(R.id.et_phone_phone).isShown());

        // With no extras at all, the screen falls back to the registration title.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(register.getString(R.string.b_text_register), text(register, R.id.tv_title_toolbar));
    }

    @Test
    public void registerLayoutInputRules() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        RegisterLayout layout = a.findViewById(R.id.layout_register);
        String[] got = new String[2];
        // The layout callbacks are replaced by recorders, so only the layout's input checks are
        // exercised and no request is sent. got[1] joins code and password with a slash.
        layout.setPhoneCallback(phone -> got[0] = phone);
        layout.setPasswordCallback((code, pwd) -> got[1] = code + "/" + pwd);

        // Each accepted number overwrites got[0], so the assertion sees only the last accepted
        // one.
        for (String phone : new String[]{"12345", "12345678901234567890", "123456", "1234567890123456789"}) {
            type(a, R.id.et_phone_phone, phone);
            click(a, R.id.tv_next_phone);
        }
        // 6 and 19 characters pass, 5 and 20 do not: the last valid one is reported.
        assertEquals("1234567890123456789", got[0]);

        // With the code row shown, a five-digit code is refused even alongside an eight-character
        // password, and got[1] stays null. Six digits pass.
        layout.showSmsStep("081234567890", true);
        type(a, R.id.et_sms_password, "12345");
        type(a, R.id.et_password_password, "abcdefgh");
        click(a, R.id.tv_next_password);
        assertNull(got[1]);
        type(a, R.id.et_sms_password, "123456");
        click(a, R.id.tv_next_password);
        assertEquals("123456/abcdefgh", got[1]);

        // With the SMS row hidden only the password counts: 8 to 16 characters.
        layout.showSmsStep("081234567890", false);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_sms).getVisibility());
        // The code field is emptied, so the hidden row contributes an empty code; that is where
        // the leading slash in the final expected value comes from.
        type(a, R.id.et_sms_password, "");
        for (String pwd : new String[]{"abcdefg", "abcdefghijklmnopq"}) {
            // got[1] is cleared on every round, so a refusal cannot be masked by a value accepted
            // earlier.
            got[1] = null;
            type(a, R.id.et_password_password, pwd);
            click(a, R.id.tv_next_password);
            assertNull(got[1]);
        }
        // At 16 characters the password is at the upper bound and is accepted. The callback gets
        // the empty code, a slash, then the password.
        type(a, R.id.et_password_password, "abcdefghijklmnop");
        click(a, R.id.tv_next_password);
        assertEquals("/abcdefghijklmnop", got[1]);
    }

    @Test
    public void accountKitPathAfterTheSmsLimit() throws Exception {
        // The counter sits in an array because the anonymous IView can only capture effectively
        // final locals.
        int[] replies = new int[1];
        IView view = new IView() {
            @Override
            public void showResult(int code, String message, String data, String tag) {
                replies[0]++;
            }

            @Override
            public void showError(int code, String message) {
            }
        };
        // These three send requests for one number go straight through ProductPresenter, so the
        // number has reached the SMS limit before the screen asks.
        for (int i = 0; i < 3; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", "081355500033");
            params.put("sms_type", "1");
            new ProductPresenter(view).requestProduct("s_sms", params, "s_sendsms");
        }
        // All three replies must have arrived before the screen opens. Otherwise the screen's own
        // request could be served before the limit is reached.
        TestHost.await(() -> replies[0] == 3);

        Locale locale = Locale.getDefault();
        // The expected "+62" form of the number is asserted under this locale. The finally block
        // restores the previous default so other tests do not inherit it.
        Locale.setDefault(new Locale("in", "ID"));
        try {
            RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class,
                    new Intent().putExtra("mobile", "081355500033")).setup().get();
            click(a, R.id.tv_next_phone);
            // The Account Kit start happens only after the server refuses the send, so the test
            // waits for it instead of reading it right away.
            TestHost.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(99, started.requestCode);

            // Only create() runs on the Account Kit screen. Whatever result code and intent it
            // holds at that point are fed back to RegisterActivity as if it had returned.
            AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, started.intent).create().get();
            shadowOf(a).receiveResult(started.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());

            // The verified number opens the password step without the SMS row.
            assertEquals("+62 81355500033", text(a, R.id.tv_phone_passwrd));
            assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_sms).getVisibility());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
