/*
 * Lists a quiz question's options, labelling each row with a letter taken from its position
 * followed by the option's title.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.InterestingQuestionInfo;
import com.priretor.qizhi.tool.StringUtil;

import java.util.List;

/**
 * The options of a quiz question, one row each, lettered A, B, C...
 */
public class InterestingQuestionAdapter extends BaseAdapter {
    List<InterestingQuestionInfo.Option> list;
    Context context;

    public InterestingQuestionAdapter(List<InterestingQuestionInfo.Option> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Returns the adapter's own list, so reading or changing it reads or changes the options
     * shown.
     */
    public List<InterestingQuestionInfo.Option> getList() {
        return list;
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
        // The letter is the character 'A' plus the position: position 0 gives A and position 2
        // gives C, so the row reads "C. " followed by the title as formatNull returns it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qz_option_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.option_tv)).setText((char) ('A' + position) + ". " + StringUtil.formatNull(list.get(position).title));
        return convertView;
    }
}
