/*
 * Serializable description of an app update: a title, a description, an int type, a version number
 * string and a download URL. It has setters, getters and a toString.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

//app更新
public class VersionBean implements Serializable{

    private String f_title;//标题
    private String f_desc;//详情
    private int f_type;
    /**
     * The version number is a String, so callers must parse it before ordering versions. Comparing
     * the raw text puts "10" before "9".
     */
    private String f_version_no;//版本号
    private String f_url;//更新地址

    /**
     * The printed prefix is AppVersionBean, not the class name, so a search for VersionBean in
     * printed output will not find it.
     */
    @Override
    public String toString() {
        return "AppVersionBean{" +
                "f_title='" + f_title + '\'' +
                ", f_desc='" + f_desc + '\'' +
                ", f_type=" + f_type +
                ", f_version_no='" + f_version_no + '\'' +
                ", f_url='" + f_url + '\'' +
                '}';
    }

    public void setF_title(String f_title) {
        this.f_title = f_title;
    }

    public void setF_desc(String f_desc) {
        this.f_desc = f_desc;
    }

    public void setF_type(int f_type) {
        this.f_type = f_type;
    }

    public void setF_version_no(String f_version_no) {
        this.f_version_no = f_version_no;
    }

    public void setF_url(String f_url) {
        this.f_url = f_url;
    }

    public String getF_title() {
        return f_title;
    }

    public String getF_desc() {
        return f_desc;
    }

    public int getF_type() {
        return f_type;
    }

    public String getF_version_no() {
        return f_version_no;
    }

    public String getF_url() {
        return f_url;
    }
}
