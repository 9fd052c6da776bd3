/*
 * Maps an account entry from JSON and exposes its name and a local chosen flag through the
 * IBottomPushBean overrides; nested entries can sit in data.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.widgets.bottomPush.IBottomPushBean;

import java.util.List;

public class FuturesAccountBean extends BaseBean implements IBottomPushBean {

    @SerializedName("value")
    public String value;
    @SerializedName("isSigned")
    public int isSigned;
    @SerializedName("defaultIndex")
    public int defaultIndex;
    @SerializedName("url")
    public String url;
    @SerializedName("data")
    public List<FuturesAccountBean> data;
    @SerializedName("phone")
    public String phone;
    @SerializedName("tradeToken")
    public String tradeToken;
    @SerializedName("h5Url")
    public String h5Url;
    @SerializedName("name")
    public String name;
    /**
     * Starts false and changes only through setChoose.
     */
    private boolean isChoose;

    /**
     * Only 1 counts as signed; 0 or any other number gives false.
     */
    public boolean isSigned() {
        return 1 == isSigned;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isChoose() {
        return isChoose;
    }

    @Override
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Always false for this bean.
     */
    @Override
    public boolean isChangeColorByState() {
        return false;
    }
}
