/*
 * Immutable pair of a date and a weekday label, set once in the constructor. Unlike most
 * neighbouring beans, it is not Serializable.
 */
package com.zentalia.futures.data.bean;

/**
 * 期货日历横向日期条的一天：date 为 yyyy-MM-dd，week 为 "周一" 等。
 */
public class NewTimeBean {

    private String date;
    private String week;

    public NewTimeBean(String date, String week) {
        this.date = date;
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }
}
