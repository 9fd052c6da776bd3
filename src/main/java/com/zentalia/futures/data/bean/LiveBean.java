/*
 * Describes one live-stream room entry parsed from JSON. Each public field is bound by
 * @SerializedName to a key of the same name, and previewInfos holds LiveBeanPreviewInfo items,
 * each a title with a previewTime.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveBean implements Serializable{


	@SerializedName("title")
	public String title;
	@SerializedName("roomId")
	public String roomId;
	@SerializedName("description")
	public String description;
	@SerializedName("cover")
	public String cover;
	/**
	 * The only numeric field. An absent key leaves it at 0, whereas the string flags and counts
	 * below stay null.
	 */
	@SerializedName("isLive")
	public int isLive;
	@SerializedName("isMarketing")
	public String isMarketing;
	@SerializedName("onlineUserCount")
	public String onlineUserCount;
	@SerializedName("detailUrl")
	public String detailUrl;
	@SerializedName("isVideo")
	public String isVideo;
	@SerializedName("liveState")
	public String liveState;
	@SerializedName("liveType")
	public String liveType;
	@SerializedName("auth")
	public String auth;
	@SerializedName("teacherName")
	public String teacherName;
	@SerializedName("bannerImg")
	public String bannerImg;
	@SerializedName("titleImg")
	public String titleImg;
	@SerializedName("slogan")
	public String slogan;
	@SerializedName("liveTime")
	public String liveTime;

	/**
	 * Null when the key is missing from the payload, and toString then prints null rather than an
	 * empty list.
	 */
	@SerializedName("previewInfos")
	public List<LiveBeanPreviewInfo> previewInfos;

	@Override
	public String toString() {
		return "LiveBean{" +
				"roomId='" + roomId + '\'' +
				", title='" + title + '\'' +
				", description='" + description + '\'' +
				", cover='" + cover + '\'' +
				", isLive=" + isLive +
				", isMarketing='" + isMarketing + '\'' +
				", onlineUserCount='" + onlineUserCount + '\'' +
				", detailUrl='" + detailUrl + '\'' +
				", isVideo='" + isVideo + '\'' +
				", liveState='" + liveState + '\'' +
				", liveType='" + liveType + '\'' +
				", auth='" + auth + '\'' +
				", teacherName='" + teacherName + '\'' +
				", bannerImg='" + bannerImg + '\'' +
				", titleImg='" + titleImg + '\'' +
				", slogan='" + slogan + '\'' +
				", liveTime='" + liveTime + '\'' +
				", previewInfos=" + previewInfos +
				'}';
	}

	/**
	 * Non-static inner class, so each instance holds a reference to an enclosing LiveBean. Its
	 * fields are private and unannotated, so under Gson's default naming the JSON keys must match
	 * the names title and previewTime.
	 */
	public class LiveBeanPreviewInfo implements Serializable{

		private String title;
		private String previewTime;

		@Override
		public String toString() {
			return "LiveBeanPreviewInfo{" +
					"title='" + title + '\'' +
					", previewTime='" + previewTime + '\'' +
					'}';
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPreviewTime() {
			return previewTime;
		}

		public void setPreviewTime(String previewTime) {
			this.previewTime = previewTime;
		}
	}

}
