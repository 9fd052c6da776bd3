/*
 * Shows one live feed item, passed as the serializable "data" extra, in full. The field used for
 * the text depends on the item's otype, and any touch closes the screen. A spacer view is sized to
 * the status bar height before drawing.
 */
package com.priretor.qizhi.ui.studio;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.tool.DeviceUtil;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.ui.BaseFragmentActivity;

public class NewMsgDetailActivity extends BaseFragmentActivity {

    LiveFeed feedsTop;
    View help_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmsgdetail);
        help_view = findViewById(R.id.help_view);
        feedsTop = (LiveFeed) getIntent().getSerializableExtra("data");
        TextView detail_tv = (TextView) findViewById(R.id.detail_tv);
        if (feedsTop != null) {
            // otype 20 shows the chat content as 20sp dark plain text. otype 10 renders
            // text_content as HTML. Any other value shows content with the same plain style as 20.
            if (feedsTop.getOtype() == 20) {
                detail_tv.setTextColor(Color.parseColor("#333333"));
                detail_tv.setTextSize(20);
                detail_tv.setText(StringUtil.formatNull(feedsTop.getShow().getChatContent()));
            }
            else if (feedsTop.getOtype() == 10) {
                detail_tv.setText(Html.fromHtml(StringUtil.formatNull(feedsTop.getShow().getText_content())));
            }
            else {
                detail_tv.setTextColor(Color.parseColor("#333333"));
                detail_tv.setTextSize(20);
                detail_tv.setText(StringUtil.formatNull(feedsTop.getShow().getContent()));
            }

        }

        // The status bar height is read once outside the listener, so each pre-draw pass only
        // compares values.
        final int statusHeight = DeviceUtil.getStatusHeight(this);
        help_view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The params change only when the status height is positive and differs from the
                // current height. For example, with a height of 72 and a current height of 0 the
                // spacer is set to 72, and later passes find the two equal and skip. The cast
                // requires the spacer's parent to be a LinearLayout.
                if (statusHeight > 0 && help_view.getLayoutParams().height != statusHeight) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) help_view.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.height = statusHeight;
                    help_view.setLayoutParams(params);
                }
                // Returning true lets drawing proceed. The params are set once; setting them again
                // would ask for another layout before every draw.
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch, starting with the first down event, finishes the activity. The event is still
        // passed on to the views.
        finish();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {

    }
}
