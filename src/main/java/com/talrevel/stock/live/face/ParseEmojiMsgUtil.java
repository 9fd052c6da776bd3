package com.talrevel.stock.live.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's emoji: each is written in the text as its [name] code and drawn as a picture of its
 * own (a placeholder: a round face of one colour each).
 */
public class ParseEmojiMsgUtil {

    static final String[] CODES = {
            "[微笑]", "[大笑]", "[鼓掌]", "[点赞]", "[握手]", "[玫瑰]", "[爱心]", "[加油]",
            "[疑问]", "[惊讶]", "[流泪]", "[生气]", "[再见]", "[赚钱]", "[上涨]", "[下跌]"};

    private static final int[] COLORS = {
            0xFFFFC107, 0xFFFF9800, 0xFF8BC34A, 0xFF4CAF50, 0xFF009688, 0xFFE91E63, 0xFFF44336, 0xFFFF5722,
            0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFFB71C1C, 0xFF607D8B, 0xFFCDDC39, 0xFFD32F2F, 0xFF388E3C};

    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Puts the picture of every known [name] code in the text over that code, sizePx high.
     */
    public static SpannableString setExpressionString(Context context, SpannableString text, int sizePx) {
        Matcher m = CODE.matcher(text);
        while (m.find()) {
            int index = indexOf(m.group());
            if (index < 0) {
                continue;
            }
            Drawable face = faceDrawable(index);
            face.setBounds(0, 0, sizePx, sizePx);
            text.setSpan(new ImageSpan(face, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    static int indexOf(String code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }

    static Drawable faceDrawable(int index) {
        GradientDrawable face = new GradientDrawable();
        face.setShape(GradientDrawable.OVAL);
        face.setColor(COLORS[index]);
        return face;
    }
}
