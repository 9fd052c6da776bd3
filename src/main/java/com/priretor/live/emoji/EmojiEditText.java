/*
 * input replaces the selected range with an emoji's text. backspace removes either the selection
 * or one code point before the cursor, using the EditText's own selection and Editable.
 */
package com.priretor.live.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.priretor.live.emoji.emoji.Emoji;

/**
 * The message box the emoji popup writes into: an emoji replaces the selection, backspace deletes
 * the character (or emoji) before the cursor.
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void input(Emoji emoji) {
        // A negative selection (no cursor) counts as 0, so the emoji goes at the start; min and
        // max also cover a selection made right to left.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        getText().replace(Math.min(start, end), Math.max(start, end), emoji.getUnicode());
    }

    public void backspace() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start < 0) {
            return;
        }
        if (start != end) {
            getText().delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            // offsetByCodePoints steps back one whole code point, so an emoji stored as a
            // surrogate pair is deleted in one press instead of leaving half a pair.
            getText().delete(Character.offsetByCodePoints(getText(), start, -1), start);
        }
    }
}
