/*
 * Fills the home room list from a replaceable room list and keeps each row's views in a ViewHolder
 * stored as the row's tag. setList swaps in new rooms and redraws. updataUnReadMsg only redraws,
 * so rows pick up unread counts already changed on the room objects. setActivityImg sets the
 * live-tag image without redrawing, so it appears from the next getView.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.tool.StringUtil;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.List;

/**
 * Home room list: each row shows the room's picture, name and subtitle, its unread chat and
 * strategy messages, the live tag (the activity image where one is set) and a lock on rooms the
 * user has not joined (type 2).
 */
public class HomeRoomsAdapter extends BaseAdapter {
    Context context;
    List<PrivateLiveRoom> list;
    /**
     * URL of the image loaded into the live tag of live rooms; when empty, nothing is loaded into
     * the tag.
     */
    String activityImg;

    public HomeRoomsAdapter(Context context, List<PrivateLiveRoom> list) {
        this.context = context;
        this.list = list;
    }

    public List<PrivateLiveRoom> getList() {
        return list;
    }

    public void setList(List<PrivateLiveRoom> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    /**
     * Redraws the rows with their current unread counts.
     */
    public void updataUnReadMsg(int num) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before the first setList.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its views; recycled rows get them back from the tag,
        // which saves findViewById calls while scrolling.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qz_home_room_item, parent, false);
            holder = new ViewHolder();
            holder.room_iv = (ImageView) convertView.findViewById(R.id.room_iv);
            holder.living_iv = (ImageView) convertView.findViewById(R.id.living_iv);
            holder.lock_iv = (ImageView) convertView.findViewById(R.id.lock_iv);
            holder.room_name_tv = (TextView) convertView.findViewById(R.id.room_name_tv);
            holder.sub_title_tv = (TextView) convertView.findViewById(R.id.sub_title_tv);
            holder.unread_tv = (TextView) convertView.findViewById(R.id.unread_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PrivateLiveRoom room = list.get(position);
        holder.room_name_tv.setText(StringUtil.formatNull(room.roomName));
        holder.sub_title_tv.setText(StringUtil.formatNull(room.subTitle));
        // Chat and strategy unread counts make one badge: 2 and 3 show 5, and a total of 0 hides
        // the badge.
        int unread = room.chatUnReadNum + room.strategyUnReadNum;
        holder.unread_tv.setText(String.valueOf(unread));
        holder.unread_tv.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Every visibility is set on each call, because a recycled row may still carry the lock or
        // live tag of the room it showed before.
        holder.lock_iv.setVisibility(room.roomType == PrivateLiveRoom.NOPERMISSION_ROOM ? View.VISIBLE : View.GONE);
        holder.living_iv.setVisibility(room.living == 1 ? View.VISIBLE : View.GONE);
        // The activity image goes into the live tag only for a live room and only when an image
        // URL was set.
        if (room.living == 1 && !TextUtils.isEmpty(activityImg)) {
            GlideClient.loadImage(new GlideClient.Builder().content(context).imageUrl(activityImg)
                    .imageView(holder.living_iv).build());
        }
        // The room picture is center-cropped to fill its view.
        GlideClient.loadImage(new GlideClient.Builder().content(context).imageUrl(room.roomImage)
                .imageView(holder.room_iv).imageScaleType(ImageScaleType.CENTERCROP).build());
        return convertView;
    }

    static class ViewHolder {
        ImageView room_iv, living_iv, lock_iv;
        TextView room_name_tv, sub_title_tv, unread_tv;
    }
}
