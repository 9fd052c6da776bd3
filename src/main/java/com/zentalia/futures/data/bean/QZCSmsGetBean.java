/*
 * Gson fills a strategy id and an integer SMS switch status from the response JSON.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

public class QZCSmsGetBean extends BaseBean {
    @SerializedName("strategyID")
    public String strategyID;
    @SerializedName("status")
    public int status; //0 关闭 1打开

}
