package com.talrevel.stock.live.model.entity;

/**
 * Des: 获取 nim sdk 用到的用户名密码接口
 */
public interface INimAccount {

    /** nim sdk 的帐号*/
    String getAccount();

    /** nim sdk 的密码*/
    String getToken();

}
