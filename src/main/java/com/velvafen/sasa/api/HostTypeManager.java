/*
 * Lazily created singleton that builds service and web page URLs from three parts: a scheme, a
 * test prefix and a domain read from PreferencesUtil. The constructor fixes the scheme and
 * prefixes once. loadDomain rereads the domain and can be called again. Every getter formats its
 * URL fresh on each call, so it always uses whatever domain was loaded last.
 */
package com.velvafen.sasa.api;

import android.text.TextUtils;

import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;

public class HostTypeManager {

    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static HostTypeManager instance;
    //构建Host类型
    private String scheme;
    private String prefix;
    private String htmlPrefix;
    private String domain;
    /**
     * Compares two fixed literals that differ, so debug is false. As a result the scheme is https
     * and both prefixes are empty.
     */
    private boolean debug = TextUtils.equals("release", "debug");//是否为调试模式

    private HostTypeManager() {
        if ("app".equals("dnstest")){
            scheme = "http";
        } else {
            scheme = debug ? "http" : "https";
        }
        prefix = debug ? "test-" : "";
        htmlPrefix = debug ? "test-" : "";
        loadDomain();
    }

    public static HostTypeManager getInstance() {
        if (instance == null) {
            synchronized (HostTypeManager.class) {
                if (instance == null) {
                    instance = new HostTypeManager();
                }
            }
        }
        return instance;
    }

    public void loadDomain() {
        domain = PreferencesUtil.getInstance().getDefaultHost();
    }

    public String getDanaUrl() {
        return String.format("%s://%sdana.%s/", scheme, prefix, domain);
    }

    public String getLoanUrl() {
        // Both branches use the same format and differ only in the host label, so only debug
        // builds get the alternate loan host.
        return debug ? String.format("%s://%sdanan-loan.%s/", scheme, prefix, domain) : String.format("%s://%sdana-loan.%s/", scheme, prefix, domain);
    }

    public String getToPageUrl() {
        return String.format("%s://%sloan-html.%s/#/toPage", scheme, htmlPrefix, domain);
    }

    public String getPayStep1Url() {
        return String.format("%s://%sloan-html.%s/#/PayStep1?order_no=", scheme, htmlPrefix, domain);
    }

    public String getPayStep2Url() {
        return String.format("%s://%sloan-html.%s/#/PayStep2?order_no=", scheme, htmlPrefix, domain);
    }

    public String getSignKey() {
        String signKey = "";
        if (debug) {
            signKey = RequestUtil.decrypt("");
        } else {
            signKey = RequestUtil.decrypt("");
        }
        return signKey;
    }

    public String getUploadUrl() {
        // Unlike the other getters, this inserts no test prefix, so debug and non-debug builds
        // share the same upload host.
        return String.format("%s://upload.%s/", scheme, domain);
    }
}
