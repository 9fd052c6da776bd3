package com.priretor.qizhi.tool.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretor.qizhi.bean.LiveInfo;
import com.priretor.qizhi.tool.StringUtil;
import com.zentalia.library.widget.glide.GlideClient;

/**
 * What a video room shows while no live plays: the cover picture and its three lines of text, placed
 * at the cover's left/top (percent of the view); the lines show on the video page only.
 */
public class PreviewInfoView extends FrameLayout {

    private final ImageView cover;
    private final TextView lines;
    private LiveInfo.CoverInfo info;

    public PreviewInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        lines = new TextView(context);
        lines.setTextColor(Color.WHITE);
        addView(lines, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPreviewInformation(LiveInfo.CoverInfo info, boolean isVideoPage) {
        this.info = info;
        GlideClient.loadImage(new GlideClient.Builder().content(getContext())
                .imageUrl(StringUtil.formatNull(info.cover)).imageView(cover).build());
        lines.setText(StringUtil.formatNull(info.lineone) + "\n" + StringUtil.formatNull(info.linetwo)
                + "\n" + StringUtil.formatNull(info.linethree));
        lines.setVisibility(isVideoPage ? VISIBLE : GONE);
        requestLayout();
    }

    /** The cover shows while the video page is in view. */
    public void setVideoBackground(boolean visible) {
        cover.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (info == null) return;
        int x = (right - left) * info.left / 100;
        int y = (bottom - top) * info.top / 100;
        lines.layout(x, y, x + lines.getMeasuredWidth(), y + lines.getMeasuredHeight());
    }
}
