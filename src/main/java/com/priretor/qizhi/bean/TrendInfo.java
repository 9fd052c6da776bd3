/*
 * Serializable market trend record that is also a MessageEvent. Hour and day support and press
 * prices are Strings, the trends are ints, and identity is based on id.
 */
package com.priretor.qizhi.bean;

import com.priretor.qizhi.websocket.event.MessageEvent;

import java.io.Serializable;

public class TrendInfo implements MessageEvent, Serializable {

    public int id;
    public String created_at;
    public String delivery_date;
    public Product product;
    public int status;
    public int showStatus;
    public String hourSupportPrice;
    public String hourPressPrice;
    public int hourTrend;
    public String daySupportPrice;
    public String dayPressPrice;
    public int dayTrend;
    public String statement;
    public String updatedAt;
    public String updated_at;

    /**
     * Null gives false and the same reference gives true; otherwise any TrendInfo with the same id
     * matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        return obj instanceof TrendInfo && ((TrendInfo) obj).id == this.id;
    }
}
