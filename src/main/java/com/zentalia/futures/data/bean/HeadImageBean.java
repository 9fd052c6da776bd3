/*
 * Carries one head picture URL that Gson reads from the key headPicUrl.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

public class HeadImageBean extends BaseBean {
    @SerializedName("headPicUrl")
    public String headPicUrl;
}
