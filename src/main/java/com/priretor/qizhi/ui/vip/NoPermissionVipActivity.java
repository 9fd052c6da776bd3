/*
 * Shows a full-screen page for users without VIP access, with a transparent status bar and toolbar
 * drawn over the layout. On devices that DeviceUtil reports as all-screen, the top and bottom
 * blocks get larger top margins from dimension resources; on other devices the layout's own
 * margins stay. Clicks on the back, team-intro and open views are all handled by the single
 * onClick method, which setListener registers.
 */
package com.priretor.qizhi.ui.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priretor.qizhi.R;
import com.priretor.qizhi.tool.DeviceUtil;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.common.WebViewActivity;

/**
 * 非会员页面
 */

@SuppressWarnings("ALL")
public class NoPermissionVipActivity extends BaseFragmentActivity {
    LinearLayout top_layout, bottom_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySelectedColor(R.color.transparent);
        setContentView(R.layout.activity_nopermissionvip);
        top_layout = (LinearLayout) findViewById(R.id.top_layout);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        findViewById(R.id.tools_bar_layout).setBackgroundColor(getResources().getColor(R.color.transparent));
        initHeadTopView("VIP专线", "");
        // The casts assume both blocks sit directly inside a RelativeLayout; any other parent
        // would throw ClassCastException here. The margins are changed in onCreate, before the
        // first layout pass, so no extra layout request is needed.
        if (DeviceUtil.isAllScreenDevice(this)) {
            ((RelativeLayout.LayoutParams) top_layout.getLayoutParams()).topMargin = getResources()
                    .getDimensionPixelOffset(R.dimen.no_vip_top);
            ((RelativeLayout.LayoutParams) bottom_layout.getLayoutParams()).topMargin = getResources()
                    .getDimensionPixelOffset(R.dimen.no_vip_bottom);
        }
        setListener();
    }

    void setListener() {
        // The activity itself is the click listener for all three views, so every tap on them ends
        // up in onClick below.
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.team_intro_iv).setOnClickListener(this);
        findViewById(R.id.open_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.team_intro_iv:
                // Opens the team introduction page in the app's own WebViewActivity, not in an
                // external browser.
                WebViewActivity.startActivity(this, "http://www1.example-site.example/gaoshou/article/team");
                break;
            case R.id.open_iv:
                break;
        }
    }
}
