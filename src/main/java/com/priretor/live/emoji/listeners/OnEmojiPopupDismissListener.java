/*
 * Called from the popup window's dismiss callback each time it closes.
 */
package com.priretor.live.emoji.listeners;

public interface OnEmojiPopupDismissListener {
    void onEmojiPopupDismiss();
}
