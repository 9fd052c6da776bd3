/*
 * Posts key, wrapped in a StringList, to the default EventBus for subscribers of that type.
 */
package com.priretor.qizhi.tool;

import com.priretor.qizhi.bean.StringList;

import org.greenrobot.eventbus.EventBus;

public class EventBusSendMessage {
    public static void send(String key){
        EventBus.getDefault().post(new StringList(key));
    }
}
