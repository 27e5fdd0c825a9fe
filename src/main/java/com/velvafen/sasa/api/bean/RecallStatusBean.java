/*
 * Serializable holder of four values: an app name, an app package, an int alert_sw and a link
 * string af_link. It has getters, setters and a toString that lists all four.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class RecallStatusBean implements Serializable{

    private String app_name;
    private String app_package;
    /**
     * Stored as an int, so it stays 0 until it is set.
     */
    private int alert_sw;
    private String af_link;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_package() {
        return app_package;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public int getAlert_sw() {
        return alert_sw;
    }

    public void setAlert_sw(int alert_sw) {
        this.alert_sw = alert_sw;
    }

    public String getAf_link() {
        return af_link;
    }

    public void setAf_link(String af_link) {
        this.af_link = af_link;
    }

    @Override
    public String toString() {
        return "RecallStatusBean{" +
                "app_name='" + app_name + '\'' +
                ", app_package='" + app_package + '\'' +
                ", alert_sw=" + alert_sw +
                ", af_link='" + af_link + '\'' +
                '}';
    }
}
