/*
 * Shows WealthSkillInfo entries as list rows with author, title, a circular avatar and the
 * creation time. Rows are reused through a ViewHolder kept in each view's tag. Tapping a row opens
 * WebViewActivity with the entry's link passed as the "url" extra. addItem appends entries to the
 * shared backing list and refreshes.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.WealthSkillInfo;
import com.priretor.qizhi.tool.DateUtil;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.List;

public class WealthSkillAdapter extends BaseAdapter {

    private Context context;
    private List<WealthSkillInfo> list;

    public WealthSkillAdapter(Context context,List<WealthSkillInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view already carries its holder as the tag, so the layout is inflated and its
        // views looked up only for new rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wealthskill_item, null);
            viewHolder.share_author_tv = (TextView)convertView.findViewById(R.id.share_author_tv);
            viewHolder.share_content_tv = (TextView)convertView.findViewById(R.id.share_content_tv);
            viewHolder.share_time_tv = (TextView)convertView.findViewById(R.id.share_time_tv);
            viewHolder.share_author_head_iv = (ImageView)convertView.findViewById(R.id.share_author_head_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final WealthSkillInfo wealthSkillInfo = list.get(position);
        viewHolder.share_author_tv.setText(StringUtil.formatNull(wealthSkillInfo.author));
        viewHolder.share_content_tv.setText(StringUtil.formatNull(wealthSkillInfo.title));
        // The default avatar appears as a placeholder while the head image loads.
        GlideClient.loadImage(new GlideClient.Builder().content(context).
                imageUrl(StringUtil.formatNull(wealthSkillInfo.user_image_head)).
                imageScaleType(ImageScaleType.CIRCLECROP).
                placeHolderId(R.mipmap.icon_default_avatar).
                imageView(viewHolder.share_author_head_iv).
                build());
        // createdAt is in seconds and is multiplied by 1000L as a long to get milliseconds, so
        // large values don't overflow int arithmetic.
        viewHolder.share_time_tv.setText(StringUtil.formatNull(DateUtil.formatDate("MM/dd HH:mm:ss",wealthSkillInfo.createdAt*1000L)));
        // The listener is replaced on each bind, so a recycled row opens the link of the entry it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url",wealthSkillInfo.link);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public void addItem(List<WealthSkillInfo> list_new){
        // Null or empty input and a null backing list all return early without a refresh.
        if(list_new==null||list_new.isEmpty()||list==null){
            return;
        }
        list.addAll(list_new);
        notifyDataSetChanged();
    }

    public static class ViewHolder{
        TextView share_author_tv;
        TextView share_content_tv;
        TextView share_time_tv;
        ImageView share_author_head_iv;
    }
}
