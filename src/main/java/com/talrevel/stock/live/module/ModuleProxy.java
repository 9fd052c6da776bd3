package com.talrevel.stock.live.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.live.model.entity.MessageWrap;

/** What a message panel asks of the fragment that hosts it. */
public interface ModuleProxy {
    boolean sendMessage(IMMessage msg);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    boolean isShowMessage(MessageWrap message);
}
