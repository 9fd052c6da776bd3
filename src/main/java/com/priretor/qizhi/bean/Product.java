/*
 * Names a contract; only productName goes through accessors, while code, symbol and delivery date
 * are public fields read directly.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * A contract a strategy or trend is about.
 */
public class Product implements Serializable {
    String productName;
    public String productCode;
    public String symbol;
    public String delivery_date;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
