/*
 * Shows the chat room's declaration and notice, read from the message content parsed as JSON with
 * optional "declaration" and "notice" keys. Each part is hidden when missing or empty, and the
 * declaration is prefixed with a warning icon. Content that is not valid JSON is shown whole and
 * centred in the declaration view. No bubble or head image is shown.
 */
package com.talrevel.stock.live.viewholder.recycler;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.live.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView declarationTv;
    protected TextView noticeTv;
    protected View noticeLayout;

    public MsgViewHolderText(View itemView) {
        super(itemView);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_room_decleration;
    }

    @Override
    protected void inflateContentView() {
        declarationTv = (TextView)findViewById(R.id.declarationTv);
        noticeTv = (TextView)findViewById(R.id.noticeTv);
        noticeLayout = findViewById(R.id.noticeLayout);
    }

    @Override
    protected void bindContentView() {

        try
        {
            JSONObject object = new JSONObject(message.getContent());

            String declaration = "";
            if(object.has("declaration"))
            {
                declaration = object.getString("declaration");
            }
            String notice = "";
            if(object.has("notice"))
            {
                notice = object.getString("notice");
            }
             // Reset to start gravity on each bind, because the error path centres the text and
             // the view may be reused.
             declarationTv.setGravity(Gravity.START);
            if(TextUtils.isEmpty(declaration))
            {
                declarationTv.setVisibility(View.GONE);
            }
            else
            {
                declarationTv.setVisibility(View.VISIBLE);
                SpannableString spannable = new SpannableString("1\u2000"+declaration);
                spannable.setSpan(new ImageSpan(declarationTv.getContext(), R.drawable.chat_warning, ImageSpan.ALIGN_BASELINE), 0,1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                declarationTv.setText(spannable);
            }

            // For example, content {"notice":"hello"} hides the declaration and shows the notice
            // layout with "hello".
            if(TextUtils.isEmpty(notice))
            {
                noticeLayout.setVisibility(View.GONE);
            }
            else
            {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeTv.setText(notice);
            }

        }catch (JSONException e)
        {
            // For example, content "Welcome" fails to parse, so the notice is hidden and "Welcome"
            // fills the declaration view, centred.
            e.printStackTrace();
            noticeLayout.setVisibility(View.GONE);
            declarationTv.setVisibility(View.VISIBLE);
            declarationTv.setText(message.getContent());
            declarationTv.setGravity( Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
        }

    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
