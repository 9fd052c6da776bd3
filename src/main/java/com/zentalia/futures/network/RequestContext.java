/*
 * Holds the parameters of one request as a flat set of optional fields that Gson writes into a
 * JSON body. A caller picks a constructor, sets only the fields its call needs, and leaves the
 * rest null; nothing here checks which fields belong to which call. Numeric fields are boxed but
 * exposed through primitive getters and setters, so setting one always adds its key, while reading
 * one cannot tell whether it was set. beginDate and endDate instead keep Integer on both sides.
 * The class is also Java-serializable.
 */
package com.zentalia.futures.network;

import com.zentalia.futures.data.bean.ConditionSheetValueBean;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.bean.MarketWarningSettingBean;
import com.zentalia.futures.data.bean.OptionBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：几乎所有 POST 的请求体（Gson 序列化），字段名即服务端读取的 JSON 键。
 * 只有调用方设置过的字段才会出现在 JSON 里（数值字段也用包装类型，未设置时为 null，Gson 不输出）；
 * 未设置的数值字段读出为 0。
 */
public class RequestContext implements Serializable {

    /**
     * A fixed id keeps the serialized class identity stable when fields are added or removed, so
     * older serialized copies still load, with fields they lack left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each field name becomes the JSON key exactly as written, including the casing of
     * loginstatus, mobilename and regsource, so renaming a field changes what the server receives.
     */
    private String accountID;
    private String account;
    private String accountCode;
    /**
     * Amounts, prices and volumes are Strings and go out quoted, exactly as given:
     * setPrice("3500.0") yields "price":"3500.0", not a number, and no formatting is applied here.
     */
    private String amount;
    private String apiAddr;
    private String bankAccount;
    private String bankID;
    private String bankPwd;
    /**
     * beginDate and endDate are the only Integer fields whose getters also return Integer, so they
     * read back null, not 0, when unset.
     */
    private Integer beginDate;
    private String brokerAccount;
    private String brokerID;
    private Integer brokerType;
    private String canCloseVol;
    private String clientUid;
    private String columns;
    private String conditionID;
    /**
     * List fields are written element by element as a JSON array; setters keep the caller's list,
     * so adding to it afterwards changes the request.
     */
    private List<ConditionSheetValueBean> conditionValues;
    private Integer configType;
    private String contractID;
    private String copies;
    private Integer count;
    private Integer counterID;
    private String date;
    private String deviceId;
    private String downLimitPx;
    private Integer endDate;
    private String exchange;
    private String expireType;
    private String fcCode;
    private String followAccount;
    private Integer fromUserID;
    private String fundPwd;
    private Integer id;
    private String identify;
    /**
     * A primitive array becomes a JSON array of numbers: {3, 7} gives "indicatorIdList":[3,7].
     */
    private int[] indicatorIdList;
    /**
     * A String, not a boolean, so the value is sent quoted; Gson takes the key from the field, not
     * from getIsAutoOrder.
     */
    private String isAutoOrder;
    private List<FuturesFirmBean> list;
    private String liveToken;
    private String loginType;
    private String loginstatus;
    private String mac;
    private String macList;
    private String mobile;
    private String mobilename;
    private Integer mode;
    private String newPwd;
    private String offset;
    private String oldPwd;
    private String orderID;
    private String orderSide;
    private String orderType;
    private String packType;
    private Integer page;
    private Integer pageSize;
    /**
     * The only Long field; its getter returns 0L when unset.
     */
    private Long pages;
    private Integer pass;
    private String password;
    private String phoneNo;
    private String posSide;
    private String price;
    private String pwdType;
    private String quantity;
    private String regsource;
    private Integer requestID;
    private Integer result;
    private String roomId;
    private String s;
    private Integer searchType;
    private List<OptionBean> seqData;
    /**
     * Written as a JSON object: a map holding key "k" with value "v" gives "settings":{"k":"v"}.
     */
    private Map<String, String> settings;
    private String settlementDate;
    private Integer settlementType;
    private String skin;
    private Integer skipWarn;
    private Integer spendTime;
    private Integer status;
    private String stopLoss;
    private String stopLossPx;
    private String stopLossType;
    private String stopProfitPx;
    private String stopProfitType;
    private String strategyID;
    private String symbol;
    private String systemversion;
    private Integer tab;
    private String testsign;
    private String time;
    private String toVersion;
    private String todayEnableVol;
    private Integer tradeAccount;
    private String tradeToken;
    private String tradeTokens;
    private String type;
    private String umengToken;
    private String upLimitPx;
    private String updateUrl;
    private String userInput;
    private String userName;
    private List<MarketWarningSettingBean> userSettings;
    private String userToken;
    private String value;
    private String varietyID;
    private String verifyCode;
    private String verifyCodeToken;
    private String verifyCodeType;
    private String verifyInfo;
    private String version;

