/*
 * Serializable wrapper around one guid string, with a toString that shows the value in quotes.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class GuidBean implements Serializable {

    private String guid;

    @Override
    public String toString() {
        return "GuidBean{" +
                "guid='" + guid + '\'' +
                '}';
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

}
