/*
 * Tests of RequestUtil: the request envelope it builds from PreferencesUtil state (tourist guid,
 * user, location) plus fixed app fields, encryption that matches StubServer both ways, action
 * names, and reply parsing by code. reply() encrypts a code/message/data envelope with StubServer,
 * so every parser decrypts before reading the code; code 0 yields the data, other codes yield null
 * and a toast, and 9010 logs the user out instead of toasting.
 */
package com.velvafen.sasa.utils;

import android.os.Looper;

import com.velvafen.sasa.ListScreens;
import com.velvafen.sasa.api.bean.GuidBean;
import com.velvafen.sasa.api.bean.LocationBean;
import com.velvafen.sasa.stub.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

    @Test
    public void envelopeCarriesSessionDeviceAndLocation() {
        GuidBean guid = new GuidBean();
        guid.setGuid("g-1");
        // The tourist guid is stored apart from the login, and both must appear in the envelope.
        PreferencesUtil.getInstance().setTouristInfo(guid);
        ListScreens.login("U1001");
        LocationBean location = new LocationBean();
        location.setLatitude(-6.2);
        location.setLongitude(106.8);
        PreferencesUtil.getInstance().setLocation(location);

        Map<String, Object> params = new HashMap<>();
        params.put("start", 10);
        // The caller's own parameters are merged with the envelope fields, so start=10 is checked
        // below next to them.
        JsonObject req = new Gson().fromJson(RequestUtil.buildRequestParams(params), JsonObject.class);

        assertEquals(10, req.get("start").getAsInt());
        assertEquals("U1001", req.get("userid").getAsString());
        assertEquals("g-1", req.get("guid").getAsString());
        assertEquals(-6.2, req.get("latitude").getAsDouble(), 0);
        assertEquals(106.8, req.get("longitude").getAsDouble(), 0);
        assertEquals("com.rumah.nana", req.get("app_package").getAsString());
        assertEquals("android", req.get("app_type").getAsString());
        assertEquals("1.0.5", req.get("version").getAsString());
        assertEquals(100, req.get("app_version").getAsInt());
        assertEquals("app", req.get("channel").getAsString());
        assertTrue(req.get("device_info").isJsonObject());
        // These vary per request, so only their presence is checked.
        assertTrue(req.has("sign") && req.has("timestamp") && req.has("position"));

        // With no user stored, userid is sent as an empty string rather than being left out.
        PreferencesUtil.getInstance().setUserInfo(null);
        req = new Gson().fromJson(RequestUtil.buildRequestParams(new HashMap<>()), JsonObject.class);
        assertEquals("", req.get("userid").getAsString());
    }

    @Test
    public void transportKeyIsSharedWithTheServerAndActionsDecode() throws Exception {
        // Encrypting on one side and decrypting on the other in both directions shows both sides
        // use the same key and mode.
        assertEquals("{\"a\":1}", StubServer.decrypt(RequestUtil.aesEncrypt("{\"a\":1}")));
        assertEquals("x", RequestUtil.decrypt(StubServer.encrypt("x")));
        for (String key : new String[]{"s_guid", "s_calcla", "s_login", "s_install_result"}) {
            assertEquals(key, RequestUtil.getActionValue(key));
        }
        // Unknown action names give an empty string rather than null.
        assertEquals("", RequestUtil.getActionValue("s_unknown"));
    }

    @Test
    public void codeZeroGivesTheData() throws Exception {
        assertEquals("g", RequestUtil.parseJsonObject(reply(0, "", "{\"guid\":\"g\"}")).get("guid").getAsString());
        assertEquals("A100", RequestUtil.parseData(reply(0, "", "\"A100\"")));
        assertEquals(2, RequestUtil.parseJsonArray(reply(0, "", "[1,2]")).size());
    }

    @Test
    public void otherCodesGiveNullAndShowTheMessage() throws Exception {
        assertNull(RequestUtil.parseJsonObject(reply(1209, "Kata sandi salah", "{}")));
        assertNull(RequestUtil.parseData(reply(1203, "Nomor belum terdaftar", "\"x\"")));
        assertNull(RequestUtil.parseJsonArray(reply(9010, "Silakan login kembali", "[]")));
        // Toasts are posted to the main thread, so the looper is run before counting them; three
        // failures give only two toasts because 9010 shows none, and the latest is the 1203
        // message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Nomor belum terdaftar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code9010LogsTheUserOutWithoutAToast() throws Exception {
        ListScreens.login("U1001");

        // Code 9010 clears the stored user, checked after the main looper has run.
        assertNull(RequestUtil.parseJsonObject(reply(9010, "Silakan login kembali", "{}")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PreferencesUtil.getInstance().getUserInfo());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * The message is inserted without escaping, so it must not contain quotes or backslashes.
     */
    private static String reply(int code, String message, String data) throws Exception {
        return StubServer.encrypt("{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":" + data + "}");
    }
}
