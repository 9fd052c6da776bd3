/*
 * Holds one news item, or a list of them through items. Gson maps its id, title, source site,
 * time, summary, image, detail URL and date from the keys named in the annotations.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

/**
 * 新闻列表bean
 */
public class NewsListBean extends BaseBean {

    @SerializedName("id")
    public int id;
    @SerializedName("isRed")
    public int isRed;
    @SerializedName("total")
    public int total;
    @SerializedName("title")
    public String title;
    @SerializedName("site")
    public String site;
    @SerializedName("time")
    public String time;
    @SerializedName("summary")
    public String summary;
    @SerializedName("img")
    public String img;
    @SerializedName("detailurl")
    public String detailurl;
    @SerializedName("date")
    public String date;
    /**
     * A long, unlike t1, which is a String. When the key is absent, t stays 0 and t1 stays null.
     */
    @SerializedName("t")
    public long t;
    @SerializedName("t1")
    public String t1;
    @SerializedName("items")
    public List<NewsListBean> items;

}
