/*
 * Generic response envelope: an int code and a message beside a payload of any type T. All three
 * are plain read-write properties with no checks, so any of them may be unset.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;

public class BaseRespBean<T> implements Serializable {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
