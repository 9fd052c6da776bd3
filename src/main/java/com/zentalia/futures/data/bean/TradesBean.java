/*
 * Models a record read from JSON through Gson as one flat set of fields, most of them public and
 * bound by @SerializedName to a key of the same name. A payload fills only the keys it sends, so
 * omitted String fields stay null, apart from the two stop prices that start as "", and omitted
 * int fields stay 0. The data list holds further TradesBean objects, so the same class describes
 * an outer object and each element inside it. Four private price fields have accessors, and two
 * helpers turn the stopProfit and stopLoss ints into booleans.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class TradesBean extends BaseBean {

	/**
	 * These fields are public and have no getters, so callers read and write them directly and
	 * Gson sets them by reflection.
	 */
	@SerializedName("orderID")
	public String orderID;
	@SerializedName("available")
	public String available;
	@SerializedName("total")
	public String total;
	@SerializedName("riskRate")
	public String riskRate;
	@SerializedName("riskRateTip")
	public String riskRateTip;
	@SerializedName("margin")
	public String margin;
	@SerializedName("totalMargin")
	public String totalMargin;
	@SerializedName("dropIncome")
	public String dropIncome;
	@SerializedName("creditInfo")
	public String creditInfo;

	/**
	 * exchange is a String here but an int in TradeMarketBean, so moving it between the two needs
	 * a conversion. The stop price fields below are the only ones with an initial value: if Gson
	 * builds the object through its no-arg constructor and the key is absent, they stay "", though
	 * an explicit JSON null still sets them to null.
	 */
	@SerializedName("exchange")
	public String exchange;
	//止盈价格
	@SerializedName("stopProfitPx")
	public String stopProfitPx = "";
	//止损价格
	@SerializedName("stopLossPx")
	public String stopLossPx = "";
	//止盈类型
	@SerializedName("stopProfitType")
	public String stopProfitType;
	//止损类型
	@SerializedName("stopLossType")
	public String stopLossType;

	//合约id
	@SerializedName("contractID")
	public String contractID;
	/**
	 * contractID just above is likewise a String here and an int in TradeMarketBean.
	 */
	@SerializedName("symbol")
	public String symbol;
	@SerializedName("name")
	public String name;
	//持仓方向 1：买 2：卖
	@SerializedName("posSide")
	public int posSide;
	@SerializedName("volume")
	public String volume;

	//可平数量
	@SerializedName("canCloseVol")
	public String canCloseVol;

	//今可用
	@SerializedName("todayEnableVol")
	public String todayEnableVol;
	@SerializedName("lastPx")
	public String lastPx;
	@SerializedName("avgPx")
	public String avgPx;
	//浮动盈亏
	@SerializedName("dropIncomeFloat")
	public String dropIncomeFloat;
	//市值
	@SerializedName("marketValue")
	public String marketValue;

	/**
	 * value is the key Gson writes; alternate also lets it read a JSON key named orderTime into
	 * this field, and if both keys arrive, the one read last wins.
	 */
	@SerializedName(alternate = "orderTime", value = "orderTimeStr")
	public String orderTimeStr;
	//订单买卖方向  1-买入 2-卖出
	@SerializedName("orderSide")
	public String orderSide;
	@SerializedName("price")
	public String price;
	@SerializedName("filled")
	public String filled;
	@SerializedName("quantity")
	public String quantity;
	@SerializedName("orderStatus")
	public int orderStatus;
	@SerializedName("orderPrice")
	public String orderPrice;
	@SerializedName("orderStatusStr")
	public String orderStatusStr;
	//0 止盈 1止损
	@SerializedName("offset")
	public int offset;
	@SerializedName("errorMsg")
	public String errorMsg;
	@SerializedName("executionTime")
	public String executionTime;
	@SerializedName("triggerTime")
	public String triggerTime;
	//触发方式 1限价 2 市价
	@SerializedName("stopType")
	public int stopType;
	/**
	 * errorNo below is an int, so an absent key leaves it at 0, the value its comment lists for
	 * success.
	 */
	@SerializedName("result")
	public String result;
	//错误代码0成功 1失败
	@SerializedName("errorNo")
	public int errorNo;
	@SerializedName("priceStep")
	public String priceStep;
	@SerializedName("lots")
	public String lots;
	/**
	 * stopProfit and stopLoss below are raw ints; isStopProfit and isStopLoss read them, and only
	 * the value 1 counts as set.
	 */
	@SerializedName("statement")
	public String statement;
	//是否设止盈0无1有
	@SerializedName("stopProfit")
	public int stopProfit;
	//是否设止损0无1有
	@SerializedName("stopLoss")
	public int stopLoss;
	@SerializedName("lastUpdateTime")
	public String lastUpdateTime;
	//是否存在跟单0无1有
	@SerializedName("existFollow")
	public int existFollow;
	@SerializedName("orderSideStr")
	public String orderSideStr;
	@SerializedName("canceled")
	public int canceled;

	//成交单号
	@SerializedName("executionID")
	public String executionID;
	//成交时间
	@SerializedName("executionTimeStr")
	public String executionTimeStr;
	//止盈类型
	@SerializedName("stopProfitDefaultType")
	public int stopProfitDefaultType;
	//止损类型
	@SerializedName("stopLossDefaultType")
	public int stopLossDefaultType;
	//快捷单类型 1：快捷单
	@SerializedName("quickOrderType")
	public int quickOrderType;

	//持仓均价
	@SerializedName("holdAvgPx")
	public String holdAvgPx;
	//开盘基准金
	@SerializedName("beginBalance")
	public String beginBalance;
	//入金
	@SerializedName("inBalance")
	public String inBalance;
	//出金
	@SerializedName("outBalance")
	public String outBalance;
	//实时手续费
	@SerializedName("commissionReal")
	public String commissionReal;
	//平仓盈亏
	@SerializedName("closeProfit")
	public String closeProfit;

	/**
	 * Unlike the fields above, these are private and unannotated, so Gson matches them under their
	 * own names and callers use the accessors below; TradeMarketBean has String fields with the
	 * same names.
	 */
	private String upLimitPx;
	private String downLimitPx;
	private String bidPx1;
	private String askPx1;

	/**
	 * Each element is a TradesBean too and may carry its own data list; the list is null when the
	 * key is absent, so callers must check before iterating.
	 */
	@SerializedName("data")
	public List<TradesBean> data;

	public String getBidPx1() {
		return bidPx1;
	}

	public void setBidPx1(String bidPx1) {
		this.bidPx1 = bidPx1;
	}

	public String getAskPx1() {
		return askPx1;
	}

	public void setAskPx1(String askPx1) {
		this.askPx1 = askPx1;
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

	@Override
	public String toString() {
		// Lists every field except data, each String in single quotes, so printing an outer object
		// does not print its nested elements.
		return "TradesBean{" +
				"orderID='" + orderID + '\'' +
				", available='" + available + '\'' +
				", total='" + total + '\'' +
				", riskRate='" + riskRate + '\'' +
				", riskRateTip='" + riskRateTip + '\'' +
				", margin='" + margin + '\'' +
				", totalMargin='" + totalMargin + '\'' +
				", dropIncome='" + dropIncome + '\'' +
				", creditInfo='" + creditInfo + '\'' +
				", exchange='" + exchange + '\'' +
				", stopProfitPx='" + stopProfitPx + '\'' +
				", stopLossPx='" + stopLossPx + '\'' +
				", stopProfitType='" + stopProfitType + '\'' +
				", stopLossType='" + stopLossType + '\'' +
				", contractID='" + contractID + '\'' +
				", symbol='" + symbol + '\'' +
				", name='" + name + '\'' +
				", posSide=" + posSide +
				", volume='" + volume + '\'' +
				", canCloseVol='" + canCloseVol + '\'' +
				", todayEnableVol='" + todayEnableVol + '\'' +
				", lastPx='" + lastPx + '\'' +
				", avgPx='" + avgPx + '\'' +
				", dropIncomeFloat='" + dropIncomeFloat + '\'' +
				", marketValue='" + marketValue + '\'' +
				", orderTimeStr='" + orderTimeStr + '\'' +
				", orderSide='" + orderSide + '\'' +
				", price='" + price + '\'' +
				", filled='" + filled + '\'' +
				", quantity='" + quantity + '\'' +
				", orderStatus=" + orderStatus +
				", orderPrice='" + orderPrice + '\'' +
				", orderStatusStr='" + orderStatusStr + '\'' +
				", offset=" + offset +
				", errorMsg='" + errorMsg + '\'' +
				", executionTime='" + executionTime + '\'' +
				", triggerTime='" + triggerTime + '\'' +
				", stopType=" + stopType +
				", result='" + result + '\'' +
				", errorNo=" + errorNo +
				", priceStep='" + priceStep + '\'' +
				", lots='" + lots + '\'' +
				", statement='" + statement + '\'' +
				", stopProfit=" + stopProfit +
				", stopLoss=" + stopLoss +
				", lastUpdateTime='" + lastUpdateTime + '\'' +
				", existFollow=" + existFollow +
				", orderSideStr='" + orderSideStr + '\'' +
				", canceled=" + canceled +
				", executionID='" + executionID + '\'' +
				", executionTimeStr='" + executionTimeStr + '\'' +
				", stopProfitDefaultType=" + stopProfitDefaultType +
				", stopLossDefaultType=" + stopLossDefaultType +
				", quickOrderType=" + quickOrderType +
				", holdAvgPx='" + holdAvgPx + '\'' +
				", beginBalance='" + beginBalance + '\'' +
				", inBalance='" + inBalance + '\'' +
				", outBalance='" + outBalance + '\'' +
				", commissionReal='" + commissionReal + '\'' +
				", closeProfit='" + closeProfit + '\'' +
				", upLimitPx='" + upLimitPx + '\'' +
				", downLimitPx='" + downLimitPx + '\'' +
				", bidPx1='" + bidPx1 + '\'' +
				", askPx1='" + askPx1 + '\'' +
				'}';
	}

	/**
	 * True only for 1: with stopProfit 0 it returns false, and any other value such as 2 also
	 * gives false.
	 */
	public boolean isStopProfit(){
		return stopProfit == 1;
	}

	/**
	 * Same rule for stopLoss: 1 gives true, and every other value gives false.
	 */
	public boolean isStopLoss(){
		return  stopLoss == 1;
	}

}
