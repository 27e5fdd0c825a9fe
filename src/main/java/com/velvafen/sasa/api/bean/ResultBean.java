package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class ResultBean implements Serializable {

    String rcode;

    public String getBureturn() {
        return rcode;
    }

    public void setBureturn(String rcode) {
        this.rcode = rcode;
    }
}
