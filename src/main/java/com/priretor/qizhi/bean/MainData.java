/*
 * Serializable payload holding lists of banners, pop-up ads, three room groups and wealthSkill
 * entries. It also carries silk bag values, popScore, investType, vip flags, an activity image and
 * a VipData.Consult. Every list is null until filled.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主界面的数据
 */
public class MainData implements Serializable {

    public List<BannerInfo> banner;
    public String lastSilkBag;
    public int silkBagNum;
    public List<PrivateLiveRoom> normal;
    public List<PrivateLiveRoom> goverment;
    public List<PrivateLiveRoom> normalLock;
    public int popScore;
    public int investType;
    public int isVip;
    public int vipMessage;//会员聊天室是否有未读消息
    public List<WealthSkillInfo> wealthSkill;
    public List<BannerInfo> popAd;
    public VipData.Consult consult;
    public String activityImg;
}
