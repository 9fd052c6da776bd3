/*
 * View contract for a trade-star screen: the head, nickname and several trade states arrive as
 * strings, along with a rank list and a record rate.
 */
package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.bean.RecordRate;
import com.priretor.qizhi.bean.TradeStarInfo;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface ITradeStarView extends IView {

	void setHead(String head);

	void setNickName(String nickName);

	void setTradeRankState(String tradeRankState);

	void setTradeTime(String tradeTime);

	void setTradeState(String tradeState);

	void setTradeBtnState(String tradeBtnState);

	void setRankList(List<TradeStarInfo> list);

	void setRecordRate(RecordRate tradeRecord);

	void showMsg(String msg);
	
}
