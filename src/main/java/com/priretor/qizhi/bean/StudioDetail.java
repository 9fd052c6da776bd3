/*
 * Serializable description of a studio room: its identity and status, a single host's name,
 * description, avatar and title, a list of products and a list of hosts, plus subscription flags
 * and a performance figure. Every field is package-private and reached through plain getters and
 * setters that store and return the given values as they are, with no checks.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class StudioDetail implements Serializable {
    int roomId;
    String roomName;
    String roomDesc;
    String roomImageHead;
    /**
     * roomStatus is a String, not an int like isAllow.
     */
    String roomStatus;
    String bourseId;

    /**
     * The single ace fields exist alongside aceList; setting one does not update the other.
     */
    String aceName;
    String aceDesc;
    String aceAvator;
    String aceTitle;

    /**
     * Times are kept as Strings with no parsing here.
     */
    String createdAt;
    String updatedAt;

    List<Product> products;

    /**
     * Both flags are ints rather than booleans, so callers compare them to numbers; this class
     * defines no values for them.
     */
    int isAllow; //是否允许订阅
    int isSub;   //是否已订阅哟

    /**
     * Held as a String, so any numeric use needs parsing by the caller.
     */
    String roomPerformance; //每日最高涨跌幅

    List<AceInfo> aceList;


    /**
     * List getters and setters share the list object, so changes a caller makes to the returned
     * list are seen by this bean.
     */
    public List<AceInfo> getAceList() {
        return aceList;
    }

    public void setAceList(List<AceInfo> aceList) {
        this.aceList = aceList;
    }

    public int getIsAllow() {
        return isAllow;
    }

    public void setIsAllow(int isAllow) {
        this.isAllow = isAllow;
    }

    public String getRoomPerformance() {
        return roomPerformance;
    }

    public void setRoomPerformance(String roomPerformance) {
        this.roomPerformance = roomPerformance;
    }

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public String getAceName() {
        return aceName;
    }

    public void setAceName(String aceName) {
        this.aceName = aceName;
    }

    public String getAceDesc() {
        return aceDesc;
    }

    public void setAceDesc(String aceDesc) {
        this.aceDesc = aceDesc;
    }

    public String getAceAvator() {
        return aceAvator;
    }

    public void setAceAvator(String aceAvator) {
        this.aceAvator = aceAvator;
    }

    public String getAceTitle() {
        return aceTitle;
    }

    public void setAceTitle(String aceTitle) {
        this.aceTitle = aceTitle;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getRoomImageHead() {
        return roomImageHead;
    }

    public void setRoomImageHead(String roomImageHead) {
        this.roomImageHead = roomImageHead;
    }

    public String getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(String roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getBourseId() {
        return bourseId;
    }

    public void setBourseId(String bourseId) {
        this.bourseId = bourseId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
