/*
 * Serializable record of an id, an integer price, a link and a file type string, all public
 * fields.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class BuySilkBagInfo implements Serializable{
    public int id;
    public int price;
    public String link;
    public String fileType;
}
