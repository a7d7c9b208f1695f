/*
 * Plain holder of a numeric code and a message, each read and set through its own getter and
 * setter.
 */
package com.dorrario.data.bean;

/**
 * The data of a failed server reply.
 */
public class ApiError {

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
