/*
 * Adapts a room payload to the ILiveRoom2 and IRoom interfaces. Host details come from this
 * object's own fields. The live id, video flag, chat room, channel and stream id are read from the
 * nested livePulic object. The chat account and token come from LiveManager's static state rather
 * than from the payload. The object reports itself as the public room and reports no VIP room.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.live.model.entity.ILiveRoom2;
import com.talrevel.stock.live.model.entity.IRoom;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.data.manager.LiveManager;

public class LiveRoomBeen extends BaseBean implements ILiveRoom2, IRoom {

    @SerializedName("accid")
    public String accid;
    @SerializedName("liveId")
    public String liveId;
    @SerializedName("token")
    public String token;
    @SerializedName("streamId")
    public String streamId;
    @SerializedName("liveType")
    public int liveType;
    /**
     * Bound to the JSON key useblockFlagrId, not to a key named blockFlag.
     */
    @SerializedName("useblockFlagrId")
    public boolean blockFlag;
    @SerializedName("chatRoomId")
    public String chatRoomId;
    @SerializedName("liveRoomType")
    public String liveRoomType;
    @SerializedName("liveChannel")
    public String liveChannel;
    /**
     * Nested copy of this type that holds the public-room values. The delegating getters below
     * dereference it, so it must be non-null before any of them is called, or a
     * NullPointerException follows.
     */
    @SerializedName("livePulic")
    public LiveRoomBeen livePulic;

    @SerializedName("name") // 基本信息
    public String name;
    @SerializedName("userName")
    public String userName;
    @SerializedName("userId")
    public String userId;
    @SerializedName("userLogoUrl")
    public String userLogoUrl;

    // 详情信息
    @SerializedName("roleId")
    public int roleId;
    @SerializedName("slogan")
    public String slogan;
    @SerializedName("practisCert")
    public String practisCert;
    @SerializedName("assistantId")
    public String assistantId;
    @SerializedName("assistantName")
    public String assistantName;

    @Override
    public String getMasterId() {
        return userId;
    }

    @Override
    public String getMasterName() {
        return userName;
    }

    @Override
    public String getMasterLogoUrl() {
        return userLogoUrl;
    }

    @Override
    public String getSlogan() {
        return slogan;
    }

    @Override
    public String getPractisCert() {
        return practisCert;
    }

    @Override
    public String getAssistantId() {
        return assistantId;
    }

    @Override
    public String getAssistantName() {
        return assistantName;
    }

    /**
     * Taken from LiveManager, so every room object returns the same account regardless of the
     * accid field parsed here; getChatToken works the same way.
     */
    @Override
    public String getNimAccount() {
        return LiveManager.getAccid();
    }


    @Override
    public String getChatToken() {
        return LiveManager.getToken();
    }

    @Override
    public String getLiveId() {
        return livePulic.liveId;
    }

    /**
     * True only when the nested room's liveType equals 2; this object's own liveType is not
     * consulted.
     */
    @Override
    public boolean isVideoLive() {
        return livePulic.liveType == 2;
    }


    @Override
    public String getChatRoomId() {
        return livePulic.chatRoomId;
    }

    @Override
    public String getLiveChannel() {
        return livePulic.liveChannel;
    }

    @Override
    public String getStreamId() {
        return livePulic.streamId;
    }

    /**
     * Returns this object, not livePulic, so callers using the result as IRoom get the host fields
     * and the delegating getters above.
     */
    @Override
    public IRoom getLivePublic() {
        return this;
    }

    /**
     * No VIP room: the null here pairs with isVipRoom and isVipUser, which both return false.
     */
    @Override
    public IRoom getLiveVip() {
        return null;
    }

    @Override
    public boolean isVipRoom() {
        return false;
    }

    @Override
    public boolean isVipUser() {
        return false;
    }

    @Override
    public String getBusinessType() {
        // 不携带任何信息
        return "";
    }
}
