/*
 * Parsed teacher entry whose Java field names differ from their JSON keys. It holds a nested
 * teacherlist of the same type and a subscription flag.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

import java.util.List;

public class LiveTeacherBean extends BaseBean {

	/**
	 * The field names do not follow the keys: img fills TeacherFace, nickName fills teachername
	 * and summary fills teacherinfo. Search by key when tracing payloads.
	 */
	@SerializedName("img")
	public String TeacherFace;

	@SerializedName("nickName")
	public String teachername;

	@SerializedName("summary")
	public String teacherinfo;

	@SerializedName("livedesction")
	public String livedesction;

	@SerializedName("strnumber")
	public String strnumber;
	@SerializedName("strname")
	public String strname;
	@SerializedName("teacherlist")
	public List<LiveTeacherBean> list;

	public boolean isSubscription() {
		return subscription;
	}

	public void setSubscription(boolean subscription) {
		this.subscription = subscription;
	}

	/**
	 * Private and unannotated. It defaults to false and changes only through setSubscription or a
	 * payload key of the same name.
	 */
	private boolean subscription;
}
