/*
 * Bundles an error report: the user's token, the time as text and the error text, each settable so
 * that a report can be filled field by field.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * An error report: who, when, what.
 */
public class UploadErrorInfo implements Serializable {
    String token;
    String time;
    String error;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
