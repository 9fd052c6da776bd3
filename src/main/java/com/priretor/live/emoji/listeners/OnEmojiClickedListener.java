/*
 * Called after the tapped emoji has already been inserted into the text.
 */
package com.priretor.live.emoji.listeners;

import com.priretor.live.emoji.emoji.Emoji;

public interface OnEmojiClickedListener {
    void onEmojiClicked(Emoji emoji);
}
