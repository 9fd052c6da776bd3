package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * The live servers' answer: a business code, its message, the server time and the data.
 */
public class ResponsePackage<T> implements Serializable {
    int code;
    String msg;
    T data;
    long serverTime;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
