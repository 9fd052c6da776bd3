package com.priretor.qizhi.tool;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps a text at max counted characters, a Chinese (non-ASCII) character counting 2; shows the tip
 * when input is cut. lengths holds the count of the text as it then stands.
 */
public class StringLengthFilter implements InputFilter {

    private final Context context;
    private final int max;
    private final String tip;
    public int lengths;

    public StringLengthFilter(Context context, int max, String tip) {
        this.context = context;
        this.max = max;
        this.tip = tip;
    }

    private static int count(CharSequence text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            n += text.charAt(i) < 128 ? 1 : 2;
        }
        return n;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = count(dest.subSequence(0, dstart)) + count(dest.subSequence(dend, dest.length()));
        int room = max - kept;
        int i = start;
        int used = 0;
        while (i < end && used + (source.charAt(i) < 128 ? 1 : 2) <= room) {
            used += source.charAt(i) < 128 ? 1 : 2;
            i++;
        }
        lengths = kept + used;
        if (i == end) {
            return null;
        }
        Util.toast(context, tip);
        return source.subSequence(start, i);
    }
}
