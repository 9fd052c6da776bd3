package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.Product;
import com.priretor.qizhi.bean.TrendInfo;
import com.priretor.qizhi.tool.StringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * List of trend entries per contract, with an unread marker on each row and a background image on
 * the first rows.
 */
public class ForecastAdapter extends BaseAdapter {
    Context context;
    int[] imageId = new int[]{
            R.mipmap.forecast_one,R.mipmap.forecast_two,R.mipmap.forecast_three,
            R.mipmap.forecast_four,R.mipmap.forecast_five,R.mipmap.forecast_six
    };

    List<TrendInfo> list;

    public ForecastAdapter(Context context, List<TrendInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.forecast_contract_item, null);
            holder.contract_id_tv = (TextView) convertView.findViewById(R.id.contract_id_tv);
            holder.contract_name_tv = (TextView) convertView.findViewById(R.id.contract_name_tv);
            holder.layout = (LinearLayout)convertView.findViewById(R.id.layout);
            holder.read_state_view = convertView.findViewById(R.id.read_state_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TrendInfo trendInfo = list.get(position);
        Product product = trendInfo.product;

        holder.contract_name_tv.setText(StringUtil.formatNull(product.getProductName()));
        holder.contract_id_tv.setText(StringUtil.formatNull(product.productCode));
        // showStatus 1 marks the entry as unread. INVISIBLE keeps the marker's space, so the row
        // layout does not shift.
        holder.read_state_view.setVisibility(trendInfo.showStatus == 1 ? View.VISIBLE : View.INVISIBLE);

        // Only the first six rows get a background, one for each image in imageId.
        if (position < imageId.length) {
            holder.layout.setBackgroundResource(imageId[position]);
        }

        return convertView;
    }

    public List<TrendInfo> getList() {
        return list;
    }

    public void setList(List<TrendInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 合并新的趋向数据：
     * 1：状态为0的条目从列表中删除
     * 2：已存在且状态为1的条目原位置替换，其余条目插入到最前面
     */
    public void addItem(List<TrendInfo> arrayList) {
        // Nothing is merged if either list is null or the incoming list is empty.
        if (arrayList == null || arrayList.isEmpty() || this.list == null) {
            return;
        }
        // del also changes the caller's list: its status-0 entries are removed from it.
        del(arrayList);

        if (arrayList != null && arrayList.size() > 0) {
            // Each new entry goes to index 0 in turn, so new entries end up in reverse order. For
            // example, merging A, B onto X gives B, A, X.
            for (TrendInfo item : arrayList) {
                // contains and indexOf rely on TrendInfo equality, while del matches entries by
                // id.
                if (this.list.contains(item) && item.status == 1) {
                    int index = this.list.indexOf(item);
                    if (index >= 0) {
                        // Removing and then adding at the same index keeps the entry's position.
                        this.list.remove(index); //原位置替换
                        this.list.add(index, item);
                    }
                } else {
                    this.list.add(0, item);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * First removes from the current list every entry whose id appears in the incoming list with
     * status 0. Then removes the status-0 entries from the incoming list itself. Both lists must
     * support Iterator.remove.
     */
    void del(List<TrendInfo> arrayList) {
        if (arrayList == null || arrayList.isEmpty() ||
                this.list == null || this.list.isEmpty()) {
            return;
        }
        Iterator<TrendInfo> listProductInfo = this.list.iterator();
        while (listProductInfo.hasNext()) {
            if (isDel(listProductInfo.next(), arrayList)) {
                listProductInfo.remove();
            }
        }
        Iterator<TrendInfo> listProductInfo1 = arrayList.iterator();
        while (listProductInfo1.hasNext()) {
            if (listProductInfo1.next().status == 0) {
                listProductInfo1.remove();
            }
        }
    }

    /**
     * True when the list holds an entry with the same id and status 0.
     */
    public boolean isDel(TrendInfo productInfo, List<TrendInfo> productInfoList) {
        boolean isDel = false;
        for (TrendInfo info : productInfoList) {
            if (productInfo.id == info.id && info.status == 0) {
                isDel = true;
                break;
            }
        }
        return isDel;
    }

    /**
     * Clears the unread marker for that row. position must be within the list.
     */
    public void setRead(int position) {
        list.get(position).showStatus = 0;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView contract_id_tv;
        TextView contract_name_tv;

        LinearLayout layout;
        View read_state_view;
    }
}
