/*
 * Feeds a list view with points records from a list it shares with its caller; later pages are
 * appended to that same list, and each row's texts are filled fresh on every getView call.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.CreditValueInfo;
import com.priretor.qizhi.tool.StringUtil;

import java.util.List;

/**
 * Points record: each row shows where the points came from, when, and the signed change.
 */
public class CreditValueAdapter extends BaseAdapter {
    Context context;
    List<CreditValueInfo> list;

    public CreditValueAdapter(Context context, List<CreditValueInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Appends a further page to the list passed to the constructor and redraws, so that list must
     * accept addAll.
     */
    public void addItemView(List<CreditValueInfo> data) {
        list.addAll(data);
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
        // A recycled row is reused as it is; its three text views are looked up and overwritten
        // below on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qz_credit_value_item, parent, false);
        }
        // Only a positive score gets a plus sign: 5 shows as +5, while -3 and 0 show as -3 and 0
        // through String.valueOf.
        CreditValueInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.source_tv)).setText(StringUtil.formatNull(info.source));
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(StringUtil.formatNull(info.ctime));
        ((TextView) convertView.findViewById(R.id.score_tv)).setText(info.score > 0 ? "+" + info.score : String.valueOf(info.score));
        return convertView;
    }
}
