/*
 * Handles two replies for a trading-results screen, the user's own record rate and the ranking
 * list, and passes each to an ITradeStarView. Both act only on HTTP status 200, a non-null parse
 * and package code 200. The record-rate handler also builds the screen's status texts from whether
 * the user has posted today.
 */
package com.priretor.qizhi.biz.impl.studio;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.RecordRate;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.TradeStarInfo;
import com.priretor.qizhi.biz.studio.ITradeStarListener;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.ITradeStarView;

import java.util.List;

public class TradeStarListenerImpl implements ITradeStarListener {
    @Override
    public void onFailureListener(Exception e) {

    }

    @Override
    public void onSuccessListener(int status, String response, ITradeStarView mView) {
        if (status == 200) {
            ResponsePackage<RecordRate> resp = Util.gson.fromJson(response, new TypeToken<ResponsePackage<RecordRate>>() {
            }.getType());
            if (null != resp) {

                if (resp.getCode() == 200) {
                    RecordRate data = resp.getData();
                    mView.setRecordRate(data);
                    mView.setTradeTime(StringUtil.formatNull(data.lastDay));
                    // isTodayPost equal to 0 means nothing was posted today, so the screen shows
                    // the previous day's rank and a publish button; any other value takes the
                    // posted branch.
                    if (data.isTodayPost == 0) {
                        // 改用户未发布消息
                        mView.setTradeState("您今日尚未发布战果");
                        mView.setTradeRankState("(" + data.lastDay + "榜单名次:  " + data.lastRank + ")");
                        mView.setTradeBtnState("我要发布");

                    } else {
                        // The rate is formatted to two decimals before the percent sign, so a
                        // todayRate of 3.456 shows as 3.46%. String.format uses the default
                        // locale, so the decimal separator follows it.
                        mView.setTradeState("您提交的收益率为" + StringUtil.formatNull(String.format("%.2f", data.todayRate)) + "%");
                        mView.setTradeRankState("(当前您的收益率将在下次榜单参与排名)");
                        mView.setTradeBtnState("更新");
                    }

                } else {
                    mView.showMsg(resp.getMsg());
                }

            }
        }
    }

    @Override
    public void onSuccessListener(int status, String response, Object mObject) throws JsonSyntaxException {

    }

    @Override
    public void onStarSuccessListener(int status, String response, ITradeStarView mView) {
        if (status == 200) {
            ResponsePackage<List<TradeStarInfo>> resp = Util.gson.fromJson(response, new TypeToken<ResponsePackage<List<TradeStarInfo>>>() {
            }.getType());
            if (null != resp) {

                if (resp.getCode() == 200) {
                    List<TradeStarInfo> data = resp.getData();
                    // A failing code is not shown to the user here, unlike the record-rate
                    // handler.
                    mView.setRankList(data);

                }
            }
        }
    }
}
