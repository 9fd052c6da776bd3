/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NimMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {

    /** A file attachment is fetched from its URL into the cache; anything else has nothing to fetch. */
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        return NimCore.get().download(message);
    }

    public int getTotalUnreadCount() {
        return NimCore.get().totalUnreadCount();
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return NimCore.get().recentContactsFuture();
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return NimCore.get().send((NimMessage) message);
    }
}
