/*
 * Called on each closed-to-open change, with the keyboard's height in pixels.
 */
package com.priretor.live.emoji.listeners;

public interface OnSoftKeyboardOpenListener {
    void onKeyboardOpen(int keyBoardHeight);
}
