/*
 * Carries a page url plus the loan values that CallMeWebActivity appends to it as query
 * parameters. It is Serializable so that it can travel as an Intent extra.
 */
package com.velvafen.sasa.ui.callme.bean;

import java.io.Serializable;

public class LoanWebBean implements Serializable {

    private String url;
    private String application_amount;
    private String application_term;
    private String product_name;
    private String appid;

    /**
     * The short form leaves amount, term and product name null. appendParam skips empty values, so
     * only appid ends up added to the url.
     */
    public LoanWebBean(String url, String appid) {
        this.url = url;
        this.appid = appid;
    }

    public LoanWebBean(String url, String application_amount, String application_term, String product_name, String appid) {
        this.url = url;
        this.application_amount = application_amount;
        this.application_term = application_term;
        this.product_name = product_name;
        this.appid = appid;
    }

    public String getUrl() {
        return url;
    }

    public String getApplication_amount() {
        return application_amount;
    }

    public String getApplication_term() {
        return application_term;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getAppid() {
        return appid;
    }
}
