/*
 * Page of live feed changes: a list of feeds, a single feedsTop feed held apart from that list,
 * integer ids under feedIdsDel, a feedNum count and a long sinceTime, each with plain accessors.
 * All fields start as null or 0 until set.
 */
package com.priretor.qizhi.bean;

import java.util.List;

public class LiveFeedVo {
    List<Integer> feedIdsDel;
    int feedNum;
    List<LiveFeed> feeds;
    LiveFeed feedsTop;
    long sinceTime;

    public List<Integer> getFeedIdsDel() {
        return feedIdsDel;
    }

    public void setFeedIdsDel(List<Integer> feedIdsDel) {
        this.feedIdsDel = feedIdsDel;
    }

    public int getFeedNum() {
        return feedNum;
    }

    public void setFeedNum(int feedNum) {
        this.feedNum = feedNum;
    }

    public long getSinceTime() {
        return sinceTime;
    }

    public void setSinceTime(long sinceTime) {
        this.sinceTime = sinceTime;
    }

    public List<LiveFeed> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<LiveFeed> feeds) {
        this.feeds = feeds;
    }

    public LiveFeed getFeedsTop() {
        return feedsTop;
    }

    public void setFeedsTop(LiveFeed feedsTop) {
        this.feedsTop = feedsTop;
    }
}
