/*
 * Holds three Gson-bound public fields with a toString that prints them; openstate and source stay
 * 0 and accountid stays null when their keys are absent.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

public class VirAccountBean extends BaseBean {

    @SerializedName("openstate")
    public int openstate;
    @SerializedName("source")
    public int source;
    @SerializedName("accountid")
    public String accountid;

    @Override
    public String toString() {
        return "VirAccountBean{" +
                "openstate=" + openstate +
                ", source=" + source +
                ", accountid='" + accountid + '\'' +
                '}';
    }
}
