package com.zentalia.futures.data.manager;

import android.text.TextUtils;

import com.zentalia.futures.data.bean.LiveStrategyData;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.bean.ResultBean;
import com.zentalia.futures.data.bean.TradesData;
import com.zentalia.library.utils.EncryptUtils;
import com.zentalia.library.utils.LogUtils;
import com.zentalia.library.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketDataParseManager {

    public static final int QUOTE_DETAILS_TYPE = 100;
    public static final int STRATEGT_DETAILS_TYPE = 101;
    public static final int TRADES_DETAILS_TYPE = 102;

    /**
     * 行情、直播信号，交易数据解析
     */
    public static ResultBean parseFuturesData(String temp) {
        ResultBean resultBean = new ResultBean<>();
        try {
            String[] messageList = TextUtils.split(TextUtils.split(temp, "\n")[0], "\u0000");
            String msgType = messageList[0];
            resultBean.setMsgType(msgType);

            if (msgType.equals("0")) { //心跳

            } else if (msgType.equals("1")) { //订阅成功信息

            } else if (msgType.equals("2")) { //退订合约

            } else if (msgType.equals("99")) { //行情数据
                QuoteFuturesData futuresData = new QuoteFuturesData();
                futuresData.setPageID(messageList[1]);
                futuresData.setContractID(messageList[2]);
                if (futuresData.getPageID().equals("0")) {
                    futuresData.setSymbol(messageList[3]);
                    futuresData.setMarket(messageList[4]);
                    futuresData.setLocalTime(messageList[5]);
                    futuresData.setLastPx(messageList[6]);
                    futuresData.setOpenPx(messageList[7]);
                    futuresData.setHighPx(messageList[8]);
                    futuresData.setLowPx(messageList[9]);
                    futuresData.setTotalVolume(messageList[10]);
                    futuresData.setTotalValue(messageList[11]);
                    futuresData.setBidPx1(messageList[12]);
                    futuresData.setBidVol1(messageList[13]);
                    futuresData.setAskPx1(messageList[14]);
                    futuresData.setAskVol1(messageList[15]);
                    futuresData.setClosePx(messageList[16]);
                    futuresData.setSettlementPx(messageList[17]);
                    futuresData.setOpenInterest(messageList[18]);
                    futuresData.setPreClosePx(messageList[19]);
                    futuresData.setPreSettlementPx(messageList[20]);
                    futuresData.setPreOpenInterest(messageList[21]);
                    futuresData.setUpLimitPx(messageList[22]);
                    futuresData.setDownLimitPx(messageList[23]);
                    futuresData.setAddPos(messageList[24]);
                    futuresData.setCurrHands(messageList[25]);
                } else if (futuresData.getPageID().equals("1") || futuresData.getPageID().equals("6")) {
                    futuresData.setLastPx(messageList[3]);
                    futuresData.setUpDown(messageList[4]);
                    futuresData.setUpdownRatio(messageList[5]);
                    futuresData.setOpenInterest(messageList[6]);
                    futuresData.setMasukura(messageList[7]);
                    futuresData.setBidPx1(messageList[8]);
                    futuresData.setBidVol1(messageList[9]);
                    futuresData.setBidsRatio(messageList[10]);
                    futuresData.setAskPx1(messageList[11]);
                    futuresData.setAskVol1(messageList[12]);
                    futuresData.setAsksRatio(messageList[13]);
                    futuresData.setLocalTime(messageList[14]);
                    futuresData.setCurrHands(messageList[15]);
                    futuresData.setAddPos(messageList[16]);
                    futuresData.setPosSide(messageList[17]);
                    futuresData.setTotalVolume(messageList[18]);
                    futuresData.setTotalValue(messageList[19]);
                    futuresData.setTimeStamp(messageList[20]);
                    futuresData.setIntLastPx(messageList[21]);
                    futuresData.setHighPx(messageList[22]);
                    futuresData.setLowPx(messageList[23]);
                    futuresData.setAvgPx(messageList[24]);
                    futuresData.setSettlementPx(messageList[25]);
                    futuresData.setInSize(messageList[26]);
                    futuresData.setOutSize(messageList[27]);
                    if (messageList.length >= 29) {
                        futuresData.setLots(messageList[28]);
                    }
                }
                resultBean.data = futuresData;
            } else if (msgType.equals("100")) {
                LiveStrategyData liveStrategyData = new LiveStrategyData();
                liveStrategyData.setMsgType(msgType);
                liveStrategyData.setStrategyID(messageList[1]);
                liveStrategyData.setSymbol(messageList[2]);
                liveStrategyData.setExchange(messageList[3]);
                liveStrategyData.setOrderSide(messageList[4]);
                liveStrategyData.setPrice(messageList[5]);
                liveStrategyData.setQuantity(messageList[6]);
                liveStrategyData.setOffset(messageList[7]);
                liveStrategyData.setLastPos(messageList[8]);
                liveStrategyData.setNowPos(messageList[9]);
                liveStrategyData.setAddTime(messageList[10]);
                liveStrategyData.setLongShort(messageList[11]);
                liveStrategyData.setStrategyName(messageList[12]);
                liveStrategyData.setContractID(messageList[13]);
                liveStrategyData.setOpenPrice(messageList[14]);
                liveStrategyData.setName(messageList[15]);
                resultBean.data = liveStrategyData;
            } else if (msgType.equals("101")) {
                LiveStrategyData liveStrategyData = new LiveStrategyData();
                liveStrategyData.setMsgType(msgType);
                liveStrategyData.setStrategyID(messageList[1]);
                liveStrategyData.setStrategyName(messageList[2]);
                liveStrategyData.setOffset(messageList[3]);
                liveStrategyData.setSignalID(messageList[4]);
                liveStrategyData.setSymbol(messageList[5]);
                liveStrategyData.setName(messageList[6]);
                liveStrategyData.setLongShort(messageList[7]);
                liveStrategyData.setTradeTime(messageList[8]);
                liveStrategyData.setRoomID(messageList[9]);
                liveStrategyData.setOpenPrice(messageList[10]);
                liveStrategyData.setLimitProfitPx(messageList[11]);
                liveStrategyData.setLimitLosePx(messageList[12]);
                liveStrategyData.setClosePrice(messageList[13]);
                liveStrategyData.setContractID(messageList[14]);
                resultBean.data = liveStrategyData;
            } else if (msgType.equals("102")) {
                TradesData tradesData = new TradesData();
                tradesData.setMsgType(msgType);
                tradesData.setInfo(messageList[1]);
                tradesData.setTradeToken(messageList[2]);
                tradesData.setOrderID(messageList[3]);
                resultBean.data = tradesData;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return resultBean;
    }

    /**
     * 行情定阅请求数据
     * <p>
     * reqID         请求编号
     * pageID        行情页面ID
     * contractID    商品ID      可多个商品ID，以逗号分隔
     */
    public static String requestSubscriptionData(int reqID, int pageID, List<String> contractID) {
        return requestSubscriptionData(reqID, pageID, listToString(contractID));
    }

    public static String requestSubscriptionData(int reqID, int pageID, String contractID) {
        JSONObject object = new JSONObject();
        try {
            object.put("msgType", "1");
            object.put("userToken", UserManager.userToken());
            object.put("reqID", reqID);
            object.put("pageID", pageID);
            object.put("contracts", contractID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getFuturesProtocol(object.toString());
    }

    /**
     * 操盘代码信号定阅请求数据
     */
    public static String requestStrategtSubscriptionData(int reqID) {
        JSONObject object = new JSONObject();
        try {
            object.put("msgType", "4");
            object.put("userToken", UserManager.userToken());
            object.put("liveToken", LiveManager.liveToken());
            object.put("reqID", String.valueOf(reqID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("AsyncSocketClient", "msgType=4 reqID=" + reqID);
        return getFuturesProtocol(object.toString());
    }

    /**
     * 交易信号定阅请求数据
     * msgType：5
     * tradeToken
     * packType：1001
     * reqID
     */
    public static String requestTradeSubscriptionData(int reqID, String tradeToken) {
        JSONObject object = new JSONObject();
        try {
            object.put("msgType", "5");
            object.put("tradeToken", tradeToken);
            object.put("packType", "1001");
            object.put("reqID", String.valueOf(reqID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("SocketDataParseManager", "msgType=5 reqID=" + reqID);
        return getFuturesProtocol(object.toString());
    }

    /**
     * 心跳数据
     */
    public static String requestHeartbeatData() {
        JSONObject object = new JSONObject();
        try {
            object.put("content", "heartbeat");
            object.put("msgType", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getFuturesProtocol(object.toString());
    }

    /**
     * 退订合约
     */
    public static String requestUnsubscribeData(int reqId, List<String> contractID) {
        return requestUnsubscribeData(reqId, listToString(contractID));
    }

    public static String requestUnsubscribeData(int reqId, String contractID) {
        JSONObject object = new JSONObject();
        try {
            object.put("userToken", UserManager.userToken());
            object.put("reqID", reqId);
            object.put("msgType", "2");
            object.put("contracts", contractID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getFuturesProtocol(object.toString());
    }

    private static String getFuturesProtocol(String message) {
        String dataAES128 = EncryptUtils.encryptMode(message);
        if (TextUtils.isEmpty(dataAES128)) {
            return "";
        }
        return "IQHQ" + padLeft(String.valueOf(dataAES128.length()), 8, '0') + dataAES128;
    }

    private static String padLeft(String originalString, int length, char padding) {
        if (TextUtils.isEmpty(originalString)) {
            return "";
        }
        int strLen = originalString.length();
        String str = "";
        if (strLen < length) {
            int i = 0;
            while (i < length - strLen) {
                str += padding;
                i++;
            }
        }
        str += originalString;
        return str;
    }

    /**
     * List转化成以逗号分隔的字符串，不以逗号结尾
     * 例如{1,2,3}转化成"1,2,3"
     */
    private static String listToString(List<String> list) {
        String contractID = "";
        for (String s : list) {
            contractID += "," + s;
        }
        return StringUtils.isEmpty(contractID) ? "" : contractID.substring(1);
    }
}
