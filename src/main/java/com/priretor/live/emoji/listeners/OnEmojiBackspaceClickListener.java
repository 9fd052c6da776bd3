/*
 * Called after the backspace button has edited the text; v is that button.
 */
package com.priretor.live.emoji.listeners;

import android.view.View;

public interface OnEmojiBackspaceClickListener {
    void onEmojiBackspaceClicked(View v);
}
