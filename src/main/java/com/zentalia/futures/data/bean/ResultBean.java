/*
 * Generic envelope for network responses that Gson parses. It holds a result code, a message, a
 * typed data payload, a result flag and an optional list of custom IM messages.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.live.model.entity.CustomMessage;

import java.util.List;

public class ResultBean<T> {
    @SerializedName(value = "code", alternate = "error_no")
    public int code; //网络请求结果码
    @SerializedName(value = "info", alternate = "error_info")
    public String info;//网络请求提示说明
    @SerializedName("data")
    public T data;
    @SerializedName("result")
    public int result;//网络请求结果
    private String msgType;
    @SerializedName("im_data")
    public List<CustomMessage> customMessageList;


    /**
     * Returns the IM message list, cast unchecked to T, whenever im_data was present, and
     * otherwise returns the data payload; a caller expecting some other T still gets the list when
     * im_data is set.
     */
    public T data() {
        if (customMessageList != null) {
            return (T) customMessageList;
        }
        return data;
    }

    /**
     * Success means code is 0, whether the value came from the code key or the error_no key;
     * result is not consulted here.
     */
    public boolean isOk() {
        return code == 0;
    }


    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
