package com.zentalia.library.network.exception;

/**
 * A server error (its code and message) carried as JSON in a RuntimeException's message from the
 * response checks to HttpResponseFunc.
 */
public class ExceptionBean {

    private int code;
    private String message;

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
}
