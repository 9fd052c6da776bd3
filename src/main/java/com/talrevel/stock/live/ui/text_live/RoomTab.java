/*
 * Lists the chat room tabs, each with an index, the RoomTabFragment class to show, a title string
 * and a tab layout, and looks a tab up by its index.
 */
package com.talrevel.stock.live.ui.text_live;

import android.os.Bundle;

import com.talrevel.stock.live.R;

public enum RoomTab {

    CHAT_ROOM_MESSAGE(0, LiveTabFragment.class, R.string.chat_room_tab_live, R.layout.chat_live_tab),
    CHAT_ROOM_VIP_MESSAGE(4, LiveTabFragment.class, R.string.chat_room_tab_vip_live, R.layout.chat_live_tab);

    public final int tabIndex;
    public final Class<? extends RoomTabFragment> clazz;
    public final int fragmentId;
    public final int resId;
    public final int layoutId;
    /**
     * Not final, and enum constants are single instances, so a Bundle set through setArgument is
     * shared by every user of that tab.
     */
    public Bundle mBundle;

    RoomTab(int tabIndex, Class<? extends RoomTabFragment> clazz, int resId, int layoutId) {
        this.tabIndex = tabIndex;
        this.clazz = clazz;
        this.resId = resId;
        // The fragment id equals the tab index, for example 4 for the VIP tab.
        this.fragmentId = tabIndex;
        this.layoutId = layoutId;
    }

    public static final RoomTab fromTabIndex(int tabIndex) {
        for (RoomTab tab : RoomTab.values()) {
            if (tab.tabIndex == tabIndex)
                return tab;
        }
        // Returns null for an index with no tab, such as 1.
        return null;
    }

    public void setArgument(Bundle bundle) {
        this.mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
