/*
 * Serializable MessageEvent describing a live session: a password, codes and room id, level,
 * status, several integer flags and counts, and a push type. It also holds a nested CoverInfo with
 * a cover string, three text lines, left and top offsets and a creation value.
 */
package com.priretor.qizhi.bean;

import com.priretor.qizhi.websocket.event.MessageEvent;

import java.io.Serializable;

public class LiveInfo implements Serializable, MessageEvent {

    public String livePasswd;
    public int liveCode;
    public int roomId;
    public int liveLevel;
    public int status;
    public int vhall;
    public int qbox;
    public int qboxScore;
    public int questionNum;
    public CoverInfo coverInfo;
    public String pushType;

    public static class CoverInfo implements Serializable {
        public int id;
        public int roomId;
        public String cover;
        public String lineone;
        public String linetwo;
        public String linethree;
        public int left;
        public int top;
        public int createdAt;
    }

    /**
     * Returns true only when status equals 1. Any other status, including the default 0, gives
     * false.
     */
    public boolean isVideoLive() {
        if (this != null) {
            if (status == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
