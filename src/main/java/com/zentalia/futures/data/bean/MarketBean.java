/*
 * Holds one futures quote row as parsed from JSON by Gson, and also serves as a container whose
 * varietyList and marketList nest further MarketBean rows of the same shape. Prices, volume and
 * ratios are kept as strings, while contractID, exchange and varietyID are ints. Through the
 * IMarketContractBeanListener methods it gives contract id, symbol, futureType and name to any
 * code that accepts that interface. A second constructor builds a simple title, value and color
 * entry that uses only the three fields declared at the end of the class.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.model.market.listener.IMarketContractBeanListener;

import java.util.List;

public class MarketBean extends BaseBean implements IMarketContractBeanListener {

    /**
     * Gson fills this from either "contractID" or "contractId" and writes it back as "contractID".
     * A missing key leaves it at 0.
     */
    @SerializedName(value = "contractID", alternate = {"contractId"})
    public int contractID;//合约id
    @SerializedName("curVolume")
    public String curVolume;//成交量
    @SerializedName("highP")
    public String highP;//最高价
    @SerializedName("lowP")
    public String lowP;//最低价
    @SerializedName("openP")
    public String openP;//开盘价
    @SerializedName("nowV")
    public String nowV;//最新价
    @SerializedName("preClose")
    public String preClose;//昨收盘
    @SerializedName("openInterest")
    public String openInterest;//总持仓
    @SerializedName("addPos")
    public String addPos;//增仓
    @SerializedName("inSize")
    public String inSize;//买入持仓
    @SerializedName("inSizeRatio")
    public String inSizeRatio;//买入多空比
    @SerializedName("outSize")
    public String outSize;//卖出持仓
    @SerializedName("outSizeRatio")
    public String outSizeRatio;//卖出多空比

    @SerializedName("preSettlementPrice")
    public String preSettlementPrice;//昨结
    @SerializedName("settlementPrice")
    public String settlementPrice;//结算价
    @SerializedName("avgPx")
    public String avgPx;//均价

    /**
     * Read from "contractName" or "name", and written as "contractName".
     */
    @SerializedName(value = "contractName", alternate = {"name"})
    public String contractName;//合约名称
    @SerializedName("mainContract")
    public String mainContract;//是否主力合约
    @SerializedName("symbol")
    public String symbol;//编码
    @SerializedName("exShort")
    public String exShort;//所属交易所简称
    @SerializedName("exchange")
    public int exchange;//所属交易所

    @SerializedName("futureType")
    public String futureType;//合约类型
    @SerializedName("varietyCode")
    public String varietyCode;//品种代码
    @SerializedName("varietyName")
    public String varietyName;//品种名称
    @SerializedName("varietyID")
    public int varietyID;//品种ID

    @SerializedName(value = "time")
    public String time;//时间
    @SerializedName("upLimitPx")
    public String upLimitPx;// 涨停价
    @SerializedName("downLimitPx")
    public String downLimitPx;//跌停价
    @SerializedName("masukura")
    public String masukura;
    @SerializedName("contractFlag")
    public String contractFlag;
    @SerializedName("currHands")
    public String currHands;//当前手数
    @SerializedName("posSide")
    public String posSide;
    @SerializedName("upDown")
    public String upDown;//涨跌

    @SerializedName("upDownRate")
    public String upDownRate;//涨跌率

    /**
     * Nested rows of this same type. The getters return the stored list itself, or null if it was
     * never set.
     */
    private List<MarketBean> varietyList;//品种列表
    private List<MarketBean> marketList;//行情列表

    public MarketBean() {
    }

    /**
     * Builds a display entry from a label, a value text and a color int. It sets only title, value
     * and color, so every quote field keeps its default of null or 0.
     */
    public MarketBean(String title, String value, int color) {
        this.title = title;
        this.value = value;
        this.color = color;
    }

    public List<MarketBean> getVarietyList() {
        return varietyList;
    }

    public void setVarietyList(List<MarketBean> varietyList) {
        this.varietyList = varietyList;
    }

    public List<MarketBean> getMarketList() {
        return marketList;
    }

    public void setMarketList(List<MarketBean> marketList) {
        this.marketList = marketList;
    }


    @Override
    public String getContractId() {
        // String.valueOf never yields null here. A bean parsed without a contract id returns "0",
        // and contractID 1024 returns "1024".
        return String.valueOf(contractID);
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public String getFutureType() {
        return futureType;
    }

    @Override
    public String getContractName() {
        return contractName;
    }

    /**
     * Set by the three-argument constructor. No annotation ties these to a JSON key.
     */
    public String value;
    public String title;
    public int color;
}
