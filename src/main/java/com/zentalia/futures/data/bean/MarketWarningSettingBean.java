/*
 * Describes one alert condition: its id, value text, status flag, name and unit. As a
 * MultiItemEntity it reports an item type derived from its condition id, and as a Cloneable it can
 * be copied with clone.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.library.widget.recyclerview.adapter.entity.MultiItemEntity;

public class MarketWarningSettingBean implements MultiItemEntity, Cloneable {

    private int conditionID;   //条件标识
    private String conditionValue;  //条件内容
    private int status; //设置是否有效
    private String conditionName; //条件名称
    private String unit;    //单位符号


    @Override
    public Object clone() throws CloneNotSupportedException {
          // Object.clone makes a field-by-field copy. Every field is an int or a String, so the
          // copy can be changed through its setters without affecting the source. Because the
          // class implements Cloneable, this call does not throw CloneNotSupportedException.
          return super.clone();
    }

    /**
     * Leaves conditionName and unit null.
     */
    public MarketWarningSettingBean(int conditionID, String conditionValue, int status) {
        this.conditionID = conditionID;
        this.conditionValue = conditionValue;
        this.status = status;
    }

    public MarketWarningSettingBean() {
    }

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getConditionID() {
        return conditionID;
    }

    public void setConditionID(int conditionID) {
        this.conditionID = conditionID;
    }

    public String getConditionValue() {
        // Returns "" in place of null. toString still prints the raw field, so an unset value
        // shows there as 'null'.
        return conditionValue != null ? conditionValue : "";
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getItemType() {
        // Only condition id 5 gets its own type. conditionID 5 gives 5, while 3, 0 or any other id
        // gives 1.
        return conditionID == 5 ? conditionID : 1;
    }

    @Override
    public String toString() {
        return "MarketWarningSettingBean{" +
                "conditionID=" + conditionID +
                ", conditionValue='" + conditionValue + '\'' +
                ", status=" + status +
                ", conditionName='" + conditionName + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }

}
