/*
 * Prepares request bodies and unpacks responses for the app's API. buildRequestParams adds device,
 * user, location and version fields to a caller's map, signs the map with signParams and
 * serializes it to JSON. Responses arrive as Base64 AES/CBC ciphertext: decrypt turns them into
 * JSON, and the parse methods map it onto BaseRespBean, returning its data only when the code is
 * 0. getActionValue applies the same decryption to a bundled asset to look up named values.
 */
package com.velvafen.sasa.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.velvafen.sasa.App;
import com.velvafen.sasa.api.bean.BaseRespBean;
import com.velvafen.sasa.api.bean.GuidBean;
import com.velvafen.sasa.api.bean.LocationBean;
import com.velvafen.sasa.api.bean.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.json.simple.JSONObject;

public class RequestUtil {

    /**
     * Writes into the caller's own map, so the added keys are still there afterwards; a null map
     * yields an empty string. Order matters here. The sign is computed over every entry added
     * before it. timestamp is put into the map only after signing, so the signature covers it
     * through the separate timestamp argument, not as a map entry.
     */
    public static String buildRequestParams(Map<String, Object> map) {
        String result = "";
        if (map != null) {
            Map<String, Object> params = map;
            Map<String, Object> deviceInfo = AppInfoUtil.buildDeviceInfo();
            String timestamp = TimeUtil.getTimestamp();
            GuidBean bean = PreferencesUtil.getInstance().getTouristInfo();
            String guid = "";
            // A missing tourist record sends an empty guid rather than leaving out the key.
            if (bean == null) {
                guid = "";
            } else {
                guid = bean.getGuid();
            }
            params.put("app_package", "com.rumah.nana");
            UserInfoBean userInfoBean = PreferencesUtil.getInstance()
                    .getUserInfo();
            LocationBean location = PreferencesUtil.getInstance().getLocation();
            params.put("userid", userInfoBean == null ? "" : userInfoBean
                    .getUid());

            params.put("app_type", "android");

            String position = "";

            if (TextUtils.isEmpty(position)) {
                position = "";
            }
            params.put("position", position);
            // Coordinates come from the value last stored by LocationUtils. When none is stored,
            // both fields are empty strings instead of numbers.
            params.put("latitude", location == null ? "" : location.getLatitude());
            params.put("longitude", location == null ? "" : location.getLongitude());
            params.put("version", "1.0.5");
            params.put("guid", guid);
            params.put("app_version", 100);
            String channel = "app";
            params.put("channel", TextUtils.isEmpty(channel) ? "" : channel);
            // The device-info map is nested as a JSON object inside the request.
            params.put("device_info", deviceInfo == null ? "" : deviceInfo);
            params.put("sign", signParams(params, timestamp));
            params.put("timestamp", timestamp);
            result = MapUtil.toJson(params);
        }


        return result;
    }

