/*
 * Hosts UserFragment in user_layout under a transparent header titled 个人中心, with the title text in
 * white. The back area is the only view given the click listener here, and a click finishes the
 * activity.
 */
package com.priretor.qizhi.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.ui.fragment.UserFragment;

public class UserActivity extends BaseFragmentActivity {

    /**
     * Created together with the activity, so each new instance puts a fresh fragment in through
     * replace.
     */
    UserFragment userFragment = new UserFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySelectedColor(R.color.transparent);
        setContentView(R.layout.activity_user);
        // The toolbar background is made transparent in code after inflation, overriding whatever
        // the layout sets.
        findViewById(R.id.tools_bar_layout).setBackgroundColor( getResources().getColor(R.color.transparent));
        initHeadTopView("个人中心","");
        findViewById(R.id.back_layout).setOnClickListener(this);
        ((TextView)findViewById(R.id.center_title_tv)).setTextColor(Color.WHITE);
        getSupportFragmentManager().beginTransaction().replace(R.id.user_layout,userFragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Every click finishes the screen, because the back area is the only view registered with
        // this listener here.
        finish();
    }
}
