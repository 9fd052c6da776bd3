/*
 * Describes one live feed item that can travel both as a websocket MessageEvent and as a
 * serialized object. It holds creation and show times as strings, several ids, the owning
 * StudioSummary room, a push type and an optional Ticket under show. Equality goes by feedId.
 * getStrategy combines the Ticket with this feed's room into a new Strategy and returns null when
 * there is no Ticket.
 */
package com.priretor.qizhi.bean;

import com.priretor.qizhi.websocket.event.MessageEvent;

import java.io.Serializable;

public class LiveFeed implements MessageEvent,Serializable{
    /**
     * Most fields are package-private with accessors. Only op, updateTime and uid are public and
     * have no accessors, so callers read them directly.
     */
    String createTime;
    int feedId;
    int oid;
    int otype;
    public int op;
    public long updateTime;
    public String uid;
    StudioSummary room;
    String showTime;
    /**
     * Optional; getStrategy returns null while this is unset.
     */
    Ticket show;
    String pushType;

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public StudioSummary getRoom() {
        return room;
    }

    public void setRoom(StudioSummary room) {
        this.room = room;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getOtype() {
        return otype;
    }

    public void setOtype(int otype) {
        this.otype = otype;
    }

    public Ticket getShow() {
        return show;
    }

    public void setShow(Ticket show) {
        this.show = show;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LiveFeed) {
            if (((LiveFeed) obj).getFeedId() == getFeedId()) {
                return true;
            }
        }
        return super.equals(obj);
    }

    /**
     * Builds a fresh Strategy on every call. It fills the strategy, close and first-close values,
     * point levels, positions, image and danger tip from the Ticket one field at a time. The room
     * comes from this feed, not from the Ticket. A field added to both Ticket and Strategy needs
     * its own line here, or it stays unset on the result.
     */
    public Strategy getStrategy() {
        if (getShow()!=null) {
            Ticket show = getShow();
            Strategy strategy = new Strategy();
            strategy.setStrategyId(show.getStrategyId());
            strategy.setStrategyPoint(show.getStrategyPoint());
            strategy.setStrategyType(show.getStrategyType());
            strategy.setStrategyTargetProfit(show.getStrategyTargetProfit());
            strategy.setStrategyTargetLose(show.getStrategyTargetLose());
            strategy.setProduct(show.getProduct());
            strategy.setHands(show.getHands());
            strategy.setStrategyReason(show.getStrategyReason());
            strategy.setCloseType(show.getCloseType());
            strategy.setClosePoint(show.getClosePoint());
            strategy.setCloseReason(show.getCloseReason());
            strategy.setCloseTime(show.getCloseTime());
            strategy.setStrategyTime(show.getStrategyTime());
            strategy.setUser(show.getUser());
            strategy.setRoom(getRoom());
            strategy.setJustnow(show.getJustnow());
            strategy.firstClosePoint=show.firstClosePoint;//第一批次平仓价位
            strategy.firstCloseRate=show.firstCloseRate;//第一批次平仓份额
            strategy.firstCloseReason=show.firstCloseReason;//第一批次平仓原因
            strategy.firstCloseTime=show.firstCloseTime;//第一批次平仓时间
            strategy.firstCloseType=show.firstCloseType;//第一次平仓类型
            strategy.resume=show.resume;//仓位
            strategy.supportPoint=show.supportPoint;//支持点位
            strategy.supportPointPosition=show.supportPointPosition;//支持点位位置
            strategy.handlePoint=show.handlePoint;//仓位控制点位
            strategy.handlePointPosition=show.handlePointPosition;//仓位控制点位位置
            strategy.pressPoint=show.pressPoint;//压制点位
            strategy.pressPointPosition=show.pressPointPosition;//压制点位位置
            strategy.strategyName=show.strategyName;//策略名称

            strategy.resumeImage=show.resumeImage;//仓位图例

            strategy.openPosition=show.openPosition;//开仓位置
            strategy.closePosition=show.closePosition;//平仓位置

            strategy.dangerTip=show.dangerTip;//止损
            return strategy;
        }else{
           return null;
        }

    }
}
