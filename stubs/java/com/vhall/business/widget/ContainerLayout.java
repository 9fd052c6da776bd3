/*
 * Stand-in for the Vhall SDK's video container (com.vhall.business.widget): while a live plays it
 * shows a dark frame naming the live (or "audio"), and goes blank when stopped.
 */
package com.vhall.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ContainerLayout extends FrameLayout {

    private final TextView label;

    public ContainerLayout(Context context) {
        super(context);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showStopped();
    }

    public void showPlaying(String liveId, boolean audio) {
        setBackgroundColor(Color.rgb(0x20, 0x24, 0x30));
        label.setText(audio ? liveId + " · audio" : liveId);
    }

    public void showStopped() {
        setBackgroundColor(Color.BLACK);
        label.setText("");
    }
}
