package com.talrevel.stock.live.model.entity;

/** The live server's answer envelope: the payload sits in data. */
public class CommResponse<T> {

    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }
}
