/*
 * Holds one teacher's live room data: profile, tags, share entries, play counters, chat token,
 * button state, and two nested Room records, one for the public live and one for the VIP live.
 * Setters store values as given and getters return them unchanged, with two exceptions.
 * getUserVideos turns the playback count text into an int. The two room getters stamp the VIP flag
 * onto the nested Room before returning it. TagListEntity and Room are standalone nested holders.
 */
package com.talrevel.stock.live.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Des: 实体类
 */
public class LiveRoomEntity2 {
    private String userId;	//老师ID
    private String userName;	//老师名称
    private String userLogoUrl;	//老师头像
    private String slogan;	//老师口号
    /**
     * One list backs both getTags/setTags and getTagList/setTagList, so either pair reads and
     * writes the same tags.
     */
    private List<TagListEntity> tagList;
    private List<ShareEntity> share;
    private String isWatcher;
    private String videoId;
    private String accId;
    private String businessType;
    private String assistantId;
    private String assistantName;
    private String headUrl;
    /**
     * Both counters are kept as text; only playBackCount is ever parsed, by getUserVideos.
     */
    private String playCount;
    private String playBackCount;
    /**
     * The isVipRoom flag of these two rooms is set when their getters run, not when they are
     * stored, so reading the fields directly can show a stale flag.
     */
    private Room livePulic;
    private Room liveVip;
    private String chatToken;
    private String feeType;
    private String liveText;
    private String publicLiveId;
    /**
     * This one value is returned by both getCourseId and getBugCourseIdByLive.
     */
    private String bugCourseIdByLive;
    private String practisCert;
    private String btnstatus;
    private String btntext;
    private String isQuantifica;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getIsWatcher() {
        return isWatcher;
    }

    public void setIsWatcher(String isWatcher) {
        this.isWatcher = isWatcher;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Parses playBackCount as a decimal int: "12" gives 12. A null, "12a" or out-of-range
     * "3000000000" throws NumberFormatException, which is printed and leaves count at 0, so
     * callers never receive the exception.
     */
    public int getUserVideos() {
        int count = 0;
        try {
            count = Integer.parseInt(playBackCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the same value as getBugCourseIdByLive.
     */
    public String getCourseId() {
        return bugCourseIdByLive;
    }

    public String getPlayBackCount() {
        return playBackCount;
    }

    public void setPlayBackCount(String playBackCount) {
        this.playBackCount = playBackCount;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getLiveText() {
        return liveText;
    }

    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }

    public String getPublicLiveId() {
        return publicLiveId;
    }

    public void setPublicLiveId(String publicLiveId) {
        this.publicLiveId = publicLiveId;
    }

    /**
     * Reads the same field as getTagList; setTags likewise replaces the list that setTagList
     * replaces.
     */
    public List<TagListEntity> getTags() {
        return tagList;
    }

    public void setTags(List<TagListEntity> tags) {
        this.tagList = tags;
    }

    public List<TagListEntity> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListEntity> tagList) {
        this.tagList = tagList;
    }

    public String getBugCourseIdByLive() {
        return bugCourseIdByLive;
    }

    public void setBugCourseIdByLive(String bugCourseIdByLive) {
        this.bugCourseIdByLive = bugCourseIdByLive;
    }

    public List<ShareEntity> getShare() {
        return share;
    }

    public void setShare(List<ShareEntity> share) {
        this.share = share;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public void setAssistantId(String assistantId) {
        this.assistantId = assistantId;
    }

    public String getAssistantName() {
        return assistantName;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Writes false into the stored Room's flag on every call and returns that same object, so the
     * change is visible through any other reference to it. Even a room previously marked VIP reads
     * as public here. A null room is returned as null without change.
     */
    public Room getLivePulic() {
        if (livePulic != null) {
            livePulic.setVipRoom(false);
        }
        return livePulic;
    }

    /**
     * Stores the room as given; its VIP flag is corrected only when getLivePulic runs.
     */
    public void setLivePulic(Room livePulic) {
        this.livePulic = livePulic;

    }

    /**
     * Mirror of getLivePulic: writes true into the stored Room before returning it, and passes
     * null through unchanged.
     */
    public Room getLiveVip() {
        if (liveVip != null) {
            liveVip.setVipRoom(true);
        }
        return liveVip;
    }

    public void setLiveVip(Room liveVip) {
        this.liveVip = liveVip;
    }

    public String getPractisCert() {
        return practisCert;
    }

    public void setPractisCert(String practisCert) {
        this.practisCert = practisCert;
    }

    public String getBtnstatus() {
        return btnstatus;
    }

    public void setBtnstatus(String btnstatus) {
        this.btnstatus = btnstatus;
    }

    public String getBtntext() {
        return btntext;
    }

    public void setBtntext(String btntext) {
        this.btntext = btntext;
    }

    public String getIsQuantifica() {
        return isQuantifica;
    }

    public void setIsQuantifica(String isQuantifica) {
        this.isQuantifica = isQuantifica;
    }

    /**
     * Serializable record of one live session. Its fields are public, so code can read or write
     * them directly and bypass the accessors. isVipRoom starts false until the enclosing entity's
     * getLivePulic or getLiveVip sets it.
     */
    public static class Room implements Serializable {

        public boolean isVipRoom;
        public String liveId;
        public String liveType;
        public String chatRoomId;
        public String liveName;
        public String liveChannel;
        public String streamId;
        /**
         * Online count is kept as text and never parsed here.
         */
        public String onlineCount;
        public String liveRoomType;
        public String customerURL;
        public String customerPhone;

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(String chatRoomId) {
            this.chatRoomId = chatRoomId;
        }

        public String getLiveName() {
            return liveName;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public String getLiveChannel() {
            return liveChannel;
        }

        public void setLiveChannel(String liveChannel) {
            this.liveChannel = liveChannel;
        }

        public String getStreamId() {
            return streamId;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public String getOnlineCount() {
            return onlineCount;
        }

        public void setOnlineCount(String onlineCount) {
            this.onlineCount = onlineCount;
        }

        public String getLiveRoomType() {
            return liveRoomType;
        }

        public String getCustomerURL() {
            return customerURL;
        }

        public void setCustomerURL(String customerURL) {
            this.customerURL = customerURL;
        }

        public void setLiveRoomType(String liveRoomType) {
            this.liveRoomType = liveRoomType;
        }

        /**
         * Returns whatever was last written, by setVipRoom, by direct field access, or by the
         * enclosing entity's room getters.
         */
        public boolean isVipRoom() {
            return isVipRoom;
        }

        /**
         * Writes the public field directly; the parameter name differs from the field name, so no
         * this qualifier is needed.
         */
        public void setVipRoom(boolean vipRoom) {
            isVipRoom = vipRoom;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }
    }


    /**
     * Text, match text and colour strings for one tag, stored and returned unchanged with no
     * checks on format.
     */
    public static class TagListEntity {
        private String text;
        private String matchText;
        private String color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getMatchText() {
            return matchText;
        }

        public void setMatchText(String matchText) {
            this.matchText = matchText;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    public String getLiveState() {
        return null;
    }

    public void setLiveState(String state) {
        return;
    }

}
