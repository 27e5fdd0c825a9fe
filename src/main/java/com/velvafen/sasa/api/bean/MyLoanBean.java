/*
 * Serializable record of one loan order. It holds the product, order number, amount and term,
 * status code and text, dates, coupon and several flags. Most values are Strings even where they
 * hold amounts or dates, so nothing is parsed or formatted here. The flag isDot has two accessor
 * pairs that read and write the same field.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class MyLoanBean implements Serializable {

    /**
     * Every field is null, 0 or false until it is set by a setter or by deserialization.
     */
    private String    id;
    private String    appid;  //产品包ID
    /**
     * is_reloan and refund are ints, while status is a String. A status check therefore compares
     * text, not a number.
     */
    private int       is_reloan;//续借标识
    private String    product_name;//产品名称
    private String    icon;//产品图标
    private String    order_no;//借款订单号
    /**
     * The amount and term are Strings, so any arithmetic on them needs parsing first.
     */
    private String    application_amount;//申请金额
    private String    application_term;//借款期数
    private String    term_unit;
    private String    status;//订单状态码
    private String    status_text;//订单状态码对应的文字展示
    private String    repay_date;//还款时间或预计还款时间
    private String    loan_time;//放款日期
    private String    overdue;//逾期时间
    private String    coupon;//优惠券
    private int        refund;
    private String    loan_guide;
    /**
     * Because the field is named isDot, both isDot()/setDot and getIsDot/setIsDot reach this one
     * value.
     */
    private boolean           isDot;
    private String  vip_auth;
    private String  expiry_message;

    public String getLoan_time() {
        return loan_time;
    }

    public void setLoan_time(String loan_time) {
        this.loan_time = loan_time;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    /**
     * Reads the same field as getIsDot, so either accessor gives the same result.
     */
    public boolean isDot() {
        return isDot;
    }

    public void setDot(boolean dot) {
        isDot = dot;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getIs_reloan() {
        return is_reloan;
    }

    public void setIs_reloan(int is_reloan) {
        this.is_reloan = is_reloan;
    }


    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getApplication_amount() {
        return application_amount;
    }

    public void setApplication_amount(String application_amount) {
        this.application_amount = application_amount;
    }

    public String getApplication_term() {
        return application_term;
    }

    public void setApplication_term(String application_term) {
        this.application_term = application_term;
    }

    public String getTerm_unit() {
        return term_unit;
    }

    public void setTerm_unit(String term_unit) {
        this.term_unit = term_unit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getRepay_date() {
        return repay_date;
    }

    public void setRepay_date(String repay_date) {
        this.repay_date = repay_date;
    }

    /**
     * Second accessor pair for isDot. setIsDot(true) and setDot(true) have the same effect.
     */
    public boolean getIsDot() {
        return isDot;
    }

    public void setIsDot(boolean isDot) {
        this.isDot = isDot;
    }

    public String getCoupon() {
        return coupon;
    }
    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }


    public String getLoan_guide() {
        return loan_guide;
    }

    public void setLoan_guide(String loan_guide) {
        this.loan_guide = loan_guide;
    }

    public String getVip_auth() {
        return vip_auth;
    }

    public void setVip_auth(String vip_auth) {
        this.vip_auth = vip_auth;
    }

    public String getExpiry_message() {
        return expiry_message;
    }

    public void setExpiry_message(String expiry_message) {
        this.expiry_message = expiry_message;
    }

    /**
     * Prints most fields but leaves out refund, loan_guide, vip_auth and expiry_message, so those
     * never appear in this string.
     */
    @Override
    public String toString() {
        return "MyLoanBean{" +
                "id='" + id + '\'' +
                ", appid='" + appid + '\'' +
                ", is_reloan=" + is_reloan +
                ", product_name='" + product_name + '\'' +
                ", icon='" + icon + '\'' +
                ", order_no='" + order_no + '\'' +
                ", application_amount='" + application_amount + '\'' +
                ", application_term='" + application_term + '\'' +
                ", term_unit='" + term_unit + '\'' +
                ", status='" + status + '\'' +
                ", status_text='" + status_text + '\'' +
                ", repay_date='" + repay_date + '\'' +
                ", loan_time='" + loan_time + '\'' +
                ", overdue='" + overdue + '\'' +
                ", coupon='" + coupon + '\'' +
                ", isDot=" + isDot +
                '}';
    }
}
