/*
 * Supplies the live-chat library with app-specific rules for rendering and filtering custom
 * messages, and reacts to some user actions in the chat. Message text is trimmed and run through
 * the emoji parser. Message kinds come from the ext mstype code. Visibility depends on the audit
 * flag together with the current user's live role, which is read from LiveManager. Ownership
 * compares the logged-in user from UserManager with the message sender. Taps on an image open
 * ImageZoomActivity with a transition.
 */
package com.zentalia.futures.model.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.talrevel.stock.live.LiveListener;
import com.talrevel.stock.live.MessageHandle;
import com.talrevel.stock.live.face.ParseEmojiMsgUtil;
import com.talrevel.stock.live.model.CustomMessageType;
import com.talrevel.stock.live.model.UserRole;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.image.ImageZoomActivity;

public class FeatureMessageHandler implements MessageHandle, LiveListener {

    @Override
    public SpannableString handleMessage(Context context, CustomMessage item, int color) {
        // The emoji spans are set on the trimmed text, so their positions refer to the string
        // without its surrounding whitespace.
        SpannableString spStr = new SpannableString(item.getAttach().trim());
        //发布消息需要处理 表情包
        ParseEmojiMsgUtil.setExpressionString(context, spStr, color);
        return spStr;
    }

    @Override
    public CustomMessageType getMessageType(CustomMessage message) {
        // A null message or a missing ext yields UnknownMessage. mstype 1, 2 and 3 map to text,
        // image and text-at messages, and any other code is also treated as unknown.
        if (message != null && message.getExt() != null) {
            int type = message.getExt().getMstype();
            if (type == 1) {
                return CustomMessageType.TextMessage;
            } else if (type == 2) {
                return CustomMessageType.ImageMessage;
            } else if (type == 3) {
                return CustomMessageType.TextAtMessage;
            } else {
                return CustomMessageType.UnknownMessage;
            }
        }
        return CustomMessageType.UnknownMessage;

    }

    @Override
    public UserRole getUserRole(int role) {
        UserRole userRole = UserRole.getUserRole(role);
        // Role codes that UserRole does not recognise fall back to LISTENER, so isShowMessage
        // treats them like the listener role.
        return userRole == null ? UserRole.LISTENER : userRole;
    }

    @Override
    public boolean isShowMessage(CustomMessage message) {
        // The role is read from LiveManager on every call, so a role change applies to the next
        // message checked. Any isAudit value other than 0 counts as needing audit.
        if (message == null) return false;
        //判断消息是否需要审核 需要的话根据角色来判断
        UserRole role = getUserRole(LiveManager.getRoleId());
        //不需要审核显示
        if (message.getIsAudit() == 0) {
            //非听课老师显示 听课老师不显示
            return role != UserRole.LISTENER;
        } else {
            //其他人不显示  听课老师显示
            return role == UserRole.LISTENER;
        }
    }

    @Override
    public boolean isMyMessage(CustomMessage message) {
        if (message == null) return false;
        if(UserManager.getUser() == null){
            return false;
        }
        // The numeric user id is turned into a string with + "" and compared with the message's
        // string userId. With no logged-in user, no message counts as the user's own.
        return TextUtils.equals(UserManager.getUser().getUserID() + "", message.getUserId());
    }



    /**
     * This callback and the two user callbacks below have empty bodies, so taps on stock codes or
     * user names in the chat open nothing.
     */
    @Override
    public void openStockDetail(Activity context, String code, String stockCode, String serviceId, String weight) {
    }

    @Override
    public void openUserDesc(Activity activity, String userId) {
    }

    @Override
    public void openUserMain(Activity activity, String userId, String userName) {
    }



    @Override
    public void showBigImg(Activity activity, View ivCover, String[] urls, int clickIndex) {
        ActivityOptionsCompat activityOptionsCompat = null;
        // From Lollipop on, the shared element name is the clicked url, the name ImageZoomActivity
        // gives its image. Older versions scale up from the centre of the cover view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activityOptionsCompat = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity, ivCover, urls[clickIndex]);
        } else {
            activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(ivCover,
                    ivCover.getWidth() / 2, ivCover.getHeight() / 2, 0, 0);
        }
        // clickIndex must be a valid index into urls. Only the clicked url is passed to the zoom
        // screen, not the whole list.
        Intent intent = ImageZoomActivity.newIntent(activity, urls[clickIndex]);
        ActivityCompat.startActivity(activity, intent, activityOptionsCompat.toBundle());
    }
}
