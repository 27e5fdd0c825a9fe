/*
 * Holds one product as read from the server. With no setters or constructor, the fields can only
 * be filled by reflection, such as a JSON mapper matching keys to field names. That is why the
 * snake_case names must keep matching the payload keys; the rest of the class is plain getters.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class GoodsBean implements Serializable {

    private String pid;
    private String appid;
    private String product_name;
    private String icon;
    private String package_name;
    private String jump_url;
    private String loan_type;//1 内部产品
    /**
     * Reads 0 when the key is absent, since an int field cannot be null.
     */
    private int cap_status;//0 未满标 1 已满标
    private int new_loan_btn;
    /**
     * Prices, scores, rates and the min/max ranges below are kept as text, so a caller doing
     * arithmetic must parse them and handle null or non-numeric values.
     */
    private String price_new;
    private String total_score;
    private String interest_rate;
    private String interest_rate_unit;
    private String down_payment_rate_min;
    private String down_payment_rate_max;
    private String staging_cycle_min;
    private String staging_cycle_max;

    public String getPid() {
        return pid;
    }

    public String getAppid() {
        return appid;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getLoan_type() {
        return loan_type;
    }

    public int getCap_status() {
        return cap_status;
    }

    public int getNew_loan_btn() {
        return new_loan_btn;
    }

    public String getPrice_new() {
        return price_new;
    }

    public String getTotal_score() {
        return total_score;
    }

    public String getInterest_rate() {
        return interest_rate;
    }

    public String getInterest_rate_unit() {
        return interest_rate_unit;
    }

    public String getDown_payment_rate_min() {
        return down_payment_rate_min;
    }

    public String getDown_payment_rate_max() {
        return down_payment_rate_max;
    }

    public String getStaging_cycle_min() {
        return staging_cycle_min;
    }

    public String getStaging_cycle_max() {
        return staging_cycle_max;
    }
}
