/*
 * Marquee factory that turns each live preview entry into one single-line, end-ellipsized 12sp
 * TextView.
 */
package com.zentalia.futures.widgets.marquee;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zentalia.futures.data.bean.LiveBean;

/**
 * 视频直播间的预告跑马灯：每条显示 "预告时间 标题"，文字颜色随皮肤。
 */
public class LiveVideoMf extends MarqueeFactory<TextView, LiveBean.LiveBeanPreviewInfo> {

    /**
     * Read only when a view is generated, so a change shows up only in views made by a later
     * setData.
     */
    private boolean isLightSkin;

    public LiveVideoMf(Context context) {
        super(context);
    }

    public void setIsLightSkin(boolean isLightSkin) {
        this.isLightSkin = isLightSkin;
    }

    @Override
    protected TextView generateMarqueeItemView(LiveBean.LiveBeanPreviewInfo data) {
        TextView textView = new TextView(mContext);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(isLightSkin ? Color.parseColor("#FF666666") : Color.parseColor("#FFB3B8C7"));
        String time = data.getPreviewTime() == null ? "" : data.getPreviewTime();
        String title = data.getTitle() == null ? "" : data.getTitle();
        // Null parts become empty. With no time the title stands alone; otherwise the two join
        // with one space, e.g. "20:00" and "Gold" give "20:00 Gold".
        textView.setText(TextUtils.isEmpty(time) ? title : time + " " + title);
        return textView;
    }
}
