/*
 * Renders a ranking list of traders with avatar, nickname and rate, reusing rows through a
 * ViewHolder kept in the view tag. Rank is taken from the list position, so the list must already
 * be in ranked order. The first three rows show medal images, and the rest show position+1 as
 * text. setList swaps in a new list and refreshes.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.TradeStarInfo;
import com.priretor.qizhi.tool.StringUtil;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImagePlaceholder;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.List;

/**
 *
 * 交易之星排行适配器
 */
public class TradeStarAdapter extends BaseAdapter{
	Context context;
	List<TradeStarInfo> list;
	public TradeStarAdapter(Context context, List<TradeStarInfo> list) {
		this.context = context;
		this.list = list;
	}
	public void setList(List<TradeStarInfo> list){
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tradestar_item, null);
			holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
			holder.ranking_tv = (TextView) convertView.findViewById(R.id.ranking_tv);
			holder.value_tv = (TextView) convertView.findViewById(R.id.value_tv);
			holder.ranking_iv = (ImageView) convertView.findViewById(R.id.ranking_iv);
			holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		TradeStarInfo info = list.get(position);
		
		// Both the medal image and the rank text are set in every branch because a recycled row
		// may come from either a medal row or a numbered row. For example, position 5 shows "6",
		// and its image view is set to INVISIBLE, so it still takes up its space.
		if (position == 0) {
			holder.ranking_iv.setImageResource(R.drawable.one_ranking); 
			holder.ranking_iv.setVisibility(View.VISIBLE);
			holder.ranking_tv.setText("");
			holder.ranking_tv.setVisibility(View.GONE);
		} else if (position == 1){
			holder.ranking_iv.setImageResource(R.drawable.two_ranking); 
			holder.ranking_iv.setVisibility(View.VISIBLE);
			holder.ranking_tv.setText("");
			holder.ranking_tv.setVisibility(View.GONE);
		}else if (position == 2){
			holder.ranking_iv.setImageResource(R.drawable.three_ranking); 
			holder.ranking_iv.setVisibility(View.VISIBLE);
			holder.ranking_tv.setText("");
			holder.ranking_tv.setVisibility(View.GONE);
		}else{
			holder.ranking_tv.setVisibility(View.VISIBLE);
			holder.ranking_iv.setVisibility(View.INVISIBLE);
			holder.ranking_iv.setImageResource(0);
			holder.ranking_tv.setText(String.valueOf(position+1));
		}
		
		// The default head drawable is shown both while the avatar loads and when the load fails.
		GlideClient.loadImage(new GlideClient.Builder()
				.content(context)
				.imageUrl(info.head)
				.imageView(holder.head_iv)
				.imageScaleType(ImageScaleType.CIRCLECROP)
				.imagePlaceholder(ImagePlaceholder.ALLHOLDER).placeHolderId(R.mipmap.default_head)
				.errorHolderId(R.mipmap.default_head).build());
		
		holder.nickname_tv.setText(StringUtil.formatNull(info.nickname));
		// rate is parsed as a double and shown with two decimals and a percent sign, so "12.5"
		// becomes "12.50%". If parsing throws, as it does for a null or non-numeric rate, the raw
		// value is shown through formatNull without a '%'.
		try {
			holder.value_tv.setText(StringUtil.formatNull(String.format("%.2f", Double.valueOf(info.rate))) + "%");
		} catch (Exception e) {
			holder.value_tv.setText(StringUtil.formatNull(info.rate));
		}
		return convertView;
	}
	static class ViewHolder{
		TextView ranking_tv,value_tv,nickname_tv;
		ImageView head_iv, ranking_iv;
	}
}
