/*
 * Plain result holder with getters and setters. A new instance has result 0, which is neither of
 * the values the class comment names.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

/**
 * 加密直播间的校验结果（chatroom/user/IsNeedEncrypt、chatroom/user/yklogin）。
 * result 为 1 需要密码，-1 为失败（msg 为原因）。
 */
public class LiveListEncryptBean extends BaseBean {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
