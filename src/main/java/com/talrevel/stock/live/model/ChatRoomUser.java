/*
 * Holds a package-private UserType enum of user badges, such as official, VIP and certified, each
 * constant carrying a Chinese label string.
 */
package com.talrevel.stock.live.model;

/**
 * 用户类型
 */
public class ChatRoomUser {

    enum UserType {

        /**
         * 官方标记
         */
        GuanFang("官方"),

        VIP("VIP"),

        NiuRen("牛人"),

        TouGU("投顾"),

        RenZheng("认证"),

        LanZan("蓝钻"),

        LanZanDingYue("蓝钻订阅"),

        TuDi("拜师徒弟"),

        BoZhu("播主");



        private String userTypeName;
        UserType(String userTypeName) {
            this.userTypeName = userTypeName;
        }
    }

}
