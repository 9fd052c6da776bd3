/*
 * Lists purchased silk bags, showing the title, purchase time and introduction on each row. Rows
 * are recycled through a ViewHolder kept in the view tag. getCount treats a null list as empty,
 * and addItem appends a non-empty batch to the held list and then refreshes.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.SilkBagInfo;
import com.priretor.qizhi.tool.DateUtil;
import com.priretor.qizhi.tool.StringUtil;

import java.util.List;

/**
 *
 * 已购锦囊列表
 */
public class SilkBagBuyAdapter extends BaseAdapter {
	public List<SilkBagInfo> list;
	public Context context;

	public SilkBagBuyAdapter(Context context, List<SilkBagInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public List<SilkBagInfo> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list !=null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * A null or empty batch is skipped with no refresh. Otherwise the held list must be non-null
	 * and modifiable for addAll.
	 */
	public void addItem(List<SilkBagInfo> list){
		if (list!=null && !list.isEmpty()) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.silkbag_received_item, null);
			holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.intro_tv = (TextView) convertView.findViewById(R.id.intro_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		SilkBagInfo info = list.get(position);
		holder.titleTv.setText(StringUtil.formatNull(info.title));
		// DateUtil converts buytime from the yyyy-MM-dd HH:mm:ss form to HH:mm, so the row shows
		// the time of day without the date.
		holder.timeTv.setText(DateUtil.getDate(info.buytime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
		holder.intro_tv.setText(StringUtil.formatNull(info.introduce));
		return convertView;
	}
	static class ViewHolder{
		TextView titleTv, timeTv, intro_tv;
	}
}
