/*
 * Carries the parsed result of a live-service login on top of BaseBean: the live token and type,
 * agent and account identity, the qzc-prefixed user fields, and room info.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

public class LiveLoginBean extends BaseBean {

	@SerializedName("liveType")
	public int liveType;
	@SerializedName("liveToken")
	public String liveToken;
	@SerializedName("agentID")
	public String agentID;
	public int brokerType;
	public String accountID;
	/**
	 * Nested payload of the same type. A response can wrap the real values one level down, so
	 * callers may need to read data's fields instead of the outer ones.
	 */
	@SerializedName("data")
	public LiveLoginBean data;
	@SerializedName("qzcToken")
	public String qzcToken;
	@SerializedName("qzcUserId")
	public String qzcUserId;
	@SerializedName("qzcNickname")
	public String qzcNickname;
	@SerializedName("qzcRole")
	public String qzcRole;
	@SerializedName("qzcStatus")
	public String qzcStatus;
	@SerializedName("qzcAvatar")
	public String qzcAvatar;
	/**
	 * Plain long with no annotation, so it is 0 when not supplied.
	 */
	public long loginTime;
	@SerializedName("roomId")
	public String roomId;
	@SerializedName("onlineUserCount")
	public String onlineUserCount;

	@Override
	public String toString() {
		return "LiveLoginBean{" +
				"liveType=" + liveType +
				", liveToken='" + liveToken + '\'' +
				", agentID='" + agentID + '\'' +
				", brokerType=" + brokerType +
				", accountID='" + accountID + '\'' +
				", data=" + data +
				", qzcToken='" + qzcToken + '\'' +
				", qzcUserId='" + qzcUserId + '\'' +
				", qzcNickname='" + qzcNickname + '\'' +
				", qzcRole='" + qzcRole + '\'' +
				", qzcStatus='" + qzcStatus + '\'' +
				", qzcAvatar='" + qzcAvatar + '\'' +
				", loginTime=" + loginTime +
				", roomId='" + roomId + '\'' +
				", onlineUserCount='" + onlineUserCount + '\'' +
				'}';
	}
}
