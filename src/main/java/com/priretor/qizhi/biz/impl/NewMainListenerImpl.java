/*
 * Fills the main screen from one response and caches room data for other screens. Only HTTP 200,
 * body code 200 and non-null data get past the checks. Rooms from goverment, normal and normalLock
 * are tagged with roomType 0, 1 and 2 and merged in that order for setRoomList, and the remaining
 * fields are then pushed one by one to the view. A second list of normal then goverment rooms,
 * without normalLock, goes to MemoryCacheTool under "current_user_room_list", along with each
 * room's unread counts keyed by roomId.
 */
package com.priretor.qizhi.biz.impl;

import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.MainData;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.INewMainListener;
import com.priretor.qizhi.tool.MemoryCacheTool;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.INewsMainView;

import java.util.ArrayList;
import java.util.List;

public class NewMainListenerImpl implements INewMainListener {

    @Override
    public void onSuccessListener(int statusCode, String responseResult, INewsMainView iWealthSkillView) {
        if (statusCode == 200) {
            ResponsePackage<MainData> responsePackage = Util.gson.fromJson(responseResult, new TypeToken<ResponsePackage<MainData>>() {}.getType());
            if ( responsePackage != null ) {
                if (responsePackage.getCode() == 200) {
                    MainData data = responsePackage.getData();
                    if ( data == null ) {
                        return;
                    }
                    iWealthSkillView.setBanner(responsePackage.getData().banner);
                    // Example: 2 goverment, 3 normal and 1 normalLock rooms give six entries
                    // tagged 0, 0, 1, 1, 1, 2; a null or empty group adds nothing.
                    List<PrivateLiveRoom> list = new ArrayList<>();
                    if ( data.goverment != null && !data.goverment.isEmpty() ) {
                        for (PrivateLiveRoom item:data.goverment) {
                            // The tags are written onto the room objects in place.
                            item.roomType = 0;
                        }
                        list.addAll(data.goverment);
                    }
                    if ( data.normal != null && !data.normal.isEmpty() ) {
                        for (PrivateLiveRoom item:data.normal) {
                            item.roomType = 1;
                        }
                        list.addAll(data.normal);
                    }
                    if ( data.normalLock != null && !data.normalLock.isEmpty() ) {
                        for (PrivateLiveRoom item:data.normalLock) {
                            item.roomType = 2;
                        }
                        list.addAll(data.normalLock);
                    }
                    iWealthSkillView.setRoomList(list,data.activityImg);
                    iWealthSkillView.setWealthSkillList(responsePackage.getData().wealthSkill);
                    iWealthSkillView.setSilkBagNum(responsePackage.getData().silkBagNum);
                    iWealthSkillView.setLastSilkBagTime(StringUtil.formatNull(responsePackage.getData().lastSilkBag));
                    iWealthSkillView.setInvestTypeDalog(responsePackage.getData().investType);
                    // Any isVip value other than 1 counts as not VIP.
                    iWealthSkillView.setIsVip(responsePackage.getData().isVip == 1);
                    iWealthSkillView.setPopScore(responsePackage.getData().popScore);
                    iWealthSkillView.setVipMessageState(responsePackage.getData().vipMessage);
                    iWealthSkillView.setConsultData(responsePackage.getData().consult);
                    iWealthSkillView.setAd(responsePackage.getData().popAd);

                    // Unlike the display list, this one is ordered normal then goverment and
                    // leaves out normalLock rooms; with 3 normal and 2 goverment rooms it holds 5.
                    List<PrivateLiveRoom> roomList = new ArrayList<>();
                    if (responsePackage.getData().normal != null) {
                        roomList.addAll(responsePackage.getData().normal);
                    }
                    if (responsePackage.getData().goverment != null) {
                        roomList.addAll(responsePackage.getData().goverment);
                    }
                    MemoryCacheTool.getInstance().put("current_user_room_list", roomList);


                    if (roomList != null && !roomList.isEmpty()){
                        for (PrivateLiveRoom room : roomList){
                            // Each room gets two entries; for example, roomId 12 yields the keys
                            // "un_read_msg_strategy_key12" and "un_read_msg_live_key12".
                            MemoryCacheTool.getInstance().put("un_read_msg_strategy_key" + room.roomId, room.strategyUnReadNum);
                            MemoryCacheTool.getInstance().put("un_read_msg_live_key" + room.roomId, room.chatUnReadNum);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailureListener(Exception exception) {

    }
}
