/*
 * A vertical LinearLayout that inflates a layout holding a TabLayout, adds four fixed text tabs to
 * it and adds the result as a child. Every constructor calls init, which does this work only once.
 */
package com.priretor.qizhi.tool.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priretor.qizhi.R;

public class LiveRoomTabLayout extends LinearLayout {

    public LiveRoomTabLayout(Context context) {
        super(context);
        init();
    }

    public LiveRoomTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveRoomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    View mView;
    ImageView line_iv;
    int width;
    void init(){
        setOrientation(VERTICAL);
        // The guard keeps repeated init calls from inflating and adding a second copy.
        if(mView==null){
            // With a null root, the layout's own root layout attributes are ignored, so addView
            // applies default LinearLayout params.
            mView = LayoutInflater.from(getContext()).inflate(R.layout.liveroom_tab_layout,null);
            TabLayout tabLayout = (TabLayout) mView.findViewById(R.id.tab_layout);
            // The tabs take indexes 0 to 3 in the order they are added.
            tabLayout.addTab(tabLayout.newTab().setText("策略直播"));
            tabLayout.addTab(tabLayout.newTab().setText("互动"));
            tabLayout.addTab(tabLayout.newTab().setText("专属直播"));
            tabLayout.addTab(tabLayout.newTab().setText("交易之星"));
            addView(mView);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
