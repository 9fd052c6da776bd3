/*
 * View contract for a main screen that is filled piece by piece: banners and ads as BannerInfo
 * lists, a room list, a wealth-skill list, VIP state and consult data, plus unread counts and
 * silk-bag figures.
 */
package com.priretor.qizhi.view;

import com.priretor.qizhi.bean.BannerInfo;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.VipData;
import com.priretor.qizhi.bean.WealthSkillInfo;

import java.util.List;

public interface INewsMainView extends IView {

	void setBanner(List<BannerInfo> bannerList);

	void setAd(List<BannerInfo> adList);

	void setInvestTypeDalog(int deflag);

	/**
	 * This count is separate from setCustomServiceUnReadNum, which takes its own count.
	 */
	void updateUnReadMsg(int unreadNum);
	
	void setVipMessageState(int stateVipMsg);
	
	void setConsultData(VipData.Consult vipData);
	
	/**
	 * activityImg is passed with the room list rather than through a separate call.
	 */
	void setRoomList(List<PrivateLiveRoom> roomList, String activityImg);
	
	void setWealthSkillList(List<WealthSkillInfo> list);
	
	void setIsVip(boolean isVip);

	void setSilkBagNum(int count);

	void setLastSilkBagTime(String lastSBTime);

	void setCustomServiceUnReadNum(int num);

	void setPopScore(int intScore);

}
