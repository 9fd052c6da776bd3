/*
 * Holds one pushed message: title, title text, body, push type, sender user id, push time, unread
 * count, description and icon. Every field is private and has a getter and a setter that store
 * values unchanged. toString lists all nine fields.
 */
package com.zentalia.futures.data.bean;

/**
 * 消息推送
 */
public class MsgCenterBean {
	
	/**
	 * Field names start with a capital letter. Each setter can therefore assign, for example,
	 * Title = title without this, because the parameter name differs in case.
	 */
	private String Title;            		//标题
	private String TitleContent;            //标题内容
	private String Body;                    //正文
	/**
	 * Ints, so these read 0 when not set.
	 */
	private int  PushType;					//推送类型
	private int  FromUserID;                //来源用户ID
	private String PushTime;                //推送时间
    /**
     * Stored as a String, not a number. Code that needs a numeric count has to parse it and handle
     * null.
     */
    private String UnReadCount;             //未读消息数
	private String MsgDescribe;      	    //说明
	private String Icon;                    //图标

	@Override
	public String toString() {
		// Strings are wrapped in quotes and null values print as text, so an unset title appears
		// as Title='null'.
		return "MsgCenterBean{" +
				"Title='" + Title + '\'' +
				", TitleContent='" + TitleContent + '\'' +
				", Body='" + Body + '\'' +
				", PushType=" + PushType +
				", FromUserID=" + FromUserID +
				", PushTime='" + PushTime + '\'' +
				", UnReadCount='" + UnReadCount + '\'' +
				", MsgDescribe='" + MsgDescribe + '\'' +
				", Icon='" + Icon + '\'' +
				'}';
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTitleContent() {
		return TitleContent;
	}

	public void setTitleContent(String titleContent) {
		TitleContent = titleContent;
	}

	public String getBody() {
		return Body;
	}

	public void setBody(String body) {
		Body = body;
	}

	public int getPushType() {
		return PushType;
	}

	public void setPushType(int pushType) {
		PushType = pushType;
	}

	public int getFromUserID() {
		return FromUserID;
	}

	public void setFromUserID(int fromUserID) {
		FromUserID = fromUserID;
	}

	public String getPushTime() {
		return PushTime;
	}

	public void setPushTime(String pushTime) {
		PushTime = pushTime;
	}

	public String getUnReadCount() {
		return UnReadCount;
	}

	public void setUnReadCount(String unReadCount) {
		UnReadCount = unReadCount;
	}

	public String getMsgDescribe() {
		return MsgDescribe;
	}

	public void setMsgDescribe(String msgDescribe) {
		MsgDescribe = msgDescribe;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}
}
