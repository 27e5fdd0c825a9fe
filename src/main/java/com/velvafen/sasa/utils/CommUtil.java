/*
 * Small shared helpers. md5 returns a string's MD5 digest as hex, and isSamePhone compares phone
 * numbers after libphonenumber formats them for the device's country. startActivity starts an
 * activity with fixed task flags. refreshUserInfo, when forced, reads the stored ad id, user uid
 * and tourist guid into local variables.
 */
package com.velvafen.sasa.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvafen.sasa.api.bean.GuidBean;
import com.velvafen.sasa.api.bean.UserInfoBean;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class CommUtil {
    private static long lastTime = 0;

    public static String md5(String string) {
        String hash;
        try {
            // Gives 32 lowercase hex characters, with bytes taken in the platform default charset.
            // If MD5 is unavailable, the result falls back to the decimal hashCode, which has a
            // different format.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            byte[] messageDigest = digest.digest();
            hash = toHex(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            hash = String.valueOf(string.hashCode());
        }
        return hash;
    }

    public static String toHex(byte[] bys) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bys.length; i++) {
            // The 0xFF mask turns a signed byte into 0..255, so -1 gives "ff" and not "ffffffff".
            // Single digits get a leading zero, so 10 gives "0a".
            String hex = Integer.toHexString(0xFF & bys[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * 读取本地保存的用户信息
     *
     * @param forceRefresh
     */
    public static void refreshUserInfo(boolean forceRefresh) {
        if (forceRefresh) {
            String googleAdId = PreferencesUtil.getInstance().getGoogleAdId();
            UserInfoBean userInfoBean = PreferencesUtil.getInstance().getUserInfo();
            String uid = "";
            String guid = "";
            if (userInfoBean != null) {
                uid = userInfoBean.getUid();
            }
            GuidBean guidBean = PreferencesUtil.getInstance().getTouristInfo();
            if (guidBean != null) {
                guid = guidBean.getGuid();
            }
        }
    }

    /**
     * 判断两个手机号是否相同
     *
     * @param phone1
     * @param phone2
     * @return
     */
    public static boolean isSamePhone(String phone1, String phone2) {
        // Both numbers are formatted in national form for the default locale's country, so an
        // international and a national way of writing the same number compare equal. A number that
        // cannot be parsed is compared as its raw text.
        String norPhone1 = normalizePhone(phone1);
        String norPhone2 = normalizePhone(phone2);
        return norPhone1.equals(norPhone2);
    }

    /**
     * 格式化电话号码的格式
     *
     * @param phone
     * @return
     */
    private static String normalizePhone(String phone) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            PhoneNumber parsedPhone = phoneUtil.parse(phone, Locale.getDefault().getCountry());
            String normalizePhone = phoneUtil.format(parsedPhone, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            return normalizePhone;
        } catch (NumberParseException e) {
            e.printStackTrace();
            return phone;
        }

    }

    /**
     * 跳转 activity
     *
     * @param ctx           上下文
     * @param destActivity  要跳转到的activity
     * @param extras        参数为空的情况
     *                      通过activity堆栈的形式跳转
     */
    public static void startActivity(Context ctx,
                                     Class<?> destActivity
            , Bundle extras) {
        Intent i = new Intent(ctx, destActivity);
        if (extras != null) {
            i.putExtras(extras);
        }

        // setFlags replaces any earlier flags before the others are added. CLEAR_TOP finishes any
        // activities above an existing instance in its task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //启动模式
        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // 在新的任务栈中启动，并且不显示在最近任务列表中
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        ctx.startActivity(i);
    }
}
