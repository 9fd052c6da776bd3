/*
 * Renders system messages as rows with a title, content, a read-state icon and a timestamp,
 * reusing rows through a ViewHoder kept in the tag. When a message carries strategy or room
 * detail, its content is highlighted with HTML font colours. A tap first notifies the optional
 * ItemListener and then routes by message type: type 3 opens a live room, 4 a strategy detail, 2 a
 * question detail, 5 and 6 a web view, and 7 and 8 go to SchemeParseUtil. Any other type only
 * notifies the listener.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.MsgInfo;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.Question;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.tool.DateUtil;
import com.priretor.qizhi.tool.SchemeParseUtil;
import com.priretor.qizhi.ui.QuestionDetailActivity;
import com.priretor.qizhi.ui.common.MsgDetailActivity;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity;
import com.priretor.qizhi.ui.studio.StudioIntroductionActivity;

import java.util.List;

public class SystemMsgAdapter extends BaseAdapter
{

	private List<MsgInfo> list;
	private LayoutInflater layoutInflater;
	private Context context;

	/**
	 * Optional hook that receives the tapped message before any screen is opened.
	 */
	public interface ItemListener
	{
		void onItemListener(MsgInfo msg);
	};
	private ItemListener itemListener;
	
	public ItemListener getItemListener()
	{
		return itemListener;
	}

	public void setItemListener(ItemListener itemListener)
	{
		this.itemListener = itemListener;
	}

	public SystemMsgAdapter(Context context, List<MsgInfo> list)
	{
		this.context = context;
		setList(list);
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHoder hoder = null;
		if (convertView == null)
		{
			hoder = new ViewHoder();
			convertView = layoutInflater.inflate(R.layout.msg_item, null);
			hoder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			hoder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			hoder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			hoder.msg_state_tv = (ImageView) convertView.findViewById(R.id.msg_state_iv);
			convertView.setTag(hoder);
		}
		else
		{
			hoder = (ViewHoder) convertView.getTag();
		}
		final MsgInfo msgInfo = list.get(position);
		hoder.title_tv.setText(msgInfo.getTitle());
		// Strategy detail takes precedence over room detail; when neither is present, the content
		// is shown as plain text.
		if (msgInfo.getStrategyDetail() != null)
		{
			String color = msgInfo.getContent();
			// Strategy type 1 paints every 多单 red and type 2 paints every 空单 green. Other types
			// leave the text uncoloured, but it still passes through Html.fromHtml.
			if (msgInfo
					.getStrategyDetail()
					.getStrategyType() == 1)
			{
				color = msgInfo
						.getContent()
						.replaceAll("多单", "<font color='#F85D60'>多单</font>");
			}
			else if (msgInfo
					.getStrategyDetail()
					.getStrategyType() == 2)
			{
				color = color.replaceAll("空单", "<font color='#29BA78'>空单</font>");
			}
			hoder.content_tv.setText(Html.fromHtml(color));
		}
		else if (msgInfo.getRoomDetail() != null)
		{
			String color = msgInfo
					.getRoomDetail()
					.getRoomName();
			// replace matches the room name literally, not as a regex, and wraps each occurrence
			// in a blue font tag. For example, content "A opened" with room name "A" becomes <font
			// color='#059ff7'>A</font> opened.
			color = msgInfo
					.getContent()
					.replace(color, "<font color='#059ff7'>" + color + "</font>");
			hoder.content_tv.setText(Html.fromHtml(color));
		}
		else
		{
			hoder.content_tv.setText(msgInfo.getContent());
		}
		// A new listener is set on each bind so that it captures this row's msgInfo rather than
		// the message the recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (itemListener != null)
				{
					itemListener.onItemListener(msgInfo);
				}
				if (msgInfo.getMessageType() == 3)//直播间
				{
					StudioSummary studio = new StudioSummary();
					studio.setRoomId(msgInfo
							.getRoomDetail()
							.getRoomId());
					studio.setRoomName(msgInfo
							.getRoomDetail()
							.getRoomName());
					studio.setIsAllow(msgInfo
							.getRoomDetail()
							.getIsAllow());
					// A room whose isAllow is 1 opens directly in PrivateLiveRoomActivity. Any
					// other value opens the introduction screen, with the StudioSummary passed as
					// an extra.
					if(studio.getIsAllow() == 1){
						PrivateLiveRoom room = new PrivateLiveRoom();
						room.isSub = studio.getIsSub();
						room.roomStatus = studio.getRoomStatus();
						room.roomId = studio.getRoomId();
						room.roomImage = studio.getRoomImageHead();
						room.roomName = studio.getRoomName();
						PrivateLiveRoomActivity.startActivity(context, room,
								PrivateLiveRoomActivity.from_private_live_room);
					}else{
						Intent introIntent = new Intent(context, StudioIntroductionActivity.class);
						introIntent.putExtra("studio", studio);
						context.startActivity(introIntent);
					}
				}
				else if (msgInfo.getMessageType() == 4)//策略
				{
					Intent orderDetailIntent = new Intent(context, MsgDetailActivity.class);
					orderDetailIntent.putExtra("event", msgInfo.getStrategyDetail());
					context.startActivity(orderDetailIntent);
				}
				else if (msgInfo.getMessageType() == 2)//问答详情
				{
					Intent intentDetial = new Intent(context, QuestionDetailActivity.class);
					intentDetial.putExtra("fromNotification", false);
					Question question = new Question();
					// The question id is the text between the first and second '=' of the scheme.
					// For example, "x?id=42" splits into "x?id" and "42", and 42 is parsed.
					question.questionContentId = Integer.parseInt(msgInfo
							.getScheme()
							.split("[=]")[1]);
					question.questionStatusRead = 1;
					intentDetial.putExtra("question", question);
					context.startActivity(intentDetial);
				}
				else if (msgInfo.getMessageType() == 5)
				{
					// Only the text after the first '=' is used as the URL;
					// type 6 passes the whole scheme instead.
					String scheme = msgInfo
							.getScheme()
							.split("[=]", 2)[1];
					Intent toH5Intent = new Intent(context, WebViewActivity.class);
					toH5Intent.putExtra("url", scheme);
					context.startActivity(toH5Intent);
				}else if(msgInfo.getMessageType() == 6){
					Intent toH5Intent = new Intent(context, WebViewActivity.class);
					toH5Intent.putExtra("url", msgInfo.getScheme());
					context.startActivity(toH5Intent);
				}else if(msgInfo.getMessageType() == 7){
					SchemeParseUtil.parse(context, msgInfo.getScheme());
				}else if(msgInfo.getMessageType() == 8){
					SchemeParseUtil.parse(context, msgInfo.getScheme());
				}
			}
		});
		// A value of 0 shows the unread icon and any other value shows the read icon; the icon is
		// set on every bind because rows are reused.
		if (msgInfo.getIs_read() == 0)
		{
			hoder.msg_state_tv.setImageResource(R.mipmap.unread);
		}
		else
		{
			hoder.msg_state_tv.setImageResource(R.mipmap.read);
		}
		// The timestamp is reformatted from the full date-time to month-day and time, which drops
		// the year.
		hoder.tvTime.setText(DateUtil.getDate(msgInfo.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
		return convertView;
	}

	public List<MsgInfo> getList()
	{
		return list;
	}

	public void setList(List<MsgInfo> list)
	{
		this.list = list;
	}

	public static class ViewHoder
	{
		TextView title_tv, content_tv, tvTime;
		ImageView msg_state_tv;
	}

}
