/*
 * Serializable record of one site. Equality and hash use only apiName and apiAddr. Two sites that
 * differ only in the client-filled key or delayTime therefore compare equal and hash alike.
 */
package com.zentalia.futures.data.bean;

import java.io.Serializable;

/**
 * 柜台的一个站点（CounterBean.apiList 的元素）：名称与地址来自服务端；
 * key（账户键）与 delayTime（测速毫秒数）由客户端填写。
 */
public class CounterApiBean implements Serializable {

    private String apiName;
    private String apiAddr;
    private String key;
    /**
     * The measured delay is kept as text, not as a number.
     */
    private String delayTime;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiAddr() {
        return apiAddr;
    }

    public void setApiAddr(String apiAddr) {
        this.apiAddr = apiAddr;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * CounterBean 的相等比较用到 apiList，站点按名称和地址比较。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CounterApiBean that = (CounterApiBean) o;
        // Null-safe comparison: two null names count as equal, but a null name never equals a
        // non-null one.
        if (apiName != null ? !apiName.equals(that.apiName) : that.apiName != null) return false;
        return apiAddr != null ? apiAddr.equals(that.apiAddr) : that.apiAddr == null;
    }

    @Override
    public int hashCode() {
        int result = apiName != null ? apiName.hashCode() : 0;
        // Standard 31-multiplier combination in which a null field contributes 0. It uses the same
        // two fields as equals, so equal objects get equal hashes.
        return 31 * result + (apiAddr != null ? apiAddr.hashCode() : 0);
    }
}
