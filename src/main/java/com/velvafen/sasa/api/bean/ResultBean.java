/*
 * Response body type for ServiceApi: one rcode string, which SubscriberHttpCallData passes to
 * onSuccess without reading it.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class ResultBean implements Serializable {

    String rcode;

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }
}
