package com.priretor.live.emoji.emoji;

/**
 * One emoji: the text it puts into a message.
 */
public class Emoji {
    private final String unicode;

    public Emoji(int codePoint) {
        this.unicode = new String(Character.toChars(codePoint));
    }

    public String getUnicode() {
        return unicode;
    }
}
