package com.talrevel.stock.live.model.entity;

import android.text.TextUtils;

/**
 * A chat-room message as the live server hands it out: the remote extension of a NIM message,
 * the room's "welcome" extension, and the items of the history and send answers. Gson fills it.
 */
public class CustomMessage {

    private String id;
    private String userId;
    private int roleId;
    private String userlogo;
    private String name;
    /** Seconds since the epoch, as text. */
    private String addtime;
    /** The text, with [name] emoji codes. */
    private String attach;
    private int isAudit;
    private Ext ext;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public String getName() {
        return name;
    }

    /** @throws NumberFormatException when addtime is missing or not a number */
    public long getAddtime() {
        return Long.parseLong(addtime);
    }

    public String getAttach() {
        return attach;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public Ext getExt() {
        return ext;
    }

    /** The same server message: both carry the same id. */
    public boolean isSameMsg(CustomMessage other) {
        return other != null && !TextUtils.isEmpty(id) && id.equals(other.id);
    }

    /** The message kind (mstype 1 text, 2 image, 3 text with @; 9, 10, 11 are service messages). */
    public static class Ext {
        private int mstype;
        private String url;
        private Other other;

        public int getMstype() {
            return mstype;
        }

        public String getUrl() {
            return url;
        }

        public Other getOther() {
            return other;
        }
    }

    /** The message an @-reply answers: to whom, and what it said. */
    public static class Other {
        private String to;
        private String content;

        public String getTo() {
            return to;
        }

        public String getContent() {
            return content;
        }
    }
}
