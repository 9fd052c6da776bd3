/*
 * Carries one string that Gson reads from the JSON key hisTrade.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

public class EntrusTradeBean extends BaseBean {
    @SerializedName("hisTrade")
    public String hisTrade;
}
