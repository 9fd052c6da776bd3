/*
 * Binds a list of question items into list-view rows, reusing each row view through a holder kept
 * in its tag. Each row shows the question text and time. When the adapter is built with the reply
 * flag set, a row also shows the reply block, the answerer's avatar cropped to a circle and an
 * unread badge. Tapping a row opens the item's link in a web page screen when the link is
 * non-empty. The list can be replaced or appended to, and each change triggers a refresh.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.List;

public class NewReplyQuestionAdapter extends BaseAdapter {
    Context context;
    List<TeacherInfoData.AsklistBean> list;
    /**
     * Fixed at construction; for every row it decides whether the reply block, avatar and unread
     * badge are shown.
     */
    boolean isReply;

    public NewReplyQuestionAdapter(Context context, List<TeacherInfoData.AsklistBean> list, boolean isReply) {
        this.context = context;
        this.isReply = isReply;
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return null == list ? 0 : list.size();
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
        // A new holder is made only for a newly inflated row; a recycled row brings back the
        // holder stored in its tag, so the view lookups below run once per row view.
        final ViewHolder viewHolder = null == convertView ? new ViewHolder() : (ViewHolder) convertView.getTag();
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_teacher_replyed_item, null);
            viewHolder.ask_content_tv = (TextView) convertView.findViewById(R.id.ask_content_tv);
            viewHolder.reply_layout = (RelativeLayout) convertView.findViewById(R.id.reply_layout);
            viewHolder.teacher_head_iv = (ImageView) convertView.findViewById(R.id.teacher_head_iv);
            viewHolder.reply_content_tv = (TextView) convertView.findViewById(R.id.reply_content_tv);
            viewHolder.read_state_tv = (TextView) convertView.findViewById(R.id.read_state_tv);
            viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(viewHolder);
        }
        final TeacherInfoData.AsklistBean asklistBean = list.get(position);
        viewHolder.ask_content_tv.setText(StringUtil.formatNull(asklistBean.askContent));

        viewHolder.reply_layout.setVisibility(isReply ? View.VISIBLE : View.GONE);
        // The reply text is set even when the reply block is hidden, so a recycled row does not
        // keep an earlier item's reply.
        viewHolder.reply_content_tv.setText(StringUtil.formatNull(asklistBean.answerContent));
        if (isReply) {
            GlideClient.loadImage(new GlideClient.Builder()
                    .content(context)
                    .imageView(viewHolder.teacher_head_iv)
                    .imageUrl(asklistBean.answerAvatar)
                    .imageScaleType(ImageScaleType.CIRCLECROP)
                    .build());

            // Only an isRead value of 1 hides the badge; 0 or any other value shows it.
            viewHolder.read_state_tv.setVisibility(1 == asklistBean.isRead ? View.GONE : View.VISIBLE);
        } else {
            // Hidden explicitly because a recycled row may have had the badge shown.
            viewHolder.read_state_tv.setVisibility(View.GONE);
        }
        viewHolder.time_tv.setText(StringUtil.formatNull(asklistBean.ctime));
        // A new listener is set on every bind so that it captures this position's item, not the
        // item the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(asklistBean.link)){
                    WebViewActivity.startActivity(context,asklistBean.link);
                }
            }
        });
        return convertView;
    }

    public List<TeacherInfoData.AsklistBean> getList() {
        return list;
    }


    public void setList(List<TeacherInfoData.AsklistBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the stored list object itself; when no list has been set, the call does nothing
     * and no refresh happens.
     */
    public void addList(List<TeacherInfoData.AsklistBean> list){
        if (this.list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        TextView ask_content_tv;
        ImageView teacher_head_iv;
        RelativeLayout reply_layout;
        TextView reply_content_tv;
        TextView read_state_tv;
        TextView time_tv;
    }
}
