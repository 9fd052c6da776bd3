/*
 * Holds the about response as strings mapped by Gson. hasNewVer is text, not a boolean, and the
 * JSON keys must stay spelled exactly as in the annotations.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

public class AboutBean extends BaseBean {

    @SerializedName("hasNewVer")
    public String hasNewVer;
    @SerializedName("versionTip")
    public String versionTip;

    @SerializedName("companyTip")
    public String companyTip;

    @SerializedName("stopRiskTipHerf")
    public String stopRiskTipHerf;
    @SerializedName("argeementTitle")
    public String argeementTitle;

    @SerializedName("argeementHerf")
    public String argeementHerf;



}
