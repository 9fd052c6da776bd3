/*
 * Holds the data for a user's profile page: display name, avatar URL, a password flag, a version
 * tip, a customer phone number, and URLs for the agreement, help, FAQ and online service pages.
 * Each field is private and has one plain getter and one plain setter. None of these accessors
 * converts or checks values, so an unset field comes back as null, or 0 for hasPassword.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

public class MineBean extends BaseBean {

    private String versionTip;
    private String agreementUrl;
    private String helpUrl;
    private String customerPhone;
    private String faqUrl;
    private String userName;
    private String headPicUrl;
    /**
     * An int flag rather than a boolean. It reads 0 when never set, and nothing in this class
     * gives meaning to any particular value.
     */
    private int hasPassword;
    /**
     * Like the other URLs, returned as stored, and null if never set.
     */
    private String onlineSrvUrl;

    public String getFaqUrl() {
        return faqUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getOnlineSrvUrl() {
        return onlineSrvUrl;
    }

    public void setOnlineSrvUrl(String onlineSrvUrl) {
        this.onlineSrvUrl = onlineSrvUrl;
    }


    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getVersionTip() {
        return versionTip;
    }

    public void setVersionTip(String versionTip) {
        this.versionTip = versionTip;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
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

    public int getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(int hasPassword) {
        this.hasPassword = hasPassword;
    }
}
