/*
 * Called by toggle right after the popup window is shown.
 */
package com.priretor.live.emoji.listeners;

public interface OnEmojiPopupShownListener {
    void onEmojiPopupShown();
}
