/*
 * Serializable holder for one coupon's data. It is mostly read-only: title and appid are the only
 * fields with setters.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {

    /**
     * Each field is null or 0 until it is filled by deserialization or a setter.
     */
    private String coupon_id;
    private String title;
    private String exp_date;
    private String use_range;
    private String appid;
    private String pid_icon;
    private String describe;
    private String but_value;
    private String but_text;
    private int is_use;
    /**
     * Kept as a String, unlike the int fields is_use and use_status. Any comparison must therefore
     * use the text form of the value.
     */
    private String is_select;
    private String pid;
    private String c_class;
    private int is_validity;

    private int use_status;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExp_date() {
        return exp_date;
    }

    public String getUse_range() {
        return use_range;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPid_icon() {
        return pid_icon;
    }

    public String getDescribe() {
        return describe;
    }

    public String getBut_value() {
        return but_value;
    }

    public String getBut_text() {
        return but_text;
    }

    public int getIs_use() {
        return is_use;
    }

    public String getIs_select() {
        return is_select;
    }

    public int getUse_status() {
        return use_status;
    }
}
