/*
 * Contract that ChatPresenter drives on the chat screen: it sets room, user, header and live-state
 * UI, watch status, and the tab pager, shows loading, failure and IM conditions such as forbidden,
 * kick-out, network error and relogin, and appends sent messages; isActive lets the presenter
 * check the view before updating it.
 */
package com.talrevel.stock.live.ui.text_live;

import android.support.annotation.NonNull;

import com.talrevel.stock.live.BaseView;
import com.talrevel.stock.live.model.entity.ILiveRoom2;
import com.talrevel.stock.live.model.entity.IRoom;
import com.talrevel.stock.live.model.entity.MessageWrap;

import java.util.List;

public interface ChatView extends BaseView<ChatPresenter> {

    void setVideoUI(@NonNull IRoom room);
    void setUserUI(ILiveRoom2 user);
    void showHeaderUI(boolean visible);
    void showLiveUI(boolean isLiving);

    void setWatchButton(boolean isWatched, String watchedStr, boolean mobile);
    void showRoomState(boolean isWatched, String watchedStr);

    void setupViewPager(ILiveRoom2 room, List<RoomTab> tabs, int position);

    void showLoadingUI();
    void showLoadFailedUI();
    void hideLoadingUI();

    void showIMForbidden();
    void showIMKickOut();
    void showNetworkError();
    void onImManualRelogined();
    void showNoPremission();

    void onMsgSend(MessageWrap wrap);

    boolean isActive();

    void hideNetErrUI();

}
