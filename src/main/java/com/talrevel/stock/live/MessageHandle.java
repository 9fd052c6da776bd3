/*
 * Strategy the host app supplies for chat messages: it classifies them, maps an int role to
 * UserRole, decides ownership and visibility, and renders a message as styled text for a given
 * direction.
 */
package com.talrevel.stock.live;

import android.content.Context;
import android.text.SpannableString;

import com.talrevel.stock.live.model.CustomMessageType;
import com.talrevel.stock.live.model.UserRole;
import com.talrevel.stock.live.model.entity.CustomMessage;

public interface MessageHandle {

    CustomMessageType getMessageType(CustomMessage message);

    //需要赋予角色
    UserRole getUserRole(int role);

    SpannableString handleMessage(Context context, CustomMessage message, int direction);

    boolean isMyMessage(CustomMessage message);

    boolean isShowMessage(CustomMessage message);

}
