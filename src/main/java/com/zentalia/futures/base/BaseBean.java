/*
 * Common response fields that Gson fills from either error_no/error_info or the alternate names
 * code/info; isOk treats 0 as success and any other code as failure.
 */
package com.zentalia.futures.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseBean implements Serializable {
    @SerializedName(value = "error_no", alternate = "code")
    public int error_no;
    @SerializedName(value = "error_info", alternate = "info")
    public String error_info;
    public boolean isOk(){
        return error_no == 0;
    }
}
