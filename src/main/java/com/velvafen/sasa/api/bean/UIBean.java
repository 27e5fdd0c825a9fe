/*
 * Pairs a tab title with its Fragment, both fixed at construction. MainActivity builds its pager
 * tabs from a list of these.
 */
package com.velvafen.sasa.api.bean;

import android.support.v4.app.Fragment;

public class UIBean {

    private String title;
    private Fragment fragment;

    public UIBean(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
