/*
 * Hashes a string with a MessageDigest and renders the digest as lowercase hexadecimal, two
 * characters per byte. Returns null if any exception occurs.
 */
package com.velvafen.sasa.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * <p>
     * <strong>方法名称:</strong> MD5编码<br>
     * </p>
     *
     * @param str
     *            需要MD5编码的字符串
     */
    public static final String md5(String str) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // getBytes() uses the platform default charset, so the hash of non-ASCII text depends
            // on that charset.
            byte[] btInput = str.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char strs[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended before the shift, so the mask is needed. Example: 0xA3
                // (-93) gives 0xA, which maps to 'a', and the next line gives 3, which maps to
                // '3'.
                strs[k++] = hexDigits[byte0 >>> 4 & 0xf];
                strs[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(strs);
        } catch (Exception e) {
            return null;
        }
    }
}
