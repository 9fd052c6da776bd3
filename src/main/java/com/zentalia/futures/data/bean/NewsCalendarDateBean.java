/*
 * Maps a news calendar response whose "data" list holds entries of this same type. Each entry's
 * Date, Content and Title are read from capitalized JSON keys.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

/**
 * 新闻日历列表bean
 */
public class NewsCalendarDateBean extends BaseBean {

    @SerializedName("data")
    public List<NewsCalendarDateBean> data;
    @SerializedName("Date")
    public String Date;
    @SerializedName("Content")
    public String Content;
    @SerializedName("Title")
    public String Title;
}
