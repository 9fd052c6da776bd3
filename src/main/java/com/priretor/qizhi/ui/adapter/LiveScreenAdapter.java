/*
 * Lists the room chat's filter choices as single text rows, each showing the choice's select
 * title.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.SelectInfo;

import java.util.List;

/**
 * The filter choices of the room chat, one row each.
 */
public class LiveScreenAdapter extends BaseAdapter {
    Context context;
    List<SelectInfo> list;

    public LiveScreenAdapter(Context context, List<SelectInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The constructor's list is read directly, so it must be non-null; its size is the row count.
     */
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
            // Reuses the quiz option row layout, since a choice needs only its one option_tv text
            // view; a recycled row is overwritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.qz_option_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.option_tv)).setText(list.get(position).getSelectTitle());
        return convertView;
    }
}