    /**
     * Sorts the parameters by key so the signature does not depend on map iteration order; for
     * example {b=1, a=2} is serialized as {"a":2,"b":1}. It then joins a decrypted prefix, that
     * JSON and the timestamp with fixed separators and applies MD5 twice. Any exception leaves the
     * sign as an empty string. The map is never empty here, so sortMapByKey does not return null.
     */
    private static String signParams(Map<String, Object> map, String timestamp) {
        String sign = "";

        try {
            Map<String, Object> sortedMap = MapUtil.sortMapByKey(map);
            String jsonParams = JSONObject.toJSONString(sortedMap);

            sign = MD5Util.md5(MD5Util.md5(decrypt("") + "*|*"
                    + jsonParams + "@!@" + timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Encrypts UTF-8 text with AES/CBC/PKCS5Padding, using a key and IV decoded from the embedded
     * Base64 constants, and Base64-encodes the ciphertext. If the key or IV has an invalid length,
     * or any other step throws, it returns null.
     */
    public static String aesEncrypt(String str) {
        String strs = null;
        try {
            String key = base64Decode("VmVsdmFmZW5TYXNhS2V5MQ==");
            String iv = base64Decode("U2FzYVRyYW5zcG9ydEl2MQ==");

            // The decoded strings are turned back into bytes with the default charset, and the
            // cipher uses those bytes as the key and the IV.
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
                    iv.getBytes()));
            byte[] pi = str.getBytes("UTF-8");
            byte[] encrypt = cipher.doFinal(pi);
            strs = new String(Base64.encodeBase64(encrypt));
        } catch (Exception e) {
            e.printStackTrace();
            strs = null;
        }
        return strs;
    }

    /**
     * Works like decrypt, but the caller supplies the key and IV strings and Android's NO_WRAP
     * Base64 decoder is used. Failure gives an empty string, whereas aesEncrypt gives null.
     */
    public static String aesDecrypt(String k, String i, String str) {
        String strs = "";
        try {
            byte[] input = android.util.Base64.decode(str.getBytes(), android.util.Base64.NO_WRAP);

            IvParameterSpec ivSpec = new IvParameterSpec(i.getBytes());
            SecretKeySpec key = new SecretKeySpec(k.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            byte[] decryptedData = cipher.doFinal(input);
            strs = new String(decryptedData, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strs;
    }

    /**
     * Inverse of aesEncrypt, using the same key, IV and transformation. A wrong key or corrupt
     * input makes doFinal throw, and the method then returns an empty string.
     */
    public static String decrypt(String str) {
        String strs = "";
        try {
            String k = base64Decode("VmVsdmFmZW5TYXNhS2V5MQ==");
            String i = base64Decode("U2FzYVRyYW5zcG9ydEl2MQ==");
            byte[] input = Base64.decodeBase64(str.getBytes());

            IvParameterSpec ivSpec = new IvParameterSpec(i.getBytes());
            SecretKeySpec key = new SecretKeySpec(k.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            byte[] decryptedData = cipher.doFinal(input);

            strs = new String(decryptedData, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strs;
    }

    /**
     * Decodes with NO_WRAP and builds a String with the default charset. Malformed Base64 throws
     * IllegalArgumentException to the caller.
     */
    public static String base64Decode(String data) {
        return new String(android.util.Base64.decode(data.getBytes(),
                android.util.Base64.NO_WRAP));
    }


    private static final byte[] emptyBytes = {};

    /**
     * Returns data only when the code is 0; otherwise it shows the server's message in a toast and
     * returns null. If decryption fails, the text is empty, Gson returns null for it, and the
     * resulting NullPointerException is caught, so null comes back with no toast.
     */
    public static String parseData(String jsonStr) {
        String json = null;
        try {
            Gson gson = new Gson();
            BaseRespBean<String> bean = gson.fromJson(decrypt(jsonStr),
                    new TypeToken<BaseRespBean<String>>() {
                    }.getType());
            if (bean.getCode() == 0) {
                json = bean.getData();
            } else {
                ToastUtils.showToast(bean.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JsonObject parseJsonObject(String jsonStr) {
        JsonObject json = null;
        try {
            Gson gson = new Gson();
            BaseRespBean<JsonObject> bean = gson.fromJson(decrypt(jsonStr),
                    new TypeToken<BaseRespBean<JsonObject>>() {
                    }.getType());
            if (bean.getCode() == 0) {
                json = bean.getData();
            } else {
                // Code 9010 clears the stored user and refreshes user state through CommUtil
                // without showing a toast; any other non-zero code shows the message.
                if(bean.getCode() == 9010){
                    PreferencesUtil.getInstance().setUserInfo(null);
                    CommUtil.refreshUserInfo(false);
                }else {
                    ToastUtils.showToast(bean.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JsonArray parseJsonArray(String jsonStr) {
        JsonArray json = null;
        try {
            Gson gson = new Gson();
            BaseRespBean<JsonArray> bean = gson.fromJson(decrypt(jsonStr),
                    new TypeToken<BaseRespBean<JsonArray>>() {
                    }.getType());
            // Unlike the two methods above, a non-zero code returns null without showing any
            // message.
            if (bean.getCode() == 0) {
                json = bean.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Expects plain JSON, not ciphertext; malformed input gives null.
     */
    public static <T> T parseObject(String jsonStr, Class<T> cls) {
        T info = null;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(jsonStr, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Has no try/catch, so malformed JSON throws JsonSyntaxException to the caller. type must
     * describe a List, for example new TypeToken<List<Foo>>(){}.getType().
     */
    public static <T> List<T> parseList(String json, Type type) {
        List<T> list = null;
        Gson gson = new Gson();
        list = gson.fromJson(json, type);
        return list;
    }

    /**
     * Reads the "actions" field of assets/actions.json as ciphertext, decrypts it into another
     * JSON object and returns the string stored under key. A missing asset, a missing key or a
     * failed decryption throws inside the try, so the result is an empty string.
     */
    public static String getActionValue(String key){
        String result = "";
        try {
            org.json.JSONObject actionsJson = new org.json.JSONObject(readActionsJson());
            String actions = actionsJson.getString("actions");
            String actionsStr = decrypt(actions);
            org.json.JSONObject jsonObject = new org.json.JSONObject(actionsStr);
            result =  jsonObject.getString(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins lines without newline characters. try-with-resources closes the reader, and an
     * IOException returns whatever was read so far, possibly nothing.
     */
    private static String readActionsJson(){
        StringBuilder stringBuilder = new StringBuilder();

        AssetManager assetManager = App.getInstance().getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open("actions.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
