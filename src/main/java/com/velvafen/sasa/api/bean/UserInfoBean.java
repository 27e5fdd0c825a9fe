/*
 * Profile of the logged-in user, which LoginActivity parses from the login response and then
 * saves. Unlike the response beans it has setters, so code can build or change it as well as read
 * it.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    /**
     * Every value is kept as a string, including uid and sex, exactly as the payload gives it.
     */
    private String uid;
    private String mobile;
    private String nickname;
    private String head_img;
    private String real_name;
    private String sex;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
