/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk.msg.model;

/** The last P2P message with one contact, and how many of that contact's messages are unread. */
public class RecentContact {

    private final String contactId;
    private final String fromAccount;
    private final String content;
    private final long time;
    private final int unreadCount;

    public RecentContact(String contactId, String fromAccount, String content, long time, int unreadCount) {
        this.contactId = contactId;
        this.fromAccount = fromAccount;
        this.content = content;
        this.time = time;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return contactId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
