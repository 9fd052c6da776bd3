/*
 * Read-only serializable view of a live room's chat and staff data: the NIM account and chat
 * token, VIP status, master and assistant details, and separate VIP and public IRoom records.
 */
package com.talrevel.stock.live.model.entity;

import java.io.Serializable;

/**
 * Des: 获取聊天室信息 vip 和 public 信息
 */
public interface ILiveRoom2 extends Serializable {

    String getPractisCert();

    /**账号*/
    String getNimAccount();

    String getChatToken();

    boolean isVipUser();

    String getMasterId();

    String getMasterLogoUrl();

    String getMasterName();

    String getAssistantName();

    String getAssistantId();

    String getBusinessType();

    String getSlogan();

    IRoom getLiveVip();

    IRoom getLivePublic();



}
