/*
 * A Gson-mapped response with one private status field read from the key status. No accessor is
 * provided, so it is reached only through reflection.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

public class TestConnectBean extends BaseBean {

    @SerializedName("status")
    private String status;
}
