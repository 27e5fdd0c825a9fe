/*
 * Read-only model of a product's loan detail. It holds top-level application settings and price
 * options, each with its own term ranges. It also has a two-level list of process steps, the app's
 * loan status, a coupon and a string map of device settings. Like the other beans it has only
 * getters and is filled by field-name mapping. The nested classes declared here also implement
 * Serializable, because Java serialization of the outer object fails on any field whose type does
 * not.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

//产品借款详情
public class LoanBean implements Serializable {

    private String appid;
    private String product_name;
    /**
     * These int flags read 0 when the payload leaves them out, so 0 and "missing" look the same.
     */
    private int is_refill;
    private int application_fixed;
    private String application_amount;
    private String application_term;
    private List<String> borrowing_type;
    private List<PriceBean> price;
    /**
     * The outer list groups steps and each inner list holds one group's steps; either level stays
     * null if the payload omits it.
     */
    private List<List<LoanProcessBean>> loan_process;
    private LoanAppBean loan_app;
    private LoanCouponBean coupon;
    /**
     * A caller gets null both when the whole map is absent and when a key is absent, so it must
     * check both.
     */
    private Map<String, String> device_conf;

    public String getAppid() {
        return appid;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getIs_refill() {
        return is_refill;
    }

    public int getApplication_fixed() {
        return application_fixed;
    }

    public String getApplication_amount() {
        return application_amount;
    }

    public String getApplication_term() {
        return application_term;
    }

    public List<String> getBorrowing_type() {
        return borrowing_type;
    }

    public List<PriceBean> getPrice() {
        return price;
    }

    public List<List<LoanProcessBean>> getLoan_process() {
        return loan_process;
    }

    public LoanAppBean getLoan_app() {
        return loan_app;
    }

    public LoanCouponBean getCoupon() {
        return coupon;
    }

    public Map<String, String> getDevice_conf() {
        return device_conf;
    }

    public static class PriceBean implements Serializable {

        private String price;
        private String num;//借款类型
        private List<TimeBean> time;

        public String getPrice() {
            return price;
        }

        public String getNum() {
            return num;
        }

        public List<TimeBean> getTime() {
            return time;
        }

        /**
         * One term range for the enclosing price entry, with min and max kept as text.
         */
        public static class TimeBean implements Serializable {

            private String time_min;
            private String time_max;

            public String getTime_min() {
                return time_min;
            }

            public String getTime_max() {
                return time_max;
            }
        }
    }

    /**
     * One step of the loan process. type and click are int codes that read 0 when absent, and url
     * may be null.
     */
    public static class LoanProcessBean implements Serializable {

        private String title;
        private int type;
        private int click;
        private String url;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getClick() {
            return click;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The app's own status for this product, shaped like a response envelope with a code and a
     * message.
     */
    public static class LoanAppBean implements Serializable {

        private int code;
        private String message;
        private int new_loan_btn;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public int getNew_loan_btn() {
            return new_loan_btn;
        }
    }

    /**
     * Coupon count as text, together with the coupon currently selected.
     */
    public static class LoanCouponBean implements Serializable {

        private String num;
        private CouponBean select;

        public String getNum() {
            return num;
        }

        public CouponBean getSelect() {
            return select;
        }
    }
}
