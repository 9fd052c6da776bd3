/*
 * Describes a counter by ID and name, with its API list and an optional nested list of counters.
 * Two counters are equal when their ID, name and API list match.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class CounterBean extends BaseBean {

    private int counterID;
    private String counterName;
    private List<CounterApiBean> apiList;
    /**
     * Left out of equals, hashCode and toString, so counters that differ only in this list compare
     * equal.
     */
    private List<CounterBean> counterList;

    public List<CounterBean> getCounterList() {
        return counterList;
    }

    public void setCounterList(List<CounterBean> counterList) {
        this.counterList = counterList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Needs the exact runtime class, so an instance of a subclass never equals a CounterBean.
        // A null name or list matches only null, and lists compare element by element in order.
        if (o == null || getClass() != o.getClass()) return false;

        CounterBean that = (CounterBean) o;

        if (counterID != that.counterID) return false;
        if (counterName != null ? !counterName.equals(that.counterName) : that.counterName != null)
            return false;
        return apiList != null ? apiList.equals(that.apiList) : that.apiList == null;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal beans hash equal; e.g. ID 2 with null
        // name and null list gives 31*62 = 1922.
        int result = counterID;
        result = 31 * result + (counterName != null ? counterName.hashCode() : 0);
        result = 31 * result + (apiList != null ? apiList.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CounterBean{" +
                "counterID=" + counterID +
                ", counterName='" + counterName + '\'' +
                ", apiList=" + apiList +
                '}';
    }

    public int getCounterID() {
        return counterID;
    }

    public void setCounterID(int counterID) {
        this.counterID = counterID;
    }

    public String getCounterName() {
        return counterName;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    public List<CounterApiBean> getApiList() {
        return apiList;
    }

    public void setApiList(List<CounterApiBean> apiList) {
        this.apiList = apiList;
    }

}
