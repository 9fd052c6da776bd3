/* Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), which no registry serves: a plain P2P chat screen over the NIM stand-in. */
package com.netease.nim.uikit.business.session.module.list;

public class MessageListPanelEx {

    /** True while a P2P conversation is on screen (it plays no sound for the messages it shows). */
    public static boolean isOpenSound;
}
