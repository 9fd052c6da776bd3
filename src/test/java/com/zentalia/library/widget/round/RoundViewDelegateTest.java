package com.zentalia.library.widget.round;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.zentalia.futures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowGradientDrawable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The round views' background as the screens set it: a layout's rv_* attributes, then the skin
 * switch (background and pressed colours) and the list items' outline (stroke colour and width).
 */
@RunWith(RobolectricTestRunner.class)
public class RoundViewDelegateTest {

    private static GradientDrawable shape(RoundTextView view, int... state) {
        StateListDrawable bg = (StateListDrawable) view.getBackground();
        bg.setState(state);
        return (GradientDrawable) bg.getCurrent();
    }

    private static int color(GradientDrawable d) {
        return d.getColor().getDefaultColor();
    }

    @Test
    public void layoutAttributesThenSkinAndOutlineSetters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rv_backgroundColor, "#ff112233")
                .addAttribute(R.attr.rv_strokeColor, "#ff445566")
                .addAttribute(R.attr.rv_strokeWidth, "2px")
                .addAttribute(R.attr.rv_cornerRadius, "4px")
                .build();
        RoundTextView view = new RoundTextView(activity, attrs);

        // From the layout: no pressed colour, so a pressed view keeps its background colour
        GradientDrawable normal = shape(view);
        assertEquals(0xff112233, color(normal));
        assertEquals(4f, normal.getCornerRadius(), 0f);
        assertEquals(0xff112233, color(shape(view, android.R.attr.state_pressed)));
        ShadowGradientDrawable stroke = shadowOf(normal);
        assertEquals(2, stroke.getStrokeWidth());
        assertEquals(0xff445566, stroke.getStrokeColor());

        // The skin switch (light skin colours), then an item's outline of 0.5dp
        view.getDelegate().setBackgroundColor(Color.parseColor("#f9fbff"));
        view.getDelegate().setBackgroundPressColor(Color.parseColor("#d3d8e1"));
        view.getDelegate().setStrokeWidth(0.5f);
        view.getDelegate().setStrokeColor(Color.RED);
        assertEquals(Color.parseColor("#f9fbff"), color(shape(view)));
        GradientDrawable pressed = shape(view, android.R.attr.state_pressed, android.R.attr.state_enabled);
        assertEquals(Color.parseColor("#d3d8e1"), color(pressed));
        assertEquals(1, shadowOf(pressed).getStrokeWidth());
        assertEquals(Color.RED, shadowOf(pressed).getStrokeColor());

        // No outline
        view.getDelegate().setStrokeWidth(0);
        assertEquals(0, shadowOf(shape(view)).getStrokeWidth());
    }
}
