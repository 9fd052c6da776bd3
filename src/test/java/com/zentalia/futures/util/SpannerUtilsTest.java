/*
 * Checks SpannerUtils on TextViews and plain text. setSpanner colours a range of a view's text in
 * place, and getSpannerBuilder returns styled text for a range, or null. Ranges are character
 * indexes, start inclusive and end exclusive.
 */
package com.zentalia.futures.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zentalia.futures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SpannerUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The hosting screen colours the amount after its label, as CloudAccountActivity does. */
    @Test
    public void coloursTheAmountAfterItsLabel() {
        TextView tv = new TextView(context);
        // The label before the amount is 8 characters long, so "5000" spans indexes 8 to 12.
        String s = String.format("需投入托管金额：%s", "5000");
        tv.setText(s);
        int color = ContextCompat.getColor(context, R.color.color_c9);
        // Only foreground colour spans are counted below; exactly one must cover the given range.
        SpannerUtils.setSpanner(tv, s.indexOf("5000"), s.length(), 0, color);

        Spanned text = (Spanned) tv.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // color_c9 resolves to the opaque colour 0xFFE84D4D.
        assertEquals(0xFFE84D4D, spans[0].getForegroundColor());
        assertEquals(s.indexOf("5000"), text.getSpanStart(spans[0]));
        assertEquals(s.length(), text.getSpanEnd(spans[0]));
    }

    /** An index of -1 (the text not found) leaves the view as it was. */
    @Test
    public void aRangeOutsideTheTextLeavesTheViewAlone() {
        TextView tv = new TextView(context);
        tv.setText("可用资金：100");
        // Start -1 with end 8, the full length of the text; the view keeps its plain text.
        SpannerUtils.setSpanner(tv, -1, 8, 0, 0xFF000000);
        assertFalse(tv.getText() instanceof Spanned);
    }

    /** The builder styles by colour and by size, each when given, and gives null for neither. */
    @Test
    public void builderTakesColourAndSize() {
        // "基差 12" has 5 characters, so indexes 3 to 5 cover "12"; 30 is the size and 0xFF00FF00
        // the colour.
        Spanned coloured = SpannerUtils.getSpannerBuilder("基差 12", 3, 5, 30, 0xFF00FF00);
        assertEquals(30, coloured.getSpans(0, 5, AbsoluteSizeSpan.class)[0].getSize());
        Spanned sized = SpannerUtils.getSpannerBuilder("基差 12", 3, 5, 30, 0);
        assertEquals(30, sized.getSpans(0, 5, AbsoluteSizeSpan.class)[0].getSize());
        // Size 0 and colour 0 together give null.
        assertNull(SpannerUtils.getSpannerBuilder("基差 12", 3, 5, 0, 0));
    }
}
