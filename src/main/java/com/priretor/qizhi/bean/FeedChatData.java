/*
 * Serializable batch holding a list of FeedInfo items, a list of integer ids under feedIdsDel and
 * a long sinceTime, each behind a plain getter and setter. Nothing is initialised, so both lists
 * are null and sinceTime is 0 until set.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class FeedChatData implements Serializable{

    private List<FeedInfo> feeds;
    private List<Integer> feedIdsDel;
    private long sinceTime;

    public List<FeedInfo> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedInfo> feeds) {
        this.feeds = feeds;
    }

    public List<Integer> getFeedIdsDel() {
        return feedIdsDel;
    }

    public void setFeedIdsDel(List<Integer> feedIdsDel) {
        this.feedIdsDel = feedIdsDel;
    }

    public long getSinceTime() {
        return sinceTime;
    }

    public void setSinceTime(long sinceTime) {
        this.sinceTime = sinceTime;
    }
}
