/*
 * Lists FileInfo entries in a list view, with each row showing the URL-decoded title and the
 * stored ctime. Tapping a row opens that entry. Rows are recycled through a ViewHolder kept in the
 * view tag. The tap routes by the entry's type: an empty type shows a toast, "link" opens the
 * decoded URL in WebViewActivity, and any other type passes the whole FileInfo to
 * ReadFileActivity.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.FileInfo;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.studio.ReadFileActivity;

import java.util.List;

public class FilesAdapter extends BaseAdapter {
    Context context;
    List<FileInfo> list;

    public FilesAdapter(Context context, List<FileInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Entries are not exposed through getItem or getItemId, so anything needing the entry for a
     * position reads the list instead.
     */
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
        ViewHolder holder;

        // Only a newly inflated row looks up its two text views. A recycled row reuses the holder
        // cached in its tag, so that tag must always hold a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.files_item, null);

            holder.fileName_tv = (TextView) convertView.findViewById(R.id.filename_tv);
            holder.post_time_tv = (TextView) convertView.findViewById(R.id.post_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture this row's entry.
        final FileInfo fileInfo = list.get(position);

        holder.fileName_tv.setText(StringUtil.formatNull(
                StringUtil.urlDecoder(fileInfo.title)));
        // ctime is shown exactly as stored after a fixed prefix, with no date formatting applied
        // here.
        holder.post_time_tv.setText("发布与 " + fileInfo.ctime);

        // A new listener replaces the previous one on each bind, so a recycled row opens the entry
        // it currently shows and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(fileInfo.type)) {
                    Util.toast(context, "不支持的类型");
                } else {
                    // The match is exact and case-sensitive, so a type of "Link" goes to
                    // ReadFileActivity rather than the web view.
                    if (fileInfo.type.equals("link"))
                        WebViewActivity.startActivity(context, StringUtil.urlDecoder(fileInfo.url));
                    else
                        ReadFileActivity.startActivity(context, fileInfo);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's text views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {
        TextView fileName_tv;
        TextView post_time_tv;
    }
}
