/*
 * Binds question-and-answer entries to rows of an inflated list layout, and reuses row views
 * through a ViewHolder kept in each view's tag. The isReply flag, fixed at construction, decides
 * for every row whether the reply area is shown. Both the question and the answer text go through
 * the same format string, which the constructor reads from resources once. addItemView appends a
 * further batch of entries to the held list in place and refreshes the view.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.TeacherInfoData;
import com.priretor.qizhi.tool.StringUtil;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.List;

/**
 *
 * 讲师已回复适配器
 */
public class ReplyQuestionAdapter extends BaseAdapter {
	Context context;
	String format;
	boolean isReply;//是否是已回复
	public List<TeacherInfoData.AsklistBean> list;
	public ReplyQuestionAdapter(Context context, boolean isReply, List<TeacherInfoData.AsklistBean> list) {
		super();
		this.context = context;
		this.isReply = isReply;
		this.list = list;
		// Loaded once here and reused for every row; each row passes a single string argument into
		// it.
		format = context.getResources().getString(R.string.ask_type);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.teacher_replyed_item, null);
			holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
			holder.question_tv = (TextView) convertView.findViewById(R.id.question_tv);
			holder.reply_content_tv = (TextView) convertView.findViewById(R.id.reply_content_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.reply_layout = (RelativeLayout) convertView.findViewById(R.id.reply_layout);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isReply) {
			// The view is looked up by id instead of through holder.reply_layout. Its visibility
			// is set on every bind because a reused row keeps the visibility it had before.
			convertView.findViewById(R.id.reply_layout).setVisibility(View.VISIBLE);
		}else {
			convertView.findViewById(R.id.reply_layout).setVisibility(View.GONE);
		}
		final TeacherInfoData.AsklistBean teacherReplyedInfo = list.get(position);
		GlideClient.loadImage(new GlideClient.Builder().content(context).imageView(holder.head_iv).imageUrl(teacherReplyedInfo.answerAvatar).imageScaleType(ImageScaleType.CIRCLECROP).build());
		holder.question_tv.setText(String.format(format, StringUtil.formatNull(teacherReplyedInfo.askContent)));
		holder.reply_content_tv.setText(String.format(format, StringUtil.formatNull(teacherReplyedInfo.answerContent)));
		return convertView;
	}
	/**
	 * A null or empty batch is ignored and no refresh happens. Otherwise items are appended to the
	 * existing list, which must be non-null and modifiable for addAll to succeed.
	 */
	public void addItemView(List<TeacherInfoData.AsklistBean> list){
		if (list!=null && !list.isEmpty()) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}
	static class ViewHolder{
	    ImageView head_iv;
	    TextView time_tv,question_tv,reply_content_tv;
	    RelativeLayout reply_layout;
	}
}
