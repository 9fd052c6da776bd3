/*
 * Strategy detail record that also serves as a list item. getItemType, from the MultiItemEntity
 * interface, returns whatever setType stored. It carries follow and subscription status codes as
 * ints, statistics as display strings, and a posList of StrategyDetailContactBean rows. It also
 * holds one separate StrategyDetailContactBean in its own slot. All accessors are plain, so a
 * caller building list items sets type, and title where used, before handing the bean on.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;
import com.zentalia.library.widget.recyclerview.adapter.entity.MultiItemEntity;

import java.util.List;

public class StrategyDetailBean extends BaseBean implements MultiItemEntity {

    /**
     * This slot is independent of posList. Setting it does not add anything to that list.
     */
    private StrategyDetailContactBean strategyDetailContactBean;

    public StrategyDetailContactBean getStrategyDetailContactBean() {
        return strategyDetailContactBean;
    }

    public void setStrategyDetailContactBean(StrategyDetailContactBean strategyDetailContactBean) {
        this.strategyDetailContactBean = strategyDetailContactBean;
    }

    /**
     * The three status codes default to 0 when never set.
     */
    private int followRight;
    private int followStatus;
    private int subStatus;
    private String followUnits;
    /**
     * Held as a long here, while StrategyBean and StrategySingnalBean keep strategyID as a String.
     * Moving an ID between these classes therefore needs parsing or formatting.
     */
    private long strategyID;
    private String strategyName;
    private String strategyDesc;
    private String profitRatio;
    /**
     * The statistics below are kept as strings and returned as stored. Nothing in this class
     * parses them as numbers.
     */
    private String maxDrawdown;
    private String sharpeRatio;
    private String avgTradeFreq;
    private String winRate;
    private String avgOpenLots;
    private String avgProfit;
    private String avgLoss;
    private String hotVariety;
    /**
     * The list reference is stored as given. It is null until set.
     */
    private List<StrategyDetailContactBean> posList;
    /**
     * Defaults to 0 unless setType is called. It is read through getItemType, and there is no
     * getType.
     */
    private int type;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "StrategyDetailBean{" +
                "followRight=" + followRight +
                ", followStatus=" + followStatus +
                ", subStatus=" + subStatus +
                ", followUnits=" + followUnits +
                ", strategyID=" + strategyID +
                ", strategyName='" + strategyName + '\'' +
                ", strategyDesc='" + strategyDesc + '\'' +
                ", profitRatio='" + profitRatio + '\'' +
                ", maxDrawdown=" + maxDrawdown +
                ", sharpeRatio=" + sharpeRatio +
                ", avgTradeFreq=" + avgTradeFreq +
                ", winRate=" + winRate +
                ", avgOpenLots=" + avgOpenLots +
                ", avgProfit=" + avgProfit +
                ", avgLoss=" + avgLoss +
                ", hotVariety='" + hotVariety + '\'' +
                ", posList=" + posList +
                '}';
    }

    public int getFollowRight() {
        return followRight;
    }

    public void setFollowRight(int followRight) {
        this.followRight = followRight;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public String getFollowUnits() {
        return followUnits;
    }

    public void setFollowUnits(String followUnits) {
        this.followUnits = followUnits;
    }

    public long getStrategyID() {
        return strategyID;
    }

    public void setStrategyID(long strategyID) {
        this.strategyID = strategyID;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public String getStrategyDesc() {
        return strategyDesc;
    }

    public void setStrategyDesc(String strategyDesc) {
        this.strategyDesc = strategyDesc;
    }

    public String getProfitRatio() {
        return profitRatio;
    }

    public void setProfitRatio(String profitRatio) {
        this.profitRatio = profitRatio;
    }

    public String getMaxDrawdown() {
        return maxDrawdown;
    }

    public void setMaxDrawdown(String maxDrawdown) {
        this.maxDrawdown = maxDrawdown;
    }

    public String getSharpeRatio() {
        return sharpeRatio;
    }

    public void setSharpeRatio(String sharpeRatio) {
        this.sharpeRatio = sharpeRatio;
    }

    public String getAvgTradeFreq() {
        return avgTradeFreq;
    }

    public void setAvgTradeFreq(String avgTradeFreq) {
        this.avgTradeFreq = avgTradeFreq;
    }

    public String getWinRate() {
        return winRate;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public String getAvgOpenLots() {
        return avgOpenLots;
    }

    public void setAvgOpenLots(String avgOpenLots) {
        this.avgOpenLots = avgOpenLots;
    }

    public String getAvgProfit() {
        return avgProfit;
    }

    public void setAvgProfit(String avgProfit) {
        this.avgProfit = avgProfit;
    }

    public String getAvgLoss() {
        return avgLoss;
    }

    public void setAvgLoss(String avgLoss) {
        this.avgLoss = avgLoss;
    }

    public String getHotVariety() {
        return hotVariety;
    }

    public void setHotVariety(String hotVariety) {
        this.hotVariety = hotVariety;
    }

    public List<StrategyDetailContactBean> getPosList() {
        return posList;
    }

    public void setPosList(List<StrategyDetailContactBean> posList) {
        this.posList = posList;
    }


    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
