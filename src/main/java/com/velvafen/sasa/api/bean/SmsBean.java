/*
 * Response to an SMS request: a code and a message at the top, and a data part holding an sms_type
 * flag and the mobile number it applies to. Any part not in the payload stays null or 0.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class SmsBean implements Serializable {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int sms_type;//0 短信 1 AccountKit
        private String mobile;

        public int getSms_type() {
            return sms_type;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
