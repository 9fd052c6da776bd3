/*
 * Groups the banner, strategy and live lists that Gson fills from one response; each banner is a
 * picture URL and link pair.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class FindBean extends BaseBean {
    @SerializedName("bannerList")
    public List<BannersBean> bannerList;
    /**
     * Read from the key strategyList, not from the field's own name.
     */
    @SerializedName("strategyList")
    public List<StrategyBean> strategyBeen;
    public List<LiveBean> liveBeen;

    public static class BannersBean {
        @SerializedName("picUrl")
        public String picUrl;
        @SerializedName("link")
        public String link;
    }
}
