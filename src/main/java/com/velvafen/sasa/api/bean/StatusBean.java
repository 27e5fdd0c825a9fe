/*
 * Wraps one integer status with a getter and setter; it reads 0 until set.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class StatusBean implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
