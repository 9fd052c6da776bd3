/*
 * Binds a mixed live list of title, video and text rows, each type mapped to its own layout in the
 * constructor. Video rows feed their preview entries into one shared LiveVideoMf factory shown in
 * a MarqueeView. The adapter keeps the last marquee bound, so startFling and stopFling, called
 * from the hosting screen, resume or pause it. The skin flag is read at construction and again at
 * every setNewData, and both the marquee factory and the text-row colours follow it.
 */
package com.zentalia.futures.model.strategy.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.LiveBean;
import com.zentalia.futures.data.bean.LiveBeanMultiple;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.marquee.LiveVideoMf;
import com.zentalia.futures.widgets.marquee.MarqueeView;
import com.zentalia.library.widget.glide.GlideImageLoader;
import com.zentalia.library.widget.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * 直播列表页面Adapter
 */

public class LiveListAdapter extends BaseMultiItemQuickAdapter<LiveBeanMultiple, BaseViewHolder> {

    /**
     * Last marquee view bound by a video row; while it is null, startFling and stopFling do
     * nothing.
     */
    private MarqueeView marqueeView;
    /**
     * Created on the first video row bound and reused afterwards, so every video row shares one
     * factory.
     */
    private LiveVideoMf liveVideoMf;
    private boolean isLightSkin;

    public LiveListAdapter(List<LiveBeanMultiple> data) {
        super(data);
        isLightSkin = SkinUtils.isLightSkin();
        // Each type constant gets its layout here, and convert switches on the same three types;
        // any other type falls to default and nothing is bound.
        addItemType(LiveBeanMultiple.TYPE_TITLE, R.layout.item_live_list_title);
        addItemType(LiveBeanMultiple.TYPE_VIDEO, R.layout.item_live_list_video);
        addItemType(LiveBeanMultiple.TYPE_TEXT, R.layout.item_live_list_text);
    }

    @Override
    public void setNewData(@Nullable List<LiveBeanMultiple> data) {
        isLightSkin = SkinUtils.isLightSkin();
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveBeanMultiple liveBeanMultiple) {
        switch (liveBeanMultiple.getItemType()) {
            case LiveBeanMultiple.TYPE_TITLE:
                holder.setText(R.id.tvLiveListTitle, liveBeanMultiple.getTitle());
                break;
            case LiveBeanMultiple.TYPE_VIDEO:
                LiveBean videoBean = liveBeanMultiple.getLiveBean();
                if (videoBean != null) {
                    GlideImageLoader.load(mContext, videoBean.bannerImg, (ImageView) holder.getView(R.id.ivVideoImg));
                    // liveState "1" means live: the playing GIF shows and the status text hides.
                    // Any other value, null included, shows the status text instead.
                    boolean state = "1".equals(videoBean.liveState);
                    holder.setVisible(R.id.tvVideoStatus, !state);
                    holder.setVisible(R.id.ivVideoPlaying, state);
                    if (state) {
                        GlideImageLoader.loadGif(mContext, R.drawable.ic_jiepan_bofangzhong, (ImageView) holder.getView(R.id.ivVideoPlaying));
                    }
                    holder.setText(R.id.tvVideoTitle, videoBean.title);
                    marqueeView = (MarqueeView) holder.getView(R.id.marqueeView);
                    if (liveVideoMf == null) {
                        liveVideoMf = new LiveVideoMf(mContext);
                    }
                    // Set on every bind, so the factory uses the skin read at the latest
                    // setNewData.
                    liveVideoMf.setIsLightSkin(isLightSkin);
                    // Attaching is skipped when the factory already reports itself attached;
                    // setData then only replaces the shown entries.
                    if (!liveVideoMf.isAttachedToMarqueeView()) {
                        marqueeView.setMarqueeFactory(liveVideoMf);
                    }
                    liveVideoMf.setData(videoBean.previewInfos);
                    // Started only when not already running, so binding again does not restart the
                    // flip cycle.
                    if (!marqueeView.isFlipping()) {
                        marqueeView.startFlipping();
                    }
                }
                break;
            case LiveBeanMultiple.TYPE_TEXT:
                // Text rows show banner and title images, guest name, time with online count,
                // slogan and description.
                LiveBean textBean = liveBeanMultiple.getLiveBean();
                GlideImageLoader.load(mContext, textBean.bannerImg, (ImageView) holder.getView(R.id.ivTextImg));
                GlideImageLoader.load(mContext, textBean.titleImg, (ImageView) holder.getView(R.id.ivTextTitle));
                holder.setText(R.id.tvTextName, "嘉宾：" + textBean.teacherName);
                // For example, liveTime "20:00" and onlineUserCount 35 give "20:00 | 35人".
                holder.setText(R.id.tvTextTime, textBean.liveTime + " | " + textBean.onlineUserCount + "人");
                holder.setText(R.id.tvTextShorTip, textBean.slogan);
                //liveState直播状态 1直播中
                boolean isLiveing = "1".equals(textBean.liveState);
                // Background and slogan colour are reset on every bind so a reused row takes the
                // current skin.
                holder.setBackgroundRes(R.id.tvTextDesc, !isLightSkin ?
                        R.drawable.layerlist_left_right_bottom_37374e : R.drawable.layerlist_left_right_bottom_e7e9ee);
                holder.setTextColor(R.id.tvTextShorTip, ContextCompat.getColor(mContext,
                        isLightSkin ? R.color.color_4b4e56 : R.color.color_f3f3f3));
                // Same live test as video rows: the played label shows when not live, and the GIF
                // shows when live.
                holder.setVisible(R.id.tvTextPlayed, !isLiveing);
                holder.setVisible(R.id.ivTextPlaying, isLiveing);
                if (isLiveing) {
                    GlideImageLoader.loadGif(mContext, R.drawable.ic_jiepan_bofangzhong, (ImageView) holder.getView(R.id.ivTextPlaying));
                }
                holder.setText(R.id.tvTextDesc, textBean.description);
                break;
            default:
                break;
        }
    }

    /**
     * 继续轮播
     */
    public void startFling() {
        // Resumes only when a marquee has been bound and is currently paused.
        if (marqueeView != null && !marqueeView.isFlipping()) {
            marqueeView.startFlipping();
        }
    }

    /**
     * 停止轮播
     */
    public void stopFling() {
        // Stops only a running marquee; calling it twice, or before any video row is bound, does
        // nothing.
        if (marqueeView != null && marqueeView.isFlipping()) {
            marqueeView.stopFlipping();
        }
    }
}
