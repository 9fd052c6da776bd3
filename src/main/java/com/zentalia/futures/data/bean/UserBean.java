/*
 * Holds user and login fields as private values with getters and setters, plus one public
 * Gson-annotated int flag. The flag has a boolean reader and an int setter, so it is stored as the
 * raw number and interpreted only when read. When Gson reads this class, fields without
 * @SerializedName are matched under their own names, so renaming one, such as argeementHerf,
 * changes the key it reads.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

public class UserBean extends BaseBean {

    private int userID;
    private String userName;
    private String headPicUrl;
    private String userToken;
    private String livetoken;
    /**
     * An int with no boolean helper, so callers compare the raw value; it reads 0 when absent.
     */
    private int needSetPwd;
    private String mobile;
    private String verifyCodeToken;
    private int loginType;//0:手机号登录 ， 1：用户名+密码登录
    private String argeementTip;
    private String argeementHerfText;
    private String argeementHerf;

    //是否显示试玩页面
    @SerializedName("showVirTrade")
    public int showVirTrade;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getLivetoken() {
        return livetoken;
    }

    public void setLivetoken(String livetoken) {
        this.livetoken = livetoken;
    }

    public int getNeedSetPwd() {
        return needSetPwd;
    }

    public void setNeedSetPwd(int needSetPwd) {
        this.needSetPwd = needSetPwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerifyCodeToken() {
        return verifyCodeToken;
    }

    public void setVerifyCodeToken(String verifyCodeToken) {
        this.verifyCodeToken = verifyCodeToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getArgeementTip() {
        return argeementTip;
    }

    public void setArgeementTip(String argeementTip) {
        this.argeementTip = argeementTip;
    }

    public String getArgeementHerfText() {
        return argeementHerfText;
    }

    public void setArgeementHerfText(String argeementHerfText) {
        this.argeementHerfText = argeementHerfText;
    }

    public String getArgeementHerf() {
        return argeementHerf;
    }

    public void setArgeementHerf(String argeementHerf) {
        this.argeementHerf = argeementHerf;
    }

    /**
     * True only for 1: 0 gives false, and so would 2 or -1.
     */
    public boolean isShowVirTrade(){
        return showVirTrade == 1;
    }

    /**
     * Takes the int as it will be stored; paired with isShowVirTrade, setShowVirTrade(1) makes it
     * true and setShowVirTrade(0) makes it false.
     */
    public void setShowVirTrade(int showVirTrade){
        this.showVirTrade = showVirTrade;
    }
}
