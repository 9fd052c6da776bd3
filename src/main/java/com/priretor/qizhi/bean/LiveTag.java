/*
 * Serializable tag with an id, a name, a utime string and an attached StudioSummary. It is built
 * either empty or with all four values, then edited through its accessors.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class LiveTag implements Serializable {
    int tagId;
    String tagName;
    String utime;
    /**
     * Private, unlike the other three fields, so even same-package code reaches it only through
     * the constructor and accessors.
     */
    private StudioSummary studioSummary;

    public LiveTag(int tagId, String tagName, String utime, StudioSummary studioSummary) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.utime = utime;
        this.studioSummary = studioSummary;
    }

    /**
     * Leaves every field at its default of 0 or null, so callers fill it through the setters.
     */
    public LiveTag() {
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public StudioSummary getStudioSummary() {
        return studioSummary;
    }

    public void setStudioSummary(StudioSummary studioSummary) {
        this.studioSummary = studioSummary;
    }
}
