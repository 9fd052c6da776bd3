/*
 * Holds one futures quote message: request and error metadata, contract identity, last, open, high
 * and low prices, volume and turnover, and the best bid and ask. It also carries settlement
 * prices, open interest, limit prices, position and change figures, order book ratios, intraday
 * chart values and a lots count. Every field is private with one getter and one setter. Every
 * value except reqID is a String, so any arithmetic needs the caller to parse first. toString
 * prints every field except Lots.
 */
package com.zentalia.futures.data.bean;

public class QuoteFuturesData {

    /**
     * msgType, reqID, pageID, errorNo and errorInfo describe the message envelope rather than the
     * market; reqID is the only int field in the class.
     */
    private String msgType;
    private int reqID;
    private String pageID;
    private String errorNo;
    private String errorInfo;
    /**
     * Contract identity: the id, the symbol and the market it trades in.
     */
    private String contractID;
    private String symbol;
    private String market;
    private String localTime;
    /**
     * Last, open, high and low prices, held as text with no conversion in this class.
     */
    private String lastPx;
    private String openPx;
    private String highPx;
    private String lowPx;
    /**
     * Total volume and total value, also kept as text.
     */
    private String totalVolume;
    private String totalValue;
    /**
     * Level one of the order book: the best bid price and volume, then the best ask price and
     * volume.
     */
    private String bidPx1;
    private String bidVol1;
    private String askPx1;
    private String askVol1;
    private String closePx;
    private String settlementPx;//结算价
    private String openInterest;//持仓量
    private String preClosePx;
    private String preSettlementPx;//昨结算价
    private String preOpenInterest;//昨持仓
    /**
     * Upper and lower price limits; OrderBean calls the lower one lowLimitPx instead of
     * downLimitPx.
     */
    private String upLimitPx;
    private String downLimitPx;
    private String addPos;//持仓
    private String posSide;//持仓方向
    private String currHands;//现手
    private String upDown;//涨跌
    private String updownRatio;//涨跌幅
    private String masukura;//领操盘标识
    private String timeStamp;//市场行情信息生成时间戳

    //盘口数据
    private String bidsRatio;//委比-买量
    private String asksRatio;//委比-卖量


    //分时走势图数据
    private String intLastPx;//分时价
    private String avgPx;//均价
    private String inSize;//内盘
    private String outSize;//外盘



    //持仓数据
    private String Lots;

    public String getLots() {
        return Lots;
    }

    /**
     * Assigns without this because the parameter lots differs in case from the field Lots, so the
     * two names do not clash.
     */
    public void setLots(String lots) {
        Lots = lots;
    }

    @Override
    public String toString() {
        // Prints each field as name='value', so a field that was never set shows as the text null
        // in quotes, e.g. lastPx='null', while the int reqID prints bare, e.g. reqID=0. bidsRatio
        // is printed right after bidVol1 and asksRatio right after askVol1, which differs from the
        // declaration order.
        return "QuoteFuturesData{" +
                "msgType='" + msgType + '\'' +
                ", reqID=" + reqID +
                ", pageID='" + pageID + '\'' +
                ", errorNo='" + errorNo + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                ", contractID='" + contractID + '\'' +
                ", symbol='" + symbol + '\'' +
                ", market='" + market + '\'' +
                ", localTime='" + localTime + '\'' +
                ", lastPx='" + lastPx + '\'' +
                ", openPx='" + openPx + '\'' +
                ", highPx='" + highPx + '\'' +
                ", lowPx='" + lowPx + '\'' +
                ", totalVolume='" + totalVolume + '\'' +
                ", totalValue='" + totalValue + '\'' +
                ", bidPx1='" + bidPx1 + '\'' +
                ", bidVol1='" + bidVol1 + '\'' +
                ", bidsRatio='" + bidsRatio + '\'' +
                ", askPx1='" + askPx1 + '\'' +
                ", askVol1='" + askVol1 + '\'' +
                ", asksRatio='" + asksRatio + '\'' +
                ", closePx='" + closePx + '\'' +
                ", settlementPx='" + settlementPx + '\'' +
                ", openInterest='" + openInterest + '\'' +
                ", preClosePx='" + preClosePx + '\'' +
                ", preSettlementPx='" + preSettlementPx + '\'' +
                ", preOpenInterest='" + preOpenInterest + '\'' +
                ", upLimitPx='" + upLimitPx + '\'' +
                ", downLimitPx='" + downLimitPx + '\'' +
                ", addPos='" + addPos + '\'' +
                ", posSide='" + posSide + '\'' +
                ", currHands='" + currHands + '\'' +
                ", upDown='" + upDown + '\'' +
                ", updownRatio='" + updownRatio + '\'' +
                ", masukura='" + masukura + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", intLastPx='" + intLastPx + '\'' +
                ", avgPx='" + avgPx + '\'' +
                ", inSize='" + inSize + '\'' +
                ", outSize='" + outSize + '\'' +
                '}';
    }

