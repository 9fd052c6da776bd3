/*
 * Lists video-room questions from a list shared with its caller: a page of older questions goes on
 * the end, a new question goes on top, and each row shows the question and its time as month-day
 * hour:minute.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.PublicLiveRoomQuestionInfo;
import com.priretor.qizhi.tool.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Questions asked in a video room: the question and when it was asked (created_at in seconds).
 */
public class PublicLiveRoomAskAdapter extends BaseAdapter {
    Context context;
    List<PublicLiveRoomQuestionInfo> list;

    public PublicLiveRoomAskAdapter(Context context, List<PublicLiveRoomQuestionInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Adds a loaded page after the questions already shown.
     */
    public void addItemView(List<PublicLiveRoomQuestionInfo> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A question just asked goes on top.
     */
    public void addItemView(PublicLiveRoomQuestionInfo info) {
        list.add(0, info);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qz_ask_item, parent, false);
        }
        // created_at is in seconds, so it is multiplied by 1000L to give the milliseconds Date
        // expects, as a long: 90 becomes 90000. The time is formatted in the device's default time
        // zone and locale.
        PublicLiveRoomQuestionInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.question_tv)).setText(StringUtil.formatNull(info.question));
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(
                new SimpleDateFormat("MM-dd HH:mm").format(new Date(info.created_at * 1000L)));
        return convertView;
    }
}
