/*
 * Holds a user id and five text fields (aceAvator, aceDesc, aceName, aceTitle, acePerformance) as
 * one serializable record. The constructor sets all six values at once. Each value then has a
 * plain getter and setter, so it can be changed one at a time later.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class AceInfo implements Serializable {
    private int userId;
    private String aceAvator;
    private String aceDesc;
    private String aceName;
    private String aceTitle;
    private String acePerformance;

    /**
     * The only constructor, so every instance starts with all six values supplied. Arguments
     * follow field order, and nothing checks the strings for null.
     */
    public AceInfo(int userId, String aceAvator, String aceDesc, String aceName, String aceTitle, String acePerformance) {
        this.userId = userId;
        this.aceAvator = aceAvator;
        this.aceDesc = aceDesc;
        this.aceName = aceName;
        this.aceTitle = aceTitle;
        this.acePerformance = acePerformance;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAceAvator() {
        return aceAvator;
    }

    public void setAceAvator(String aceAvator) {
        this.aceAvator = aceAvator;
    }

    public String getAceDesc() {
        return aceDesc;
    }

    public void setAceDesc(String aceDesc) {
        this.aceDesc = aceDesc;
    }

    public String getAceName() {
        return aceName;
    }

    public void setAceName(String aceName) {
        this.aceName = aceName;
    }

    public String getAceTitle() {
        return aceTitle;
    }

    public void setAceTitle(String aceTitle) {
        this.aceTitle = aceTitle;
    }

    public String getAcePerformance() {
        return acePerformance;
    }

    public void setAcePerformance(String acePerformance) {
        this.acePerformance = acePerformance;
    }
}
