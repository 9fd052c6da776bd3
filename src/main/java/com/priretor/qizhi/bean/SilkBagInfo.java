/*
 * Not Serializable; holds a title, file type, introduce text, a long ctime, id, link, integer
 * price and a buytime string.
 */
package com.priretor.qizhi.bean;

/**
 * 红包
 */
public class SilkBagInfo {

    public String title;
    public String fileType;
    public String introduce;
    public long ctime;
    public int id;
    public String link;
    public int price;
    public String buytime;
}
