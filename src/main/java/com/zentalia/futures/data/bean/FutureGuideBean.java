/*
 * Describes one guide entry with title, sort, image URL and page URL, and can hold further entries
 * in data.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class FutureGuideBean extends BaseBean {
    @SerializedName("title")
    public String title;
    @SerializedName("sort")
    public String sort;
    @SerializedName("imgurl")
    public String imgurl;
    @SerializedName("h5url")
    public String h5url;
    /**
     * Has no SerializedName, so Gson matches it by its own name, data.
     */
    public List<FutureGuideBean> data;

}
