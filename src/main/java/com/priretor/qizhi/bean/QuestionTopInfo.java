/*
 * Serializable MessageEvent with question id, title, room, score, remaining time, valid time and
 * push type as public fields.
 */
package com.priretor.qizhi.bean;

import com.priretor.qizhi.websocket.event.MessageEvent;

import java.io.Serializable;

public class QuestionTopInfo implements Serializable, MessageEvent {
    public int id;//疑问id
    public String title;//疑问内容
    public int roomId;//所属房间
    public int score;//本题所加积分
    public long remainTime;//剩余时间
    public long dtime;//疑问有效时间

    /**
     * Reads only its argument, not the field of the same name, scaling it from seconds to
     * milliseconds. For example, 1000 becomes 1,000,000 ms, and the method returns true only while
     * that instant is still ahead of now.
     */
    public boolean isExpiry(long dtime) {
        if (dtime * 1000 - System.currentTimeMillis() > 0) {
            return true;
        }
        return false;
    }

    public String pushType;
}