    /**
     * Leaves every field null, so getRequestID and each other int getter read 0 until set.
     */
    public RequestContext() {
    }

    /**
     * The int is boxed into requestID, so new RequestContext(5) sends "requestID":5, while the
     * no-argument constructor sends no requestID key.
     */
    public RequestContext(int requestID) {
        this.requestID = requestID;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApiAddr() {
        return apiAddr;
    }

    public void setApiAddr(String apiAddr) {
        this.apiAddr = apiAddr;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankID() {
        return bankID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public String getBankPwd() {
        return bankPwd;
    }

    public void setBankPwd(String bankPwd) {
        this.bankPwd = bankPwd;
    }

    /**
     * Returns the boxed value as is; a caller who unboxes it gets a NullPointerException when it
     * was never set.
     */
    public Integer getBeginDate() {
        return beginDate;
    }

    /**
     * Taking Integer lets a caller pass null to drop beginDate from the body again.
     */
    public void setBeginDate(Integer beginDate) {
        this.beginDate = beginDate;
    }

    public String getBrokerAccount() {
        return brokerAccount;
    }

    public void setBrokerAccount(String brokerAccount) {
        this.brokerAccount = brokerAccount;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    /**
     * The null guard makes an unset brokerType read 0 instead of throwing from auto-unboxing.
     */
    public int getBrokerType() {
        return brokerType == null ? 0 : brokerType;
    }

    /**
     * Takes a primitive, so it cannot reset the field to null; once called, even with 0, the key
     * is sent.
     */
    public void setBrokerType(int brokerType) {
        this.brokerType = brokerType;
    }

    public String getCanCloseVol() {
        return canCloseVol;
    }

    public void setCanCloseVol(String canCloseVol) {
        this.canCloseVol = canCloseVol;
    }

    public String getClientUid() {
        return clientUid;
    }

    public void setClientUid(String clientUid) {
        this.clientUid = clientUid;
    }

    public String getColumns() {
        return columns;
    }

    public void setColumns(String columns) {
        this.columns = columns;
    }

    public String getConditionID() {
        return conditionID;
    }

    public void setConditionID(String conditionID) {
        this.conditionID = conditionID;
    }

    public List<ConditionSheetValueBean> getConditionValues() {
        return conditionValues;
    }

    /**
     * Null leaves the key out, while an empty list sends "conditionValues":[].
     */
    public void setConditionValues(List<ConditionSheetValueBean> conditionValues) {
        this.conditionValues = conditionValues;
    }

    /**
     * An unset configType and setConfigType(0) both read 0 here, though only the second sends
     * "configType":0.
     */
    public int getConfigType() {
        return configType == null ? 0 : configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public String getContractID() {
        return contractID;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public String getCopies() {
        return copies;
    }

    public void setCopies(String copies) {
        this.copies = copies;
    }

    /**
     * setCount(10) sends "count":10 as a JSON number, unlike the String fields, which go out
     * quoted.
     */
    public int getCount() {
        return count == null ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCounterID() {
        return counterID == null ? 0 : counterID;
    }

    public void setCounterID(int counterID) {
        this.counterID = counterID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDownLimitPx() {
        return downLimitPx;
    }

    public void setDownLimitPx(String downLimitPx) {
        this.downLimitPx = downLimitPx;
    }

    public Integer getEndDate() {
        return endDate;
    }

    /**
     * Like setBeginDate, null removes endDate from the body.
     */
    public void setEndDate(Integer endDate) {
        this.endDate = endDate;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getExpireType() {
        return expireType;
    }

    public void setExpireType(String expireType) {
        this.expireType = expireType;
    }

    public String getFcCode() {
        return fcCode;
    }

    public void setFcCode(String fcCode) {
        this.fcCode = fcCode;
    }

    public String getFollowAccount() {
        return followAccount;
    }

    public void setFollowAccount(String followAccount) {
        this.followAccount = followAccount;
    }

    /**
     * Returns 0 for a request that never named a sending user, the same reading as an explicit 0.
     */
    public int getFromUserID() {
        return fromUserID == null ? 0 : fromUserID;
    }

    public void setFromUserID(int fromUserID) {
        this.fromUserID = fromUserID;
    }

    public String getFundPwd() {
        return fundPwd;
    }

    public void setFundPwd(String fundPwd) {
        this.fundPwd = fundPwd;
    }

    /**
     * getId() == 0 does not prove the id was set; the field may still be null and absent from the
     * JSON.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    /**
     * Hands out the stored array itself, so writing into it changes what the next serialization
     * sends.
     */
    public int[] getIndicatorIdList() {
        return indicatorIdList;
    }

    /**
     * Keeps the caller's array; no copy is made here.
     */
    public void setIndicatorIdList(int[] indicatorIdList) {
        this.indicatorIdList = indicatorIdList;
    }

    public String getIsAutoOrder() {
        return isAutoOrder;
    }

    public void setIsAutoOrder(String isAutoOrder) {
        this.isAutoOrder = isAutoOrder;
    }

    public List<FuturesFirmBean> getList() {
        return list;
    }

    /**
     * Stores the FuturesFirmBean items under the key "list", with the same shared-reference rule
     * as the other list setters.
     */
    public void setList(List<FuturesFirmBean> list) {
        this.list = list;
    }

    public String getLiveToken() {
        return liveToken;
    }

    public void setLiveToken(String liveToken) {
        this.liveToken = liveToken;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginstatus() {
        return loginstatus;
    }

    public void setLoginstatus(String loginstatus) {
        this.loginstatus = loginstatus;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMacList() {
        return macList;
    }

    public void setMacList(String macList) {
        this.macList = macList;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobilename() {
        return mobilename;
    }

    public void setMobilename(String mobilename) {
        this.mobilename = mobilename;
    }

    /**
     * Zero is returned both for an unset mode and for setMode(0).
     */
    public int getMode() {
        return mode == null ? 0 : mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderSide() {
        return orderSide;
    }

    public void setOrderSide(String orderSide) {
        this.orderSide = orderSide;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPackType() {
        return packType;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    /**
     * With setPage(2) and setPageSize(20) the body carries "page":2 and "pageSize":20; getPage
     * returns 0 whether page was never set or set to 0.
     */
    public int getPage() {
        return page == null ? 0 : page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize == null ? 0 : pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getPages() {
        return pages == null ? 0L : pages;
    }

    /**
     * A long keeps large values exact: setPages(3000000000L) sends 3000000000, beyond int range.
     */
    public void setPages(long pages) {
        this.pages = pages;
    }

    public int getPass() {
        return pass == null ? 0 : pass;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPosSide() {
        return posSide;
    }

    public void setPosSide(String posSide) {
        this.posSide = posSide;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPwdType() {
        return pwdType;
    }

    public void setPwdType(String pwdType) {
        this.pwdType = pwdType;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRegsource() {
        return regsource;
    }

    public void setRegsource(String regsource) {
        this.regsource = regsource;
    }

    /**
     * Returns what the int constructor or setRequestID stored, or 0 when neither ran.
     */
    public int getRequestID() {
        return requestID == null ? 0 : requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    /**
     * A result of 0 read here may mean the field was never set, since the getter turns null into
     * 0.
     */
    public int getResult() {
        return result == null ? 0 : result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public int getSearchType() {
        return searchType == null ? 0 : searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public List<OptionBean> getSeqData() {
        return seqData;
    }

    public void setSeqData(List<OptionBean> seqData) {
        this.seqData = seqData;
    }

    /**
     * Returns the stored map itself, so entries added through it appear in the next serialization.
     */
    public Map<String, String> getSettings() {
        return settings;
    }

    public void setSettings(Map<String, String> settings) {
        this.settings = settings;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    /**
     * Unset settlementType reads 0, indistinguishable from setSettlementType(0).
     */
    public int getSettlementType() {
        return settlementType == null ? 0 : settlementType;
    }

    public void setSettlementType(int settlementType) {
        this.settlementType = settlementType;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public int getSkipWarn() {
        return skipWarn == null ? 0 : skipWarn;
    }

    public void setSkipWarn(int skipWarn) {
        this.skipWarn = skipWarn;
    }

    public int getSpendTime() {
        return spendTime == null ? 0 : spendTime;
    }

    /**
     * Boxing means setSpendTime(0) still adds "spendTime":0, which a request that never calls it
     * would not send.
     */
    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public int getStatus() {
        return status == null ? 0 : status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStopLoss() {
        return stopLoss;
    }

    public void setStopLoss(String stopLoss) {
        this.stopLoss = stopLoss;
    }

    public String getStopLossPx() {
        return stopLossPx;
    }

    public void setStopLossPx(String stopLossPx) {
        this.stopLossPx = stopLossPx;
    }

    public String getStopLossType() {
        return stopLossType;
    }

    public void setStopLossType(String stopLossType) {
        this.stopLossType = stopLossType;
    }

    public String getStopProfitPx() {
        return stopProfitPx;
    }

    public void setStopProfitPx(String stopProfitPx) {
        this.stopProfitPx = stopProfitPx;
    }

    public String getStopProfitType() {
        return stopProfitType;
    }

    public void setStopProfitType(String stopProfitType) {
        this.stopProfitType = stopProfitType;
    }

    public String getStrategyID() {
        return strategyID;
    }

    public void setStrategyID(String strategyID) {
        this.strategyID = strategyID;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSystemversion() {
        return systemversion;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    /**
     * An unset tab reads 0 here, the same as a request that selected tab 0.
     */
    public int getTab() {
        return tab == null ? 0 : tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public String getTestsign() {
        return testsign;
    }

    public void setTestsign(String testsign) {
        this.testsign = testsign;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getToVersion() {
        return toVersion;
    }

    public void setToVersion(String toVersion) {
        this.toVersion = toVersion;
    }

    public String getTodayEnableVol() {
        return todayEnableVol;
    }

    public void setTodayEnableVol(String todayEnableVol) {
        this.todayEnableVol = todayEnableVol;
    }

    /**
     * An int, unlike most account fields here, so setTradeAccount(1) sends "tradeAccount":1
     * unquoted.
     */
    public int getTradeAccount() {
        return tradeAccount == null ? 0 : tradeAccount;
    }

    public void setTradeAccount(int tradeAccount) {
        this.tradeAccount = tradeAccount;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    public String getTradeTokens() {
        return tradeTokens;
    }

    public void setTradeTokens(String tradeTokens) {
        this.tradeTokens = tradeTokens;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUmengToken() {
        return umengToken;
    }

    public void setUmengToken(String umengToken) {
        this.umengToken = umengToken;
    }

    public String getUpLimitPx() {
        return upLimitPx;
    }

    public void setUpLimitPx(String upLimitPx) {
        this.upLimitPx = upLimitPx;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUserInput() {
        return userInput;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<MarketWarningSettingBean> getUserSettings() {
        return userSettings;
    }

    /**
     * Keeps the caller's list of MarketWarningSettingBean items; null omits userSettings from the
     * body.
     */
    public void setUserSettings(List<MarketWarningSettingBean> userSettings) {
        this.userSettings = userSettings;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVarietyID() {
        return varietyID;
    }

    public void setVarietyID(String varietyID) {
        this.varietyID = varietyID;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCodeToken() {
        return verifyCodeToken;
    }

    public void setVerifyCodeToken(String verifyCodeToken) {
        this.verifyCodeToken = verifyCodeToken;
    }

    public String getVerifyCodeType() {
        return verifyCodeType;
    }

    public void setVerifyCodeType(String verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }

    public String getVerifyInfo() {
        return verifyInfo;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
