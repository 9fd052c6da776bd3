/*
 * Pages through a list of unclaimed silk-bag items, inflating a fresh item layout for every page
 * that shows its title and a confirm button. A click on the button reports the page position to
 * the CallBack set through setCallBack. remove drops the item at a position and refreshes the
 * pager.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.UnclaimedSilkBagInfo;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.widget.RecyclingPagerAdapter;

import java.util.List;

/**
 *
 * 待领取锦囊列表
 */
public class SilkBagAdapter extends RecyclingPagerAdapter {
    public List<UnclaimedSilkBagInfo> list;
    public Context context;

    public SilkBagAdapter(Context context, List<UnclaimedSilkBagInfo> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public interface CallBack {
        void callBack(int position);
    }

    /**
     * Stays null until setCallBack is called, and confirm clicks are ignored until then.
     */
    CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }


    public List<UnclaimedSilkBagInfo> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        // The convertView passed in is discarded and a new layout is inflated on each call, so
        // recycled views are never reused here.
        convertView = LayoutInflater.from(context).inflate(R.layout.silkbag_item, null);
        if (list != null && list.size() > 0) {
            UnclaimedSilkBagInfo info = list.get(position);
            TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);

            title_tv.setText(StringUtil.formatNull(info.title));
            convertView.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.callBack(position);
                    }
                }
            });
            convertView.setTag(position);
        }
        return convertView;
    }


    /**
     * A position outside 0..size-1 makes List.remove(int) throw IndexOutOfBoundsException before
     * any refresh.
     */
    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }
}
