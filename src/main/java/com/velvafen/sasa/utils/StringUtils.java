/*
 * Helpers for displaying numbers and formatting resource strings. Most of them catch parse
 * failures and return the input unchanged.
 */
package com.velvafen.sasa.utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringUtils {

    /**
     * If value does not parse as a double, including when it is null, the original value is
     * returned.
     */
    public static String formatNumber(String value) {
        String v = value;
        try {
            v = String.format("", Double.valueOf(value));
        } catch (Exception e) {

        }
        return v;
    }

    public static String getFormattedString(Context ctx,int res){
        String text = "";
        if(ctx != null){
            String format = ctx.getResources().getString(res);
            // The resource's first format placeholder receives an empty string.
            text = String.format(format, "");
        }
        return text;
    }

    public static String getFormattedStringWithArg(Context ctx,int res,String value){
        String text = "";
        if(ctx != null){
            String format = ctx.getResources().getString(res);
            // A null or empty value is shown as the literal text "null".
            text = String.format(format, TextUtils.isEmpty(value) ? "null" : value);
        }

        return text;
    }

    /**
     * Example: "1234567" becomes "1,234,567" under the pattern and then "1.234.567". The pattern
     * has no fraction digits, so "1234.56" becomes "1.235". Values of three characters or fewer,
     * such as "999", and non-numeric text are returned unchanged.
     */
    public static String formatThousands(String value){
        String v = value;

        if(!TextUtils.isEmpty(value) && value.length() > 3){
            try {
                BigDecimal bd = new BigDecimal(value);
                v = formatDecimal(",###,###", bd);
                v = v.replaceAll(",", ".");
            } catch (Exception e) {

            }
        }

        return v;
    }

    public static String formatDecimal(String format,BigDecimal value) {
        DecimalFormat decimalFormat = new DecimalFormat(format);//格式化设置
        return decimalFormat.format(value);
    }

    /**
     * trim() runs before the null test, so a null src throws NullPointerException. Otherwise only
     * ASCII digits are kept, in order; for example " a1-b2 3 " gives "123".
     */
    public static String extractDigits(String src){
        String rst = "";
        src = src.trim();
        if(src == null || "".equals(src)) return rst;
        int i = 0;
        for(i=0; i<src.length(); i++){
            if(src.charAt(i)>='0' && src.charAt(i)<='9') rst += src.charAt(i);
        }
        return rst;
    }

    /**
     * Math.rint rounds halves to the even neighbour, so "2.5" gives "2" and "3.5" gives "4". Text
     * that does not parse is returned unchanged, and null or empty input gives an empty string.
     */
    public static String roundToInt(String str){
        if(TextUtils.isEmpty(str)){
            str = "";
        }else{
            try {
                str = String.valueOf((int)Math.rint(Double.parseDouble(str)));
            } catch (Exception e) {

            }
        }

        return str;

    }

}
