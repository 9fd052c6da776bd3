/*
 * Mutable data holder with a getter and setter per field and no logic or validation. A freshly
 * built instance has every int field at 0. By the class comment, that means no update, no forced
 * update, and in-app download.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

/**
 * 版本更新信息（userfut/phone/qryupdateinfo.ashx）。
 * hasUpdate 为 1 时有新版本；froceUpdate 为 1 时强制更新；downloadType 为 0 时应用内下载，其它值用浏览器打开。
 */
public class AppUpdateBean extends BaseBean {

    private int hasUpdate;
    private int froceUpdate;
    private String updateBgUrl;
    /**
     * Kept as the raw string; no version parsing or comparison happens here.
     */
    private String lastestVer;
    /**
     * Text is stored as given, with no formatting or length limit.
     */
    private String updateTip;
    /**
     * Not checked in this class, and null until set.
     */
    private String updateUrl;
    private int downloadType;

    public int getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(int hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public int getFroceUpdate() {
        return froceUpdate;
    }

    public void setFroceUpdate(int froceUpdate) {
        this.froceUpdate = froceUpdate;
    }

    public String getUpdateBgUrl() {
        return updateBgUrl;
    }

    public void setUpdateBgUrl(String updateBgUrl) {
        this.updateBgUrl = updateBgUrl;
    }

    public String getLastestVer() {
        return lastestVer;
    }

    public void setLastestVer(String lastestVer) {
        this.lastestVer = lastestVer;
    }

    public String getUpdateTip() {
        return updateTip;
    }

    public void setUpdateTip(String updateTip) {
        this.updateTip = updateTip;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }
}
