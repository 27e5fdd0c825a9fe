/*
 * Serializable wrapper for a single int, sync_show, with a getter and a setter.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class RecallBean implements Serializable{

    private int sync_show;

    public int getSync_show() {
        return sync_show;
    }

    public void setSync_show(int sync_show) {
        this.sync_show = sync_show;
    }

}