    /**
     * The envelope accessors read and write the message type, request id, page id and error fields
     * without any validation.
     */
    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getReqID() {
        return reqID;
    }

    public void setReqID(int reqID) {
        this.reqID = reqID;
    }

    /**
     * getPageID sits here while setPageID follows the error accessors; both still act on the same
     * pageID field.
     */
    public String getPageID() {
        return pageID;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    /**
     * The identity and price accessors below return the stored text unchanged, including null for
     * a field never set.
     */
    public String getContractID() {
        return contractID;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public String getLastPx() {
        return lastPx;
    }

    public void setLastPx(String lastPx) {
        this.lastPx = lastPx;
    }

    public String getOpenPx() {
        return openPx;
    }

    public void setOpenPx(String openPx) {
        this.openPx = openPx;
    }

    public String getHighPx() {
        return highPx;
    }

    public void setHighPx(String highPx) {
        this.highPx = highPx;
    }

    public String getLowPx() {
        return lowPx;
    }

    public void setLowPx(String lowPx) {
        this.lowPx = lowPx;
    }

    public String getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public String getBidPx1() {
        return bidPx1;
    }

    public void setBidPx1(String bidPx1) {
        this.bidPx1 = bidPx1;
    }

    public String getBidVol1() {
        return bidVol1;
    }

    public void setBidVol1(String bidVol1) {
        this.bidVol1 = bidVol1;
    }

    public String getAskPx1() {
        return askPx1;
    }

    public void setAskPx1(String askPx1) {
        this.askPx1 = askPx1;
    }

    public String getAskVol1() {
        return askVol1;
    }

    public void setAskVol1(String askVol1) {
        this.askVol1 = askVol1;
    }

    /**
     * asksRatio's accessors sit among the order book ones, while bidsRatio's come further down,
     * next to posSide.
     */
    public String getAsksRatio() {
        return asksRatio;
    }

    public void setAsksRatio(String asksRatio) {
        this.asksRatio = asksRatio;
    }

    public String getClosePx() {
        return closePx;
    }

    public void setClosePx(String closePx) {
        this.closePx = closePx;
    }

    public String getSettlementPx() {
        return settlementPx;
    }

    public void setSettlementPx(String settlementPx) {
        this.settlementPx = settlementPx;
    }

    /**
     * openInterest is a String here, while OptionBean keeps an int field of the same name.
     */
    public String getOpenInterest() {
        return openInterest;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public String getPreClosePx() {
        return preClosePx;
    }

    public void setPreClosePx(String preClosePx) {
        this.preClosePx = preClosePx;
    }

    public String getPreSettlementPx() {
        return preSettlementPx;
    }

    public void setPreSettlementPx(String preSettlementPx) {
        this.preSettlementPx = preSettlementPx;
    }

    public String getPreOpenInterest() {
        return preOpenInterest;
    }

    public void setPreOpenInterest(String preOpenInterest) {
        this.preOpenInterest = preOpenInterest;
    }

    public String getUpLimitPx() {
        return upLimitPx;
    }

    public void setUpLimitPx(String upLimitPx) {
        this.upLimitPx = upLimitPx;
    }

    public String getDownLimitPx() {
        return downLimitPx;
    }

    public void setDownLimitPx(String downLimitPx) {
        this.downLimitPx = downLimitPx;
    }

    public String getAddPos() {
        return addPos;
    }

    public void setAddPos(String addPos) {
        this.addPos = addPos;
    }

    /**
     * setPosSide comes before its getter, which is placed further down beside getBidsRatio.
     */
    public void setPosSide(String posSide) {
        this.posSide = posSide;
    }

    public String getCurrHands() {
        return currHands;
    }

    public void setCurrHands(String currHands) {
        this.currHands = currHands;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public String getUpdownRatio() {
        return updownRatio;
    }

    public void setUpdownRatio(String updownRatio) {
        this.updownRatio = updownRatio;
    }

    /**
     * masukura is a String here, unlike the int field of the same name in OptionBean.
     */
    public String getMasukura() {
        return masukura;
    }

    public void setMasukura(String masukura) {
        this.masukura = masukura;
    }

    public void setBidsRatio(String bidsRatio) {
        this.bidsRatio = bidsRatio;
    }

    public String getPosSide() {
        return posSide;
    }

    public String getBidsRatio() {
        return bidsRatio;
    }

    /**
     * timeStamp stays as text, with no conversion to a number or a date in this class.
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Intraday chart accessors: the minute price, the average price and the inner and outer
     * volume.
     */
    public String getIntLastPx() {
        return intLastPx;
    }

    public void setIntLastPx(String intLastPx) {
        this.intLastPx = intLastPx;
    }

    public String getAvgPx() {
        return avgPx;
    }

    public void setAvgPx(String avgPx) {
        this.avgPx = avgPx;
    }

    public String getInSize() {
        return inSize;
    }

    public void setInSize(String inSize) {
        this.inSize = inSize;
    }

    public String getOutSize() {
        return outSize;
    }

    public void setOutSize(String outSize) {
        this.outSize = outSize;
    }
}
