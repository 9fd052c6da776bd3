/*
 * Gson-mapped ad response: an image and target URL, an int flag for whether an ad exists, and a
 * wait time in seconds.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

public class AdvertiseBean extends BaseBean {

    @SerializedName("hasAd")
    public int hasAd;
    @SerializedName("adImg")
    public String adImg;
    @SerializedName("adUrl")
    public String adUrl;
    @SerializedName("waitSeconds")
    public int waitSeconds;
}
