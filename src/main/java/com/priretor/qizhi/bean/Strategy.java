/*
 * Bean for one strategy record that is also a MessageEvent, so it can travel through the websocket
 * event path and be serialized. Most core fields are package-private behind getters and setters.
 * resume, resumeImage and the block of playbook fields are public with no accessors and are read
 * or written directly. Comparison uses the strategyId alone, so two objects decoded from separate
 * messages count as the same strategy when their ids match.
 */
package com.priretor.qizhi.bean;

import com.priretor.qizhi.websocket.event.MessageEvent;

import java.io.Serializable;

public class Strategy implements MessageEvent, Serializable {
    /**
     * Sole key used by equals; an unset id is 0, so any two objects with no id assigned compare
     * equal.
     */
    int strategyId;
    int strategyType;
    int hands;
    int closeType;
    String strategyPoint;
    String strategyTargetProfit;
    String strategyTargetLose;
    String closePoint;
    Product product;
    /**
     * Stored as an int rather than a boolean; this class gives its values no meaning.
     */
    int justnow;
    String strategyReason;
    String closeReason;
    String pushType;

    String strategyTime;
    String showTime;
    String closeTime;

    /**
     * Public fields from here on have no getters or setters, so callers access them directly.
     */
    public String resume;
    public ResumeImage resumeImage;

    User user;

    StudioSummary room;

    //战法字段
    public String strategyName;
    /**
     * Separate from closeType, closeReason, closeTime and closePoint; setting one group does not
     * change the other.
     */
    public int firstCloseType;
    public String firstCloseReason;  //止损平仓、止盈平仓
    public int firstCloseRate;  // 止盈平仓 - 多赚xxx%
    public String firstCloseTime;
    public String firstClosePoint;

    public String openPosition;  // 开仓
    public String pressPoint;   //    压力点
    public String pressPointPosition;
    public String supportPoint; //   支撑点
    public String supportPointPosition;
    public String closePosition;  //  平仓
    public String handlePoint; //  操盘点
    public String handlePointPosition;
    public String dangerTip;

    /**
     * Matches on strategyId alone, so List.contains, indexOf and remove find a strategy by id even
     * when its other fields differ; for example, two objects with id 42 but hands 1 and 3 are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {       //按 strategyId 判断是否相同
        if (obj instanceof Strategy) {
            return ((Strategy) obj).getStrategyId() == this.getStrategyId();
        }
        // Reached for null and for non-Strategy arguments; Object.equals is reference identity and
        // this object is a Strategy, so the result is false.
        return super.equals(obj);
    }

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

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public int getHands() {
        return hands;
    }

    public void setHands(int hands) {
        this.hands = hands;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public String getStrategyPoint() {
        return strategyPoint;
    }

    public void setStrategyPoint(String strategyPoint) {
        this.strategyPoint = strategyPoint;
    }

    public String getStrategyTargetProfit() {
        return strategyTargetProfit;
    }

    public void setStrategyTargetProfit(String strategyTargetProfit) {
        this.strategyTargetProfit = strategyTargetProfit;
    }

    public String getStrategyTargetLose() {
        return strategyTargetLose;
    }

    public void setStrategyTargetLose(String strategyTargetLose) {
        this.strategyTargetLose = strategyTargetLose;
    }

    public String getClosePoint() {
        return closePoint;
    }

    public void setClosePoint(String closePoint) {
        this.closePoint = closePoint;
    }

    public int getJustnow() {
        return justnow;
    }

    public void setJustnow(int justnow) {
        this.justnow = justnow;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getStrategyReason() {
        return strategyReason;
    }

    public void setStrategyReason(String strategyReason) {
        this.strategyReason = strategyReason;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getStrategyTime() {
        return strategyTime;
    }

    public void setStrategyTime(String strategyTime) {
        this.strategyTime = strategyTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
